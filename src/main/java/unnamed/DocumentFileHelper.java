package unnamed;

import com.google.api.client.http.FileContent;

import java.io.File;

/**
 * Upload contents of local files.
 */
public class DocumentFileHelper {

    /**
     * The file's bytes, typed by its extension; the file is opened only when the upload reads it.
     */
    public static FileContent buildContent(String path, boolean isDirectory) {
        return new FileContent(MimeUtils.getMimeType(path, isDirectory), new File(path));
    }
}
