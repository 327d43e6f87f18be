package unnamed;

/**
 * Holds the callback of the Drive debug viewer's file taps; GDriveDebugFragment lists the files.
 */
public class DriveItemFragment {

    public interface Callback {
        void onDriveItemOpened(String driveId);

        void onDriveItemSelected(String driveId);
    }
}
