/*
 * Robolectric tests for the debug Drive browser screen, run over a folder tree made under the
 * app's files dir. setUp builds drive-server holding a Voice Recorder folder, with an Old folder
 * and a.mp3 inside, and notes.txt beside it, then starts the activity. The tests expect the top
 * level to list Voice Recorder then notes.txt. Rows appear asynchronously, so waitForNames polls
 * the main looper before asserting; the tests then tap or long-press rows and check navigation,
 * back handling and toasts.
 */
package com.evviria.debug.gdrive.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvabex.easyvoicerecorder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GDriveDebugViewActivityTest {

    private GDriveDebugViewActivity activity;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File folder = new File(context.getFilesDir(), "drive-server/Voice Recorder");
        // mkdirs also creates Voice Recorder and every parent, so the files below have folders to
        // go in.
        new File(folder, "Old").mkdirs();
        new File(folder, "a.mp3").createNewFile();
        // notes.txt sits one level up, beside the Voice Recorder folder.
        new File(folder.getParentFile(), "notes.txt").createNewFile();
        activity = Robolectric.buildActivity(GDriveDebugViewActivity.class).setup().get();
    }

    @Test
    public void foldersOpenAndBackGoesUpThenLeaves() throws Exception {
        waitForNames("Voice Recorder", "notes.txt");
        // Row 0 is the Voice Recorder folder, so the click opens it.
        row(0).performClick();
        waitForNames("Old", "a.mp3");
        activity.onBackPressed();
        waitForNames("Voice Recorder", "notes.txt");
        // The first back goes up one level without closing. Only the second, at the top, finishes
        // the activity.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatedScreenStillOpensFoldersAndGoesBack() throws Exception {
        // recreate rebuilds the activity as after a configuration change, so folder taps and back
        // are checked on the new instance.
        activity = Robolectric.buildActivity(GDriveDebugViewActivity.class).setup().recreate().get();
        waitForNames("Voice Recorder", "notes.txt");
        row(0).performClick();
        waitForNames("Old", "a.mp3");
        activity.onBackPressed();
        waitForNames("Voice Recorder", "notes.txt");
    }

    @Test
    public void fileTapOpensAndLongPressSelects() throws Exception {
        waitForNames("Voice Recorder", "notes.txt");
        row(1).performClick();
        assertEquals("Opened notes.txt", ShadowToast.getTextOfLatestToast());
        // On the same row, a long click selects where a plain click opens, each with its own
        // toast.
        row(1).performLongClick();
        assertEquals("Selected notes.txt", ShadowToast.getTextOfLatestToast());
    }

    private RecyclerView list() {
        // The fragment's root view is the list itself.
        RecyclerView list = (RecyclerView) activity.fragment.getView();
        // Measuring and laying out at 480 by 800 before each lookup makes the list bind holders
        // for its rows, so findViewHolderForAdapterPosition can return them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private View row(int position) {
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        RecyclerView list = list();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Reads each row's drive_name text in adapter order.
            names.add(((TextView) row(i).findViewById(R.id.drive_name)).getText().toString());
        }
        return names;
    }

    private void waitForNames(String... expected) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep plus running queued main-looper work, about 5 s at
        // most. It stops early once the names match, and the final assert shows the last list
        // seen.
        for (int i = 0; i < 500 && !names().equals(Arrays.asList(expected)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(expected), names());
    }
}
