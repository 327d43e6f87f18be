/*
 * Backs a RecyclerView of saved recordings read from RecordingStore. Each row shows the name,
 * duration, size, date and cloud-status icons, and taps route to playback, a per-row action popup
 * or multi-selection. The adapter registers itself as a store listener, so onRecordingsChanged,
 * onRecordingStarted and onRecordingStopped all reload the list through refreshList, which also
 * re-marks the item a Dropbox sync or Drive upload is working on. Popup actions share the
 * currentPath field that is set when the popup opens. Compression runs in CompressTask and MP3
 * conversion runs on a plain thread polled from a Handler; each adds a new store entry when it
 * finishes.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvabex.easyvoicerecorder.R;
import com.garvabex.secretsoundrecorderhd.RecordingItem;
import com.garvabex.secretsoundrecorderhd.activities.AudioEditActivity;
import com.garvabex.secretsoundrecorderhd.activities.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jaygoo.library.converter.Mp3Converter;

/**
 * Adapter over the recordings in RecordingStore. Selection lives in two places, each item's
 * selected flag and selectedItems, and the two are changed together. getName() is the display
 * name, and getPath() is the path or content URI.
 */
public class RecordingAdapter extends RecyclerView.Adapter<RecordingAdapter.ViewHolder> implements RecordingListener {

    /**
     * Cast from the constructor's Context, so the adapter must be built with a MainActivity. It
     * supplies resources, preferences, progress display and the fragment manager.
     */
    public MainActivity activity;
    /**
     * Rows bind from this list. refreshList replaces it wholesale with a fresh store read, so
     * items held elsewhere, such as in selectedItems or by an open popup, may no longer be members
     * of it after a reload.
     */
    public List<RecordingItem> recordings;
    /**
     * Replaced by fresh RecordingStore instances in deleteFiles and renameFile; every other use
     * goes through whichever instance is current.
     */
    public RecordingStore database;
    /**
     * Read only by getItemViewType: true yields view type 0, which onCreateViewHolder inflates as
     * card_view; false yields 1, which inflates card_view_grid.
     */
    public boolean gridMode = false;
    /**
     * Set by a long click and cleared by exitSelectionMode. While it is true, taps on a row toggle
     * its selection instead of opening the recording or showing the popup.
     */
    public boolean selectionMode = false;

    public List<RecordingItem> selectedItems = new ArrayList<>();
    /**
     * Holds the most recent AlertDialog from the show methods. Each new dialog overwrites the
     * reference, so dismissDialogs can close only the last one; the damaged-file and MP3 progress
     * dialogs are never stored here.
     */
    public AlertDialog dialog;

    /**
     * Set each time showPopupMenu runs, so dismissDialogs closes only the latest popup.
     */
    public PopupWindow popupWindow;
    public FileViewerFragment host;
    public InterstitialAd interstitialAd;

    /**
     * Keeps the last password entered so showPasswordDialog prefills it next time. The plain
     * compress button passes "" to CompressTask without clearing this field.
     */
    public String password = "";
    /**
     * The popup's item location resolved to a file path, or null when a content URI could not be
     * resolved.
     */
    public String currentPath = null;
    public DropboxManager dropboxManager;

    /**
     * Stays null until setUploader is called; both the upload action and refreshList check for
     * null before using it.
     */
    public DriveUploader uploader;


