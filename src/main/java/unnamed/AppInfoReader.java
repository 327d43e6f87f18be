package unnamed;

import com.dropbox.core.json.JsonReadException;
import com.dropbox.core.json.JsonReader;
import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Reads the string fields "key" and "secret" and an optional "host". Any other field name is
 * passed to skipValue.
 */
public final class AppInfoReader extends JsonReader<AppInfo> {
    @Override
    public final AppInfo read(JsonParser parser) throws IOException, JsonReadException {
        JsonLocation location = expectObjectStart(parser);
        String key = null;
        ServerHost host = null;

        String secret;
        // Loops while the current token is a field name. Each matched branch reads its value and
        // moves on to the next field.
        for (secret = null; parser.getCurrentToken() == JsonToken.FIELD_NAME; ) {
            String fieldName = parser.getCurrentName();
            parser.nextToken();

            try {
                if (fieldName.equals("key")) {
                    key = AppInfo.KEY_READER.readField(parser, fieldName, key);
                    continue;
                }

                if (fieldName.equals("secret")) {
                    secret = AppInfo.SECRET_READER.readField(parser, fieldName, secret);
                    continue;
                }

                if (fieldName.equals("host")) {
                    host = ServerHost.READER.readField(parser, fieldName, host);
                    continue;
                }

                skipValue(parser);
            } catch (JsonReadException e) {
                e.addFieldContext(fieldName);
                throw e;
            }
        }

        expectObjectEnd(parser);
        // "key" is required, "secret" may stay null, and a missing "host" falls back to
        // ServerHost.DEFAULT.
        if (key == null) {
            throw new JsonReadException("missing field \"key\"", location);
        } else {
            if (host == null) {
                host = ServerHost.DEFAULT;
            }

            return new AppInfo(key, secret, host);
        }
    }
}
