/*
 * Runs the main screen under Robolectric to record from a simulated microphone, then checks the
 * WAV file written, the timer and the recordings list. setUp grants the record permission and
 * marks the terms accepted. It also registers a documents provider whose files live in the app
 * cache directory, and installs an audio source that hands out exactly one second of a byte ramp
 * and then idles. open builds and shows MainActivity. tap presses the record button and waits, and
 * the tests chain these calls with main-looper idling. The counter fed links the audio source to
 * tap's wait loop, and a new test instance starts it at zero.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.view.View;

import com.garvabex.easyvoicerecorder.R;
import com.garvabex.secretsoundrecorderhd.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class RecordJobTest {
    /**
     * Bytes in one second of 44100 Hz stereo 16-bit PCM: 44100 frames × 2 channels × 2 bytes =
     * 176400. It is both the audio source's limit and the expected size of the data chunk.
     */
    static final int SECOND = 44100 * 2 * 2;
    /**
     * Static so the FolderDocuments instance that Robolectric creates can resolve ids in
     * openDocument. setUp points it at the cache directory before the provider is built.
     */
    static File documents;

    /**
     * Running count of bytes the audio source has handed out. It is read by the source itself and
     * by tap's wait loop.
     */
    final AtomicInteger fed = new AtomicInteger();
    Application app;

    /** A document tree over a folder, as the system serves one. */
    public static class FolderDocuments extends DocumentsProvider {
        /**
         * Document ids are relative paths under documents. Only createDocument, isChildDocument
         * and openDocument do real work, and the query methods return null.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor queryRoots(String[] projection) {
            return null;
        }

        @Override
        public Cursor queryDocument(String id, String[] projection) {
            return null;
        }

        @Override
        public Cursor queryChildDocuments(String parent, String[] projection, String sortOrder) {
            return null;
        }

        @Override
        public String createDocument(String parent, String mimeType, String name) {
            // Builds the id without touching disk. For example, parent "Recordings" and name
            // "x.wav" give "Recordings/x.wav". The file itself appears when openDocument opens it
            // with a creating write mode.
            return parent + "/" + name;
        }

        @Override
        public boolean isChildDocument(String parent, String id) {
            // Ownership is decided only by id prefix. The trailing slash makes "Recordings/a.wav"
            // a child of "Recordings", while "RecordingsX" is not.
            return id.startsWith(parent + "/");
        }

        @Override
        public ParcelFileDescriptor openDocument(String id, String mode, CancellationSignal signal)
                throws FileNotFoundException {
            // The id is resolved against the cache directory, so a tree rooted at "Recordings"
            // needs that folder to exist there, which the first test creates.
            return ParcelFileDescriptor.open(new File(documents, id), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppUtils.saveTermsAccepted(app, true);
        documents = app.getCacheDir();
        ProviderInfo info = new ProviderInfo();
        // This authority matches the tree URI that the first test builds and returns as the chosen
        // folder.
        info.authority = "test.documents";
        info.exported = info.grantUriPermissions = true;
        info.readPermission = info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        // Creating the provider with this ProviderInfo registers it, so content URIs under
        // test.documents resolve to FolderDocuments.
        Robolectric.buildContentProvider(FolderDocuments.class).create(info);
        // The microphone: one second (44100 Hz, stereo, 16-bit) of a ramp, then it waits.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // Caps each read at what remains of SECOND. For example, with 176000 bytes already
                // fed and a 4096-byte request, n = 400, and every later call returns 0.
                int n = Math.min(size, SECOND - fed.get());
                for (int i = 0; i < n; i++) {
                    // Each byte is its absolute stream offset truncated to 8 bits, so the
                    // assertion can regenerate the data from position alone.
                    buffer[offset + i] = (byte) (fed.get() + i);
                }
                if (n == 0) {
                    // Once the second is used up, each call sleeps about 1 ms and returns 0
                    // instead of spinning, so the recording thread stays alive until stopped.
                    LockSupport.parkNanos(1000000);
                }
                // Advanced only after filling, so the bytes written above use the offset from
                // before this read.
                fed.addAndGet(n);
                return n;
            }
        });
    }

    MainActivity open() {
        // setup drives the activity to resumed and visible. Idling then runs posted main-thread
        // work, such as the dialog the first test answers.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // Robolectric leaves windows GONE; the timer ticks only in a shown one.
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        return activity;
    }

    /**
     * Toggles recording with the first page's button. When this tap starts a recording, the loop
     * waits until the whole second has been consumed. When it stops one, recording is false and
     * the loop returns at once.
     */
    RecordFragment tap(MainActivity activity) throws InterruptedException {
        RecordFragment page = (RecordFragment) activity.getFragmentAt(0);
        page.recordButton.performClick();
        shadowOf(getMainLooper()).idle();
        // Polls from the test thread because the audio source is read on the recorder's own
        // thread.
        while (page.recording && fed.get() < SECOND) {
            Thread.sleep(5);
        }
        return page;
    }

    @Test
    public void recordsIntoTheChosenFolderAndListsIt() throws Exception {
        new File(documents, "Recordings").mkdir();
        MainActivity activity = open();
        // Accepting the latest dialog leads to a folder request, whose request code is checked
        // next.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(6, asked.requestCode);
        Uri tree = DocumentsContract.buildTreeDocumentUri("test.documents", "Recordings");
        // Returning the tree URI as the result stores its string as the storage folder preference.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree.toString(), AppUtils.getDefaultPrefs(app).getString("key_current_storage_dir", null));

        RecordFragment page = tap(activity);
        assertTrue(page.recording);
        assertFalse(page.recordButton.isEnabled());
        // Advancing 3.5 s of looper time makes the timer read 00:03 and re-enables the button,
        // which was disabled right after the recording started.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("00:03", page.timer.getText().toString());
        assertTrue(page.recordButton.isEnabled());
        // Second tap stops the recording, so the file is complete before it is listed.
        tap(activity);

        File[] files = new File(documents, "Recordings").listFiles();
        assertEquals(1, files.length);
        // The expected file is the standard 44-byte WAV header followed by the data. The header
        // holds a RIFF size of 36 + data, a 16-byte fmt chunk, PCM format 1, 2 channels, 44100 Hz,
        // a byte rate of 176400, block align 4, 16 bits, and a data size of SECOND.
        ByteBuffer wav = ByteBuffer.allocate(44 + SECOND).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".getBytes()).putInt(36 + SECOND).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 2).putInt(44100).putInt(SECOND).putShort((short) 4)
                .putShort((short) 16).put("data".getBytes()).putInt(SECOND);
        while (wav.hasRemaining()) {
            // Each data byte equals its offset past the header, which reproduces the source's ramp
            // byte for byte.
            wav.put((byte) (wav.position() - 44));
        }
        assertArrayEquals(wav.array(), Files.readAllBytes(files[0].toPath()));

        FileViewerFragment list = (FileViewerFragment) activity.getFragmentAt(1);
        RecordingAdapter.ViewHolder row = list.adapter.onCreateViewHolder(list.recyclerView, 0);
        list.adapter.onBindViewHolder(row, 0);
        // The recording becomes row 0 of the second page, and its length reads one second.
        assertEquals("00:01", row.fileLengthView.getText().toString());
    }

    @Test
    public void reopeningWhileRecordingShowsTheRecording() throws Exception {
        // Starts a recording and lets 5 s of looper time pass while it keeps running.
        tap(open());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A second MainActivity must show the ongoing recording: the stop icon, and a timer that
        // continues from 5 s to 00:06 after one more second.
        MainActivity again = open();
        RecordFragment page = (RecordFragment) again.getFragmentAt(0);
        assertTrue(page.recording);
        assertEquals(R.drawable.stop_recording_icon, shadowOf(page.recordButton.getDrawable()).getCreatedFromResId());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:06", page.timer.getText().toString());
        // Stopping from the new activity restores the microphone icon. With no folder chosen,
        // exactly one file lands in the directory that AppSetup.init returns.
        tap(again);
        assertEquals(R.drawable.ic_mic_white_36dp, shadowOf(page.recordButton.getDrawable()).getCreatedFromResId());
        // No folder was chosen: the app's own one.
        assertEquals(1, AppSetup.init(app).list().length);
    }
}