    /**
     * Caches the row's child views so a bind does no lookups. Grid and list layouts must both
     * provide these ids for the lookups to find views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView fileNameView;
        public TextView fileLengthView;
        public TextView dateView;
        public View cardView;
        public LinearLayout contentsLayout;
        public View rightMoreItems;
        public ImageView driveImage;
        public ImageView dropboxImage;
        public TextView fileSizeView;
        public TextView titleView;
        public ProgressBar uploadingSpinner;

        public ViewHolder(View v) {
            super(v);
            fileNameView = v.findViewById(R.id.file_name_text);
            fileLengthView = v.findViewById(R.id.file_length_text);
            dateView = v.findViewById(R.id.file_date_added_text);
            cardView = v.findViewById(R.id.card_view);
            contentsLayout = v.findViewById(R.id.ll_contents);
            rightMoreItems = v.findViewById(R.id.ll_right_more_items);
            driveImage = v.findViewById(R.id.drive_image);
            dropboxImage = v.findViewById(R.id.dropbox_image);
            fileSizeView = v.findViewById(R.id.file_size_text);
            // Looks up the same id as fileNameView, so both fields refer to one TextView;
            // selection colouring goes through this name.
            titleView = v.findViewById(R.id.file_name_text);
            uploadingSpinner = v.findViewById(R.id.uploading_spinner);
        }

    }

    /**
     * Registration goes through the static RecordingStore.registerListener, so store changes reach
     * this adapter's listener callbacks. The list is loaded once here and reloaded by refreshList.
     */
    public RecordingAdapter(Context context, LinearLayoutManager llm, FileViewerFragment fragment) {
        activity = (MainActivity) context;
        database = new RecordingStore(activity);
        RecordingStore.registerListener(this);
        recordings = database.getRecordings();
        host = fragment;

        // The interstitial is only created and preloaded when ads are not removed; otherwise it
        // stays null. The click path tests isAdRemoved before it touches the ad.
        if (!activity.isAdRemoved()) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id_play_recording));
            interstitialAd.loadAd(AppUtils.buildAdRequest());
        }
    }

    /**
     * Offers a single Delete action, which removes the recording without a toast. Closing the
     * dialog any other way leaves the entry in place.
     */
    public final void showDamagedFileDialog(final RecordingItem item) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity, R.style.BetaloAlertDialogStyle);
        alert.setTitle(R.string.damaged_file);
        alert.setMessage(R.string.damaged_file_description);
        alert.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                deleteRecording(item, false);
            }
        });
        alert.show();
    }

    /**
     * Lets the user enter a password, then starts compression with it. The text field is prefilled
     * from the stored password and centred.
     */
    public final void showPasswordDialog(final RecordingItem item) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.BetaloAlertDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(activity);

        builder.setTitle(R.string.set_password);
        builder.setMessage(R.string.create_password_to_protect_file);

        View view = inflater.inflate(R.layout.password_protect, null);
        final EditText passwordInput = view.findViewById(R.id.Et_password);
        passwordInput.setText(password);
        passwordInput.setFocusable(true);
        passwordInput.setGravity(Gravity.CENTER);

        builder.setCancelable(true)
                .setPositiveButton(activity.getString(R.string.compress_with_password),
                        (dialog, id) -> {
                            dialog.dismiss();
                            // The trimmed input is saved back to password before use, so a blank
                            // entry stores and passes "".
                            password = passwordInput.getText().toString().trim();

                            new CompressTask(item).execute(password);
                        });

        builder.setView(view);
        dialog = builder.create();
        dialog.show();

        // Chooses the dark or light window background, as every dialog shown by this adapter does.
        if (AppUtils.isDarkModeEnabled(activity)) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background_dark);
        } else {
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background);
        }
    }

    /**
     * Asks before deleting. A Yes removes the recording with a toast; any exception is recorded to
     * Crashlytics so the dialog still cancels.
     */
    public final void showDeleteDialog(final RecordingItem item) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.BetaloAlertDialogStyle);

        builder.setTitle(activity.getString(R.string.dialog_title_delete));
        builder.setMessage(activity.getString(R.string.dialog_text_delete));
        builder.setCancelable(true);
        builder.setPositiveButton(activity.getString(R.string.yes),
                (dialog, id) -> {
                    try {
                        deleteRecording(item, true);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    dialog.cancel();
                });
        builder.setNegativeButton(activity.getString(R.string.no),
                (dialog, id) -> dialog.cancel());

        dialog = builder.create();
        dialog.show();

        if (AppUtils.isDarkModeEnabled(activity)) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background_dark);
        } else {
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background);
        }

    }

    /**
     * Clears the flag on every item in the current list and empties selectedItems, then rebinds
     * all rows. It changes neither selectionMode nor the count text.
     */
    public void clearSelection() {
        for (int i = 0; i < recordings.size(); i++) {
            RecordingItem item = recordings.get(i);
            item.setSelected(false);
        }
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Restores unselected colours. In light mode only the background is reset, matching
     * selectItem, which changes text colours only in dark mode. The count uses "item" only for
     * exactly one, so an empty selection reads "0 items".
     */
    public void deselectItem(ViewHolder holder, RecordingItem item) {
        if (AppUtils.isDarkModeEnabled(activity)) {
            holder.cardView.setBackgroundColor(activity.getResources().getColor(R.color.cell_background_dark));
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.textColor_dark));
            holder.fileLengthView.setTextColor(activity.getResources().getColor(R.color.textColor_dark));
            holder.fileSizeView.setTextColor(activity.getResources().getColor(R.color.textColor_dark));
            holder.dateView.setTextColor(activity.getResources().getColor(R.color.textColor_dark));
        } else {
            holder.cardView.setBackgroundColor(activity.getResources().getColor(R.color.cell_background));
        }
        item.setSelected(false);
        selectedItems.remove(item);

        if (selectedItems.size() == 1) {
            host.itemCountText.setText(selectedItems.size() + " item");
        } else {
            host.itemCountText.setText(selectedItems.size() + " items");
        }
    }

    /**
     * Hides the context toolbar and empties selectedItems without resetting each item's flag.
     * refreshList then replaces the list with a new store read and rebinds.
     */
    public void exitSelectionMode() {
        host.hideContextToolbar();
        selectedItems.clear();
        selectionMode = false;
        refreshList();
    }

    /**
     * Does nothing while the activity is finishing. Otherwise it closes whichever of the stored
     * dialog and popup is showing.
     */
    public void dismissDialogs() {

        if (activity.isFinishing()) {
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }

    /**
     * Shows the item's name and path. The positive button opens the share chooser, and the
     * negative button only closes.
     */
    public final void showFileInfo(final RecordingItem item) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.BetaloAlertDialogStyle);
        builder.setTitle(R.string.file_location);

        String message = activity.getString(R.string.file_name);
        message += " : " + item.getName() + "\n";
        message += activity.getString(R.string.file_location);
        message += " : " + item.getPath();

        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_file_info_ok_button, (dialog, which) -> shareFile(item));
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
        });

        dialog = builder.create();
        dialog.show();

        if (AppUtils.isDarkModeEnabled(activity)) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background_dark);
        } else {
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background);
        }
    }

    /**
     * Returns the text from the last dot, including the dot; for example "memo.wav" gives ".wav".
     * Returns null when there is no dot or the only dot is at index 0, as in ".wav". On a full
     * path the last dot may fall in a directory name.
     */
    public final String getExtension(String fileName) {
        String extension = null;
        int i = fileName.lastIndexOf(".");
        if (i > 0) {
            extension = fileName.substring(i);
        }
        return extension;
    }

    /**
     * Content URIs are sized through DocumentFile only above KitKat; everything else goes through
     * File.length. A size of 0, which is also what a missing file reports, returns null so the row
     * hides its size field.
     */
    public final String getFileSizeText(String path) {
        long size = 0;

        File file;

        // Before KitKat even a content URI string is treated as a file path.
        if (AppUtils.isAboveKitKat()) {
            if (AppUtils.isContentUri(path)) {
                DocumentFile df = DocumentFile.fromSingleUri(activity, Uri.parse(path));
                if (df != null) {
                    size = df.length();
                }
            } else {
                file = new File(path);
                size = file.length();
            }
        } else {
            file = new File(path);
            size = file.length();
        }

        if (size == 0) {
            return null;
        }

        return Formatter.formatFileSize(activity, size);
    }

    public RecordingItem getItem(int position) {
        return recordings.get(position);
    }

    /**
     * Linear scan matching on getId(). Returns the first match, or null when no item has that id.
     */
    public RecordingItem findItemById(int id) {

        for (RecordingItem item : recordings) {

            if (item.getId() == id) {
                return item;
            }
        }

        return null;
    }

    /**
     * Has a side effect: every path that returns true shows the damaged-file dialog. A content URI
     * counts as missing when DocumentFile is null or does not exist. A file path counts as missing
     * when it is null, absent or zero bytes long; on those file branches the dialog is skipped
     * while the activity is finishing.
     */
    public final boolean isMissingFile(RecordingItem item) {

        boolean isFileMissing;

        if (AppUtils.isContentUri(item.getPath())) {
            DocumentFile df = DocumentFile.fromSingleUri(activity, Uri.parse(item.getPath()));
            isFileMissing = df == null || !df.exists();

            if (isFileMissing) {
                showDamagedFileDialog(item);
            }
            return isFileMissing;
        } else {
            if (item.getPath() == null) {

                if (!activity.isFinishing()) {
                    showDamagedFileDialog(item);
                }
                return true;
            } else {
                File file = new File(item.getPath());
                if ((!file.exists() || file.length() == 0)) {
                    if (!activity.isFinishing()) {
                        showDamagedFileDialog(item);
                    }
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The password is the only execute argument. onPreExecute shows progress on the UI thread,
     * doInBackground zips off it, and onPostExecute records the result. zipPath and zipName are
     * written in the background and read afterwards in onPostExecute.
     */
    public class CompressTask extends AsyncTask<String, Integer, Boolean> {

        public RecordingItem item;
        public String zipPath;
        public String zipName;

        public CompressTask(RecordingItem item) {
            this.item = item;
        }

        /**
         * Swaps everything after the last dot for ".zip": path "/r/memo.wav" gives "/r/memo.zip"
         * and name "memo.wav" gives "memo.zip". A path with no dot makes substring throw, and this
         * or any other exception, including one from ZipUtils, returns false.
         */
        public final boolean zipItem(RecordingItem item, String password) {
            try {
                String filePath = item.getPath();
                String fileName = item.getName();

                zipPath = filePath.substring(0, filePath.lastIndexOf('.'));
                zipPath += ".zip";
                ZipUtils.zipFile(filePath, zipPath, password);

                zipName = fileName.substring(0, fileName.lastIndexOf('.'));
                zipName += ".zip";

                return true;

            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public Boolean doInBackground(String... params) {
            // params[0] is the password, which is "" when the plain compress button started the
            // task.
            return zipItem(item, params[0]);
        }

        @Override
        public void onPreExecute() {
            activity.showProgress();
        }

        @Override
        public void onPostExecute(Boolean result) {
            // A store entry with duration 0 is added only on success; a failure is told. The
            // progress indicator is dismissed either way.
            if (result) {
                // The zip is recorded with duration 0, so its row shows "00:00".
                addZipEntry(zipName, zipPath, 0);
            } else {
                Toast.makeText(activity, R.string.failed, Toast.LENGTH_SHORT).show();
            }
            activity.dismissProgress();
        }
    }

    /**
     * Callers pass full paths; the check is an exact, case-sensitive match on ".zip".
     */
    public final boolean isZipFile(String fileName) {
        String extension = getExtension(fileName);
        if (extension.equals(".zip")) {
            return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final RecordingItem item = getItem(position);

        // getLength() is in milliseconds. For example, 125000 ms gives 2
        // minutes and 125 - 120 = 5 seconds, shown as "02:05". Past 99 minutes the minutes field
        // grows, so 6000000 ms shows as "100:00".
        long itemDuration = item.getLength();

        // toMinutes truncates, and seconds is what remains after removing whole minutes.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(itemDuration);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(itemDuration) -
                TimeUnit.MINUTES.toSeconds(minutes);

        // The popup uses the same flags to hide the Drive and Dropbox actions.
        if (item.getDriveUploaded() == 1) {
            holder.driveImage.setVisibility(View.VISIBLE);
        } else {
            holder.driveImage.setVisibility(View.GONE);
        }

        if (item.getDropboxSaved() == 1) {
            holder.dropboxImage.setVisibility(View.VISIBLE);
        } else {
            holder.dropboxImage.setVisibility(View.GONE);
        }

        // Holders are recycled, so colours are restored on every bind from the item's own flag.
        // Each bind also rewrites the host's count text.
        if (item.isSelected()) {
            selectItem(holder, item);
        } else {
            deselectItem(holder, item);
        }

        // The name is displayed as stored, extension included.
        holder.fileNameView.setText(item.getName());
        holder.fileLengthView.setText(String.format("%02d:%02d", minutes, seconds));
        holder.dateView.setText(DateUtils.formatDateTime(activity, item.getTimestamp(),
                DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR |
                        DateUtils.FORMAT_SHOW_TIME));

        // Hidden when the size is zero or cannot be read.
        String fileSizeText = getFileSizeText(item.getPath());
        if (fileSizeText != null) {
            holder.fileSizeView.setText(fileSizeText);
            holder.fileSizeView.setVisibility(View.VISIBLE);
        } else {
            holder.fileSizeView.setVisibility(View.GONE);
        }

        // define an on click listener to open the recording
        holder.contentsLayout.setTag(item);
        // The listener reads the item from the view's tag, which each bind resets, so a recycled
        // holder always acts on the item currently shown.
        holder.contentsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final RecordingItem clicked = (RecordingItem) view.getTag();

                if (selectionMode) {
                    if (clicked.isSelected()) {
                        deselectItem(holder, clicked);
                        // Deselecting the last selected item leaves selection mode.
                        if (selectedItems.size() < 1) {
                            exitSelectionMode();
                        }
                    } else {
                        selectItem(holder, clicked);
                    }
                } else {

                    // A missing file shows the damaged-file dialog inside isMissingFile, so
                    // nothing more is done here.
                    if (isMissingFile(clicked)) {
                        return;
                    } else {

                        // The ad is shown only when the counter is at least 6, ads are not removed
                        // and an ad is loaded. A counter of 5, for example, opens the recording
                        // directly. Showing the ad resets the counter to 0.
                        int recordingCounter = AppUtils.getDefaultPrefs(activity)
                                .getInt("recording_counter_key", 0);

                        if (recordingCounter >= 6 && !activity.isAdRemoved() && interstitialAd.isLoaded()) {
                            AppUtils.getDefaultPrefs(activity)
                                    .edit()
                                    .putInt("recording_counter_key", 0)
                                    .apply();
                            interstitialAd.show();
                            // When the ad path is taken, the recording opens only from onAdClosed,
                            // after which a new ad is loaded and the close time is stored
                            // in settings.
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    openRecording(clicked);

                                    interstitialAd.loadAd(AppUtils.buildAdRequest());
                                    String format = AppUtils.DATE_PATTERN;

                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, AppUtils.getLocale(activity));
                                    AppUtils.getDefaultPrefs(activity)
                                            .edit()
                                            .putString("INTERSTITIAL_AD_OPEN_TIME_IN_SETTINGS", simpleDateFormat.format(new Date()))
                                            .apply();
                                }
                            });
                        } else {
                            openRecording(clicked);
                        }
                    }
                }

            }
        });

        holder.rightMoreItems.setTag(item);
        // Uses the same toggle rules as a row tap. Outside selection mode it checks the file and
        // then shows the action popup; in dark mode it dims the background, which the popup's
        // dismiss listener undoes.
        holder.rightMoreItems.setOnClickListener(view -> {
            final RecordingItem clicked = (RecordingItem) view.getTag();
            if (selectionMode) {
                if (clicked.isSelected()) {
                    deselectItem(holder, clicked);
                    if (selectedItems.size() < 1) {
                        exitSelectionMode();
                    }

                } else {
                    selectItem(holder, clicked);
                }
            } else {
                if (isMissingFile(clicked)) {
                    return;
                } else {
                    showPopupMenu(activity, view, clicked);

                    if (AppUtils.isDarkModeEnabled(activity)) {
                        host.showDimBackground();
                    }
                }
            }
        });

        // define an on long click listener to start selection mode
        holder.contentsLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Always enters selection mode and selects the pressed item; selectItem adds it to
                // selectedItems only once. Returning true consumes the press so the tap listener
                // does not also fire.
                final RecordingItem clicked = (RecordingItem) v.getTag();
                selectionMode = true;
                host.showContextToolbar();
                selectItem(holder, clicked);
                return true;
            }
        });

        // refreshList marks the item that is uploading now.
        if (item.getUploading() == 1) {
            holder.uploadingSpinner.setVisibility(View.VISIBLE);
        } else {
            holder.uploadingSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new View
        View v;
        // View type 0 comes from gridMode being true; see getItemViewType.
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_grid, parent, false);
        }
        return new ViewHolder(v);
    }

    /**
     * Zip archives go to an external viewer through openFile; anything else opens in the in-app
     * playback dialog.
     */
    public final void openRecording(RecordingItem recording) {
        if (isZipFile(recording.getPath())) {
            openFile(recording.getPath());
        } else {
            showPlaybackDialog(recording);
        }
    }

    /**
     * Content URIs are always typed application/zip. File paths get a MIME type from MimeUtils and
     * a FileProvider URI whose authority is the package name plus ".genericProvider", which must
     * match the declared provider. Any failure, such as no app handling the intent, is printed and
     * swallowed.
     */
    public void openFile(String path) {
        try {
            String extension;
            Uri fileUri;
            if (AppUtils.isContentUri(path)) {
                fileUri = Uri.parse(path);
                extension = "application/zip";
            } else {
                File file = new File(path);
                extension = MimeUtils.getMimeType(path, false);
                fileUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".genericProvider", file);
            }

            Intent openIntent = new Intent(Intent.ACTION_VIEW);

            openIntent.setDataAndType(fileUri, extension);
            // Grants the receiving app read access to the URI, which it could not open otherwise.
            openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(openIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the list from the store and re-marks the item currently syncing to Dropbox or
     * uploading to Drive with setUploading(1), both found by their getRecordingId(). Both checks
     * are skipped while the host has no activity.
     */
    public void refreshList() {
        recordings = database.getRecordings();

        if (host.getHostActivity() != null) {
            // The manager is read again from the host activity on each refresh rather than cached
            // from earlier.
            dropboxManager = host.getHostActivity().dropboxManager;

            if (dropboxManager.isSyncing()) {
                RecordingItem item = findItemById(dropboxManager.getRecordingId());
                if (item != null) {
                    item.setUploading(1);
                }
            }

            if (uploader != null && uploader.isUploading()) {
                RecordingItem item = findItemById(uploader.getRecordingId());
                if (item != null) {
                    item.setUploading(1);
                }
            }
        }

        // Rebinds every row because the list object itself was replaced.
        notifyDataSetChanged();
    }

    /**
     * Deletes each file if it exists, then removes its store row by id even when the file was
     * already gone. It neither changes recordings nor notifies the adapter, and toastEnabled is
     * not read.
     */
    public void deleteFiles(List<RecordingItem> items, boolean toastEnabled) {

        database = new RecordingStore(activity);

        for (int i = 0; i < items.size(); i++) {
            if (AppUtils.isAboveKitKat() && AppUtils.isContentUri(items.get(i).getPath())) {
                DocumentFile df = DocumentFile.fromSingleUri(activity, Uri.parse(items.get(i).getPath()));
                if (df != null && df.exists()) {
                    df.delete();
                }
            } else if (items.get(i).getPath() != null) {
                File file = new File(items.get(i).getPath());
                if (file.exists()) {
                    file.delete();
                }
            }
            // remove item from database
            database.removeById(items.get(i).getId());
        }
    }

    /**
     * Passes selectedItems itself; deleteFiles leaves that list and the item flags unchanged.
     */
    public void deleteSelected() {
        deleteFiles(selectedItems, true);
    }

    /**
     * AppUtils removes the file and the store row. The item is then dropped from the in-memory
     * list and every row is rebound. The toast shows only when asked for and the activity is still
     * running.
     */
    public void deleteRecording(RecordingItem recording, boolean toastEnabled) {
        AppUtils.deleteRecording(activity, recording.getPath(), recording.getId(), database);

        if (!activity.isFinishing() && toastEnabled) {
            Toast.makeText(activity, activity.getString(R.string.toast_file_delete), Toast.LENGTH_SHORT).show();
        }
        recordings.remove(recording);
        notifyDataSetChanged();
    }

    /**
     * The new path is the current root directory plus name, not the old file's directory. An
     * existing file of that name blocks the rename with a toast. The store is updated only when
     * renameTo succeeds; a failed rename shows nothing.
     */
    public final void renameFile(RecordingItem item, String name) {
        String oldFilePath = item.getPath();
        String newFilePath = AppUtils.getCurrentRootDirectory(activity) + "/"
                + name;

        File newFile = new File(newFilePath);
        if (newFile.exists() && !newFile.isDirectory()) {

            if (!activity.isFinishing()) {
                Toast.makeText(activity, activity.getString(R.string.toast_file_exists), Toast.LENGTH_SHORT).show();
            }

        } else {
            File oldFile = new File(oldFilePath);
            boolean success = oldFile.renameTo(newFile);

            if (success) {
                database = new RecordingStore(activity);
                database.updateFileName(item, name, newFilePath);
            }
        }
    }

    /**
     * Splits the name at its last dot so only the base is edited; for example "memo.wav" shows
     * "memo" with ".wav" beside it. Typing "talk" renames to "talk.wav". Blank input does nothing,
     * and exceptions are recorded to Crashlytics.
     */
    public final void showRenameDialog(final RecordingItem item) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.BetaloAlertDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(activity);

        View view = inflater.inflate(R.layout.dialog_rename_file, null);

        String name = item.getName();

        final String extension = getExtension(name);

        int i = name.lastIndexOf(".");
        if (i > 0) {
            name = name.substring(0, i);
        }

        TextView textView = view.findViewById(R.id.extensionView);
        textView.setText(extension);

        final EditText input = view.findViewById(R.id.new_name);
        input.setText(name);
        input.setSelection(name.length()); // to bring cursor to end of text

        builder.setTitle(activity.getString(R.string.rename_file));
        builder.setCancelable(true);
        builder.setPositiveButton(activity.getString(R.string.ok),
                (dialog, id) -> {
                    try {
                        String value = input.getText().toString().trim();
                        if (!TextUtils.isEmpty(value)) {
                            value = value + extension;
                            renameFile(item, value);
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    dialog.cancel();
                });
        builder.setNegativeButton(activity.getString(R.string.cancel),
                (dialog, id) -> dialog.cancel());

        builder.setView(view);
        dialog = builder.create();
        dialog.show();

        if (AppUtils.isDarkModeEnabled(activity)) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background_dark);
        } else {
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background);
        }

    }

    /**
     * The contains check avoids duplicates when some items are already selected. With 3 of 10
     * selected, the count becomes 10 rather than 13.
     */
    public void selectAll() {
        for (int i = 0; i < recordings.size(); i++) {
            RecordingItem item = recordings.get(i);
            item.setSelected(true);

            if (!selectedItems.contains(item)) {
                selectedItems.add(item);
            }
        }
        notifyDataSetChanged();

        if (selectedItems.size() == 1) {
            host.itemCountText.setText(selectedItems.size() + " item");
        } else {
            host.itemCountText.setText(selectedItems.size() + " items");
        }
    }

    /**
     * In dark mode both the highlight background and the text colours change; in light mode only
     * the background does. The contains check keeps an item from being listed twice when it is
     * rebound or long-pressed.
     */
    public void selectItem(ViewHolder holder, RecordingItem item) {
        if (AppUtils.isDarkModeEnabled(activity)) {
            holder.cardView.setBackgroundColor(activity.getResources().getColor(R.color.cell_highlight_color_dark));
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.textColor));
            holder.fileLengthView.setTextColor(activity.getResources().getColor(R.color.textColor));
            holder.fileSizeView.setTextColor(activity.getResources().getColor(R.color.textColor));
            holder.fileSizeView.setTextColor(activity.getResources().getColor(R.color.textColor));
            holder.dateView.setTextColor(activity.getResources().getColor(R.color.textColor));
        } else {
            holder.cardView.setBackgroundColor(activity.getResources().getColor(R.color.cell_highlight_color));
        }
        item.setSelected(true);

        if (!selectedItems.contains(item)) {
            selectedItems.add(item);
        }

        if (selectedItems.size() == 1) {
            host.itemCountText.setText(selectedItems.size() + " item");
        } else {
            host.itemCountText.setText(selectedItems.size() + " items");
        }
    }

    /**
     * Enables the popup's Drive action and lets refreshList find the item being uploaded.
     */
    public void setUploader(DriveUploader uploader) {
        this.uploader = uploader;
    }

    /**
     * A content URI is shared as is. A file path is wrapped by FileProvider under the same
     * authority as openFile, and read permission is granted. The MIME type comes from the display
     * name.
     */
    public final void shareFile(RecordingItem item) {

        Uri uri;

        if (AppUtils.isContentUri(item.getPath())) {
            uri = Uri.parse(item.getPath());
        } else {
            uri = FileProvider.getUriForFile(activity,
                    activity.getApplicationContext().getPackageName()
                            + ".genericProvider",
                    new File(item.getPath()));
        }

        Intent shareIntent = new Intent();
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType(MimeUtils.getMimeType(item.getName(), false));
        activity.startActivity(Intent.createChooser(shareIntent, activity.getText(R.string.send_to)));

    }

    @Override
    public void onRecordingsChanged() {
        // refresh the list on the main thread
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!host.paused) {
                    refreshList();
                    if (selectionMode) exitSelectionMode();
                }
            }
        });
    }

    /**
     * Skipped while the activity is finishing. Any exception from building or showing the fragment
     * is recorded rather than thrown.
     */
    public final void showPlaybackDialog(final RecordingItem item) {

        if (activity.isFinishing()) {
            return;
        }

        try {

            PlaybackDialogFragment dialog = new PlaybackDialogFragment().setRecording(item);
            dialog.show(activity.getSupportFragmentManager().beginTransaction(), "dialog_playback");

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onRecordingStarted() {
        // Reloads so a recording that has just started appears in the list.
        refreshList();
    }

    /**
     * Builds and shows the per-row action popup. currentPath holds the item's location resolved to
     * a file path, with content URIs passed through UriUtils. The actions below copy it into the
     * item before acting, so the shared item's path is replaced. Opening a later popup
     * overwrites currentPath.
     */
    public final void showPopupMenu(Context context, View anchorView, RecordingItem item) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.show_popup, null, false);

        TextView shareFilePopup = popupView.findViewById(R.id.tv_share_file);
        TextView audioCutterPopup = popupView.findViewById(R.id.tv_audio_cutter);
        TextView renameFilePopup = popupView.findViewById(R.id.tv_file_rename);
        TextView deleteFilePopup = popupView.findViewById(R.id.tv_file_delete);
        TextView uploadFile = popupView.findViewById(R.id.tv_upload_file);
        TextView saveToDropbox = popupView.findViewById(R.id.tv_save_to_dropbox);
        TextView fileInfo = popupView.findViewById(R.id.tv_file_info);
        TextView mp3PopUp = popupView.findViewById(R.id.tv_mp3_converter);
        TextView compressFilePopup = popupView.findViewById(R.id.tv_file_compress);
        View compressDivider = popupView.findViewById(R.id.compress_divider);
        View renameDivider = popupView.findViewById(R.id.rename_divider);
        View audioCutterDivider = popupView.findViewById(R.id.audio_cutter_divider);
        View mp3Divider = popupView.findViewById(R.id.mp3_divider);
        View shareDivider = popupView.findViewById(R.id.share_divider);

        // If we already uploaded the file.
        if (item.getDriveUploaded() == 1) {
            uploadFile.setVisibility(View.GONE);
        }

        if (item.getDropboxSaved() == 1) {
            saveToDropbox.setVisibility(View.GONE);
        }

        // Any name containing ".mp3" anywhere hides the converter action.
        if (item.getName().contains(".mp3")) {
            mp3PopUp.setVisibility(View.GONE);
        }

        // Content URIs are resolved to a file path through UriUtils, which may give null.
        currentPath = item.getPath();
        if (AppUtils.isContentUri(currentPath)) {
            currentPath = UriUtils.getPath(context, Uri.parse(currentPath));
        }

        // Without a file path, only share, delete and info stay visible.
        if (currentPath == null) {
            renameFilePopup.setVisibility(View.GONE);
            compressFilePopup.setVisibility(View.GONE);
            saveToDropbox.setVisibility(View.GONE);
            uploadFile.setVisibility(View.GONE);
            mp3PopUp.setVisibility(View.GONE);
            audioCutterPopup.setVisibility(View.GONE);
            mp3Divider.setVisibility(View.GONE);
            renameDivider.setVisibility(View.GONE);
        } else {
            // A zip cannot be compressed, converted or cut, so those actions and their dividers
            // are hidden.
            if (isZipFile(item.getPath())) {
                compressFilePopup.setVisibility(View.GONE);
                mp3PopUp.setVisibility(View.GONE);
                audioCutterPopup.setVisibility(View.GONE);
                compressDivider.setVisibility(View.GONE);
                mp3Divider.setVisibility(View.GONE);
                audioCutterDivider.setVisibility(View.GONE);
            }
        }

        // On Android 11 and later the file-editing actions are hidden whatever the path. Before
        // that, a content URI item loses only rename, even when its path was resolved.
        if (AppUtils.isAndroid11OrLater()) {
            renameFilePopup.setVisibility(View.GONE);
            mp3PopUp.setVisibility(View.GONE);
            audioCutterPopup.setVisibility(View.GONE);
            compressFilePopup.setVisibility(View.GONE);
            compressDivider.setVisibility(View.GONE);
            mp3Divider.setVisibility(View.GONE);
            audioCutterDivider.setVisibility(View.GONE);
            renameDivider.setVisibility(View.GONE);
        } else {
            if (AppUtils.isContentUri(item.getPath())) {
                renameFilePopup.setVisibility(View.GONE);
                renameDivider.setVisibility(View.GONE);
            }
        }

        // Initialize the popup window
        popupWindow = new PopupWindow(context);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (AppUtils.isDarkModeEnabled(activity)) {
                    host.hideDimBackground();
                }
            }
        });

        // Focusable lets the popup take key input, and with the transparent background it can be
        // dismissed by a touch outside it.
        popupWindow.setFocusable(true);

        popupWindow.setWidth((int) activity.getResources().getDimension(R.dimen.show_popup_width));
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // Clear the default translucent background
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setContentView(popupView);

        // getLocationOnScreen fills x and y. With NO_GRAVITY the popup's top-left is placed there,
        // shifted down by the anchor's height; an anchor at (600, 400) that is 48 px tall puts the
        // popup at (600, 448).
        int[] location = new int[2];
        // Get the View's(the one that was clicked in the Fragment) location
        anchorView.getLocationOnScreen(location);

        // Using location, the PopupWindow will be displayed right under anchorView
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                location[0], location[1] + anchorView.getHeight());

        // handle popupMenu item click
        shareFilePopup.setOnClickListener(v -> {
            shareFile(item);

            // close the popup
            popupWindow.dismiss();
        });

        renameFilePopup.setOnClickListener(v -> {
            // Overwrites the item's path with the resolved file path before renaming, since
            // renameFile renames from item.getPath().
            item.setPath(currentPath);
            showRenameDialog(item);
            // close the popup
            popupWindow.dismiss();
        });

        deleteFilePopup.setOnClickListener(v -> {
            showDeleteDialog(item);
            // close the popup
            popupWindow.dismiss();
        });

        uploadFile.setOnClickListener(v -> {
            if (uploader != null) {
                // Uses the resolved path and the store id. When no uploader is set, the popup only
                // closes.
                uploader.saveFile(currentPath, item.getId(), true);
            }
            popupWindow.dismiss();
        });

        saveToDropbox.setOnClickListener(v -> {
            // Skipped while the host has no activity; the Dropbox manager is read again each time.
            if (host.getHostActivity() != null) {
                dropboxManager = host.getHostActivity().dropboxManager;

                dropboxManager.uploadFile(currentPath, item.getId());
            }
            popupWindow.dismiss();
        });

        audioCutterPopup.setOnClickListener(v -> {
            // The editor receives the resolved file path through the item.
            item.setPath(currentPath);
            openEditor(item);
            popupWindow.dismiss();
        });

        fileInfo.setOnClickListener(v -> {
            // Keeps the stored path when it could not be resolved, so the info dialog still shows
            // something.
            if (currentPath != null) {
                item.setPath(currentPath);
            }
            showFileInfo(item);
            popupWindow.dismiss();
        });

        mp3PopUp.setOnClickListener(v -> {
            // Conversion reads the resolved path from the item.
            item.setPath(currentPath);
            convertToMp3(item);
            popupWindow.dismiss();
        });

        compressFilePopup.setOnClickListener(v -> {
            // CompressTask derives the zip path from the resolved file path.
            item.setPath(currentPath);
            showCompressDialog(item);
            popupWindow.dismiss();
        });

    }

    @Override
    public void onRecordingStopped() {
        // Reloads so the finished recording and its final details appear.
        refreshList();
    }

    /**
     * Sends the file path, plus the extension taken from the display name, to the editor. A
     * failure to start it is only logged.
     */
    public final void openEditor(RecordingItem item) {
        try {
            Intent intent = new Intent(activity, AudioEditActivity.class);
            intent.putExtra("file_path", item.getPath());
            intent.putExtra("file_extension", getExtension(item.getName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("Ringdroid", "Couldn't start editor");
        }
    }

    /**
     * Flips and returns the new value; it does not notify the adapter, so rows keep their layout
     * until rebound.
     */
    public boolean toggleGridMode() {
        return gridMode = !gridMode;
    }

    /**
     * Also switches the host between its empty view and the list each time RecyclerView asks for
     * the count.
     */
    @Override
    public int getItemCount() {
        if (recordings.size() == 0) {
            host.showEmptyView();
        } else {
            host.showRecyclerView();
        }
        return recordings.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This value is passed to onCreateViewHolder to choose the layout.
        if (gridMode) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Null name or path, as left by a failed zip, adds nothing. A fresh store instance does the
     * insert, and exceptions are printed.
     */
    public void addZipEntry(String name, String path, long duration) {

        if (name != null && path != null) {
            try {

                RecordingStore database = new RecordingStore(activity);

                database.addEntry(name, path, duration);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compress zips without a password (""); the other button opens the password dialog instead.
     */
    public final void showCompressDialog(RecordingItem currentItem) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.BetaloAlertDialogStyle);
        alertDialog.setTitle(R.string.dialog_file_compress);
        alertDialog.setMessage(R.string.want_to_set_password);

        alertDialog.setPositiveButton(R.string.compress, (dialog, which) -> {
            dialog.dismiss();
            new CompressTask(currentItem).execute("");
        });

        alertDialog.setNegativeButton(R.string.set_password,
                (dialog, which) -> showPasswordDialog(currentItem));

        dialog = alertDialog.create();
        dialog.show();

        if (AppUtils.isDarkModeEnabled(activity)) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background_dark);
        } else {
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background);
        }
    }

    /**
     * The output path replaces every ".wav" in the input; for example "/r/memo.wav" gives
     * "/r/memo.mp3". The input length is read before conversion starts and becomes the progress
     * denominator.
     */
    public final void convertToMp3(RecordingItem item) {

        final String path = item.getPath();

        final String pathMp3 = path.replace(".wav", ".mp3");

        Mp3Converter.init(44100, 2, 0, 44100, 96, 5);

        final long length = new File(path).length();

        // The conversion runs off the UI thread, and only its byte count is watched from here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Mp3Converter.convertMp3(path, pathMp3);
            }
        }).start();

        // The progress dialog cannot be cancelled, so it stays until the poll below sees
        // completion.
        final ProgressDialog dialog = new ProgressDialog(activity, R.style.BetaloAlertDialogStyle);
        dialog.setCancelable(false);
        dialog.setMax(100);
        dialog.setProgress(0);
        dialog.setMessage(activity.getString(R.string.convert_to_mp3));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.show();

        if (AppUtils.isDarkModeEnabled(activity)) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background_dark);
        } else {
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background);
        }

        // This Handler belongs to the calling thread, the UI thread for popup clicks. The first
        // poll comes after 500 ms and later polls every 1000 ms.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                long writeBytes = Mp3Converter.getConvertBytes();

                // For example, 2,500,000 bytes written of 10,000,000 gives 25. A count of -1 is
                // treated as finished and forced to 100.
                float progress = (writeBytes * 100f / length);
                if (writeBytes == -1) progress = 100;

                dialog.setProgress((int) (progress));

                String progressText = AppUtils.formatFileSize(writeBytes) + "/" + AppUtils.formatFileSize(length);

                dialog.setProgressNumberFormat(progressText);

                // Finishes only at exactly 100, which happens when the written count equals the
                // input length or is -1. The new entry keeps the original duration and swaps
                // ".wav" for ".mp3" in the name.
                if (progress == 100) {
                    dialog.dismiss();
                    database.addEntry(item.getName().replace(".wav", ".mp3"),
                            pathMp3, item.getLength());
                    refreshList();
                } else {
                    handler.postDelayed(this, 1000);
                }

            }
        }, 500);
    }

}
