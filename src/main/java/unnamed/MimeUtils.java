package unnamed;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * MIME types of files, by extension.
 */
public class MimeUtils {

    /**
     * Null for a directory, and the wildcard type when the extension is unknown.
     */
    public static String getMimeType(String path, boolean isDirectory) {
        if (isDirectory) {
            return null;
        }
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "*/*" : type;
    }
}
