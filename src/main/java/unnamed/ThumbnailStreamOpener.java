/*
 * Opens streams for content Uris and reads image orientation. openInputStream asks the
 * CursorProvider for the Uri's first column, treats it as a file path, and checks through
 * FileService that the file exists and is not empty. It then opens the file through the
 * ContentResolver as a file Uri. getOrientation instead reads the Uri's own stream and passes it
 * to Glide's header parsers with the shared byte array pool. Both return null or -1 instead of
 * throwing when data is missing.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ThumbnailStreamOpener {
    /**
     * Shared FileService that the four-argument constructor passes on.
     */
    public static final FileService DEFAULT_FILE_SERVICE = new FileService();
    public final ContentResolver contentResolver;
    public final CursorProvider queryHelper;
    public final FileService fileService;
    public final ArrayPool byteArrayPool;
    public final List<ImageHeaderParser> parsers;

    public ThumbnailStreamOpener(List<ImageHeaderParser> parsers, CursorProvider queryHelper, ArrayPool byteArrayPool, ContentResolver contentResolver) {
        this(parsers, DEFAULT_FILE_SERVICE, queryHelper, byteArrayPool, contentResolver);
    }

    public ThumbnailStreamOpener(List<ImageHeaderParser> parsers, FileService fileService, CursorProvider queryHelper, ArrayPool byteArrayPool, ContentResolver contentResolver) {
        this.fileService = fileService;
        this.queryHelper = queryHelper;
        this.byteArrayPool = byteArrayPool;
        this.contentResolver = contentResolver;
        this.parsers = parsers;
    }

    public int getOrientation(Uri uri) {
        // -1 is also the value Glide's parsers return for an unknown orientation, so callers
        // cannot tell a failed open from an unreadable header.
        int orientation = -1;

        InputStream is = null;
        try {
            is = this.contentResolver.openInputStream(uri);
            orientation = ImageHeaderParserUtils.getOrientation(this.parsers, is, this.byteArrayPool);
        } catch (IOException | NullPointerException e) {
            if (Log.isLoggable("ThumbStreamOpener", Log.DEBUG)) {
                Log.d("ThumbStreamOpener", "Failed to open uri: " + uri, e);
            }
            return -1;
        } finally {
            // The stream is closed on every path, and a close error is ignored because the result
            // is already known.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // nothing
                }
            }
        }
        return orientation;
    }

    public final String getFilePath(Uri uri) {
        Cursor cursor = queryHelper.query(uri);
        try {
            // Only column 0 of the first row is read; a null cursor or an empty result gives null,
            // and the cursor is closed even after the return inside the try.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public InputStream openInputStream(Uri uri) throws FileNotFoundException {
        String path = this.getFilePath(uri);
        // isEmpty is true for both null and "", so either means no stream.
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            File file = this.fileService.getFile(path);
            // A file of length zero is treated like a missing one, and both return null, so
            // callers must handle null.
            if (!this.isValidFile(file)) {
                return null;
            }

            // The stream is reopened from a file Uri built from the path, not from the original
            // content Uri.
            Uri fileUri = Uri.fromFile(file);
            try {
                return this.contentResolver.openInputStream(fileUri);
            } catch (NullPointerException e) {
                // The NullPointerException is wrapped as the declared FileNotFoundException, with
                // the cause attached and both Uris in the message.
                throw (FileNotFoundException) new FileNotFoundException("NPE opening uri: " + uri + " -> " + fileUri).initCause(e);
            }
        }
    }

    public final boolean isValidFile(File file) {
        return this.fileService.exists(file) && 0L < this.fileService.length(file);
    }
}
