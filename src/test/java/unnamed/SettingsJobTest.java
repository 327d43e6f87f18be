/*
 * Tests the settings screen. The tap helper finds a preference row by key in the fragment's
 * ListView, clicks it, idles the main looper, and returns the next activity started for a result.
 * The tests check that the dark mode and timer switches reach the record page, and that a storage
 * folder is stored from a document tree or a picked path. They also check that the file picker
 * theme follows dark mode and that the drive account row completes a sign-in.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;

import com.garvabex.easyvoicerecorder.R;
import com.garvabex.secretsoundrecorderhd.activities.FilePickerActivityForDarkMode;
import com.garvabex.secretsoundrecorderhd.activities.MainActivity;
import com.garvabex.secretsoundrecorderhd.activities.SettingsActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    SettingsActivity settings;

    @Before
    public void open() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Terms are marked accepted before any test builds a MainActivity from this context.
        AppUtils.saveTermsAccepted(settings, true);
    }

    /** Taps the row; gives what it started. */
    ShadowActivity.IntentForResult tap(String key) {
        // Scans every row and clicks each one whose key matches, passing a view freshly made by
        // the adapter. When nothing was started, the returned value is null.
        ListView list = settings.settingsFragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            if (key.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        shadowOf(getMainLooper()).idle();
        return shadowOf(settings).getNextStartedActivityForResult();
    }

    void assertFolder(String folder) {
        // Checks both the stored folder preference and the summary shown on the storage folder
        // row.
        assertEquals(folder, AppUtils.getDefaultPrefs(settings).getString("key_current_storage_dir", null));
        assertEquals(folder, settings.settingsFragment.findPreference("key_storage_folder").getSummary());
    }

    @Test
    public void darkModeAndTimerReachTheRecordPage() {
        // Tapping the two switch rows flips them. A new MainActivity then shows the dark record
        // icon and a hidden timer.
        tap("key_dark_mode");
        tap("key_show_timer");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecordFragment page = (RecordFragment) main.getFragmentAt(0);
        assertEquals(R.drawable.start_recording_dark, shadowOf(page.recordButton.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, page.timer.getVisibility());
    }

    @Test
    public void aFolderIsChosenAsDocumentTree() {
        ShadowActivity.IntentForResult asked = tap("key_storage_folder");
        // The storage folder row asks for a document tree with request code 4. Returning a tree
        // URI stores its string as the folder.
        assertEquals(4, asked.requestCode);
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AX");
        shadowOf(settings).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(tree));
        assertFolder(tree.toString());
    }

    @Test
    public void aPickedFolderIsKeptOnlyWhenWritable() {
        String dir = settings.getCacheDir().getPath();
        Uri picked = Uri.parse("content://com.garvabex.easyvoicerecorder.provider/root" + dir);
        // For a picked URI under the provider's /root prefix, the path after it is stored when
        // that directory exists. A missing child directory produces a permission-denied toast and
        // leaves the previous folder in place.
        settings.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(picked));
        assertFolder(dir);
        settings.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked + "/none")));
        assertEquals(settings.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertFolder(dir);
    }

    int pickerTheme() {
        // Builds the picker activity and reads the theme resource it applied.
        return shadowOf(Robolectric.buildActivity(FilePickerActivityForDarkMode.class).setup().get()).callGetThemeResId();
    }

    @Test
    public void theFilePickerFollowsDarkMode() {
        assertEquals(R.style.FilePickerThemes, pickerTheme());
        // Writing the preference directly is enough, because the picker reads it when it is
        // created.
        AppUtils.getDefaultPrefs(settings).edit().putBoolean("key_dark_mode", true).apply();
        assertEquals(R.style.FilePickerThemesForDarkMode, pickerTheme());
    }

    @Test
    public void theDriveAccountSignsIn() {
        ShadowActivity.IntentForResult asked = tap("key_drive_account");
        // The drive account row starts a sign-in with request code 20. After the result carrying
        // an account is received and the looper idles, the sign-in library reports that account,
        // with the same display name, as the last signed in.
        assertEquals(20, asked.requestCode);
        shadowOf(settings).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount("Ann")));
        shadowOf(getMainLooper()).idle();
        assertEquals("Ann", GoogleSignIn.getLastSignedInAccount(settings).getDisplayName());
    }
}
