package unnamed;

/**
 * Holds the callback of the Drive debug viewer's folder taps; GDriveDebugFragment lists the folders.
 */
public class FolderListFragment {

    public interface Callback {
        void onFolderSelected(String folderName);
    }
}
