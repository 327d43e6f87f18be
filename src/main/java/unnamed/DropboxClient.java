package unnamed;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

import dropboxserver.LocalDropboxRequestor;

/**
 * Holds the one Dropbox client of the app, rebuilt each time a token is set.
 */
public class DropboxClient {
    public static DbxClientV2 client;

    public static void setAccessToken(String token) {
        DbxRequestConfig config = DbxRequestConfig.newBuilder("voice-recorder")
                .withHttpRequestor(new LocalDropboxRequestor())
                .build();
        client = new DbxClientV2(config, token);
    }

    public static DbxClientV2 getClient() {
        return client;
    }
}
