/*
 * Builds a preference screen from the XML id passed to newInstance and wires two entries to start
 * other screens. The storage folder entry starts its picker through the hosting activity, so the
 * result reaches that activity rather than this fragment. updateDirectorySummary is the way to
 * show a newly chosen path. The account entry starts a sign-in through a new DriveUploader bound
 * to the same activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.garvabex.secretsoundrecorderhd.activities.FilePickerActivityForDarkMode;
import com.nononsenseapps.filepicker.FilePickerActivity;

/**
 * The settings (res/xml/settings.xml): dark mode, the timer, the storage folder and the Google
 * Drive account. The folder and the account are chosen for SettingsActivity, which gets their
 * results: 4 the document tree, 2 the file picker, 20 the sign-in.
 */
public class SettingsFragment extends PreferenceFragment {

    public static SettingsFragment newInstance(int xmlRes) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        // The XML id travels in the arguments Bundle, so the fragment rebuilds the same screen
        // when the system recreates it.
        args.putInt("xml", xmlRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(getArguments().getInt("xml"));
        // The summary shows the current folder from the start, before anything is picked.
        updateDirectorySummary(AppUtils.getCurrentRootDirectory(getActivity()));

        findPreference("key_storage_folder").setOnPreferenceClickListener(preference -> {
            // From Lollipop on, the system document tree picker is used. Earlier versions use the
            // library's directory picker, with folder creation allowed.
            if (AppUtils.isLollipopOrLater()) {
                getActivity().startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 4);
            } else {
                Intent picker = new Intent(getActivity(), FilePickerActivityForDarkMode.class);
                picker.putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_DIR);
                picker.putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, true);
                getActivity().startActivityForResult(picker, 2);
            }
            // Returning true marks the click as handled.
            return true;
        });
        findPreference("key_drive_account").setOnPreferenceClickListener(preference -> {
            DriveUploader uploader = new DriveUploader(getActivity());
            uploader.attachActivity(getActivity());
            uploader.startSignIn();
            return true;
        });
    }

    public void updateDirectorySummary(String dir) {
        // The loaded XML must contain key_storage_folder, since findPreference returns null for a
        // missing key.
        findPreference("key_storage_folder").setSummary(dir);
    }
}
