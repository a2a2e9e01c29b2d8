// Stand-in for the maker's platform library: host facts and the development switch.
package CommonLibrary.Functions;

import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class Platform {

    /** The Java system property that switches development mode on: {@code -Dframework.development=true}. */
    public static final String DEVELOPMENT_PROPERTY = "framework.development";

    private Platform() {}

    /** True when the program runs against a local server and its development keys. */
    public static boolean isDevelopment() {
        return Boolean.getBoolean(DEVELOPMENT_PROPERTY);
    }

    public static boolean isWindows() {
        return OperatingSystem.isWindows();
    }

    /**
     * The installation root: the parent of the directory that holds the class's jar
     * ({@code <root>/Binary/Program.jar}), or of the class directory when it is not packed.
     */
    public static Path installationRoot(Class<?> type) {
        try {
            Path location = Path.of(type.getProtectionDomain().getCodeSource().getLocation().toURI());
            Path directory = Files.isDirectory(location) ? location : location.getParent();
            return directory.toAbsolutePath().getParent();
        } catch (URISyntaxException | RuntimeException e) {
            return Path.of("").toAbsolutePath();
        }
    }
}
