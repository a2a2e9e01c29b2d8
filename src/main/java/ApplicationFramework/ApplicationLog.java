package ApplicationFramework;

import CommonLibrary.logging.Log;
import CommonLibrary.logging.TextLog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/// Opens the application log `Application.log`, rotating the previous logs
/// first.
public final class ApplicationLog {

    /**
     * Highest generation kept; rotation overwrites Application.5.log and nothing older survives.
     */
    static final int maxRotations = 5;

    private ApplicationLog() {}

    /// Rotates existing logs and opens a fresh log. When rotation or opening
    /// fails, a default {@link TextLog} is returned instead.
    public static Log openLog(final Path file,
                                  final String version) {
        // A failed move of the primary log falls back to a default TextLog instead of opening the
        // file, which could clobber the log that did not move.
        if (rotateLogs(file) != null) return new TextLog();

        try {
            // Catches RuntimeException as well, so a log failure never stops startup.
            return createLog(file, version);
        } catch (final IOException | RuntimeException e) {
            System.err.println("Unable to open the application log " + file + ": " + e);
            return new TextLog();
        }
    }

    static TextLog createLog(final Path file,
                                          final String version) throws IOException {
        final var header = "# Log created: "
                + LocalDateTime.now().format(
                        DateTimeFormatter.ISO_LOCAL_DATE_TIME)
                + "; version: " + version + "\n";
        final TextLog log = new TextLog(file);
        log.write(header);
        return log;
    }

    /// Shifts `Application.4.log` -> `Application.5.log`, ...,
    /// `Application.1.log` -> `Application.2.log`, then moves the primary
    /// log to `Application.1.log`, replacing existing targets. Generations
    /// move from oldest to newest so each move frees the slot the next one
    /// needs. Failures are reported on `System.err`; only a failure to move
    /// the primary log is returned.
    static Exception rotateLogs(final Path file) {
        // On first run there is no log to rotate, so nothing is shifted.
        if (!Files.exists(file)) return null;

        // Runs from the oldest slot down to 1. Going the other way would overwrite
        // Application.2.log before it moves.
        for (int index = maxRotations; index >= 1; --index) {
            final var sourceName = "Application." + (index - 1) + ".log";
            // Generation 0 is the primary log itself, not a file named Application.0.log.
            final var source = (index == 1)
                    ? file
                    : file.resolveSibling(sourceName);
            final var target = file.resolveSibling(
                    "Application." + index + ".log");
            try {
                // Missing generations are skipped, so gaps in the numbering are tolerated.
                if (Files.isRegularFile(source))
                    Files.move(source, target, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException | SecurityException e) {
                System.err.println(
                        "Unable to rotate application log " + source + ": " + e);
                // Failures on older generations are only logged, so rotation continues and the
                // primary log can still move.
                if (index == 1) return e;
            }
        }
        return null;
    }
}
