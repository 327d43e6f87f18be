/*
 * Uploads a local file to a Dropbox folder named by folderName, and starts account linking first
 * when no access token is stored. uploadFile checks the syncing flag and the token, then
 * FolderFetchTask looks up the root folder in the background and creates it when it is not found.
 * Its onPostExecute passes the result to startUpload, which runs an UploadTask. The syncing flag
 * is shared by these steps and blocks a second upload until a callback or a failed fetch clears
 * it. The optional SyncListener hears about start, success and error, and the token is kept in
 * default shared preferences and pushed into DropboxClient.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.dropbox.core.DbxException;
import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.files.CreateFolderErrorException;
import com.dropbox.core.v2.files.CreateFolderResult;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.GetMetadataErrorException;
import com.garvabex.easyvoicerecorder.R;
import com.google.gson.Gson;

import java.io.File;

public class DropboxManager {
    /**
     * The remote root folder path is the platform file separator followed by this name.
     */
    public String folderName;
    public String remotePath;
    public int recordingId;
    /**
     * True from the start of the folder fetch until an upload callback or a failed fetch clears
     * it.
     */
    public boolean syncing;
    public SyncListener listener;
    /**
     * Both task handles are kept only so cancelTasks can reach them.
     */
    public AsyncTask<String, Void, UploadResult> uploadTask;
    public AsyncTask<String, Void, FolderMetadata> folderTask;
    public Context context;
    public SharedPreferences preferences;

    public DropboxManager(Context context) {
        this(context, null);
    }

    /**
     * Loading the token here means a token left by a just-finished authentication flow is saved as
     * soon as a manager is built.
     */
    public DropboxManager(Context context, String folderName) {
        this.context = context;
        this.folderName = folderName;

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        loadAccessToken();
    }

    public final void setAccessToken(String token) {
        DropboxClient.setAccessToken(token);
    }

    public void cancelTasks() {
        // cancel(true) may interrupt work already running; tasks already cancelled are skipped.
        if (uploadTask != null && !uploadTask.isCancelled()) {
            uploadTask.cancel(true);
        }

        if (folderTask != null && !folderTask.isCancelled()) {
            folderTask.cancel(true);
        }
    }

    public boolean isLinked() {
        // Only checks that a token is stored; the token is not checked against the server.
        String token = preferences.getString("drop-box-access-token", null);
        return token != null;
    }

    public int getRecordingId() {
        return recordingId;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public boolean isSyncing() {
        return syncing;
    }

    public void startLinking() {
        Auth.startOAuth2Authentication(context, context.getString(R.string.app_key));
    }

    public void loadAccessToken() {
        String token = preferences.getString("drop-box-access-token", null);

        // A stored token takes priority; otherwise a token from Auth.getOAuth2Token, if any, is
        // saved so later calls find it in preferences.
        if (token == null) {
            token = Auth.getOAuth2Token();
            if (token != null) {
                preferences.edit().putString("drop-box-access-token", token).apply();
                setAccessToken(token);
            }
        } else {
            setAccessToken(token);
        }
    }

    public void setListener(SyncListener listener) {
        this.listener = listener;
    }

    /**
     * syncing, set since the folder fetch, stays set through onStart and is cleared in both
     * callbacks. The listener may be null at any time.
     */
    public final void startUpload(String path, FolderMetadata folderMetadata) {
        syncing = true;
        if (listener != null) {
            listener.onStart();
        }

        // Both paths clear syncing before notifying the listener, so a listener may start another
        // upload from inside its callback.
        UploadTask.UploadCallback callback = new UploadTask.UploadCallback() {
            @Override
            public void onError(Exception e) {
                syncing = false;
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onSuccess(UploadResult result) {
                syncing = false;
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        };

        // UploadTask gets the local path and the folder's name as its two string arguments.
        uploadTask = new UploadTask(context, DropboxClient.getClient(), callback)
                .execute(path, folderMetadata.getName());
    }

    public void uploadFile(String path, int recordingId) {
        // A null or empty path is ignored with no toast and no listener call.
        if (path == null || path.isEmpty()) {
            return;
        }

        // This check comes before the fields below are assigned, so a rejected request leaves the
        // running one's id and path untouched.
        if (syncing) {
            Toast.makeText(context, context.getString(R.string.file_saving_already_running), Toast.LENGTH_LONG).show();
            return;
        }

        // recordingId and remotePath are recorded before the link check, so they hold the latest
        // request even when linking starts instead. After linking, uploadFile must be called again.
        this.recordingId = recordingId;
        this.remotePath = path;

        // Reloading picks up a token from an authentication flow that finished since construction.
        loadAccessToken();
        if (!isLinked()) {
            startLinking();
            return;
        }

        // Set before the fetch starts, so a second call during the fetch is rejected.
        syncing = true;
        folderTask = new FolderFetchTask().execute(path);
    }

    /**
     * Runs the lookup off the main thread and reads the outer manager's folderName, preferences,
     * syncing and listener.
     */
    public class FolderFetchTask extends AsyncTask<String, Void, FolderMetadata> {
        public String path;

        @Override
        public FolderMetadata doInBackground(String... path) {
            FolderMetadata metadata = null;
            // Kept for onPostExecute, which passes it on to startUpload.
            this.path = path[0];

            try {
                String rootFolder = File.separator + folderName;
                try {
                    metadata = (FolderMetadata) DropboxClient.getClient().files().getMetadata(rootFolder);
                } catch (GetMetadataErrorException e) {
                    // Only a not-found path error leads to folder creation; any other metadata
                    // error leaves metadata null, and onPostExecute reports that as an error.
                    if (e.errorValue.isPath() && e.errorValue.getPathValue().isNotFound()) {
                        try {
                            CreateFolderResult r = DropboxClient.getClient().files().createFolderV2(rootFolder);
                            metadata = r.getMetadata();
                            Gson gson = new Gson();
                            String stringFolderMetadata = gson.toJson(r.getMetadata());
                            // The folder's metadata is saved as JSON only when the folder is
                            // created here, not when it already exists.
                            preferences.edit().putString("drop-box-root-folder", stringFolderMetadata).apply();
                        } catch (CreateFolderErrorException createError) {
                            createError.printStackTrace();
                        }
                    }
                }

                return metadata;
            } catch (DbxException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(FolderMetadata folderMetadata) {
            super.onPostExecute(folderMetadata);
            // Null means lookup or creation failed; syncing is cleared so a later upload can
            // start.
            if (folderMetadata == null) {
                syncing = false;
                if (listener != null) {
                    listener.onError();
                }
                return;
            }

            startUpload(path, folderMetadata);
        }
    }


    public interface SyncListener {
        void onStart();

        void onSuccess();

        void onError();
    }
}
