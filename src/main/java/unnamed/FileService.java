package unnamed;

import java.io.File;

/**
 * The file system calls ThumbnailStreamOpener makes, in one place.
 */
public class FileService {
    public File getFile(String path) {
        return new File(path);
    }

    public boolean exists(File file) {
        return file.exists();
    }

    public long length(File file) {
        return file.length();
    }
}
