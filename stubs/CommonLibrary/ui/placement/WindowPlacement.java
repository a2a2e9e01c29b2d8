// Stand-in for the maker's user-interface library: the saved places of the program's windows.
package CommonLibrary.ui.placement;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * A placement file holds {@code key=value} lines (a window's bounds by its name); what was loaded
 * is saved back as it is.
 */
public class WindowPlacement {

    private final Properties places = new Properties();

    /** The placement in {@code file}; empty, so the windows take their default places, when the file is missing or unreadable. */
    public static WindowPlacement load(Path file) {
        WindowPlacement placement = new WindowPlacement();
        if (!Files.isRegularFile(file)) return placement;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            placement.places.load(reader);
        } catch (IOException | IllegalArgumentException e) {
            placement.places.clear();
        }
        return placement;
    }

    /** Writes the placement, creating the file's directory. */
    public void save(Path file) throws IOException {
        Files.createDirectories(file.toAbsolutePath().getParent());
        try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            places.store(writer, null);
        }
    }
}
