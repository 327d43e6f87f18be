package com.garvabex.secretsoundrecorderhd.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garvabex.easyvoicerecorder.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import unnamed.AppUtils;
import unnamed.RecordingStore;

/**
 * The audio cutter, started with the extras "file_path" and "file_extension" (the display name's,
 * dot included). Two seek bars set where the part to keep starts and ends, in ms. Save writes that
 * part beside the original as "name_cut.ext" ("name_cut2.ext" and on when taken), adds it to the
 * recordings store and closes. A WAV keeps its header, with the sizes set for the part; any other
 * file is cut at the bytes proportional to the times.
 */
public class AudioEditActivity extends AppCompatActivity {

    public String filePath;
    public String extension;
    public SeekBar startSeekBar;
    public SeekBar endSeekBar;
    public TextView startText;
    public TextView endText;
    /**
     * The bytes before the audio, the audio bytes per second and per frame (a frame holds one
     * sample of each channel, so a cut never splits one).
     */
    public int headerLength;
    public int byteRate;
    public int blockAlign;
    public long durationMs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isDarkModeEnabled(this)) {
            setTheme(R.style.DarkTheme);
            getWindow().setBackgroundDrawableResource(R.drawable.black_bg);
        } else
            getWindow().setBackgroundDrawableResource(R.drawable.white_bg);

        setContentView(R.layout.activity_audio_edit);

        filePath = getIntent().getStringExtra("file_path");
        extension = getIntent().getStringExtra("file_extension");
        try {
            readFormat();
        } catch (IOException e) {
            Log.e("AudioEditActivity", "Couldn't read " + filePath, e);
            Toast.makeText(this, R.string.cut_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setTitle(new File(filePath).getName());

        startSeekBar = findViewById(R.id.mark_start);
        endSeekBar = findViewById(R.id.mark_end);
        startText = findViewById(R.id.starttext);
        endText = findViewById(R.id.endtext);

        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showMarks();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startSeekBar.setMax((int) durationMs);
        endSeekBar.setMax((int) durationMs);
        endSeekBar.setProgress((int) durationMs);
        startSeekBar.setOnSeekBarChangeListener(listener);
        endSeekBar.setOnSeekBarChangeListener(listener);
        showMarks();

        findViewById(R.id.save).setOnClickListener(v -> saveCut());
    }

    public void showMarks() {
        startText.setText(getString(R.string.cut_start, AppUtils.formatDuration(startSeekBar.getProgress())));
        endText.setText(getString(R.string.cut_end, AppUtils.formatDuration(endSeekBar.getProgress())));
    }

    /**
     * A WAV, as the app records it, has the 44-byte header with the rates and the data size. Any
     * other file has no header here, and its length comes from MediaPlayer.
     */
    public void readFormat() throws IOException {
        if (".wav".equals(extension)) {
            byte[] bytes = new byte[44];
            try (InputStream in = new FileInputStream(filePath)) {
                in.read(bytes);
            }
            ByteBuffer header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            byteRate = header.getInt(28);
            blockAlign = header.getShort(32);
            headerLength = 44;
            durationMs = header.getInt(40) * 1000L / byteRate;
        } else {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(filePath);
            player.prepare();
            durationMs = player.getDuration();
            player.release();
            blockAlign = 1;
            byteRate = (int) (new File(filePath).length() * 1000 / durationMs);
        }
    }

    public void saveCut() {
        long start = startSeekBar.getProgress();
        long end = endSeekBar.getProgress();
        if (end <= start) {
            Toast.makeText(this, R.string.cut_end_before_start, Toast.LENGTH_SHORT).show();
            return;
        }

        String base = filePath.substring(0, filePath.lastIndexOf('.')) + "_cut";
        File target = new File(base + extension);
        for (int i = 2; target.exists(); i++) {
            target = new File(base + i + extension);
        }

        long from = headerLength + start * byteRate / 1000 / blockAlign * blockAlign;
        long to = headerLength + end * byteRate / 1000 / blockAlign * blockAlign;
        try (RandomAccessFile in = new RandomAccessFile(filePath, "r");
             OutputStream out = new FileOutputStream(target)) {
            byte[] header = new byte[headerLength];
            in.readFully(header);
            if (headerLength > 0) {
                ByteBuffer sizes = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                sizes.putInt(4, (int) (headerLength - 8 + to - from));
                sizes.putInt(headerLength - 4, (int) (to - from));
            }
            out.write(header);
            in.seek(from);
            byte[] buffer = new byte[8192];
            for (long left = to - from; left > 0; ) {
                int read = (int) Math.min(buffer.length, left);
                in.readFully(buffer, 0, read);
                out.write(buffer, 0, read);
                left -= read;
            }
        } catch (IOException e) {
            Log.e("AudioEditActivity", "Couldn't write " + target, e);
            Toast.makeText(this, R.string.cut_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        new RecordingStore(this).addEntry(target.getName(), target.getPath(), end - start);
        Toast.makeText(this, getString(R.string.cut_saved, target.getName()), Toast.LENGTH_SHORT).show();
        finish();
    }
}
