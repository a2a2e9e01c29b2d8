// Stand-in for the maker's file library: moves a file, telling an unsupported atomic move apart.
package files;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FileMover {

    private FileMover() {}

    /** Any other I/O failure is thrown as an {@link UncheckedIOException}. */
    public static Path move(Path source, Path target, CopyOption[] options) throws AtomicMoveNotSupportedException {
        try {
            return Files.move(source, target, options);
        } catch (AtomicMoveNotSupportedException e) {
            throw e;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
