/*
 * Stands for jaygoo's Mp3Converter (a WAV to MP3 converter over the native LAME library), which no
 * registry serves: a small replacement that hands the encoding to the pure-Java LAME port
 * de.sciss:jump3r. It encodes the 16-bit little-endian PCM that follows a WAV's 44-byte header.
 */
package jaygoo.library.converter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

public class Mp3Converter {

    public static int inSampleRate;
    public static int channels;
    public static int mode;
    public static int outSampleRate;
    public static int bitrate;
    public static int quality;
    /**
     * The source bytes encoded so far, -1 once the MP3 is complete.
     */
    public static volatile long convertBytes;

    /**
     * mode is LAME's channel mode (0 stereo, 1 joint stereo, 2 dual channel, 3 mono), bitrate is in
     * kbps and quality runs from 0 (best) to 9 (fastest). Resets the progress to 0.
     */
    public static void init(int inSampleRate, int channels, int mode, int outSampleRate, int bitrate, int quality) {
        Mp3Converter.inSampleRate = inSampleRate;
        Mp3Converter.channels = channels;
        Mp3Converter.mode = mode;
        Mp3Converter.outSampleRate = outSampleRate;
        Mp3Converter.bitrate = bitrate;
        Mp3Converter.quality = quality;
        convertBytes = 0;
    }

    /**
     * Encodes the WAV at in to the MP3 at out with the settings of init. A failure is printed and
     * leaves the progress where it stopped.
     */
    public static void convertMp3(String in, String out) {
        try (InputStream input = new FileInputStream(in); OutputStream output = new FileOutputStream(out)) {
            AudioFormat source = new AudioFormat(inSampleRate, 16, channels, true, false);
            LameEncoder encoder = new LameEncoder(source, bitrate, mode, quality, false);
            encoder.setFormat(source, new AudioFormat(outSampleRate, 16, channels, true, false));
            input.skip(44);
            byte[] pcm = new byte[encoder.getPCMBufferSize()];
            byte[] mp3 = new byte[encoder.getMP3BufferSize()];
            long done = 0;
            int read;
            while ((read = input.read(pcm)) > 0) {
                output.write(mp3, 0, encoder.encodeBuffer(pcm, 0, read, mp3));
                done += read;
                convertBytes = done;
            }
            output.write(mp3, 0, encoder.encodeFinish(mp3));
            encoder.close();
            convertBytes = -1;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static long getConvertBytes() {
        return convertBytes;
    }
}
