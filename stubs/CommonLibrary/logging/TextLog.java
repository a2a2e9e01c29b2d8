// Stand-in for the maker's logging library: a text log appending timestamped entries to a file, or to System.err.
package CommonLibrary.logging;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * Each entry is one line (or block) beginning with its time. A file log takes over the entries
 * that {@link StartupLog}s kept before it opened and writes them after its first entry.
 */
public class TextLog implements Log {

    private final Path file;
    private List<String> takenOver;

    /** A fallback log with no file: entries go to System.err. */
    public TextLog() {
        file = null;
    }

    /** Appends to the file, creating it; its directory must exist. */
    public TextLog(Path file) throws IOException {
        Files.writeString(file, "", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        this.file = file;
        takenOver = StartupLog.takeKept();
    }

    @Override
    public synchronized void write(String entry) {
        append(stamp(entry));
        if (takenOver == null) return;
        takenOver.forEach(this::append);
        takenOver = null;
    }

    static String stamp(String entry) {
        String line = LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME) + " " + entry;
        return line.endsWith("\n") ? line : line + "\n";
    }

    synchronized void append(String line) {
        if (file == null) {
            System.err.print(line);
            return;
        }
        try {
            Files.writeString(file, line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            System.err.print("Unable to write the log " + file + ": " + e + "\n" + line);
        }
    }
}
