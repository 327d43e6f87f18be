/*
 * Binds a list of recording schedules to card rows in a RecyclerView, showing date, time, duration
 * and a status whose text and colour come from a status code. Each row's more button opens a popup
 * with two actions. Edit starts AddSchedulerActivity with the schedule's fields as extras. Delete
 * removes the schedule from SchedulerDatabase, from the list and from the alarm scheduler. Row
 * positions travel through view tags from binding to the click handlers.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garvabex.easyvoicerecorder.R;
import com.garvabex.secretsoundrecorderhd.activities.AddSchedulerActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ViewHolder> {

    /**
     * The caller's list is held by reference, so deleteItem's removals change the caller's list
     * too.
     */
    public ArrayList<RecordingSchedule> schedules;
    /**
     * Replaced on each showPopupMenu call; the edit and delete handlers dismiss whichever popup it
     * holds when they run.
     */
    public PopupWindow popupWindow;
    public Context context;

    /**
     * These are the extra names under which the edit action passes each schedule field.
     */
    public static String KEY_ID = "id";
    public static String KEY_DATE = "schedule_date";
    public static String KEY_TIME = "schedule_time";
    public static String KEY_DURATION = "schedule_duration";
    public static String KEY_REPEAT = "schedule_repeat_recording";

    public ScheduleAdapter(Context context, ArrayList<RecordingSchedule> schedules) {
        this.schedules = schedules;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return schedules.size();
    }

    /**
     * The database delete runs first. If any step throws, the exception goes to Crashlytics and
     * the later steps are skipped, so a failed database delete leaves the row in the list.
     */
    public final void deleteItem(int position) {
        final RecordingSchedule schedule = schedules.get(position);
        SchedulerDatabase db = new SchedulerDatabase(context);
        try {
            db.deleteSchedule(schedule.getId());
            schedules.remove(position);
            notifyItemRemoved(position);


            // Uses the schedule captured before removal, so its data is still available to build
            // the PendingIntent with FLAG_CANCEL_CURRENT for cancelling.
            PendingIntent pendingIntent = AppUtils.buildSchedulerPendingIntent(context, schedule, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmScheduler.cancelAlarm(context, pendingIntent, 6);
            notifyDataSetChanged();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Code "1" maps to failed and "2" to pending, and every other string reads as done. The code
     * must not be null, because equals is called on it.
     */
    public final String getStatusText(String code) {
        if (code.equals("1")) {
            return context.getString(R.string.failed);
        } else if (code.equals("2")) {
            return context.getString(R.string.pending);
        } else return context.getString(R.string.done);
    }

    /**
     * Follows the same code mapping as getStatusText, so text and colour agree. Only pending
     * depends on the key_dark_mode preference: it is white in dark mode and jet otherwise, with
     * jet also used when the preference is unset.
     */
    public final int getStatusColor(String code) {
        if (code.equals("1")) {
            return ContextCompat.getColor(context, R.color.hotPeach);
        } else if (code.equals("2")) {
            if (AppUtils.getDefaultPrefs(context).getBoolean("key_dark_mode", false)) {
                return ContextCompat.getColor(context, R.color.white);
            } else {
                return ContextCompat.getColor(context, R.color.jet);
            }
        } else return ContextCompat.getColor(context, R.color.verdigris);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int pos) {
        final RecordingSchedule schedule = schedules.get(pos);
        viewHolder.dateTextView.setText(schedule.getDate());
        viewHolder.timeTextView.setText(schedule.getTime());
        viewHolder.durationTextView.setText(schedule.getDuration() + " " + context.getString(R.string.scheduler_duration_length));
        // The position goes on the view's tag, and the listener reads it back on click, so the
        // popup acts on the position from this row's latest bind.
        viewHolder.moreContainer.setTag(pos);
        viewHolder.moreContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (Integer) view.getTag();
                showPopupMenu(context, view, position);
            }
        });
        viewHolder.statusTextView.setText(getStatusText(schedule.getStatus()));
        viewHolder.statusTextView.setTextColor(getStatusColor(schedule.getStatus()));
    }

    @Override
    public ScheduleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still gives the row its layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_scheduler_card_view, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dateTextView;
        public TextView timeTextView;
        public TextView durationTextView;
        public TextView statusTextView;
        public View moreContainer;

        public ViewHolder(View view) {
            super(view);
            dateTextView = view.findViewById(R.id.scheduled_date);
            timeTextView = view.findViewById(R.id.scheduled_time);
            durationTextView = view.findViewById(R.id.scheduled_duration);
            moreContainer = view.findViewById(R.id.ll_right_more_items);
            statusTextView = view.findViewById(R.id.status);
        }
    }

    public final void showPopupMenu(Context context, View view, final int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.schedule_popup, null, false);
        TextView editText = layout.findViewById(R.id.tv_schedule_edit);
        TextView deleteText = layout.findViewById(R.id.tv_schedule_delete);
        popupWindow = new PopupWindow(context);
        popupWindow.setFocusable(true);
        popupWindow.setWidth((int) this.context.getResources().getDimension(R.dimen.show_popup_width));
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // With a transparent background, the inflated popup layout supplies all of the visible
        // look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setContentView(layout);

        // Places the popup at the anchor's screen x, just below the anchor. For example, an anchor
        // at (900, 400) with height 48 puts the popup at (900, 448).
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.getHeight());

        // The edit handler reads the schedule at click time and sets schedule_intent to
        // schedule_intent_edit alongside the field extras.
        editText.setTag(position);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                final RecordingSchedule schedule = schedules.get(position);

                Intent intent = new Intent(ScheduleAdapter.this.context, AddSchedulerActivity.class);
                intent.putExtra("schedule_intent", "schedule_intent_edit");
                intent.putExtra(KEY_ID, schedule.getId());
                intent.putExtra(KEY_DATE, schedule.getDate());
                intent.putExtra(KEY_TIME, schedule.getTime());
                intent.putExtra(KEY_DURATION, schedule.getDuration());
                intent.putExtra(KEY_REPEAT, schedule.getRepeatRecording());
                ScheduleAdapter.this.context.startActivity(intent);
                popupWindow.dismiss();
            }
        });
        deleteText.setTag(position);
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                // deleteItem does the database, list and alarm removal. The popup is dismissed
                // afterwards, even when deleteItem caught and logged a failure.
                deleteItem(position);
                popupWindow.dismiss();
            }
        });
    }

}
