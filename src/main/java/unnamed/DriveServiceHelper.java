package unnamed;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.AbstractInputStreamContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import driveserver.LocalDriveTransport;

/**
 * The Drive helper: finds and creates folders, uploads files and lists a folder through the Drive
 * REST client. Each call runs on one background thread and hands back a Task; a folder id of null
 * means the root.
 */
public class DriveServiceHelper {

    public static final String FOLDER = "application/vnd.google-apps.folder";

    private static final String FIELDS = "id, name, mimeType, iconLink";

    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private final Drive drive;

    public DriveServiceHelper(Drive drive) {
        this.drive = drive;
    }

    /**
     * The Drive client. Its only transport here is the local Drive replacement kept under the
     * app's files folder, which takes no credentials, so the account is not sent.
     */
    public static Drive create(Context context, GoogleSignInAccount account, String appName) {
        return new Drive.Builder(new LocalDriveTransport(new java.io.File(context.getFilesDir(), "drive-server")),
                GsonFactory.getDefaultInstance(), null)
                .setApplicationName(appName)
                .build();
    }

    /**
     * The folder of that name at the root, or null when there is none.
     */
    public Task<DriveItem> getOrCreateFolder(final String name) {
        return Tasks.call(EXECUTOR, () -> {
            List<File> found = drive.files().list()
                    .setQ("mimeType = '" + FOLDER + "' and name = '" + name + "' and 'root' in parents")
                    .setSpaces("drive")
                    .setFields("files(" + FIELDS + ")")
                    .execute().getFiles();
            return found.isEmpty() ? null : new DriveItem(found.get(0));
        });
    }

    public Task<DriveItem> createFolder(final String name, final String parentId) {
        return Tasks.call(EXECUTOR, () -> {
            File metadata = new File().setName(name).setMimeType(FOLDER).setParents(parents(parentId));
            return new DriveItem(drive.files().create(metadata).setFields(FIELDS).execute());
        });
    }

    /**
     * Sends the metadata and the bytes in one multipart request.
     */
    public Task<DriveItem> upload(final java.io.File file, final AbstractInputStreamContent content, final String folderId) {
        return Tasks.call(EXECUTOR, () -> {
            File metadata = new File().setName(file.getName()).setParents(parents(folderId));
            Drive.Files.Create create = drive.files().create(metadata, content).setFields(FIELDS);
            create.getMediaHttpUploader().setDirectUploadEnabled(true);
            return new DriveItem(create.execute());
        });
    }

    /**
     * The items whose parent is that folder.
     */
    public Task<List<DriveItem>> list(final String folderId) {
        return Tasks.call(EXECUTOR, () -> {
            List<DriveItem> items = new ArrayList<>();
            for (File file : drive.files().list()
                    .setQ("'" + (folderId == null ? "root" : folderId) + "' in parents")
                    .setSpaces("drive")
                    .setFields("files(" + FIELDS + ")")
                    .execute().getFiles()) {
                items.add(new DriveItem(file));
            }
            return items;
        });
    }

    private static List<String> parents(String folderId) {
        return folderId == null ? null : Collections.singletonList(folderId);
    }
}
