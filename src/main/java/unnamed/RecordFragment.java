/*
 * Drives one record/stop button and an on-screen chronometer for the recording service inherited
 * as keyDetectService. Taps start or stop recording through that service, and starting locks the
 * button for two seconds. onStart and onServiceReady read the service's recording state and
 * elapsed time to redraw the button icon and restart the timer. onResume re-enables the button,
 * asks for permissions and, on Android 11 or later, prompts for a storage folder until one stored
 * as a content URI is saved.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ProgressBar;

import com.garvabex.easyvoicerecorder.R;
import com.garvabex.secretsoundrecorderhd.KeyDetectService;
import com.garvabex.secretsoundrecorderhd.activities.MainActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class RecordFragment extends BaseFragment {
    public MainActivity activity;
    /**
     * Set only by showRecordingState and showIdleState; the click handler reads it to choose stop
     * or start, so it reflects the state last shown rather than a fresh query of the service.
     */
    public boolean recording = false;
    public Chronometer timer = null;
    public FloatingActionButton recordButton = null;

    public Handler handler;
    public Runnable enableRunnable;
    /**
     * Elapsed-realtime stamp of the last start tap; the chronometer tick listener measures the
     * 2000 ms lock from it.
     */
    public long lastClickTime = 0;
    public ProgressBar progressBar;

    public static RecordFragment newInstance(int position) {
        RecordFragment recordFragment = new RecordFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        recordFragment.setArguments(args);
        return recordFragment;
    }

    /**
     * Not cancelable, so the user must press the button, which opens the system folder picker
     * through the activity with request code 6; the result goes to the activity, not to this
     * fragment.
     */
    public final void showStorageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getContext().getString(R.string.choose_storage));
        builder.setMessage(getContext().getString(R.string.select_recording_directory_description));
        builder.setPositiveButton(getContext().getText(R.string.choose_storage), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent openTreeIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                activity.startActivityForResult(openTreeIntent, 6);
            }
        });

        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileAds.initialize(getContext(), getContext().getString(R.string.app_id));
        activity = (MainActivity) getActivity();
        AppUtils.getDefaultPrefs(getContext());

        // Created in onCreate on the main thread, so the posted re-enable runnables run there and
        // may touch views.
        handler = new Handler();
        AppSetup.init(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume re-enables the button and restores its tint, clearing a lock whose pending
        // re-enable was removed in onStop.
        if (isAdded()) {
            if (!new AppUtils().hasPermissions(getContext())) {
                requestPermissions();
            }
            recordButton.setEnabled(true);
            applyNormalButtonTint();
            updateTimerVisibility();
        }

        // A missing directory and one stored as a plain file path both bring up the dialog, so it
        // reappears on each resume until a content URI is saved under key_current_storage_dir.
        if (new AppUtils().hasPermissions(getContext()) && AppUtils.isAndroid11OrLater()) {
            SharedPreferences prefs = AppUtils.getDefaultPrefs(getContext());
            String currentStorageDir = prefs.getString("key_current_storage_dir", null);
            if (currentStorageDir == null) {
                showStorageDialog();
            } else { //if dir is set but it is a file dir, ask user to change to a Uri dir
                if (!AppUtils.isContentUri(currentStorageDir)) {
                    showStorageDialog();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record, container, false);

        timer = view.findViewById(R.id.chronometer);
        progressBar = view.findViewById(R.id.recordProgressBar);

        recordButton = view.findViewById(R.id.btnRecord);

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing while the service reference is still null.
                if (keyDetectService == null)
                    return;
                // Neither branch changes the icon or the recording flag; those change only when
                // showRecordingState or showIdleState runs.
                if (recording) {
                    keyDetectService.stopRecording();
                } else {
                    // Starting locks the button for 2000 ms to absorb repeated taps; stopping
                    // applies no lock. An earlier re-enable still pending is dropped first.
                    handler.removeCallbacks(enableRunnable);
                    enableRunnable = new Runnable() {
                        @Override
                        public void run() {
                            recordButton.setEnabled(true);
                            applyNormalButtonTint();
                        }
                    };
                    handler.postDelayed(enableRunnable, 2000);
                    recordButton.setEnabled(false); // Disable button
                    applyDisabledButtonTint();
                    // Stamped before recording starts, so the tick listener's 2000 ms check counts
                    // from this tap.
                    lastClickTime = SystemClock.elapsedRealtime();
                    keyDetectService.startRecordingFromKey();
                }
            }
        });
        return view;
    }

    /**
     * Chooses the dark or light tint from the current mode; both tint methods need recordButton,
     * which onCreateView sets.
     */
    public final void applyNormalButtonTint() {
        if (AppUtils.isDarkModeEnabled(getContext())) {
            recordButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_normal_color_dark)));
        } else {
            recordButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_normal_color)));
        }
    }

    public final void applyDisabledButtonTint() {
        if (AppUtils.isDarkModeEnabled(getContext())) {
            recordButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_disable_color_dark)));
        } else {
            recordButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_disable_color)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Drops a pending re-enable so it does not run while the fragment is stopped; onResume
        // enables the button again instead.
        handler.removeCallbacks(enableRunnable);
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * False both when the service reference is null and when it is not recording.
     */
    public boolean isRecorderServiceActive() {
        if (keyDetectService != null && keyDetectService.isRecording()) {
            return true;
        }
        return false;
    }

    /**
     * The timer and progress bar default to shown when key_show_timer was never saved.
     */
    public final void updateTimerVisibility() {
        SharedPreferences sharedPrefs = AppUtils.getDefaultPrefs(getContext());
        boolean showChronometer = sharedPrefs.getBoolean("key_show_timer", true);
        if (showChronometer) {
            timer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            timer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * The base is an elapsedRealtime instant, and the chronometer displays now minus base. Each
     * tick also ends the start-tap lock once 2000 ms have passed since lastClickTime.
     */
    public final void startTimer(long timeEllapsed) {
        timer.setBase(timeEllapsed);
        timer.start();
        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                if ((SystemClock.elapsedRealtime() - lastClickTime) >= 2000) { // 2 seconds in milliseconds
                    recordButton.setEnabled(true);
                }
            }
        });
    }

    public final void stopTimer() {
        timer.stop();
        // Moving the base to now makes the stopped chronometer read zero.
        timer.setBase(SystemClock.elapsedRealtime());
    }


    @Override
    public void onStart() {
        super.onStart();
        // Rebuilds the UI from the service on every start, for example after returning to this
        // screen mid-recording.
        if (isRecorderServiceActive()) {
            showRecordingState(keyDetectService.getElapsedMillis());
        } else {
            showIdleState();
        }
    }

    public void showRecordingState(long timeEllapsed) {
        if (AppUtils.isDarkModeEnabled(getContext())) {
            recordButton.setImageResource(R.drawable.stop_recording_icon_dark);
        } else {
            recordButton.setImageResource(R.drawable.stop_recording_icon);
        }
        recording = true;
        SharedPreferences sharedPrefs = AppUtils.getDefaultPrefs(getContext());
        boolean showChronometer = sharedPrefs.getBoolean("key_show_timer", true);
        if (showChronometer) {
            // Turns a recorded duration into a chronometer base: with elapsedRealtime at 100000 ms
            // and 30000 ms recorded, the base is 70000 and the timer shows 00:30.
            long recordingTime = SystemClock.elapsedRealtime() - timeEllapsed;
            startTimer(recordingTime);
        } else {
            // With the timer hidden, no tick listener ends the start-tap lock, so the button is
            // enabled directly.
            recordButton.setEnabled(true);
        }
    }

    public void showIdleState() {
        if (AppUtils.isDarkModeEnabled(getContext())) {
            recordButton.setImageResource(R.drawable.start_recording_dark);
        } else {
            recordButton.setImageResource(R.drawable.ic_mic_white_36dp);
        }
        recording = false;
        stopTimer();
    }

    @Override
    public void onServiceReady() {
        // Returns early without a context, because the state methods read preferences and
        // resources through it. Only a recording in progress is shown here; an idle service leaves
        // the UI as onStart set it.
        if (getContext() == null) {
            return;
        }
        if (keyDetectService.isRecording()) {
            keyDetectService.onDriveEvent(activity);
            showRecordingState(keyDetectService.getElapsedMillis());
        }
    }
}
