package com.garvabex.secretsoundrecorderhd.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.garvabex.easyvoicerecorder.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.AppUtils;
import unnamed.RecordingSchedule;
import unnamed.ScheduleAdapter;
import unnamed.SchedulerDatabase;

/**
 * Creates or edits a recording schedule. The "schedule_intent" extra picks the mode:
 * "schedule_intent_add" or "schedule_intent_edit". Any other value leaves the form unset, and
 * saving then does nothing. The extra must be present, because a missing one throws
 * NullPointerException at equals.
 */
public class AddSchedulerActivity extends AppCompatActivity {

    public TextView titleTextView;
    public TextView subTitleTextView;
    public View dateContainer;
    public View timeContainer;
    public View durationContainer;
    public View repeatContainer;
    public TextView dateTextView;
    public TextView timeTextView;
    public TextView durationTextView;
    public TextView repeatTextView;
    public SchedulerDatabase dbHelper;
    /**
     * These fields hold the values that get saved, and the text views only display them. date is
     * "yyyy-MM-dd", time is "HH:mm", duration is a whole number as text, and repeat is "1" or "0".
     */
    public String time;
    public String date;
    public String repeat;
    public String duration;
    public Intent intent;
    public int scheduleId;
    /**
     * Shared by the date and time pickers. In add mode it starts five minutes ahead of now.
     */
    public final Calendar calendar = Calendar.getInstance();

    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated views pick up the dark styles.
        if (AppUtils.isDarkModeEnabled(this)) {
            setTheme(R.style.DarkTheme);
            getWindow().setBackgroundDrawableResource(R.drawable.black_bg);
        } else
            getWindow().setBackgroundDrawableResource(R.drawable.white_bg);

        setContentView(R.layout.activity_add_new_scheduler);

