/*
 * Parses a JSON object into a DbxAppInfo by walking its fields in order, handing "key", "secret"
 * and "host" to their own field readers. Any error thrown while reading a field is tagged with
 * that field's name and rethrown. The location of the opening brace is kept for the missing-key
 * error. For example, {"key":"abc","x":1} yields key "abc", a null secret and DbxHost.DEFAULT.
 */
package unnamed;

import com.dropbox.core.DbxAppInfo;
import com.dropbox.core.DbxHost;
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
public final class AppInfoReader extends JsonReader<DbxAppInfo> {
    @Override
    public final DbxAppInfo read(JsonParser parser) throws IOException, JsonReadException {
        // The returned location of the opening brace is used only by the missing-key error below.
        JsonLocation location = expectObjectStart(parser);
        String key = null;
        DbxHost host = null;

        String secret;
        // The loop stops at the first token that is not a field name, and expectObjectEnd then
        // requires that token to end the object.
        for (secret = null; parser.getCurrentToken() == JsonToken.FIELD_NAME; ) {
            String fieldName = parser.getCurrentName();
            // Moves from the name to its value, so each reader and skipValue start on the value
            // token.
            parser.nextToken();

            try {
                if (fieldName.equals("key")) {
                    key = DbxAppInfo.KeyReader.readField(parser, fieldName, key);
                    continue;
                }

                if (fieldName.equals("secret")) {
                    secret = DbxAppInfo.SecretReader.readField(parser, fieldName, secret);
                    continue;
                }

                if (fieldName.equals("host")) {
                    host = DbxHost.Reader.readField(parser, fieldName, host);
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
        // DbxHost.DEFAULT.
        if (key == null) {
            throw new JsonReadException("missing field \"key\"", location);
        } else {
            if (host == null) {
                host = DbxHost.DEFAULT;
            }

            return new DbxAppInfo(key, secret, host);
        }
    }
}
