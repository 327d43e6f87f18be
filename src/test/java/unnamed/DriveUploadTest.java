/*
 * Exercises uploading a recording to Drive from the recordings list of a real MainActivity under
 * Robolectric: sign-in, one upload at a time, the row's spinner and uploaded mark, reuse of the
 * folder, and failure. setUp saves two recordings and opens the list page, and clickUpload opens a
 * row's menu and taps its upload entry. waitFor steps the main looper while upload work runs
 * elsewhere, so each in-between state can be checked. Uploaded files are read back from the
 * drive-server folder under the app's files directory, and UploaderHolder.currentUploader is
 * polled to see whether an upload is running.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garvabex.easyvoicerecorder.R;
import com.garvabex.secretsoundrecorderhd.RecordingItem;
import com.garvabex.secretsoundrecorderhd.activities.MainActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DriveUploadTest {

    /**
     * Both recordings hold these same bytes, and the uploaded copy must match them exactly,
     * including the high byte cast from 255.
     */
    private final byte[] bytes = {1, 2, 3, 13, 10, 45, 45, (byte) 255};
    private Context context;
    private File drive;
    private MainActivity activity;
    private FileViewerFragment list;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        drive = new File(context.getFilesDir(), "drive-server");
        // Writes the accepted-terms flag straight into the default preferences so MainActivity
        // opens normally.
        AppUtils.getDefaultPrefs(context).edit().putBoolean("key_terms_accepted", true).apply();
        for (String name : new String[] {"one.mp3", "two.mp3"}) {
            File file = new File(context.getFilesDir(), name);
            Files.write(file.toPath(), bytes);
            // Each file is saved in the recording store so it shows up as a row in the list.
            new RecordingStore(context).addEntry(name, file.getPath(), 1000);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        list = (FileViewerFragment) activity.getFragmentAt(1);
    }

    @Test
    public void uploadSignsInThenUploadsOnceAtATimeAndMarksTheRow() throws Exception {
        clickUpload("one.mp3");
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // Sign-in is started for a result with request code 20, and nothing may reach the drive
        // folder before it completes.
        assertEquals(20, signIn.requestCode);
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.intent.getAction());
        assertFalse(new File(drive, "Voice Recorder").exists());

        // Handing back a successful result with an account lets the pending upload go on.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount("Ann")));
        // The start broadcast is queued when the upload starts; the row spins once it is heard.
        waitFor(() -> UploaderHolder.currentUploader.isUploading());
        waitFor(() -> row("one.mp3").findViewById(R.id.uploading_spinner).getVisibility() == View.VISIBLE);
        assertTrue(UploaderHolder.currentUploader.isUploading());
        clickUpload("two.mp3");
        // The second tap comes while the first upload is running and is refused with a toast.
        assertEquals(context.getString(R.string.file_saving_already_running), ShadowToast.getTextOfLatestToast());
        waitFor(() -> !UploaderHolder.currentUploader.isUploading());
        idle();
        assertArrayEquals(bytes, Files.readAllBytes(new File(drive, "Voice Recorder/one.mp3").toPath()));
        assertEquals(View.GONE, row("one.mp3").findViewById(R.id.uploading_spinner).getVisibility());
        assertEquals(View.VISIBLE, row("one.mp3").findViewById(R.id.drive_image).getVisibility());
        row("one.mp3").findViewById(R.id.ll_right_more_items).performClick();
        // Once a file is uploaded, its row's menu hides the upload entry.
        assertEquals(View.GONE, list.adapter.popupWindow.getContentView().findViewById(R.id.tv_upload_file).getVisibility());

        // Signed in now: no sign-in starts, the folder is found and the second file joins it.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // Drops what other pages started (the record page asks for its permission).
        }
        clickUpload("two.mp3");
        // A null here means no new sign-in was started for the second upload.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        // A second tap while the folder is looked up is refused.
        int toasts = ShadowToast.shownToastCount();
        clickUpload("two.mp3");
        // The refusal shows up as exactly one more toast.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        waitFor(() -> UploaderHolder.currentUploader.isUploading());
        waitFor(() -> !UploaderHolder.currentUploader.isUploading());
        idle();
        assertEquals(1, item("two.mp3").getDriveUploaded());
        // The drive root still holds one entry, so the folder from the first upload was found and
        // reused, and it now holds both files.
        assertEquals(1, drive.list().length);
        assertEquals(2, new File(drive, "Voice Recorder").list().length);
    }

    @Test
    public void failedUploadEndsTheSpinnerAndTellsTheList() throws Exception {
        clickUpload("one.mp3");
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // With its file deleted before sign-in returns, the upload cannot read the recording and
        // fails.
        new File(context.getFilesDir(), "one.mp3").delete();
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount("Ann")));
        String error = context.getString(R.string.error_to_upoload_dropbox);
        waitFor(() -> UploaderHolder.currentUploader.isUploading());
        waitFor(() -> !UploaderHolder.currentUploader.isUploading());
        idle();
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row("one.mp3").findViewById(R.id.uploading_spinner).getVisibility());
        // The failure leaves the stored item unmarked as uploaded.
        assertEquals(0, item("one.mp3").getDriveUploaded());
    }

    private RecordingItem item(String name) {
        // Reads the store afresh so flags written by the upload are seen; an unknown name fails
        // the test.
        for (RecordingItem item : new RecordingStore(context).getRecordings()) {
            if (item.getName().equals(name)) return item;
        }
        throw new AssertionError(name);
    }

    private View row(String name) {
        RecyclerView recycler = list.recyclerView;
        // The list is measured and laid out at a fixed 480 by 2000 pixels so its holders get
        // bound; without a layout, findViewHolderForAdapterPosition finds nothing.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            // Positions are matched through the adapter's data, and the bound holder's view is
            // returned.
            if (list.adapter.recordings.get(i).getName().equals(name)) return holder.itemView;
        }
        throw new AssertionError(name);
    }

    private void clickUpload(String name) {
        row(name).findViewById(R.id.ll_right_more_items).performClick();
        // The popup is built by the menu click, so this must run after it.
        list.adapter.popupWindow.getContentView().findViewById(R.id.tv_upload_file).performClick();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Runs the main thread's tasks one at a time, so each state between them can be seen.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 1000 rounds: when the looper has nothing queued it sleeps 5 ms so other threads
        // can post, otherwise it runs a single task; the final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
