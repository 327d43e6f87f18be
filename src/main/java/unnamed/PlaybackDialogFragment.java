/*
 * onCreateDialog prepares a MediaPlayer synchronously from the item's path, sizes the seek bar to
 * the duration in milliseconds and starts playing at once. A main-thread Handler reposts
 * progressUpdater every 1000 ms while playing: startPlaying adds it, and pausePlaying and the
 * completion listener remove it. When prepare fails the player stays null and no listener is set,
 * so the dialog shows only the title and the views.
 */
package unnamed;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garvabex.easyvoicerecorder.R;
import com.garvabex.secretsoundrecorderhd.RecordingItem;

import java.io.IOException;

/**
 * Plays one recording, a file path or a content URI, as soon as the dialog opens. The button
 * pauses and resumes, the seek bar follows the position once a second and seeks when dragged. The
 * player is released with the dialog's views.
 */
public class PlaybackDialogFragment extends DialogFragment {

    public MediaPlayer mediaPlayer;
    public SeekBar seekBar;
    public TextView currentProgressView;
    public Button playButton;
    /**
     * Uses the main looper, so the progress ticks run on the UI thread and may touch the views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // onDestroyView removes this callback before it releases the player and sets it to
            // null.
            showPosition(mediaPlayer.getCurrentPosition());
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * The item rides in the arguments, so a recreated dialog plays the same recording.
     */
    public PlaybackDialogFragment setRecording(RecordingItem item) {
        Bundle args = new Bundle();
        args.putParcelable("recording_item", item);
        setArguments(args);
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setRecording must have run before the dialog is shown, because the item is read back
        // only from the arguments.
        RecordingItem item = requireArguments().getParcelable("recording_item");
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_media_playback, null);
        seekBar = view.findViewById(R.id.seekbar);
        currentProgressView = view.findViewById(R.id.current_progress_text_view);
        TextView lengthView = view.findViewById(R.id.file_length_text_view);
        playButton = view.findViewById(R.id.fab_play);

        mediaPlayer = new MediaPlayer();
        try {
            if (AppUtils.isContentUri(item.getPath())) {
                mediaPlayer.setDataSource(requireContext(), Uri.parse(item.getPath()));
            } else {
                mediaPlayer.setDataSource(item.getPath());
            }
            // prepare blocks until the source is ready, so getDuration below is valid.
            mediaPlayer.prepare();
        } catch (IOException e) {
            // An unplayable file leaves the dialog with its button disabled.
            Log.e("PlaybackDialogFragment", "prepare() failed", e);
            mediaPlayer.release();
            mediaPlayer = null;
            playButton.setEnabled(false);
        }

        if (mediaPlayer != null) {
            // The range is in milliseconds, matching getCurrentPosition and seekTo; a 125000 ms
            // recording gives a max of 125000 and a length label of 02:05.
            seekBar.setMax(mediaPlayer.getDuration());
            lengthView.setText(AppUtils.formatDuration(mediaPlayer.getDuration()));
            mediaPlayer.setOnCompletionListener(mp -> {
                handler.removeCallbacks(progressUpdater);
                // Shows the full length rather than the last tick, which can lag by up to a
                // second.
                showPosition(mp.getDuration());
                playButton.setText(R.string.play);
            });
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    // showPosition's setProgress also lands here with fromUser false; without this
                    // check every tick would seek the player.
                    if (fromUser) {
                        mediaPlayer.seekTo(progress);
                        showPosition(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
            playButton.setOnClickListener(v -> {
                if (mediaPlayer.isPlaying()) {
                    pausePlaying();
                } else {
                    startPlaying();
                }
            });
            showPosition(0);
            // Playback begins as soon as the dialog is built, without waiting for a tap.
            startPlaying();
        }

        return new AlertDialog.Builder(requireContext(), R.style.BetaloAlertDialogStyle)
                .setTitle(item.getName())
                .setView(view)
                .create();
    }

    public void startPlaying() {
        mediaPlayer.start();
        playButton.setText(R.string.pause);
        // post runs the first tick at once, and the runnable then reposts itself each second.
        handler.post(progressUpdater);
    }

    public void pausePlaying() {
        mediaPlayer.pause();
        playButton.setText(R.string.play);
        handler.removeCallbacks(progressUpdater);
    }

    public void showPosition(int positionMs) {
        seekBar.setProgress(positionMs);
        currentProgressView.setText(AppUtils.formatDuration(positionMs));
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(progressUpdater);
        // Null when prepare failed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroyView();
    }
}
