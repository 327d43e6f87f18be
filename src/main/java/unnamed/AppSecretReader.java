package unnamed;

import com.dropbox.core.DbxAppInfo;
import com.dropbox.core.json.JsonReadException;
import com.dropbox.core.json.JsonReader;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * Same as AppKeyReader, but the message names the secret. Key and secret both go through the same
 * getTokenPartError check.
 */
public final class AppSecretReader extends JsonReader<String> {
    @Override
    public String read(JsonParser parser) throws IOException, JsonReadException {
        String text;
        try {
            text = parser.getText();
            String error = DbxAppInfo.getTokenPartError(text);
            if (error != null) {
                throw new JsonReadException("bad format for app secret: " + error, parser.getTokenLocation());
            }

            parser.nextToken();
        } catch (JsonParseException e) {
            throw JsonReadException.fromJackson(e);
        }

        return text;
    }
}
