package unnamed;

/**
 * The view types of DriveItemAdapter's rows.
 */
public class DriveViewTypes {

    public static int getFolderType() {
        return 0;
    }

    public static int getActionType() {
        return 1;
    }
}
