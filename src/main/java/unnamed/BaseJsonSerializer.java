package unnamed;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * Routes JsonCodec's read and write to deserialize and serialize. Those two plain entry points
 * always pass collapse as false.
 */
public abstract class BaseJsonSerializer<T> extends JsonCodec<T> {
    public abstract T deserialize(JsonParser jp, boolean collapse) throws IOException, JsonParseException;

    public abstract void serialize(T t, JsonGenerator jg, boolean collapse) throws IOException, JsonGenerationException;

    @Override
    public T read(JsonParser jp) throws IOException, JsonParseException {
        return deserialize(jp, false);
    }

    @Override
    public void write(T value, JsonGenerator jg) throws IOException, JsonGenerationException {
        serialize(value, jg, false);
    }
}
