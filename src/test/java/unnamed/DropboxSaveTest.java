/*
 * Checks saving recordings to Dropbox from the recordings list, with AsyncTasks held in a paused
 * executor and the Dropbox requestor writing into a temporary folder. start saves recordings whose
 * content is their own name and opens the list page, and save taps a row's save entry. runTasks
 * lets queued background work and its main-thread results run, so between steps the test can look
 * at the spinner, the saved mark, the refusal of a second save and the stored root folder.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dropbox.core.android.AuthActivity;
import com.garvabex.easyvoicerecorder.R;
import com.garvabex.secretsoundrecorderhd.activities.MainActivity;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import dropboxserver.LocalDropboxRequestor;

@RunWith(RobolectricTestRunner.class)
public class DropboxSaveTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * AsyncTasks queue here and run only when the test calls runAll, so the spinner can be seen
     * while a save is under way.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private MainActivity main;
    private File folder;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Uploads land under this root, in a folder named after the app.
        LocalDropboxRequestor.root = tmp.newFolder();
        AppUtils.saveTermsAccepted(app, true);
        folder = new File(LocalDropboxRequestor.root, app.getString(R.string.app_name));
    }

    private void start(String... names) throws Exception {
        for (String name : names) {
            File file = tmp.newFile(name);
            // Content equals the file name, so uploaded(name) can be compared with the name
            // itself.
            Files.write(file.toPath(), name.getBytes());
            new RecordingStore(app).addEntry(name, file.getPath(), 5000);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
    }

    private void link() {
        // A stored token counts as a linked account; without it, saving starts the link screen.
        prefs.edit().putString("drop-box-access-token", "token").apply();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void runTasks() {
        // Three rounds let work queued by an earlier round's results run as well.
        for (int i = 0; i < 3; i++) {
            background.runAll();
            idle();
        }
    }

    private RecordingAdapter.ViewHolder row(String name) {
        RecyclerView list = main.getFragmentAt(1).requireView().findViewById(R.id.recyclerView);
        // Laying out the list binds the holders so they can be found by position.
        list.layout(0, 0, 1000, 2000);
        // The loop has no bound of its own; it stops at the first row whose name matches.
        for (int i = 0; ; i++) {
            if (adapter().getItem(i).getName().equals(name)) {
                return (RecordingAdapter.ViewHolder) list.findViewHolderForAdapterPosition(i);
            }
        }
    }

    private RecordingAdapter adapter() {
        return ((FileViewerFragment) main.getFragmentAt(1)).adapter;
    }

    private View saveEntry(String name) {
        row(name).rightMoreItems.performClick();
        return adapter().popupWindow.getContentView().findViewById(R.id.tv_save_to_dropbox);
    }

    private void save(String name) {
        saveEntry(name).performClick();
        idle();
    }

    private String uploaded(String name) throws Exception {
        return Files.readString(new File(folder, name).toPath());
    }

    @Test
    public void savingWithoutTokenStartsLinking() throws Exception {
        start("a.3gp");
        save("a.3gp");
        assertEquals(AuthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savingCreatesTheFolderThenFindsItAndMarksTheRow() throws Exception {
        link();
        start("a.3gp", "b.3gp");
        save("a.3gp");
        // A single round only starts the save, so the spinner is caught while it runs.
        background.runAll();
        idle();
        assertEquals(View.VISIBLE, row("a.3gp").uploadingSpinner.getVisibility());
        save("b.3gp");
        assertEquals(main.getString(R.string.file_saving_already_running), ShadowToast.getTextOfLatestToast());

        runTasks();
        assertEquals("a.3gp", uploaded("a.3gp"));
        // The first save leaves a value stored for the root folder.
        assertNotNull(prefs.getString("drop-box-root-folder", null));
        assertEquals(View.GONE, row("a.3gp").uploadingSpinner.getVisibility());
        assertEquals(View.VISIBLE, row("a.3gp").dropboxImage.getVisibility());
        assertEquals(View.GONE, saveEntry("a.3gp").getVisibility());

        // With the stored folder removed, the next save must look the folder up again; it still
        // succeeds, and nothing is stored back after that lookup.
        prefs.edit().remove("drop-box-root-folder").apply();
        save("b.3gp");
        runTasks();
        assertEquals("b.3gp", uploaded("b.3gp"));
        assertNull(prefs.getString("drop-box-root-folder", null));
    }

    @Test
    public void aFailedUploadShowsTheErrorAndLeavesTheRowUnsaved() throws Exception {
        link();
        // A directory already sitting at a.3gp's target path makes the upload fail.
        new File(folder, "a.3gp").mkdirs();
        start("a.3gp");
        save("a.3gp");
        runTasks();
        assertEquals(main.getString(R.string.error_to_upoload_dropbox), ShadowToast.getTextOfLatestToast());
        // After the failure the manager is no longer syncing and the row gets no saved mark.
        assertFalse(main.dropboxManager.isSyncing());
        assertEquals(View.GONE, row("a.3gp").dropboxImage.getVisibility());
    }
}
