/*
 * Abstract base for a JSON serializer of T whose subclasses implement only the two methods that
 * take a collapse flag.
 */
package unnamed;

import com.dropbox.core.stone.StoneSerializer;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * Routes StoneSerializer's plain deserialize and serialize to the forms that take collapse, always
 * passing it as false.
 */
public abstract class BaseJsonSerializer<T> extends StoneSerializer<T> {
    /**
     * Subclass hook for reading. Calls through deserialize(JsonParser) always reach it with
     * collapse false, so any other value needs a direct call.
     */
    public abstract T deserialize(JsonParser jp, boolean collapse) throws IOException, JsonParseException;

    /**
     * Writing counterpart of the hook above; the plain serialize reaches it with collapse false.
     */
    public abstract void serialize(T t, JsonGenerator jg, boolean collapse) throws IOException, JsonGenerationException;

    @Override
    public T deserialize(JsonParser jp) throws IOException, JsonParseException {
        return deserialize(jp, false);
    }

    @Override
    public void serialize(T value, JsonGenerator jg) throws IOException, JsonGenerationException {
        serialize(value, jg, false);
    }
}
