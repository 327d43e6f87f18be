package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsProvider;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.garvabex.easyvoicerecorder.R;
import com.garvabex.secretsoundrecorderhd.KeyDetectService;
import com.garvabex.secretsoundrecorderhd.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
    /** One second of 44100 Hz stereo 16-bit sound. */
    static final int SECOND = 44100 * 2 * 2;
    static File documents;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    final AtomicInteger fed = new AtomicInteger();
    Application app;
    SharedPreferences prefs;

    /** A document tree over a folder, as the system's storage provider answers the app. */
    public static class FolderDocuments extends DocumentsProvider {
        File file(String id) {
            return new File(documents, id);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor queryRoots(String[] projection) {
            return new MatrixCursor(new String[]{"root_id"});
        }

        @Override
        public Cursor queryDocument(String id, String[] projection) {
            MatrixCursor row = new MatrixCursor(new String[]{Document.COLUMN_DOCUMENT_ID,
                    Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE});
            if (file(id).exists()) {
                row.addRow(new Object[]{id, file(id).getName(), file(id).isDirectory()
                        ? Document.MIME_TYPE_DIR : "audio/x-wav", file(id).length()});
            }
            return row;
        }

        @Override
        public Cursor queryChildDocuments(String parent, String[] projection, String sortOrder) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String createDocument(String parent, String mimeType, String name) {
            return parent + "/" + name;
        }

        @Override
        public boolean isChildDocument(String parent, String id) {
            return id.startsWith(parent + "/");
        }

        @Override
        public ParcelFileDescriptor openDocument(String id, String mode, CancellationSignal signal)
                throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(id), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        prefs = AppUtils.getDefaultPrefs(app);
        prefs.edit().putBoolean("key_terms_accepted", true).apply();
        documents = temp.getRoot();
        ProviderInfo info = new ProviderInfo();
        info.authority = "test.documents";
        info.exported = info.grantUriPermissions = true;
        info.readPermission = info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(FolderDocuments.class).create(info);
        // The microphone gives one second of a ramp (byte k of the sound is (byte) k), then waits.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                int n = Math.min(size, SECOND - fed.get());
                for (int i = 0; i < n; i++) {
                    buffer[offset + i] = (byte) (fed.get() + i);
                }
                if (n == 0) {
                    LockSupport.parkNanos(1000000);
                }
                fed.addAndGet(n);
                return n;
            }
        });
    }

    MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    RecordFragment tap(MainActivity activity) throws InterruptedException {
        RecordFragment page = (RecordFragment) activity.getFragmentAt(MainActivity.recorderPageIndex);
        page.recordButton.performClick();
        shadowOf(getMainLooper()).idle();
        while (page.recording && fed.get() < SECOND) {
            Thread.sleep(5);
        }
        return page;
    }

    @Test
    public void recordsIntoTheChosenFolderWithItsHeaderAndListsIt() throws Exception {
        assertTrue(new File(documents, "Recordings").mkdir());
        MainActivity activity = open();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(6, asked.requestCode);
        Uri tree = DocumentsContract.buildTreeDocumentUri("test.documents", "Recordings");
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree.toString(), prefs.getString("key_current_storage_dir", null));

        RecordFragment page = tap(activity);
        assertTrue(page.recording);
        assertFalse(page.recordButton.isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:03", page.timer.getText().toString());
        assertTrue(page.recordButton.isEnabled());
        tap(activity);
        assertFalse(page.recording);

        File[] files = new File(documents, "Recordings").listFiles();
        assertEquals(1, files.length);
        byte[] wav = Files.readAllBytes(files[0].toPath());
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(44 + SECOND, wav.length);
        assertEquals("RIFF", new String(wav, 0, 4));
        assertEquals(36 + SECOND, header.getInt(4));
        assertEquals("WAVEfmt ", new String(wav, 8, 8));
        assertEquals(1, header.getShort(20));
        assertEquals(2, header.getShort(22));
        assertEquals(44100, header.getInt(24));
        assertEquals(SECOND, header.getInt(28));
        assertEquals(16, header.getShort(34));
        assertEquals("data", new String(wav, 36, 4));
        assertEquals(SECOND, header.getInt(40));
        for (int k = 0; k < SECOND; k++) {
            assertEquals((byte) k, wav[44 + k]);
        }

        FileViewerFragment list = (FileViewerFragment) activity.getFragmentAt(1);
        assertEquals(1, list.adapter.getItemCount());
        RecordingAdapter.ViewHolder row = list.adapter.onCreateViewHolder(list.recyclerView, 0);
        list.adapter.onBindViewHolder(row, 0);
        assertEquals(files[0].getName(), row.fileNameView.getText().toString());
        assertEquals("00:01", row.fileLengthView.getText().toString());
    }

    @Test
    public void withTheTimerOffItStaysHiddenAndStopIsAtHand() throws Exception {
        prefs.edit().putBoolean("key_show_timer", false).apply();
        RecordFragment page = tap(open());
        assertTrue(page.recording);
        assertEquals(View.GONE, page.timer.getVisibility());
        assertEquals(View.GONE, page.progressBar.getVisibility());
        assertTrue(page.recordButton.isEnabled());
        page.recordButton.performClick();
        shadowOf(getMainLooper()).idle();
        // No folder chosen: the app's own folder.
        assertEquals(1, AppSetup.init(app).list().length);
    }

    @Test
    public void reopeningWhileRecordingShowsTheRecording() throws Exception {
        tap(open());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        MainActivity again = open();
        RecordFragment page = (RecordFragment) again.getFragmentAt(0);
        assertTrue(page.recording);
        assertEquals(R.drawable.stop_recording_icon, shadowOf(page.recordButton.getDrawable()).getCreatedFromResId());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:06", page.timer.getText().toString());
        tap(again);
        assertFalse(page.recording);
        assertEquals(R.drawable.ic_mic_white_36dp, shadowOf(page.recordButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aScheduleRecordsForItsMinutesThenIsDone() throws Exception {
        SchedulerDatabase schedules = new SchedulerDatabase(app);
        int id = (int) schedules.insert(new RecordingSchedule("2030-01-01", "10:00", "2", "0"));
        Intent due = new Intent(app, KeyDetectService.class).putExtra("schedule_id", id).putExtra("schedule_duration", 2);
        KeyDetectService service = Robolectric.buildService(KeyDetectService.class, due).create().startCommand(0, 1).get();
        assertTrue(service.isRecording());
        while (fed.get() < SECOND) {
            Thread.sleep(5);
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertTrue(service.isRecording());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(service.isRecording());
        assertEquals(1000, new RecordingStore(app).getRecordings().get(0).getChannelCount());
        assertEquals("3", schedules.loadSchedules().get(0).getStatus());
    }
}
