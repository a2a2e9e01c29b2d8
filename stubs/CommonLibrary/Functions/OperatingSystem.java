// Stand-in for the maker's platform library: which operating system this JVM runs on.
package CommonLibrary.Functions;

import java.util.Locale;

public final class OperatingSystem {

    private static final String NAME = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

    private OperatingSystem() {}

    public static boolean isWindows() {
        return NAME.startsWith("windows");
    }

    public static boolean isMac() {
        return NAME.startsWith("mac");
    }
}
