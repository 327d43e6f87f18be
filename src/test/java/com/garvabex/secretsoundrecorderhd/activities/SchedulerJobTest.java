/*
 * Robolectric tests for recording schedules from end to end: the list screen, the add and edit
 * screen with its duration and time pickers, the alarms set through AlarmManager, and a due alarm
 * that starts the recording service. saved writes a schedule straight to SchedulerDatabase and
 * schedules it with AppUtils.scheduleRecording. alarm renders the next alarm as yyyy-MM-dd HH:mm
 * so it compares directly with a schedule's date and time. day offsets the current clock, so no
 * test depends on a fixed date.
 */
package com.garvabex.secretsoundrecorderhd.activities;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.widget.EditText;

import com.garvabex.easyvoicerecorder.R;
import com.garvabex.secretsoundrecorderhd.KeyDetectService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import unnamed.AppUtils;
import unnamed.RecordingSchedule;
import unnamed.RecordingStore;
import unnamed.ScheduleAdapter;
import unnamed.SchedulerDatabase;

@RunWith(RobolectricTestRunner.class)
public class SchedulerJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SchedulerDatabase db = new SchedulerDatabase(app);
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    private static String day(int days) {
        // days * 86400000L is computed in long. For example, day(1) is the date 24 hours from now
        // in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    private String alarm() {
        // Returns "none" when nothing is scheduled, otherwise the earliest alarm's trigger time.
        return alarms.getScheduledAlarms().isEmpty() ? "none"
                : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(alarms.peekNextScheduledAlarm().triggerAtTime));
    }

    private RecordingSchedule saved(String date, String duration, String repeat) {
        // Every saved schedule is at 23:59.
        RecordingSchedule schedule = new RecordingSchedule(date, "23:59", duration, repeat);
        // The new row id goes into the object before scheduling, so the object matches its stored
        // row.
        schedule.setId((int) db.insert(schedule));
        AppUtils.scheduleRecording(app, schedule);
        return schedule;
    }

    private AddSchedulerActivity editor(Intent intent) {
        return Robolectric.buildActivity(AddSchedulerActivity.class, intent).setup().get();
    }

    private void pickTime(AddSchedulerActivity editor, int hour, int minute) {
        // Tapping the time row opens a TimePickerDialog, which is then the latest dialog.
        editor.timeContainer.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(BUTTON_POSITIVE).performClick();
    }

    private SchedulerActivity tapRowMenu(int entry) {
        SchedulerActivity list = Robolectric.buildActivity(SchedulerActivity.class).setup().get();
        // Opens the first row's menu and taps one entry in the adapter's popup. The list screen is
        // built fresh on each call, so it reflects the database at that moment.
        list.scheduleList.getChildAt(0).findViewById(R.id.ll_right_more_items).performClick();
        ((ScheduleAdapter) list.scheduleList.getAdapter()).popupWindow.getContentView().findViewById(entry).performClick();
        return list;
    }

    @Test
    public void listsNothingThenAddsDefault() {
        var list = Robolectric.buildActivity(SchedulerActivity.class).setup().get();
        assertEquals(0, list.scheduleList.getAdapter().getItemCount());
        list.findViewById(R.id.scheduleButton).performClick();
        // The schedule button starts the editor for a result, and the test runs that editor from
        // the recorded intent.
        var asked = shadowOf(list).getNextStartedActivityForResult();
        long now = System.currentTimeMillis();
        var add = editor(asked.intent);
        // rightTouchView saves the schedule and sets RESULT_OK.
        add.findViewById(R.id.rightTouchView).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        var s = db.loadSchedules().get(0);
        // The defaults are stored as status "2", duration "60" and repeat "0".
        assertEquals("2 60 0", s.getStatus() + " " + s.getDuration() + " " + s.getRepeatRecording());
        assertEquals(s.getDate() + " " + s.getTime(), alarm());
        long due = AppUtils.parseDateTime(app, alarm()).getTime();
        // The alarm must fall more than 4 minutes after the tap and at most 5 minutes after now. A
        // default about 5 minutes ahead, cut to the minute, lands in that window.
        assertTrue(due > now + 240000 && due <= System.currentTimeMillis() + 300000);
        // Handing the result back makes the list reload and show the new row.
        shadowOf(list).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(1, list.scheduleList.getAdapter().getItemCount());
    }

    @Test
    public void refusesDurationOutside2To60AndPastTime() {
        var add = editor(new Intent().putExtra("schedule_intent", "schedule_intent_add"));
        add.durationContainer.performClick();
        shadowOf(getMainLooper()).idle();
        var dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // 1 and 61 fall outside 2 to 60, and 99999999999 is too big for an int. Each keeps the
        // dialog open; only 30 closes it.
        for (String value : new String[]{"1", "61", "99999999999", "30"}) {
            ((EditText) dialog.findViewById(R.id.Et_duration)).setText(value);
            dialog.getButton(BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(!value.equals("30"), dialog.isShowing());
        }
        // The refused values leave the duration alert as the latest toast.
        assertEquals(app.getString(R.string.set_schedule_duration_alert), ShadowToast.getTextOfLatestToast());
        assertEquals("30 minutes", add.durationTextView.getText().toString());

        String time = add.timeTextView.getText().toString();
        // Today's date with 00:00 picked is already past, so the pick is refused with a toast and
        // the time text stays as it was.
        add.date = day(0);
        pickTime(add, 0, 0);
        assertEquals(app.getString(R.string.can_not_select_past_time), ShadowToast.getTextOfLatestToast());
        assertEquals(time, add.timeTextView.getText().toString());
    }

    @Test
    public void editChangesAlarmAndDeleteCancelsIt() {
        int id = saved(day(1), "10", "0").getId();
        // The edit entry starts the editor with an intent the test then runs, and the editor shows
        // the saved 10-minute duration.
        var edit = editor(shadowOf(tapRowMenu(R.id.tv_schedule_edit)).getNextStartedActivity());
        assertEquals("10 minutes", edit.durationTextView.getText().toString());
        pickTime(edit, 10, 30);
        edit.findViewById(R.id.rightTouchView).performClick();
        var s = db.loadSchedules().get(0);
        // The edit keeps the row id, stores the new time and sets status "2".
        assertEquals(id + " 10:30 2", s.getId() + " " + s.getTime() + " " + s.getStatus());
        // Still only one alarm, so the edit replaced the old 23:59 alarm instead of adding one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(day(1) + " 10:30", alarm());

        var list = tapRowMenu(R.id.tv_schedule_delete);
        // A sum of zero means both the database and the list are empty.
        assertEquals(0, db.loadSchedules().size() + list.scheduleList.getAdapter().getItemCount());
        assertEquals("none", alarm());
    }

    @Test
    public void dueAlarmRecordsAndRepeatsNextDay() throws Exception {
        // Two minutes at 44100 frames per second, 4 bytes a frame: 2 * 60 * 44100 * 4 = 21,168,000
        // bytes.
        int bytes = 2 * 60 * 44100 * 4;
        AtomicInteger fed = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // Feeds exactly that many bytes, then returns 0. Each empty read parks for 1 ms so
                // the reading loop does not spin.
                int n = Math.min(size, bytes - fed.get());
                LockSupport.parkNanos(n == 0 ? 1000000 : 0);
                fed.addAndGet(n);
                return n;
            }
        });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Recordings go to the cache dir, where the asserts below look for the file.
        AppUtils.getDefaultPrefs(app).edit().putString("key_current_storage_dir", app.getCacheDir().getPath()).apply();
        // A schedule for today, 2 minutes long, with repeat "1".
        saved(day(0), "2", "1");

        // Fires the alarm at once instead of waiting for 23:59.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(getMainLooper()).idle();
        // The alarm leads to a started service. The test builds that service from the recorded
        // intent and runs its start command.
        Robolectric.buildService(KeyDetectService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Waits on real time until the recording thread has read every fed byte.
        while (fed.get() < bytes) {
            Thread.sleep(5);
        }
        // Moves the main-looper clock on 2 minutes, so work timed for the schedule's duration
        // runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2));

        // The file holds the fed bytes plus 44 bytes, the size of a standard WAV header.
        assertEquals(44 + bytes, app.getCacheDir().listFiles()[0].length());
        // 120000 ms is the 2-minute duration.
        assertEquals(120000, new RecordingStore(app).getRecordings().get(0).getLength());
        assertEquals("2", db.loadSchedules().get(0).getStatus());
        // The repeat moves the alarm to tomorrow at the same time, and the status stays "2".
        assertEquals(day(1) + " 23:59", alarm());
    }
}
