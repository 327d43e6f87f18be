/*
 * Keeps the saved recordings in one SQLite table and tells registered listeners when they change.
 * Every write (addEntry, removeById and the three updates that go through update) opens the
 * writable database, runs one statement, closes the helper, then posts onRecordingsChanged to the
 * main looper. The listener list is static, so it is shared by every RecordingStore instance. The
 * start and stop notices reach the same list in the same posted way.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.garvabex.secretsoundrecorderhd.RecordingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved recordings, one row each: the row id, the display name, the path or content URI, the
 * length in ms, the time added, and the Drive and Dropbox flags (1 once uploaded). Listeners hear
 * every change on the main thread.
 */
public class RecordingStore extends SQLiteOpenHelper {
    private static final String TABLE_NAME = "saved_recordings";

    /**
     * Static, so a listener registered once hears writes made through any instance.
     * registerListener only appends to this ArrayList, so a listener registered twice hears each
     * event twice.
     */
    private static final List<RecordingListener> listeners = new ArrayList<>();

    public RecordingStore(Context context) {
        // Version 1. The helper runs onCreate the first time the file is opened.
        super(context, "saved_recordings.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // getRecordings reads these columns by index, 0 for _id through 6 for dropbox. A new
        // column must go at the end, or those indexes must change with it.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " name TEXT, path TEXT, length INTEGER, time_added INTEGER,"
                + " drive INTEGER DEFAULT 0, dropbox INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void registerListener(RecordingListener listener) {
        listeners.add(listener);
    }

    public List<RecordingItem> getRecordings() {
        List<RecordingItem> items = new ArrayList<>();
        // Null columns select every column in table order, which the index reads below rely on.
        // Ordering by _id gives insertion order, since AUTOINCREMENT ids only grow.
        Cursor c = getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, "_id");
        while (c.moveToNext()) {
            RecordingItem item = new RecordingItem();
            item.setId(c.getInt(0));
            item.setName(c.getString(1));
            item.setPath(c.getString(2));
            item.setLength(c.getInt(3));
            item.setTimestamp(c.getLong(4));
            // Both flags come through as the stored int, 0 until markDriveUploaded or
            // markDropboxSaved sets 1.
            item.setDriveUploaded(c.getInt(5));
            item.setDropboxSaved(c.getInt(6));
            items.add(item);
        }
        c.close();
        // Closes the helper's database after the read. The next call reopens it through
        // getReadableDatabase.
        close();
        return items;
    }

    public int getCount() {
        // queryNumEntries returns a long, which is cast down to int here.
        int count = (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_NAME);
        close();
        return count;
    }

    public long addEntry(String name, String path, long lengthMs) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("path", path);
        values.put("length", lengthMs);
        // The time added comes from the wall clock in ms at insert time, not from the caller.
        values.put("time_added", System.currentTimeMillis());
        // insert returns the new row id, or -1 if the row was not written. The listeners are
        // notified in either case.
        long id = getWritableDatabase().insert(TABLE_NAME, null, values);
        close();
        notifyRecordingsChanged();
        return id;
    }

    public void removeById(int id) {
        // An id with no row deletes nothing, yet listeners still hear a change.
        getWritableDatabase().delete(TABLE_NAME, "_id = ?", new String[]{String.valueOf(id)});
        close();
        notifyRecordingsChanged();
    }

    public void updateFileName(RecordingItem item, String name, String path) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("path", path);
        // Only the name and path change. The row is found by the item's id, so the item must carry
        // a real row id, such as one read by getRecordings.
        update(item.getId(), values);
    }

    public void markDriveUploaded(int id) {
        ContentValues values = new ContentValues();
        values.put("drive", 1);
        update(id, values);
    }

    public void markDropboxSaved(int id) {
        ContentValues values = new ContentValues();
        values.put("dropbox", 1);
        update(id, values);
    }

    private void update(int id, ContentValues values) {
        getWritableDatabase().update(TABLE_NAME, values, "_id = ?", new String[]{String.valueOf(id)});
        close();
        notifyRecordingsChanged();
    }

    /**
     * Posted, never called in place, so a caller that loops over a list the listeners change
     * (RecordingAdapter.deleteFiles over the selection) finishes first.
     */
    private static void notifyRecordingsChanged() {
        // Builds a Handler on the main looper, so writes may come from any thread. Listeners run
        // on the main thread in the order they were registered.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (RecordingListener listener : listeners) {
                listener.onRecordingsChanged();
            }
        });
    }

    public static void notifyRecordingStarted() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (RecordingListener listener : listeners) {
                listener.onRecordingStarted();
            }
        });
    }

    public static void notifyRecordingStopped() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (RecordingListener listener : listeners) {
                listener.onRecordingStopped();
            }
        });
    }
}
