package unnamed;

/**
 * The Drive uploader MainActivity created last, handed to the recordings list.
 */
public class Constants2 {

    public static DriveUploader currentUploader;
}
