// Stand-in for the maker's file library: resolves names below a base directory.
package CommonLibrary.FileHandling;

import java.nio.file.Path;

public final class PathResolver {

    private PathResolver() {}

    public static Path resolve(Path base, String[] segments) {
        Path result = base;
        for (String segment : segments) result = result.resolve(segment);
        return result;
    }
}
