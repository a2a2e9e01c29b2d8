/*
 * Checks that PathRedactor replaces a home directory with <home> in every written form it
 * recognizes, and that its limits count UTF-8 bytes. The head and tail limits never split a
 * character, and a cut tail starts at a line boundary. readTail is tried on a real file larger
 * than a mebibyte.
 */
package ApplicationFramework;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class PathRedactorTest {

    @Test
    void redactsEveryFormOfTheHomeButNotALongerName() {
        // The home ends with a separator; it is expected to match regardless of case or slash
        // direction, with doubled backslashes, in a file URL with %20, and at the end of the text.
        PathRedactor redactor = new PathRedactor("C:\\Users\\Jo Doe\\");

        assertEquals("<home>\\a <home>/b <home>\\\\c file:/<home>/d <home>",
                redactor.redactHomePaths("C:\\Users\\Jo Doe\\a c:/users/jo doe/b C:\\\\Users\\\\Jo Doe\\\\c "
                        + "file:/C:/Users/Jo%20Doe/d C:\\Users\\Jo Doe"));
        // A name that only begins with the home's last segment is left alone.
        assertEquals("C:\\Users\\Jo Doe2\\a", redactor.redactHomePaths("C:\\Users\\Jo Doe2\\a"));
    }

    @Test
    void aBlankHomeOrADriveRootRedactsNothing() {
        // A drive root, a blank home and a null home all leave the text unchanged.
        assertEquals("C:\\a /b", new PathRedactor("C:\\").redactHomePaths("C:\\a /b"));
        assertEquals("C:\\a /b", new PathRedactor("  ").redactHomePaths("C:\\a /b"));
        assertEquals("C:\\a /b", new PathRedactor(null).redactHomePaths("C:\\a /b"));
    }

    @Test
    void limitsCountUtf8BytesAndNeverSplitACharacter() {
        // é takes two UTF-8 bytes, so "aé" is 3 bytes; a 2-byte head cannot hold the é and keeps
        // only "a".
        assertEquals("a", PathRedactor.keepHead("aé", 2));
        assertEquals("aé", PathRedactor.keepHead("aé", 3));
        // The surrogate pair is 4 bytes, making 5 in all; a 3-byte tail cannot hold it whole and
        // so keeps nothing.
        assertEquals("", PathRedactor.keepTail("a\uD83D\uDE00", 3));
        assertEquals("a\uD83D\uDE00", PathRedactor.keepTail("a\uD83D\uDE00", 5));
        PathRedactor redactor = new PathRedactor("/home/jo");
        // 40000 é is 80000 bytes; sanitize keeps 32768 of them, which is 65536 bytes.
        assertEquals("é".repeat(32768), redactor.sanitize("é".repeat(40000)));
    }

    @Test
    void aCutTailStartsAtTheNextLine() {
        // The string is 18 bytes; the last 14 begin inside "first", so the cut moves on to
        // "second", and 12 bytes hold exactly the same two lines.
        assertEquals("second\nthird", PathRedactor.keepTail("first\nsecond\nthird", 14));
        assertEquals("second\nthird", PathRedactor.keepTail("first\nsecond\nthird", 12));
        // With no newline inside the kept 3 bytes, the cut is not moved.
        assertEquals("ird", PathRedactor.keepTail("first\nsecond\nthird", 3));
    }

    @Test
    void readTailKeepsTheLastMebibyteOfWholeLines(@TempDir Path directory) throws IOException {
        Path log = directory.resolve("Application.log");
        String line = "x".repeat(99) + "\n";
        // 10486 lines of 100 bytes make 1048600 bytes before the first and last lines are added,
        // more than the 1048576 kept, so the start line and some x lines must go.
        Files.writeString(log, "/home/jo/start\n" + line.repeat(10486) + "/home/jo/end\n", StandardCharsets.UTF_8);

        String tail = new PathRedactor("/home/jo").readTail(log);

        assertTrue(tail.endsWith(line + "<home>/end\n"));
        assertTrue(tail.startsWith(line));
        assertTrue(tail.length() <= 1048576);
        // After the end line, the length is a multiple of 100, so only whole lines were kept.
        assertEquals(0, (tail.length() - "<home>/end\n".length()) % line.length());
    }
}
