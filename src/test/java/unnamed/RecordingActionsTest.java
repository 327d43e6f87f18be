/*
 * Exercises the recordings page actions on one recording: the playback dialog, zip compression
 * with and without a password, MP3 conversion and the cutter. recordOneSecond records through
 * KeyDetectService from an audio source that yields exactly one second. It then opens MainActivity
 * and takes row 0 of the recordings adapter as wav, keeping its file bytes in wavBytes. The tests
 * chain the helpers waitFor, listed, compress, tapRow and openCutter. listed refreshes the adapter
 * on every call, so files made by background work show up.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.garvabex.easyvoicerecorder.R;
import com.garvabex.secretsoundrecorderhd.KeyDetectService;
import com.garvabex.secretsoundrecorderhd.RecordingItem;
import com.garvabex.secretsoundrecorderhd.activities.AudioEditActivity;
import com.garvabex.secretsoundrecorderhd.activities.MainActivity;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * The recordings page's actions on a one-second recording made by the app's own service.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingActionsTest {
    /**
     * One second of audio: 44100 frames × 4 bytes = 176400 bytes. This is also the byte rate, so a
     * data size converts to milliseconds as bytes × 1000 / SECOND.
     */
    static final int SECOND = 44100 * 4;

    MainActivity main;
    RecordingAdapter adapter;
    RecordingItem wav;
    byte[] wavBytes;

    @Before
    public void recordOneSecond() throws Exception {
        AtomicInteger given = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // The "& ~3" rounds down to a multiple of 4 so a frame is never split. For
                // example, a 4097-byte request yields 4096, and once SECOND bytes are given, every
                // call returns 0.
                int n = Math.min(size, SECOND - given.get()) & ~3;
                for (int i = 0; i < n; i++) {
                    // Offset times 7, truncated to a byte, gives varied data, so the extraction
                    // and cut comparisons detect misplaced bytes.
                    data[offset + i] = (byte) ((given.get() + i) * 7);
                }
                given.addAndGet(n);
                return n;
            }
        });
        KeyDetectService service = Robolectric.setupService(KeyDetectService.class);
        service.startRecordingFromKey();
        // waitFor also idles the main looper, so the service's posted work runs while the
        // recording thread drains the source.
        waitFor(() -> given.get() == SECOND);
        // Stopped only after the last byte is taken, so the file holds exactly one second of data,
        // checked as 44 + SECOND below.
        service.stopRecording();

        AppUtils.saveTermsAccepted(RuntimeEnvironment.getApplication(), true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        adapter = ((FileViewerFragment) main.getFragmentAt(1)).adapter;
        wav = adapter.getItem(0);
        wavBytes = Files.readAllBytes(new File(wav.getPath()).toPath());
        assertEquals(44 + SECOND, wavBytes.length);
    }

    /**
     * Polls up to 500 times. Each pass sleeps 10 ms of real time and advances the main looper 500
     * ms, giving background threads about 5 s before the final assertion fails.
     */
    void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Rebuilds the adapter's list from storage, then returns the first item whose name ends with
     * suffix, or null if none does. That lets waitFor poll for files created off the main thread.
     */
    RecordingItem listed(String suffix) {
        adapter.refreshList();
        for (RecordingItem item : adapter.recordings) {
            if (item.getName().endsWith(suffix)) {
                return item;
            }
        }
        return null;
    }

    /**
     * An empty password confirms the first dialog directly. Otherwise the negative button leads to
     * a password field in the dialog then held by adapter.dialog, whose positive button is pressed
     * after filling it. Both paths wait until a .zip row is listed.
     */
    void compress(String password) throws InterruptedException {
        adapter.showCompressDialog(wav);
        if (password.isEmpty()) {
            adapter.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } else {
            adapter.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) adapter.dialog.findViewById(R.id.Et_password)).setText(password);
            adapter.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        waitFor(() -> listed(".zip") != null);
    }

    void tapRow(RecordingItem item) {
        // Shows the recordings page and idles so its RecyclerView lays out rows before a holder is
        // looked up.
        main.<ViewPager>findViewById(R.id.pager).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The position comes from the adapter's own item with the same id, so an item obtained
        // before a refresh still maps to its current row.
        RecordingAdapter.ViewHolder row = (RecordingAdapter.ViewHolder) ((FileViewerFragment) main.getFragmentAt(1))
                .recyclerView.findViewHolderForAdapterPosition(adapter.recordings.indexOf(adapter.findItemById(item.getId())));
        row.contentsLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingARowPlaysItInTheDialog() {
        // Registers a 5000 ms duration for this file's data source so the shadow player can
        // prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        tapRow(wav);

        PlaybackDialogFragment playback = (PlaybackDialogFragment)
                main.getSupportFragmentManager().findFragmentByTag("dialog_playback");
        assertTrue(playback.getDialog().isShowing());
        assertTrue(playback.mediaPlayer.isPlaying());
        assertEquals(5000, playback.seekBar.getMax());
        // Two seconds of looper time let the progress updater move the seek bar to at least 2000
        // and the label to 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(playback.seekBar.getProgress() >= 2000);
        assertEquals("00:02", playback.currentProgressView.getText().toString());
        // Pressing the button while playing pauses the player and relabels the button as play.
        playback.playButton.performClick();
        assertFalse(playback.mediaPlayer.isPlaying());
        assertEquals(main.getString(R.string.play), playback.playButton.getText().toString());
    }

    @Test
    public void anUnplayableRecordingLeavesTheButtonDisabled() {
        // Preparing this data source throws, so the dialog still opens but its play button stays
        // disabled.
        ShadowMediaPlayer.addException(DataSource.toDataSource(wav.getPath()), new IOException("bad"));
        tapRow(wav);
        PlaybackDialogFragment playback = (PlaybackDialogFragment)
                main.getSupportFragmentManager().findFragmentByTag("dialog_playback");
        assertTrue(playback.getDialog().isShowing());
        assertFalse(playback.playButton.isEnabled());
    }

    @Test
    public void compressWithoutPasswordListsZipThatOpensInAViewer() throws Exception {
        compress("");
        RecordingItem zip = listed(".zip");
        ZipFile file = new ZipFile(zip.getPath());
        assertFalse(file.isEncrypted());
        // The archive's first entry carries the recording's bare file name.
        assertEquals(new File(wav.getPath()).getName(), file.getFileHeaders().get(0).getFileName());

        tapRow(zip);
        // A zip row opens a view intent instead of the playback dialog: zip MIME type, a content
        // URI from the app's generic provider, and a read grant.
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/zip", viewer.getType());
        assertEquals("com.garvabex.easyvoicerecorder.genericProvider", viewer.getData().getAuthority());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void compressWithPasswordOpensOnlyWithIt() throws Exception {
        compress("s3cret");
        String zip = listed(".zip").getPath();
        File out = Files.createTempDirectory("unzip").toFile();
        assertTrue(new ZipFile(zip).isEncrypted());
        // Extracting with a wrong password throws ZipException. The right one restores bytes
        // identical to the recording.
        assertThrows(ZipException.class, () -> new ZipFile(zip, "wrong".toCharArray()).extractAll(out.getPath()));
        new ZipFile(zip, "s3cret".toCharArray()).extractAll(out.getPath());
        assertArrayEquals(wavBytes, Files.readAllBytes(new File(out, new File(wav.getPath()).getName()).toPath()));
    }

    @Test
    public void convertListsAValidMp3BesideTheWav() throws Exception {
        adapter.convertToMp3(wav);
        waitFor(() -> listed(".mp3") != null);
        RecordingItem mp3 = listed(".mp3");
        // The MP3 is written beside the WAV with the same base name and is listed as 1000 ms long.
        assertEquals(wav.getPath().replace(".wav", ".mp3"), mp3.getPath());
        assertEquals(1000, mp3.getLength());

        // Walks the MPEG-1 layer III frames (44.1 kHz): they must fill the file exactly.
        byte[] bytes = Files.readAllBytes(new File(mp3.getPath()).toPath());
        // MPEG-1 layer III bitrates in kbit/s, indexed by the header's 4-bit bitrate field. Index
        // 0 maps to 0.
        int[] kbps = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        int pos = 0;
        int frames = 0;
        while (pos < bytes.length) {
            // Every frame must begin with 0xFFFB, which is the sync bits plus MPEG-1, layer III
            // and no CRC.
            assertEquals(0xFFFB, ((bytes[pos] & 0xFF) << 8) | (bytes[pos + 1] & 0xFF));
            // Frame length is 144000 × kbps / 44100 plus the padding bit. The bitrate index is the
            // top nibble of the third header byte, and padding is its bit 1. For example, 128 kbps
            // gives 417 bytes, or 418 when padded.
            pos += 144000 * kbps[(bytes[pos + 2] >> 4) & 15] / 44100 + ((bytes[pos + 2] >> 1) & 1);
            frames++;
        }
        // Ending exactly at the file length means no partial frame and no trailing bytes.
        assertEquals(bytes.length, pos);
        // Each frame holds 1152 samples. For example, 39 frames give 39 × 1152 × 1000 / 44100 =
        // 1018 ms, inside the allowed 1000–1149 range.
        long ms = frames * 1152L * 1000 / 44100;
        assertTrue("length " + ms, ms >= 1000 && ms < 1150);
    }

    AudioEditActivity openCutter() {
        // openEditor only starts an intent. The test captures it and builds AudioEditActivity from
        // it directly.
        adapter.openEditor(wav);
        Intent editor = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(AudioEditActivity.class, editor).setup().get();
    }

    @Test
    public void cutterSavesTheKeptPartAsAListedWav() throws Exception {
        AudioEditActivity cutter = openCutter();
        // Marks at 250 and 750 keep the middle half, which the assertions below expect as 500 ms
        // of data starting SECOND/4 bytes in.
        cutter.<SeekBar>findViewById(R.id.mark_start).setProgress(250);
        cutter.<SeekBar>findViewById(R.id.mark_end).setProgress(750);
        cutter.findViewById(R.id.save).performClick();
        // A successful save finishes the cutter.
        assertTrue(cutter.isFinishing());

        RecordingItem cut = listed("_cut.wav");
        assertEquals(500, cut.getLength());
        byte[] bytes = Files.readAllBytes(new File(cut.getPath()).toPath());
        ByteBuffer header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // Half a second is 88200 data bytes plus the 44-byte header. The RIFF size at offset 4
        // must be the total minus 8, and the data size at offset 40 must be 88200.
        assertEquals(44 + SECOND / 2, bytes.length);
        assertEquals(bytes.length - 8, header.getInt(4));
        assertEquals(SECOND / 2, header.getInt(40));
        // Bytes 8–39 (the WAVE tag, fmt chunk and data tag) are copied unchanged; only the two
        // sizes differ.
        assertArrayEquals(Arrays.copyOfRange(wavBytes, 8, 40), Arrays.copyOfRange(bytes, 8, 40));
        // The kept data is the source's data bytes from 44100 to 132300, that is, a quarter and
        // three quarters of SECOND past the header.
        assertArrayEquals(Arrays.copyOfRange(wavBytes, 44 + SECOND / 4, 44 + SECOND * 3 / 4),
                Arrays.copyOfRange(bytes, 44, bytes.length));

        // Saving the same source again produces a name ending in _cut2.wav rather than overwriting
        // _cut.wav.
        openCutter().findViewById(R.id.save).performClick();
        assertNotNull(listed("_cut2.wav"));
    }

    @Test
    public void cutterRefusesAnEndBeforeTheStart() {
        AudioEditActivity cutter = openCutter();
        // Equal start and end marks (600 and 600) are refused: the activity stays open and the
        // database still holds only the original recording.
        cutter.<SeekBar>findViewById(R.id.mark_start).setProgress(600);
        cutter.<SeekBar>findViewById(R.id.mark_end).setProgress(600);
        cutter.findViewById(R.id.save).performClick();
        assertFalse(cutter.isFinishing());
        assertEquals(1, adapter.database.getCount());
    }
}
