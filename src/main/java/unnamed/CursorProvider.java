package unnamed;

import android.database.Cursor;
import android.net.Uri;

/**
 * Looks up the row of a content Uri whose first column is the file path behind it.
 */
public interface CursorProvider {
    Cursor query(Uri uri);
}
