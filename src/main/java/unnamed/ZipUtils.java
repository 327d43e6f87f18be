package unnamed;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;

/**
 * Zips one recording with zip4j.
 */
public class ZipUtils {

    /**
     * Adds the source file to the zip at zipPath. A non-empty password encrypts the entry with AES,
     * so the zip opens only with that password.
     */
    public static void zipFile(String source, String zipPath, String password) throws ZipException {
        ZipParameters parameters = new ZipParameters();
        ZipFile zipFile;
        if (password.isEmpty()) {
            zipFile = new ZipFile(zipPath);
        } else {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(EncryptionMethod.AES);
            zipFile = new ZipFile(zipPath, password.toCharArray());
        }
        zipFile.addFile(new File(source), parameters);
    }
}
