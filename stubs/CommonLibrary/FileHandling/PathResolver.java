// Stand-in for the maker's file library: resolves names below a base directory.
package CommonLibrary.FileHandling;

import java.nio.file.Path;

public final class PathResolver {

    private PathResolver() {}

    /** Each segment must be one plain name, so the result always lies below {@code base}. */
    public static Path resolve(Path base, String[] segments) {
        Path result = base;
        for (String segment : segments) {
            Path name = Path.of(segment);
            if (name.getNameCount() != 1 || name.isAbsolute() || segment.equals(".") || segment.equals("..")) {
                throw new IllegalArgumentException("Not a plain file name: " + segment);
            }
            result = result.resolve(name);
        }
        return result;
    }
}
