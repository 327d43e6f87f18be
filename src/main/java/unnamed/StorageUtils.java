/*
 * Static helpers for finding and inspecting device storage. getStorageDirectories builds a list of
 * candidate storage roots from environment variables, from app-specific external dirs trimmed to
 * volume roots by getExternalStorageRoots, from a USB mount probe and from an OTG check. The other
 * helpers test permission and readability, measure free space and copy a file into a DocumentFile
 * through the content resolver. The class is abstract and all its members are static, so it is
 * used without instances.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public abstract class StorageUtils {
    /**
     * getStorageDirectories splits the primary external path on this to read its last segment.
     */
    public static final Pattern DIR_SEPORATOR = Pattern.compile("/");

    /**
     * Matches backslash, slash, colon, asterisk, question mark, double quote, angle brackets,
     * pipe, control characters 0x01 to 0x1F and DEL.
     */
    private static final Pattern FILE_NAME_INVALID_CHARS_REG_EX_PATTERN = Pattern
            .compile("[\\\\\\/:\\*\\?\"<>\\|\\x01-\\x1F\\x7F]",
                    Pattern.CASE_INSENSITIVE);

    public static boolean isReadableDirectory(File file) {
        return file.canRead() && file.isDirectory();
    }

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Copies in 16 KB chunks through the content resolver, so the destination can be a document
     * URI. Any exception is logged and turns into a false return, as does a missing output stream.
     */
    public static boolean copyFile(File sourceFile, DocumentFile destFile, Context baseContext) {
        FileInputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(sourceFile);
            // Below Lollipop no output stream is opened, so nothing is copied and false is
            // returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                outputStream = baseContext.getContentResolver().openOutputStream(destFile.getUri());
            }
            if (outputStream != null) {
                byte[] buffer = new byte[16384];
                int read = 0;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
            }
            // True only when a stream was opened and the loop read through to end of input.
            return outputStream != null;
        } catch (Exception e) {
            Log.e("AmazeFileUtils", "Error when copying file from " + sourceFile.getAbsolutePath() + " to " + destFile.getUri().toString(), e);
            return false;
        } finally {
            // Each stream closes in its own try, so a failure on one, including one that was never
            // opened, does not skip closing the other.
            try {
                inputStream.close();
            } catch (Exception ignored) {
            }
            try {
                outputStream.close();
            } catch (Exception ignored) {
            }
        }
    }

    @SuppressWarnings("deprecation") // required for supporting lower versions
    public static long getAvailableSpaceMb(String path) {
        final StatFs stat = new StatFs(path);
        if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN_MR2) {
            // Block size times free blocks, divided by 1048576, gives whole megabytes rounded
            // down: 4096-byte blocks times 1000 free is 4,096,000 bytes, which gives 3. The older
            // branch casts to long before multiplying, so the product is not limited to int range.
            return stat.getBlockSizeLong() * stat.getAvailableBlocksLong() / 1048576;
        } else {
            return (long) stat.getBlockSize() * stat.getAvailableBlocks() / 1048576;
        }
    }

    @TargetApi(VERSION_CODES.KITKAT)
    public static String[] getExternalStorageRoots(Context context) {
        List<String> roots = new ArrayList<>();
        // Each entry lies under a volume root followed by /Android/data; cutting there leaves the
        // root, so /storage/emulated/0/Android/data/x/files/external gives /storage/emulated/0.
        // Null entries stand for unavailable volumes and are skipped.
        File[] dirs = context.getExternalFilesDirs("external");
        for (File file : dirs) {
            if (file == null) continue;
            int index = file.getAbsolutePath().lastIndexOf("/Android/data");
            if (index < 0) {
                Log.w("AmazeFileUtils", "Unexpected external file dir: " + file.getAbsolutePath());
            } else {
                String path = file.getAbsolutePath().substring(0, index);
                try {
                    // The canonical form resolves links, so one volume reached by two paths
                    // compares equal in getStorageDirectories' contains check.
                    path = new File(path).getCanonicalPath();
                } catch (IOException e) {
                    // Keep non-canonical path.
                }
                roots.add(path);
            }
        }
        // A fixed path is used when no entry yields a root, so the array is never empty.
        if (roots.isEmpty())
            roots.add("/storage/sdcard1");
        return roots.toArray(new String[0]);
    }

    public static synchronized ArrayList<String> getStorageDirectories(Context context) {
        // Final set of paths
        ArrayList<String> rv = new ArrayList<>();
        // Primary physical SD-CARD (not emulated)
        final String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
        // All Secondary SD-CARDs (all exclude primary) separated by ":"
        final String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
        // Primary emulated SD-CARD
        final String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
        // With no emulated target, the primary entry is EXTERNAL_STORAGE, else /storage/sdcard0 if
        // it exists, else Environment's external directory.
        if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
            // Device has physical external storage; use plain paths.
            if (TextUtils.isEmpty(rawExternalStorage)) {
                // EXTERNAL_STORAGE undefined; falling back to default.
                // Check for actual existence of the directory before adding to list
                if (new File("/storage/sdcard0").exists()) {
                    rv.add("/storage/sdcard0");
                } else {
                    //We know nothing else, use Environment's fallback
                    rv.add(Environment.getExternalStorageDirectory().getAbsolutePath());
                }
            } else {
                rv.add(rawExternalStorage);
            }
        } else {
            // Device has emulated storage; external storage paths should have userId burned into them.
            final String rawUserId;
            if (Build.VERSION.SDK_INT < VERSION_CODES.JELLY_BEAN_MR1) {
                rawUserId = "";
            } else {
                // On emulated storage the user id is the last segment of the primary external path
                // when it parses as an integer: /storage/emulated/0 gives 0, and the entry becomes
                // the target plus /0; a non-numeric segment leaves the target alone.
                final String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                final String[] folders = DIR_SEPORATOR.split(path);
                final String lastFolder = folders[folders.length - 1];
                boolean isDigit = false;
                try {
                    Integer.valueOf(lastFolder);
                    isDigit = true;
                } catch (NumberFormatException ignored) {
                }
                rawUserId = isDigit ? lastFolder : "";
            }
            // /storage/emulated/0[1,2,...]
            if (TextUtils.isEmpty(rawUserId)) {
                rv.add(rawEmulatedStorageTarget);
            } else {
                rv.add(rawEmulatedStorageTarget + File.separator + rawUserId);
            }
        }
        // Add all secondary storages
        if (!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
            // All Secondary SD-CARDs splited into array
            final String[] rawSecondaryStorages = rawSecondaryStoragesStr.split(File.pathSeparator);
            Collections.addAll(rv, rawSecondaryStorages);
        }
        // On M and later with write permission, the entries from environment variables are
        // dropped, and the list is rebuilt from the roots added below.
        if (VERSION.SDK_INT >= VERSION_CODES.M && hasStoragePermission(context)) {
            rv.clear();
        }
        if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
            String strings[] = getExternalStorageRoots(context);
            for (String s : strings) {
                File f = new File(s);
                // A root is added only when not already listed and only when it is a readable
                // directory.
                if (!rv.contains(s) && StorageUtils.isReadableDirectory(f))
                    rv.add(s);
            }
        }
        File usbStorage = findUsbStorage();
        if (usbStorage != null && !rv.contains(usbStorage.getPath())) rv.add(usbStorage.getPath());
        if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
            if (OtgHelper.getInstance().isOtgConnected()) rv.add("otg://");
        }
        return rv;
    }

    public static File findUsbStorage() {
        File rootFolder = new File("/storage");
        try {
            // A null listFiles result throws here, is caught, and the two fixed fallback paths are
            // tried; canExecute on a directory means it can be entered.
            for (File file : rootFolder.listFiles()) {
                if (file.exists() && file.getName().toLowerCase().contains("usb")
                        && file.canExecute()) return file;
            }
        } catch (Exception ignored) {}
        File file = new File("/mnt/sdcard/usbStorage");
        if (file.exists() && file.canExecute()) return file;
        File file1 = new File("/mnt/sdcard/usb_storage");
        if (file1.exists() && file1.canExecute()) return file1;
        return null;
    }

    public static boolean isReadWritable(File path) {
        // A null path gives false rather than an exception.
        return path != null && path.exists() && path.canRead() && path.canWrite();
    }
}
