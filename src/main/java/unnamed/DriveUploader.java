/*
 * Uploads a recording to a Google Drive folder named after the app, signing the user in first when
 * needed. saveFile stores the path, id and pending flag; with no unexpired account it goes to
 * startSignIn, and handleSignInResult resumes only when that flag is set. getOrCreateFolder then
 * uploads into the found folder, creates one through createAppFolder, or uploads with no parent
 * folder; uploadFile reports the outcome through UploadListener. The shared uploading flag makes
 * saveFile refuse a second save while one runs. Sign-in and consent intents launch only after
 * attachActivity has supplied an activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.garvabex.easyvoicerecorder.R;
import com.garvabex.secretsoundrecorderhd.activities.MainActivity;
import com.garvabex.secretsoundrecorderhd.activities.SettingsActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;

import java.io.File;

public class DriveUploader {

  /**
   * onStart fires when uploadFile begins and onSuccess or onFailure when it ends; onFailure also
   * fires when sign-in fails while a save is waiting on it.
   */
  public interface UploadListener {
    void onStart();
    void onSuccess();
    void onFailure();
  }

  public Context context;
  public Activity activity;
  public DriveServiceHelper driveHelper;
  public GoogleSignInClient signInClient;

  public UploadListener listener;

  public String filePath;
  public int recordingId;
  /**
   * Set by saveFile and read by handleSignInResult, which either continues to the folder step or
   * reports failure, then clears it so the save is acted on once.
   */
  public boolean pendingFlag;

  /**
   * True from the folder lookup until the upload ends or a recoverable auth error occurs; saveFile
   * shows a toast and returns while it is set.
   */
  public boolean uploading;

  public DriveUploader(Context context) {
    this.context = context;
  }

  public boolean isUploading() {
    return uploading;
  }

  /**
   * Both a stored account and a not-yet-expired one are needed; false sends saveFile to
   * startSignIn.
   */
  public boolean isSignedIn() {
    return GoogleSignIn.getLastSignedInAccount(context) != null
        && !GoogleSignIn.getLastSignedInAccount(context).isExpired();
  }

  /**
   * Registers this uploader with the two activity types that take its results; any other activity
   * is only stored for launching intents.
   */
  public void attachActivity(Activity activity) {
    this.activity = activity;
    if (activity instanceof MainActivity) {
      ((MainActivity) activity).setResultCallback(this);
    } else if (activity instanceof SettingsActivity) {
      ((SettingsActivity) activity).setResultHandler(this);
    }
  }

  public void setListener(UploadListener listener) {
    this.listener = listener;
  }

  /**
   * With no attached activity nothing launches and the stored save just waits. A fresh client is
   * built on each call.
   */
  public void startSignIn() {
    if (activity == null) return;
    signInClient = buildSignInClient();
    Intent intent = signInClient.getSignInIntent();
    activity.startActivityForResult(intent, 20);
  }

  /**
   * A success builds the Drive helper from the returned account, but uploads only if a save was
   * pending, so a sign-in begun elsewhere triggers no upload.
   */
  public void handleSignInResult(Intent data) {
    GoogleSignIn.getSignedInAccountFromIntent(data)
        .addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
          @Override
          public void onSuccess(GoogleSignInAccount account) {
            Log.e("DriveUploader::TAG", "sign in success " + account.getDisplayName());
            createDriveHelper(account);
            if (pendingFlag) {
              pendingFlag = false;
              getOrCreateFolder(context.getString(R.string.app_name));
            }
          }
        })
        .addOnFailureListener(new OnFailureListener() {
          @Override
          public void onFailure(Exception e) {
            Log.e("DriveUploader::TAG", "Unable to sign in.", e);
            // A save that had to sign in first ends here, as a failed upload.
            if (pendingFlag) {
              pendingFlag = false;
              if (listener != null) listener.onFailure();
            }
          }
        });
  }

  public void onDriveReady() {
  }

  /**
   * The intent contents are ignored; the lookup reuses driveHelper and filePath already set by an
   * earlier save.
   */
  public void onCreateFolderIntent(Intent data) {
    getOrCreateFolder(context.getString(R.string.app_name));
  }

  public int getRecordingId() {
    return recordingId;
  }

  public String getFilePath() {
    return filePath;
  }

  /**
   * The state is stored before the sign-in check so the path survives the sign-in round trip.
   * Example: saveFile("a.m4a", 3, true) while signed out stores all three values and returns after
   * launching sign-in.
   */
  public void saveFile(String filePath, int recordingId, boolean pendingFlag) {
    if (filePath == null || filePath.isEmpty()) return;
    if (uploading) {
      Toast.makeText(context, context.getString(R.string.file_saving_already_running), Toast.LENGTH_LONG).show();
      return;
    }
    this.filePath = filePath;
    this.recordingId = recordingId;
    this.pendingFlag = pendingFlag;
    if (!isSignedIn()) {
      startSignIn();
      return;
    }
    createDriveHelper(GoogleSignIn.getLastSignedInAccount(context));
    getOrCreateFolder(context.getString(R.string.app_name));
  }

  public final void getOrCreateFolder(String folderName) {
    // A save counts as uploading from the folder lookup on, so a second save is refused meanwhile.
    uploading = true;
    driveHelper.getOrCreateFolder(folderName)
        .addOnSuccessListener(new OnSuccessListener<DriveItem>() {
          @Override
          public void onSuccess(DriveItem folder) {
            // A null folder means none was found, so one is created; otherwise its id becomes the
            // upload's parent.
            if (folder == null) {
              createAppFolder();
            } else {
              uploadFile(folder.getId());
            }
          }
        })
        .addOnFailureListener(new OnFailureListener() {
          @Override
          public void onFailure(Exception e) {
            // A recoverable auth error clears uploading and launches the consent intent with
            // request code 22 instead of uploading; any other error still uploads, without a
            // parent folder.
            if (e instanceof UserRecoverableAuthIOException) {
              uploading = false;
              UserRecoverableAuthIOException authIO = (UserRecoverableAuthIOException) e;
              if (activity != null)
                activity.startActivityForResult(authIO.getIntent(), 22);
            } else {
              uploadFile(null);
            }
          }
        });
  }

  public final void createAppFolder() {
    // A failed folder creation still uploads, with a null folder id.
    driveHelper.createFolder(context.getString(R.string.app_name), null)
        .addOnSuccessListener(new OnSuccessListener<DriveItem>() {
          @Override
          public void onSuccess(DriveItem folder) {
            uploadFile(folder.getId());
          }
        })
        .addOnFailureListener(new OnFailureListener() {
          @Override
          public void onFailure(Exception e) {
            uploadFile(null);
          }
        });
  }

  public final void uploadFile(String folderId) {
    uploading = true;
    // onStart fires here, after the folder step, not when saveFile is called.
    if (listener != null) listener.onStart();

    File localFile = new File(filePath);
    driveHelper.upload(localFile, DocumentFileHelper.buildContent(filePath, false), folderId)
        .addOnSuccessListener(new OnSuccessListener<DriveItem>() {
          @Override
          public void onSuccess(DriveItem driveItem) {
            uploading = false;
            if (listener != null) listener.onSuccess();
          }
        })
        .addOnFailureListener(new OnFailureListener() {
          @Override
          public void onFailure(Exception e) {
            // Cleared before branching so a save retried after consent is accepted; the
            // recoverable case launches consent and does not call onFailure.
            uploading = false;
            if (e instanceof UserRecoverableAuthIOException) {
              UserRecoverableAuthIOException authIO = (UserRecoverableAuthIOException) e;
              if (activity != null)
                activity.startActivityForResult(authIO.getIntent(), 22);
            } else if (listener != null) {
              listener.onFailure();
            }
          }
        });
  }

  public final GoogleSignInClient buildSignInClient() {
    // Adds the Drive app-folder scope and email to the default sign-in; needs a non-null activity.
    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestScopes(Drive.SCOPE_APPFOLDER)
        .requestEmail()
        .build();
    return GoogleSignIn.getClient(activity, gso);
  }

  public final void createDriveHelper(GoogleSignInAccount account) {
    // Replaces any earlier helper with one bound to this account and the app name.
    driveHelper = new DriveServiceHelper(DriveServiceHelper.create(context, account,
        context.getString(R.string.app_name)));
  }
}
