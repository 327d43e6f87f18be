package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

/**
 * A recording stored as a document (a content URI under the chosen document tree).
 */
public class DocumentFileHandle {
    public DocumentFile file;

    public DocumentFileHandle(DocumentFile file) {
        this.file = file;
    }

    /**
     * Null when the URI names no single document.
     */
    public static DocumentFileHandle fromUri(Context context, Uri uri) {
        DocumentFile file = DocumentFile.fromSingleUri(context, uri);
        return file == null ? null : new DocumentFileHandle(file);
    }

    public long getLength() {
        return file.length();
    }

    public boolean exists() {
        return file.exists();
    }

    public boolean delete() {
        return file.delete();
    }
}
