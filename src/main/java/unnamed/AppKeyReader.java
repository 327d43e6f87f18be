package unnamed;

import com.dropbox.core.DbxAppInfo;
import com.dropbox.core.json.JsonReadException;
import com.dropbox.core.json.JsonReader;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * Reads an app key string and rejects it whenever DbxAppInfo.getTokenPartError returns a
 * message. The parser advances past the token only after validation passes.
 */
public final class AppKeyReader extends JsonReader<String> {
    @Override
    public String read(JsonParser parser) throws IOException, JsonReadException {
        String text;
        try {
            text = parser.getText();
            String error = DbxAppInfo.getTokenPartError(text);
            if (error != null) {
                throw new JsonReadException("bad format for app key: " + error, parser.getTokenLocation());
            }

            parser.nextToken();
        } catch (JsonParseException e) {
            throw JsonReadException.fromJackson(e);
        }

        return text;
    }
}
