package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.Preference;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.garvabex.easyvoicerecorder.R;
import com.garvabex.secretsoundrecorderhd.activities.FilePickerActivityForDarkMode;
import com.garvabex.secretsoundrecorderhd.activities.MainActivity;
import com.garvabex.secretsoundrecorderhd.activities.SettingsActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.nononsenseapps.filepicker.FilePickerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    SharedPreferences prefs;
    SettingsActivity settings;

    @Before
    public void openSettings() {
        System.setProperty("robolectric.bindRealServices", "true");
        prefs = AppUtils.getDefaultPrefs(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("key_terms_accepted", true).apply();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** Taps the preference's row, as the user does. */
    void tap(String key) {
        ListView list = settings.settingsFragment.getView().findViewById(android.R.id.list);
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (key.equals(((Preference) rows.getItem(i)).getKey())) {
                list.performItemClick(rows.getView(i, null, list), i, rows.getItemId(i));
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    CharSequence folderSummary() {
        return settings.settingsFragment.findPreference("key_storage_folder").getSummary();
    }

    @Test
    public void darkModeAndTimerReachTheRecordPage() {
        assertEquals(AppUtils.getCurrentRootDirectory(settings), folderSummary());
        tap("key_dark_mode");
        tap("key_show_timer");
        assertTrue(AppUtils.isDarkModeEnabled(settings));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        RecordFragment page = (RecordFragment) main.getFragmentAt(0);
        assertEquals(R.drawable.start_recording_dark, shadowOf(page.recordButton.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, page.timer.getVisibility());
    }

    @Test
    public void aFolderChosenAsDocumentTreeIsKept() {
        tap("key_storage_folder");
        ShadowActivity.IntentForResult asked = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(4, asked.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, asked.intent.getAction());
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ARecordings");
        shadowOf(settings).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree.toString(), prefs.getString("key_current_storage_dir", null));
        assertEquals(tree.toString(), folderSummary());
    }

    @Test
    public void aPickedFolderIsKeptOnlyWhenWritable() throws Exception {
        String dir = temp.getRoot().getCanonicalPath();
        Uri picked = Uri.parse("content://com.garvabex.easyvoicerecorder.provider/root" + Uri.encode(dir, "/"));
        settings.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(dir, prefs.getString("key_current_storage_dir", null));
        assertEquals(dir, folderSummary());

        settings.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked + "/missing")));
        assertEquals(settings.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertEquals(dir, prefs.getString("key_current_storage_dir", null));
    }

    @Test
    public void theFilePickerFollowsDarkMode() {
        Intent folders = new Intent(settings, FilePickerActivityForDarkMode.class)
                .putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_DIR);
        Activity light = Robolectric.buildActivity(FilePickerActivityForDarkMode.class, folders).setup().get();
        assertEquals(R.style.FilePickerThemes, (int) shadowOf(light).callGetThemeResId());
        prefs.edit().putBoolean("key_dark_mode", true).apply();
        Activity dark = Robolectric.buildActivity(FilePickerActivityForDarkMode.class, folders).setup().get();
        assertEquals(R.style.FilePickerThemesForDarkMode, (int) shadowOf(dark).callGetThemeResId());
    }

    @Test
    public void theDriveAccountSignsIn() {
        assertNull(GoogleSignIn.getLastSignedInAccount(settings));
        tap("key_drive_account");
        ShadowActivity.IntentForResult asked = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(20, asked.requestCode);
        shadowOf(settings).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount("Ann")));
        shadowOf(getMainLooper()).idle();
        assertEquals("Ann", GoogleSignIn.getLastSignedInAccount(settings).getDisplayName());
    }
}
