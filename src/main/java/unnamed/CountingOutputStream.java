/*
 * Wraps another output stream, forwarding each write, flush and close to it while keeping a
 * running byte total and, when a progress listener is set, handing that total to it after every
 * write.
 */
package unnamed;

import com.dropbox.core.util.IOUtil;

import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends OutputStream {
    public OutputStream out;
    public int count;
    public IOUtil.ProgressListener progressListener;

    public CountingOutputStream(OutputStream out) {
        this.out = out;
        this.count = 0;
    }

    public void close() throws IOException {
        this.out.close();
    }

    public void flush() throws IOException {
        this.out.flush();
    }

    public void setProgressListener(IOUtil.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Adds to the running total and reports the new total, not the increment: writes of 100 then
     * 50 bytes report 100, then 150. Callers run this after the wrapped write, so a write that
     * throws is not counted.
     */
    public final void reportBytes(int count) {
        this.count += count;
        if (this.progressListener != null) {
            this.progressListener.onProgress(this.count);
        }

    }

    public void write(int b) throws IOException {
        this.out.write(b);
        this.reportBytes(1);
    }

    public void write(byte[] b) throws IOException {
        this.out.write(b);
        this.reportBytes(b.length);
    }

    public void write(byte[] b, int offset, int length) throws IOException {
        this.out.write(b, offset, length);
        this.reportBytes(length);
    }
}
