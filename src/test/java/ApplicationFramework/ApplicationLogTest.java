/*
 * Checks ApplicationLog rotation: openLog shifts Application.log and its numbered generations up
 * one slot and then writes a fresh log whose first line records the creation time and version.
 * rotateLogs reports a failed move, and the primary log is then left untouched.
 */
package ApplicationFramework;

import CommonLibrary.logging.Log;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ApplicationLogTest {

    @TempDir
    Path directory;

    @Test
    void openLogRotatesOldestFirstAndStartsWithTheVersionHeader() throws IOException {
        Path file = directory.resolve("Application.log");
        Files.writeString(file, "current");
        // Five generations exist; after opening, each moves up one, the former primary becomes
        // slot 1 and gen5 is dropped instead of becoming slot 6.
        for (int i = 1; i <= 5; i++) Files.writeString(directory.resolve("Application." + i + ".log"), "gen" + i);

        Log log = ApplicationLog.openLog(file, "1.2.3");
        log.log("started");

        assertEquals("current", Files.readString(directory.resolve("Application.1.log")));
        for (int i = 2; i <= 5; i++)
            assertEquals("gen" + (i - 1), Files.readString(directory.resolve("Application." + i + ".log")));
        assertFalse(Files.exists(directory.resolve("Application.6.log")));
        List<String> lines = Files.readAllLines(file);
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).contains("# Log created: ") && lines.get(0).endsWith("; version: 1.2.3"), lines.get(0));
        assertTrue(lines.get(1).endsWith(" started"), lines.get(1));
    }

    @Test
    void firstRunCreatesTheLogAndAGapInTheGenerationsIsSkipped() throws IOException {
        Path file = directory.resolve("Application.log");
        ApplicationLog.openLog(file, "1.0.0");
        // With slot 2 filled and slot 3 empty, slot 2 moves to 3 and the first run's log moves to
        // 1, which leaves slot 2 empty.
        Files.writeString(directory.resolve("Application.2.log"), "gen2");

        ApplicationLog.openLog(file, "1.0.1");

        assertTrue(Files.readString(directory.resolve("Application.1.log")).contains("version: 1.0.0"));
        assertEquals("gen2", Files.readString(directory.resolve("Application.3.log")));
        assertFalse(Files.exists(directory.resolve("Application.2.log")));
        assertTrue(Files.readString(file).contains("version: 1.0.1"));
    }

    @Test
    void aPrimaryLogThatCannotMoveIsNeitherOpenedNorOverwritten() throws IOException {
        Path file = directory.resolve("Application.log");
        Files.writeString(file, "keep me");
        // A non-empty directory in slot 1 makes the move of the primary log fail.
        Files.createDirectories(directory.resolve("Application.1.log").resolve("inside"));

        // A blocked move gives a non-null result; openLog then writes elsewhere and the primary
        // keeps its old text.
        assertNotNull(ApplicationLog.rotateLogs(file));
        ApplicationLog.openLog(file, "1.2.3").log("goes elsewhere");

        assertEquals("keep me", Files.readString(file));
    }
}
