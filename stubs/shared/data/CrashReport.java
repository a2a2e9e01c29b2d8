// Stand-in for the maker's shared data library: a crash report saved as one text file to be uploaded later.
package shared.data;

import CommonLibrary.Version;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.OffsetDateTime;

/**
 * One crash report. {@link #save(Path)} writes it into a directory (created if missing) as one new
 * file {@code CrashReport-<random>.report}, UTF-8 text:
 * <pre>
 * Crash report
 * Client: &lt;int&gt;
 * Error: &lt;int&gt;
 * Time: &lt;ISO-8601 date-time with offset, OffsetDateTime.toString&gt;
 * Version: &lt;major.minor.patch&gt;
 * Log: &lt;n&gt;
 * &lt;n chars of text&gt;
 * Information: &lt;n&gt;
 * &lt;n chars of text&gt;
 * Stack trace: &lt;n&gt;
 * &lt;n chars of text&gt;
 * </pre>
 * Every line ends with "\n"; each count n is the String length (UTF-16 chars) of the text that
 * follows it, and the text is followed by "\n". A valid report has exactly these lines in this
 * order, values that parse and nothing after the last text.
 */
public class CrashReport {

    private final int client;
    private final int error;
    private final OffsetDateTime timestamp;
    private final Version version;
    private final String log;
    private final String information;
    private final String stackTrace;

    public CrashReport(int client, int error, OffsetDateTime timestamp, Version version, String log,
            String information, String stackTrace) {
        this.client = client;
        this.error = error;
        this.timestamp = timestamp;
        this.version = version;
        this.log = log;
        this.information = information;
        this.stackTrace = stackTrace;
    }

    /** Writes the report as a new file in the directory. */
    public void save(Path directory) throws IOException {
        String text = "Crash report\n"
                + "Client: " + client + "\n"
                + "Error: " + error + "\n"
                + "Time: " + timestamp + "\n"
                + "Version: " + version + "\n"
                + part("Log", log) + part("Information", information) + part("Stack trace", stackTrace);
        Files.createDirectories(directory);
        // getBytes puts "?" for a lone surrogate, where writeString would throw and lose the report.
        Files.write(Files.createTempFile(directory, "CrashReport-", ".report"), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String part(String name, String text) {
        return name + ": " + text.length() + "\n" + text + "\n";
    }
}
