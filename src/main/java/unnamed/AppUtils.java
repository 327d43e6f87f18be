package unnamed;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.os.ConfigurationCompat;
import androidx.documentfile.provider.DocumentFile;

import com.garvabex.easyvoicerecorder.R;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens: preferences, checks of the system version, formats.
 */
public class AppUtils {

    public static SharedPreferences getDefaultPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The user's dark mode setting, key_dark_mode in the default preferences.
     */
    public static boolean isDarkModeEnabled(Context context) {
        return getDefaultPrefs(context).getBoolean("key_dark_mode", false);
    }

    public static void saveTermsAccepted(Context context, boolean accepted) {
        getDefaultPrefs(context).edit().putBoolean("key_terms_accepted", accepted).apply();
    }

    public static boolean isTermsAccepted(Context context) {
        return getDefaultPrefs(context).getBoolean("key_terms_accepted", false);
    }

    /**
     * A plain request, for the banner and the interstitial to load.
     */
    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean hasPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAndroid11OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * True for a "content://" URI, false for a file path or null.
     */
    public static boolean isContentUri(String path) {
        return path != null && path.startsWith("content://");
    }

    /**
     * The chosen storage folder, or the app's own folder while none is chosen.
     */
    public static String getCurrentRootDirectory(Context context) {
        return getDefaultPrefs(context).getString("key_current_storage_dir", AppSetup.init(context).getPath());
    }

    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static boolean isAboveKitKat() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
    }

    public static Locale getLocale(Context context) {
        return ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
    }

    /**
     * For example 1536 gives "1.5 KB". Anything below 1 gives "0 B".
     */
    public static String formatFileSize(long size) {
        if (size < 1) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB"};
        int group = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /**
     * Deletes the file or document, then its store row, even when the file was already gone.
     */
    public static void deleteRecording(Context context, String path, int id, RecordingStore store) {
        if (isContentUri(path)) {
            DocumentFile df = DocumentFile.fromSingleUri(context, Uri.parse(path));
            if (df != null && df.exists()) {
                df.delete();
            }
        } else if (path != null) {
            new File(path).delete();
        }
        store.removeById(id);
    }

    /**
     * Asks for a rating every third time it is called (each time the recordings page comes up),
     * until the user rates or picks "never". A high rating opens the store page; a low one asks
     * what went wrong and mails it.
     */
    public static void showFeedbackDialog(Context context) {
        SharedPreferences prefs = getDefaultPrefs(context);
        int count = prefs.getInt("rating_dialog_count", 0) + 1;
        prefs.edit().putInt("rating_dialog_count", count).apply();
        if (prefs.getBoolean("rating_dialog_done", false) || count % 3 != 0) {
            return;
        }
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(ratingBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.BetaloAlertDialogStyle)
                .setTitle(R.string.rating_dialog_experience)
                .setView(frame)
                .setNeutralButton(R.string.rating_dialog_maybe_later, null)
                .setNegativeButton(R.string.rating_dialog_never,
                        (d, which) -> prefs.edit().putBoolean("rating_dialog_done", true).apply())
                .show();
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            dialog.dismiss();
            prefs.edit().putBoolean("rating_dialog_done", true).apply();
            if (rating >= 4) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=" + context.getPackageName())));
            } else {
                EditText suggestions = new EditText(context);
                suggestions.setHint(R.string.rating_dialog_suggestions);
                new AlertDialog.Builder(context, R.style.BetaloAlertDialogStyle)
                        .setTitle(R.string.rating_dialog_feedback_title)
                        .setView(suggestions)
                        .setPositiveButton(R.string.rating_dialog_submit, (d, which) -> context.startActivity(
                                new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@feedback.example", null))
                                        .putExtra(Intent.EXTRA_TEXT, suggestions.getText().toString())))
                        .setNegativeButton(R.string.rating_dialog_cancel, null)
                        .show();
            }
        });
    }

    /**
     * Minutes and seconds of a length in ms, as the recordings list shows it: 125000 gives "02:05".
     */
    public static String formatDuration(long ms) {
        return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    /**
     * Sets the schedule's alarm at its date and time, replacing any alarm it had.
     */
    public static void scheduleRecording(Context context, RecordingSchedule schedule) {
        Date at = parseDateTime(context, schedule.getDate() + " " + schedule.getTime());
        AlarmScheduler.setAlarm(context, at.getTime(),
                buildSchedulerPendingIntent(context, schedule, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * The broadcast that starts the schedule's recording, one per schedule id.
     */
    public static PendingIntent buildSchedulerPendingIntent(Context context, RecordingSchedule schedule, int flags) {
        Intent intent = new Intent(context, AlarmScheduler.class);
        intent.putExtra("schedule_id", schedule.getId());
        intent.putExtra("schedule_duration", Integer.parseInt(schedule.getDuration()));
        return PendingIntent.getBroadcast(context, schedule.getId(), intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm" text.
     */
    public static Date parseDateTime(Context context, String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", getLocale(context)).parse(dateTime);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The device's Android id.
     */
    public static String getUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
