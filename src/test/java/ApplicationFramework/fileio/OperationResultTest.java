/*
 * Tests OperationResult's file preparation and its mapping of I/O exceptions to ResultCode values.
 * A French language file is loaded and bound as the write messages, so a missing-parent failure is
 * described in French. The test then checks how preparing different paths succeeds or fails, and
 * which status each exception type maps to.
 */
package ApplicationFramework.fileio;

import ApplicationFramework.ApplicationMessages;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class OperationResultTest {

    @TempDir
    Path directory;

    @Test
    void filesArePreparedAndFailuresDescribedWithTheLocalizedWriteMessages() throws IOException {
        Path language = Files.writeString(directory.resolve("fr.language"),
                "FRAME_TITLE=Programme\nFILE_WRITE_PARENT_DIRECTORY_NOT_EXISTS=Le dossier parent manque\n");
        var messages = new ApplicationMessages();
        messages.loadFile(language, false);
        // Binding makes the write result codes take their text from these messages.
        ResultCode.bindWriteMessages(messages);

        Path file = directory.resolve("Settings").resolve("Program");
        // Only the one missing parent, "Settings", has to be created here, and the file then
        // exists.
        assertTrue(OperationResult.prepareFile(file).isSuccess());
        assertTrue(Files.isRegularFile(file));
        // A plain file name lies in the working directory, where the build runs.
        assertTrue(OperationResult.prepareFile(Path.of("pom.xml")).isSuccess());

        // Two levels are missing below the temporary folder, so the file is refused. The result
        // names "a", the first missing directory.
        var orphan = OperationResult.prepareFile(directory.resolve("a").resolve("b").resolve("c"));
        assertSame(ResultCode.PARENT_DIRECTORY_NOT_EXISTS, orphan.getStatus());
        // The localized message, then CRLF, then the absolute parent path after "parentDirectory:
        // ".
        assertEquals("Le dossier parent manque\r\nparentDirectory: " + directory.resolve("a").toAbsolutePath(), orphan.describe());
        var inTheWay = OperationResult.prepareFile(directory.resolve("Settings"));
        // "Settings" now exists as a directory, so preparing a file at that path fails.
        assertEquals("File already exists as directory", inTheWay.getStatus().getMessage());

        assertSame(ResultCode.DIRECTORY_DOESNT_EXISTS, OperationResult.fromException(new NoSuchFileException("x")).getStatus());
        // Only a file system error whose reason reads "No space left on device" counts as a disk
        // space error.
        assertSame(ResultCode.DISK_SPACE_ERROR,
                OperationResult.fromException(new FileSystemException("x", null, "No space left on device")).getStatus());
        assertEquals("IO error", OperationResult.fromException(new IOException("broken")).getStatus().getMessage());
        // An exception that is not an IOException maps to UNEXPECTED_ERROR.
        assertSame(ResultCode.UNEXPECTED_ERROR, OperationResult.fromException(new IllegalStateException()).getStatus());
    }
}