        findViewById(R.id.leftTouchView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rightTouchView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSchedule();
            }
        });

        // intent must be stored and initViews must run before the branches below, which read
        // intent and write to the views.
        intent = this.getIntent();
        initViews();
        if (intent.getStringExtra("schedule_intent").equals("schedule_intent_add")) {
            // Default start is five minutes from now, so 14:57 becomes 15:02. At 23:57 it becomes
            // 00:02 the next day, and updateDateText then shows that date instead of "today".
            calendar.add(Calendar.MINUTE, 5);
            time = new SimpleDateFormat("HH:mm").format(calendar.getTime());
            timeTextView.setText(time);
            dateTextView.setText(getString(R.string.today));
            durationTextView.setText(getText(R.string.scheduler_duration_default) + " " + getText(R.string.scheduler_duration_length));
            // Stored default value. It is also the upper bound the duration dialog accepts.
            duration = "60";
            // Fills date from calendar, so date is set in add mode before any picker is used.
            updateDateText();
            repeat = "0";
            titleTextView.setText(getString(R.string.scheduler_create_title));
            subTitleTextView.setText(getString(R.string.scheduler_create_desc));
            repeatTextView.setText(getString(R.string.no));

        } else if (intent.getStringExtra("schedule_intent").equals("schedule_intent_edit")) {
            // In edit mode every value comes from the extras, and the id falls back to 0 when
            // ScheduleAdapter.KEY_ID is absent. The stored date is shown as is, never as "today".
            scheduleId = intent.getIntExtra(ScheduleAdapter.KEY_ID, 0);
            date = intent.getStringExtra(ScheduleAdapter.KEY_DATE);
            dateTextView.setText(date);
            time = intent.getStringExtra(ScheduleAdapter.KEY_TIME);
            timeTextView.setText(time);
            duration = intent.getStringExtra(ScheduleAdapter.KEY_DURATION);
            durationTextView.setText(duration + " " + getText(R.string.scheduler_duration_length));
            repeat = intent.getStringExtra(ScheduleAdapter.KEY_REPEAT);
            // Any value other than "1" counts as no repeat.
            if (repeat.equals("1"))
                repeatTextView.setText(getString(R.string.yes));
            else {
                repeatTextView.setText(getString(R.string.no));
            }

            titleTextView.setText(getString(R.string.scheduler_edit_title));
            subTitleTextView.setText(getString(R.string.scheduler_edit_desc));
        }
    }

    public final void saveSchedule() {
        // These locals only gate the empty check. The schedule itself is built from the fields
        // date, time and duration. In add mode the view may show the "today" text, which still
        // passes the check.
        String date = dateTextView.getText().toString().trim();
        String time = timeTextView.getText().toString().trim();
        String duration = durationTextView.getText().toString().trim();

        if (intent.getStringExtra("schedule_intent").equals("schedule_intent_add")) {
            if (!date.equals(null) && !date.equals("")) {
                if (!time.equals(null) && !time.equals("")) {
                    RecordingSchedule element = new RecordingSchedule(
                            this.date,
                            this.time,
                            this.duration,
                            repeat
                    );
                    // Only an insert that returns a row id other than -1 gets the id, a scheduled
                    // alarm and RESULT_OK.
                    int recordingId = (int) dbHelper.insert(element);
                    if (recordingId != -1) {
                        element.setId(recordingId);
                        AppUtils.scheduleRecording(AddSchedulerActivity.this, element);
                        setResult(RESULT_OK);
                        AddSchedulerActivity.this.finish();
                    }
                } else {
                    Toast.makeText(AddSchedulerActivity.this, R.string.select_time_toast, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(AddSchedulerActivity.this, R.string.select_date_toast, Toast.LENGTH_SHORT).show();
            }
        } else if (intent.getStringExtra("schedule_intent").equals("schedule_intent_edit")) {
            if (!date.equals(null) && !date.equals("")) {
                if (!time.equals(null) && !time.equals("")) {
                    RecordingSchedule element = new RecordingSchedule(
                            this.scheduleId,
                            this.date,
                            this.time,
                            this.duration,
                            repeat,
                            "2"
                    );
                    long rowsModified = dbHelper.update(element);
                    if (rowsModified != -1) {
                        AppUtils.scheduleRecording(AddSchedulerActivity.this, element);
                        AddSchedulerActivity.this.finish();
                    }
                } else {
                    Toast.makeText(AddSchedulerActivity.this, R.string.select_time_toast, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(AddSchedulerActivity.this, R.string.select_date_toast, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void initViews() {
        titleTextView = findViewById(R.id.titleView);
        subTitleTextView = findViewById(R.id.subTitle);
        dateContainer = findViewById(R.id.dateContainer);
        timeContainer = findViewById(R.id.timeContainer);
        durationContainer = findViewById(R.id.durationContainer);
        repeatContainer = findViewById(R.id.repeatContainer);
        dateTextView = findViewById(R.id.dateTextView);
        timeTextView = findViewById(R.id.timeTextView);
        durationTextView = findViewById(R.id.durationTextView);
        repeatTextView = findViewById(R.id.repeatTextView);

        // dbHelper is created here, so initViews must run before saveSchedule.
        dbHelper = new SchedulerDatabase(getApplicationContext());

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Only the day changes. The hour and minute already in calendar are kept, and they
                // seed the time picker's initial values.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                updateDateText();
            }
        };


        dateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(AddSchedulerActivity.this, R.style.TimePickerTheme, dateSetListener, calendar.get(Calendar.YEAR), calendar
                        .get(Calendar.MONTH), calendar
                        .get(Calendar.DAY_OF_MONTH));
                // Days before today are disabled in the picker.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        timeContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(AddSchedulerActivity.this, R.style.TimePickerTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Zero-padded 24-hour text, e.g. 9 and 5 become "09:05", the same form as
                        // the "HH:mm" default.
                        String selectedTime = String.format("%02d:%02d", selectedHour, selectedMinute);
                        // Checked against the chosen date, so a past time is refused today but
                        // accepted on a later day. The picked time is not written into calendar.
                        Date dResult = AppUtils.parseDateTime(AddSchedulerActivity.this, date + " " + selectedTime);
                        if (dResult.before(new Date())) {
                            Toast.makeText(AddSchedulerActivity.this, R.string.can_not_select_past_time, Toast.LENGTH_SHORT).show();
                        } else {
                            time = selectedTime;
                            timeTextView.setText(time);
                        }
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.show();

            }
        });

        durationContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(AddSchedulerActivity.this, R.style.BetaloAlertDialogStyle);
                View view = LayoutInflater.from(AddSchedulerActivity.this).inflate(R.layout.scheduler_max_recording_duration_popup, findViewById(android.R.id.content), false);
                final EditText durationInput = view.findViewById(R.id.Et_duration);
                durationInput.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
                builder.setView(view);
                // Both buttons get null listeners and are rewired in onShow. The default listener
                // would dismiss the dialog on any click, even with an invalid value.
                builder.setPositiveButton(R.string.ok, null);
                builder.setNegativeButton(R.string.cancel, null);
                final AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // Pre-fills the current value and puts the cursor at its end.
                        durationInput.setText(duration);
                        durationInput.setSelection(duration.length());
                        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        {
                            okButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Empty input is ignored and the dialog stays open.
                                    if (durationInput.getText().toString().trim().equals("")) {
                                        return;
                                    }
                                    // Text that is not an int, including values beyond the int
                                    // range such as "99999999999", counts as 0.
                                    int minutes;
                                    try {
                                        minutes = Integer.valueOf(durationInput.getText().toString().trim());
                                    } catch (NumberFormatException e) {
                                        minutes = 0;
                                    }
                                    // Accepts 2 to 60 inclusive. For 1, 61 or 0 the alert shows and
                                    // the dialog stays open.
                                    if (minutes >= 2 && minutes <= 60) {
                                        duration = minutes + "";
                                        durationTextView.setText(minutes + " " + getString(R.string.scheduler_duration_length));
                                        dialog.dismiss();
                                    } else {
                                        Toast.makeText(AddSchedulerActivity.this, R.string.set_schedule_duration_alert, Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
                        }
                        {
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                        }
                    }
                });
                dialog.show();
                if (AppUtils.isDarkModeEnabled(AddSchedulerActivity.this)) {

                    dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background_dark);
                } else {
                    dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background);
                }
            }
        });

        repeatContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(AddSchedulerActivity.this, R.style.BetaloAlertDialogStyle);
                View view = LayoutInflater.from(AddSchedulerActivity.this).inflate(R.layout.repeat_popup, findViewById(android.R.id.content), false);
                final RadioButton yes = view.findViewById(R.id.yes);
                final RadioButton no = view.findViewById(R.id.no);

                if (repeat.equals("1")) {
                    yes.setChecked(true);
                    no.setChecked(false);
                } else {
                    yes.setChecked(false);
                    no.setChecked(true);
                }


                builder.setView(view);
                // Not cancelable, so it closes only through Cancel or a radio choice. Cancel
                // leaves repeat unchanged.
                builder.setCancelable(false);
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                // show() returns the dialog so the radio listeners can close it. Tapping either
                // option applies it at once.
                final AlertDialog d = builder.show();
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        repeat = "1";
                        repeatTextView.setText(getString(R.string.yes));
                        d.cancel();
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        repeat = "0";
                        repeatTextView.setText(getString(R.string.no));
                        d.cancel();
                    }
                });
                if (AppUtils.isDarkModeEnabled(AddSchedulerActivity.this)) {
                    d.getWindow().setBackgroundDrawableResource(R.color.dialog_background_dark);
                } else {
                    d.getWindow().setBackgroundDrawableResource(R.color.dialog_background);
                }
            }
        });
    }

    public final void updateDateText() {
        // Uses the app's locale. Only the formatted day is compared, so the hour in calendar does
        // not affect the "today" label.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getLocale(this));
        String today = sdf.format(new Date());
        // date always keeps the yyyy-MM-dd form, even while "today" is shown, and saving uses this
        // field.
        date = sdf.format(calendar.getTime());
        if (today.equals(sdf.format(calendar.getTime()))) {
            dateTextView.setText(getString(R.string.today));
        } else {
            dateTextView.setText(date);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
