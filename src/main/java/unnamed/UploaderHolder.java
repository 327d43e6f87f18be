package unnamed;

/**
 * The Drive uploader MainActivity created last, handed to the recordings list.
 */
public class UploaderHolder {

    public static DriveUploader currentUploader;
}
