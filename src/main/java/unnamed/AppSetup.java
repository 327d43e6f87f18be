package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Sets up the app's own recordings folder, where recordings go while no storage folder is chosen.
 */
public class AppSetup {

    public static File init(Context context) {
        File folder = new File(context.getExternalFilesDir(null), "Recordings");
        folder.mkdirs();
        return folder;
    }
}
