package unnamed;

import com.dropbox.core.DbxAppInfo;

/**
 * An app's key and secret, with the host its requests go to.
 */
public final class AppInfo {
    public static final AppKeyReader KEY_READER = new AppKeyReader();
    public static final AppSecretReader SECRET_READER = new AppSecretReader();

    public final String key;
    public final String secret;
    public final ServerHost host;

    public AppInfo(String key, String secret, ServerHost host) {
        this.key = key;
        this.secret = secret;
        this.host = host;
    }

    /**
     * Null for a well-formed key or secret, else what is wrong with it.
     */
    public static String validationError(String keyOrSecret) {
        return DbxAppInfo.getTokenPartError(keyOrSecret);
    }
}
