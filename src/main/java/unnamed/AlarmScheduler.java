package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvabex.secretsoundrecorderhd.KeyDetectService;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Sets and cancels the alarms of the recording schedules, and receives them: a due schedule
 * starts KeyDetectService for its duration in minutes, which calls onScheduleFinished when the
 * recording ends.
 */
public class AlarmScheduler extends BroadcastReceiver {

    public static void setAlarm(Context context, long triggerAtMillis, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
    }

    public static void cancelAlarm(Context context, PendingIntent pendingIntent, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Marks the schedule done ("3"), or failed ("1") when nothing was recorded. A repeating
     * schedule moves to the next day and gets its alarm again, so a recorded one is pending ("2").
     */
    public static void onScheduleFinished(Context context, int scheduleId, boolean recorded) {
        SchedulerDatabase db = new SchedulerDatabase(context);
        for (RecordingSchedule schedule : db.loadSchedules()) {
            if (schedule.getId() != scheduleId) {
                continue;
            }
            String date = schedule.getDate();
            boolean repeats = schedule.getRepeatRecording().equals("1");
            if (repeats) {
                Calendar next = Calendar.getInstance();
                next.setTime(AppUtils.parseDateTime(context, date + " " + schedule.getTime()));
                next.add(Calendar.DAY_OF_MONTH, 1);
                date = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getLocale(context)).format(next.getTime());
            }
            RecordingSchedule finished = new RecordingSchedule(scheduleId, date, schedule.getTime(),
                    schedule.getDuration(), schedule.getRepeatRecording(),
                    !recorded ? "1" : repeats ? "2" : "3");
            db.update(finished);
            if (repeats) {
                AppUtils.scheduleRecording(context, finished);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, KeyDetectService.class);
        service.putExtra("schedule_id", intent.getIntExtra("schedule_id", 0));
        service.putExtra("schedule_duration", intent.getIntExtra("schedule_duration", 0));
        context.startService(service);
    }
}
