/*
 * Stores recording schedules in one SQLite table and maps rows to RecordingSchedule objects and
 * back. loadSchedules reads every row by column index in _id order. insert and update write the
 * five text columns through toValues, and update and deleteSchedule select their row by id. None
 * of these methods closes the helper, so its database stays open between calls.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The recording schedules, one row each, in the order they were added.
 */
public class SchedulerDatabase extends SQLiteOpenHelper {
    private static final String TABLE_NAME = "schedules";

    public SchedulerDatabase(Context context) {
        super(context, "schedules.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All five schedule fields are TEXT, so a duration such as 60 is stored and read back as
        // the string "60".
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " date TEXT, time TEXT, duration TEXT, repeat TEXT, status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<RecordingSchedule> loadSchedules() {
        ArrayList<RecordingSchedule> schedules = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, "_id");
        while (c.moveToNext()) {
            // Indexes 0 to 5 follow the CREATE TABLE order: _id, date, time, duration, repeat,
            // status.
            schedules.add(new RecordingSchedule(c.getInt(0), c.getString(1), c.getString(2),
                    c.getString(3), c.getString(4), c.getString(5)));
        }
        c.close();
        return schedules;
    }

    /**
     * Returns the new row id, or -1 on failure.
     */
    public long insert(RecordingSchedule schedule) {
        return getWritableDatabase().insert(TABLE_NAME, null, toValues(schedule));
    }

    /**
     * Returns the number of rows changed.
     */
    public long update(RecordingSchedule schedule) {
        // The id only selects the row; it is not among the written values. An id with no row
        // returns 0 and changes nothing.
        return getWritableDatabase().update(TABLE_NAME, toValues(schedule), "_id = ?",
                new String[]{String.valueOf(schedule.getId())});
    }

    public void deleteSchedule(int id) {
        getWritableDatabase().delete(TABLE_NAME, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Leaves _id out, so insert lets SQLite assign it. The caller must keep the returned id, as
     * SchedulerJobTest's saved does with setId.
     */
    private static ContentValues toValues(RecordingSchedule schedule) {
        ContentValues values = new ContentValues();
        values.put("date", schedule.getDate());
        values.put("time", schedule.getTime());
        values.put("duration", schedule.getDuration());
        // The repeat column holds getRepeatRecording.
        values.put("repeat", schedule.getRepeatRecording());
        values.put("status", schedule.getStatus());
        return values;
    }
}
