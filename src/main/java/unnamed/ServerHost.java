package unnamed;

import com.dropbox.core.DbxHost;
import com.dropbox.core.json.JsonReadException;
import com.dropbox.core.json.JsonReader;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * The Dropbox host names (api, content, web, notify) an app talks to.
 */
public final class ServerHost {
    public static final ServerHost DEFAULT = new ServerHost(DbxHost.DEFAULT);

    public static final JsonReader<ServerHost> READER = new JsonReader<ServerHost>() {
        @Override
        public ServerHost read(JsonParser parser) throws IOException, JsonReadException {
            return new ServerHost(DbxHost.Reader.read(parser));
        }
    };

    public final DbxHost host;

    public ServerHost(DbxHost host) {
        this.host = host;
    }
}
