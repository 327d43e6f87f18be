/*
 * Supplies a fixed version string, read once into the VERSION constant.
 */
package unnamed;

public class Version {

    public static String getVersion() {
        return "3.1.4";
    }

    public static final String VERSION = getVersion();
}
