/*
 * Calls CrashReporter.writeReport with output going to a temporary directory, then reads back the
 * single report file and checks its header, its sections and that the home path never appears.
 * Before each test user.home is set to a fixed path, and it is restored afterwards, so the tests
 * know which text redaction must replace. Problems the reporter reports pass through errors::add
 * into a list, so each test can check what was logged. The last two tests also pass a function
 * that takes a byte limit and a redacting function and supplies a structured log in place of the
 * text log file.
 */
package ApplicationFramework;

import CommonLibrary.Version;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

class CrashReporterTest {

    /**
     * Fixed so the assertions can search for it; each redacted occurrence is expected to read as
     * <home>.
     */
    private static final String HOME = "/home/Tester";
    /**
     * 1048576 bytes, the limit the structured log is expected to receive and be cut to.
     */
    private static final int LIMIT = 1048576;

    @TempDir
    Path directory;
    private String savedHome;
    /**
     * Collects every message the reporter hands to its error callback; JUnit builds a new test
     * instance per method, so each test starts with an empty list.
     */
    private final List<String> errors = new ArrayList<>();

    @BeforeEach
    void useTestHome() {
        // Saved because user.home is a JVM-wide property that other tests in the same run also
        // read.
        savedHome = System.getProperty("user.home");
        System.setProperty("user.home", HOME);
    }

    @AfterEach
    void restoreHome() {
        System.setProperty("user.home", savedHome);
    }

    /**
     * Fails unless writeReport left exactly one file in the directory, then returns that file's
     * text.
     */
    private String onlyReport(Path reports) throws IOException {
        try (Stream<Path> files = Files.list(reports)) {
            List<Path> all = files.toList();
            assertEquals(1, all.size());
            return Files.readString(all.getFirst());
        }
    }

    @Test
    void writesOneReportWithRedactedLogAndStackTrace() throws IOException {
        Path logFile = directory.resolve("Application.log");
        Files.writeString(logFile, "opened " + HOME + "/Data/file.txt\n");
        Path reports = directory.resolve("CrashReports");

        // The home path appears in the log file, in the system information string and in the
        // exception message, so all three sections must redact it.
        CrashReporter.writeReport(7, 9, new Version(1, 2, 3), logFile, "home " + HOME,
                new IllegalStateException("cannot read " + HOME + "/x"), reports, errors::add);

        String report = onlyReport(reports);
        assertTrue(report.startsWith("Crash report\nClient: 7\nError: 9\nTime: "), report);
        assertTrue(report.contains("\nVersion: 1.2.3\n"), report);
        assertTrue(report.contains("opened <home>/Data/file.txt\n"), report);
        assertTrue(report.contains("home <home>"), report);
        assertTrue(report.contains("java.lang.IllegalStateException: cannot read <home>/x"), report);
        // A final check that catches any section that was not redacted.
        assertFalse(report.contains(HOME), report);
        assertEquals(List.of(), errors);
    }

    @Test
    void failedOrSlowPartsBecomePlaceholdersAndAreLogged() throws IOException {
        Path reports = directory.resolve("CrashReports");

        // A missing log file, null system information, a null throwable and a supplier that sleeps
        // for five seconds: each section is expected to become a placeholder naming an exception
        // type.
        CrashReporter.writeReport(1, 2, new Version(0, 0, 1), directory.resolve("missing.log"), null,
                null, reports, errors::add, (limit, redact) -> {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag in case the sleeping worker is cancelled.
                        Thread.currentThread().interrupt();
                    }
                    return "too late";
                });

        String report = onlyReport(reports);
        assertTrue(report.contains("\n[log unavailable: ExecutionException]\n"), report);
        assertTrue(report.contains("\n[system information unavailable: NullPointerException]\n"), report);
        assertTrue(report.contains("\n[stack trace unavailable: NullPointerException]\n"), report);
        // Exactly one message is expected, the timeout of the structured log; the placeholders for
        // the other sections are not reported.
        assertEquals(1, errors.size());
        assertTrue(errors.getFirst().startsWith(
                "Unable to read the structured log for the crash report; using a placeholder: "
                        + "java.util.concurrent.TimeoutException"), errors.getFirst());
    }

    @Test
    void aStructuredLogReplacesTheTextLogAndIsCut() throws IOException {
        Path reports = directory.resolve("CrashReports");

        // The supplied log is 25 + (LIMIT - 20) + 1 + 6 = LIMIT + 12 bytes, which is too long, so
        // its first line has to go.
        CrashReporter.writeReport(1, 2, new Version(0, 0, 1), directory.resolve("missing.log"), "info",
                new RuntimeException(), reports, errors::add,
                (limit, redact) -> "a first line that is cut\n" + "x".repeat(limit - 20) + "\n" + redact.apply(HOME));

        String report = onlyReport(reports);
        // What remains is (LIMIT - 20) x characters, a newline and <home>, which is LIMIT - 13
        // bytes; that count follows "Log: ", and the report adds a newline after the log.
        assertTrue(report.contains("\nLog: " + (LIMIT - 13) + "\n" + "x".repeat(LIMIT - 20) + "\n<home>\n"));
        assertEquals(List.of(), errors);
    }
}
