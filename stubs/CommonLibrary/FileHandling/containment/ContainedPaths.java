// Stand-in for the maker's file-handling library: resolving a relative path that must stay inside its base.
package CommonLibrary.FileHandling.containment;

import java.io.IOException;
import java.nio.file.Path;

public final class ContainedPaths {

    private ContainedPaths() {}

    /**
     * The real path of {@code relative} under {@code base}, links resolved, or null when it does
     * not exist or lies outside the real base.
     */
    public static Path resolve(Path base, Path relative) {
        try {
            if (relative.isAbsolute()) {
                return null;
            }
            Path realBase = base.toRealPath();
            Path resolved = realBase.resolve(relative).toRealPath();
            return resolved.startsWith(realBase) ? resolved : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
