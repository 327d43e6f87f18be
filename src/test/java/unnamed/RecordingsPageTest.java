/*
 * Checks the recordings page of MainActivity against two recordings made through KeyDetectService,
 * one second and two seconds long. record installs an audio source that only counts a fixed number
 * of bytes and runs the service until they are consumed. It then sleeps a second so the next file
 * name differs. The @Before method makes both recordings and opens the activity on the pager's
 * second page. row and menu look up a row's view holder and its popup entries, and the tests
 * assert on rows, layout switching, selection, menu actions and the rating prompt.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.garvabex.easyvoicerecorder.R;
import com.garvabex.secretsoundrecorderhd.KeyDetectService;
import com.garvabex.secretsoundrecorderhd.RecordingItem;
import com.garvabex.secretsoundrecorderhd.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The recordings page over two recordings made by the app's own service (1 s and 2 s long).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingsPageTest {
    /**
     * One second of 4-byte frames at 44100 Hz, 176400 bytes, which is also the data size of the
     * first recording.
     */
    static final int SECOND = 44100 * 4;

    MainActivity main;
    FileViewerFragment page;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void record(int bytes) throws InterruptedException {
        AtomicInteger given = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // The buffer is left untouched; only the count matters. Rounding down to a
                // multiple of 4 keeps frames whole, and every call after the target is reached
                // returns 0.
                int n = Math.min(size, bytes - given.get()) & ~3;
                given.addAndGet(n);
                return n;
            }
        });
        KeyDetectService service = Robolectric.setupService(KeyDetectService.class);
        service.startRecordingFromKey();
        // Busy-waits on the test thread while the service's recorder drains the source on its own
        // thread.
        while (given.get() < bytes) {
            Thread.sleep(5);
        }
        service.stopRecording();
        idle();
        // The file name holds the wall clock's second: the next recording gets its own.
        Thread.sleep(1000);
    }

    @Before
    public void twoRecordingsOnThePage() throws InterruptedException {
        // Recorded in this order, so item 0 is the one-second file and item 1 the two-second one,
        // as the row assertions expect.
        record(SECOND);
        record(2 * SECOND);
        AppUtils.saveTermsAccepted(RuntimeEnvironment.getApplication(), true);
        open();
    }

    /**
     * Builds a fresh MainActivity on page 1 and idles so the fragment's RecyclerView has laid out
     * its rows. The layout test calls it again to check what was persisted.
     */
    void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.<ViewPager>findViewById(R.id.pager).setCurrentItem(1);
        idle();
        page = (FileViewerFragment) main.getFragmentAt(1);
    }

    /**
     * Returns null for a position that is not laid out.
     */
    RecordingAdapter.ViewHolder row(int position) {
        return (RecordingAdapter.ViewHolder) page.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * Clicking the row's more button builds the adapter's popup. action is the id of an entry
     * inside it.
     */
    View menu(int position, int action) {
        row(position).rightMoreItems.performClick();
        return page.adapter.popupWindow.getContentView().findViewById(action);
    }

    @Test
    public void rowsShowNameLengthDateAndSize() {
        assertEquals(2, page.recyclerView.getChildCount());
        for (int i = 0; i < 2; i++) {
            RecordingItem item = page.adapter.getItem(i);
            Calendar added = Calendar.getInstance();
            added.setTimeInMillis(item.getTimestamp());
            // Names follow Recording_, 8 digits, _, 6 digits, .wav, and the row shows the name
            // unchanged.
            assertTrue(item.getName().matches("Recording_\\d{8}_\\d{6}\\.wav"));
            assertEquals(item.getName(), row(i).fileNameView.getText().toString());
            // Lengths read 00:01 for row 0 and 00:02 for row 1.
            assertEquals("00:0" + (i + 1), row(i).fileLengthView.getText().toString());
            // Only the year is compared, taken from the item's timestamp in the default time zone.
            assertTrue(row(i).dateView.getText().toString().contains(String.valueOf(added.get(Calendar.YEAR))));
            // Size is the 44-byte header plus data, formatted by the platform Formatter. For
            // example, row 1 is 44 + 352800 bytes.
            assertEquals(Formatter.formatFileSize(main, 44 + (i + 1) * SECOND), row(i).fileSizeView.getText().toString());
        }
    }

    @Test
    public void gridListSwitchChangesTheLayoutAndIsRemembered() {
        // Starts as a grid with vertically stacked rows. The switch changes to a non-grid manager
        // with horizontal rows.
        assertTrue(page.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) row(0).itemView).getOrientation());
        page.switchLayout.performClick();
        idle();
        assertFalse(page.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) row(0).itemView).getOrientation());

        // A new activity keeps the list mode, so the choice is stored, not held in the fragment.
        open();
        assertFalse(page.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) row(0).itemView).getOrientation());
    }

    @Test
    public void selectionCountsSelectsAllAndDeletesFilesAndRows() {
        File first = new File(page.adapter.getItem(0).getPath());
        File second = new File(page.adapter.getItem(1).getPath());
        // A long press enters selection mode with one item. In that mode a click toggles a row,
        // and select all marks every row.
        row(0).contentsLayout.performLongClick();
        assertEquals(View.VISIBLE, page.contextToolbar.getVisibility());
        assertEquals("1 item", page.itemCountText.getText().toString());
        row(1).contentsLayout.performClick();
        assertEquals("2 items", page.itemCountText.getText().toString());
        row(1).contentsLayout.performClick();
        assertEquals("1 item", page.itemCountText.getText().toString());
        page.selectAllButton.performClick();
        assertEquals("2 items", page.itemCountText.getText().toString());

        page.deleteButton.performClick();
        // Deleting several items asks with the plural message. Confirming removes both files and
        // store entries, shows the empty container, and hides the list and the toolbar.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.dialog_text_delete_for_multiple), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(first.exists());
        assertFalse(second.exists());
        assertEquals(0, new RecordingStore(main).getCount());
        assertEquals(View.VISIBLE, page.emptyContainer.getVisibility());
        assertEquals(View.INVISIBLE, page.recyclerView.getVisibility());
        assertEquals(View.INVISIBLE, page.contextToolbar.getVisibility());
    }

    @Test
    public void rowMenuSharesTheFilesContentUriThroughAChooser() throws Exception {
        File file = new File(page.adapter.getItem(0).getPath());
        // Share goes through a chooser wrapping ACTION_SEND. Its stream URI is the generic
        // provider's root path followed by the file's canonical path.
        menu(0, R.id.tv_share_file).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.garvabex.easyvoicerecorder.genericProvider/root" + file.getCanonicalPath(), uri.toString());
    }

    @Test
    public void rowMenuInfoShowsNameAndLocation() {
        RecordingItem item = page.adapter.getItem(1);
        menu(1, R.id.tv_file_info).performClick();
        // The info dialog's message includes both the file name and its full path.
        String message = ((TextView) page.adapter.dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message.contains(item.getName()));
        assertTrue(message.contains(item.getPath()));
    }

    @Test
    public void rowMenuDeleteAsksThenRemovesFileAndRow() {
        File file = new File(page.adapter.getItem(0).getPath());
        // A single delete asks first. After confirming, the file, the row and the store entry are
        // gone, and a toast confirms it.
        menu(0, R.id.tv_file_delete).performClick();
        page.adapter.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(file.exists());
        assertEquals(1, page.recyclerView.getChildCount());
        assertEquals(1, new RecordingStore(main).getCount());
        assertEquals(main.getString(R.string.toast_file_delete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameIsHiddenOnAndroid11ButRenamesFileAndRowAndRefusesAnExistingName() {
        RecordingItem item = page.adapter.getItem(0);
        File old = new File(item.getPath());
        // The row menu keeps the rename entry GONE, yet calling showRenameDialog directly still
        // works.
        assertEquals(View.GONE, menu(0, R.id.tv_file_rename).getVisibility());
        page.adapter.popupWindow.dismiss();

        page.adapter.showRenameDialog(item);
        EditText input = page.adapter.dialog.findViewById(R.id.new_name);
        // The field is prefilled without the .wav extension, which is added back on save:
        // "Interview" becomes Interview.wav in the current root directory.
        assertEquals(item.getName().replace(".wav", ""), input.getText().toString());
        input.setText("Interview");
        page.adapter.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(old.exists());
        assertTrue(new File(AppUtils.getCurrentRootDirectory(main), "Interview.wav").exists());
        assertEquals("Interview.wav", row(0).fileNameView.getText().toString());

        RecordingItem other = page.adapter.getItem(1);
        // Renaming the other row to a name already taken is refused with the file-exists toast,
        // and both its file and its row keep the old name.
        page.adapter.showRenameDialog(other);
        ((EditText) page.adapter.dialog.findViewById(R.id.new_name)).setText("Interview");
        page.adapter.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(main.getString(R.string.toast_file_exists), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(other.getPath()).exists());
        assertEquals(other.getName(), row(1).fileNameView.getText().toString());
    }

    @Test
    public void rowMenuOfAMissingFileOffersToDeleteItsRow() {
        RecordingItem item = page.adapter.getItem(1);
        // Once the file behind row 1 is deleted, the more button builds no popup and instead shows
        // the damaged-file dialog. Confirming drops only that row and its store entry.
        assertTrue(new File(item.getPath()).delete());
        row(1).rightMoreItems.performClick();
        assertNull(page.adapter.popupWindow);
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.damaged_file_description),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, new RecordingStore(main).getCount());
        assertEquals(1, page.recyclerView.getChildCount());
    }

    @Test
    public void everyThirdVisitOfThePageAsksForARatingUntilNever() {
        // Each pass leaves and returns to page 1, numbered from 2 because open made the first
        // visit. Only visit 3 shows the prompt, and pressing its negative button keeps visit 6
        // silent. getLatestDialog still returns the dismissed visit-3 dialog later, hence the
        // isShowing check.
        ViewPager pager = main.findViewById(R.id.pager);
        for (int visit = 2; visit <= 6; visit++) {
            pager.setCurrentItem(0);
            pager.setCurrentItem(1);
            idle();
            Dialog asked = ShadowDialog.getLatestDialog();
            assertEquals(visit == 3, asked != null && asked.isShowing());
            if (visit == 3) {
                ((androidx.appcompat.app.AlertDialog) asked).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            }
        }
    }
}
