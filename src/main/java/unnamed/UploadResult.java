package unnamed;

import com.dropbox.core.v2.files.FileMetadata;

/**
 * What an upload left on Dropbox.
 */
public class UploadResult {
    public final FileMetadata metadata;

    public UploadResult(FileMetadata metadata) {
        this.metadata = metadata;
    }
}
