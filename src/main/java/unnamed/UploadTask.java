/*
 * Runs one Dropbox upload off the main thread and reports the outcome once through the callback.
 * doInBackground builds the remote path, streams the file in overwrite mode, and either returns
 * the metadata or keeps the exception in error. onPostExecute then calls onError when error is set
 * and onSuccess otherwise.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.WriteMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Uploads a local file into a Dropbox folder: execute(path, folderName). The callback hears the
 * result on the main thread.
 */
public class UploadTask extends AsyncTask<String, Void, UploadResult> {
    public final DbxClientV2 client;
    public final UploadCallback callback;
    public Exception error;

    public UploadTask(Context context, DbxClientV2 client, UploadCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    protected UploadResult doInBackground(String... params) {
        File file = new File(params[0]);
        // For example, execute("/sdcard/rec/a.mp3", "Recordings") uploads to /Recordings/a.mp3,
        // keeping only the local file's name.
        String remotePath = "/" + params[1] + "/" + file.getName();

        try (InputStream inputStream = new FileInputStream(file)) {
            // OVERWRITE replaces a file already at the remote path.
            FileMetadata metadata = client.files().uploadBuilder(remotePath)
                    .withMode(WriteMode.OVERWRITE)
                    .uploadAndFinish(inputStream);
            return new UploadResult(metadata);
        } catch (Exception e) {
            // Any failure, including a missing local file, is kept for onPostExecute instead of
            // being thrown.
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(UploadResult result) {
        // The result is null on failure, so the error field, not the result, decides which
        // callback runs.
        if (error != null) {
            callback.onError(error);
        } else {
            callback.onSuccess(result);
        }
    }

    public interface UploadCallback {
        void onSuccess(UploadResult result);

        void onError(Exception e);
    }
}
