package unnamed;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * Reads a value of type T from JSON and writes it back.
 */
public abstract class JsonCodec<T> {
    public abstract T read(JsonParser jp) throws IOException, JsonParseException;

    public abstract void write(T value, JsonGenerator jg) throws IOException, JsonGenerationException;
}
