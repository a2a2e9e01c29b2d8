package ApplicationFramework;

import java.nio.file.Path;
import java.util.concurrent.Callable;

/**
 * Reads the tail of the text log for a crash report, with the home directory redacted.
 */
final class TextLogReader implements Callable<String> {

    private final PathRedactor redactor;
    private final Path logFile;

    TextLogReader(PathRedactor redactor, Path logFile) {
        this.redactor = redactor;
        this.logFile = logFile;
    }

    @Override
    public String call() throws Exception {
        return redactor.readTail(logFile);
    }
}
