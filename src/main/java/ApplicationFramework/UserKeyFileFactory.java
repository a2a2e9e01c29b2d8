/*
 * open makes the path absolute and returns a DiskKeyFile over it without touching the disk; each
 * later call on that record goes to the file system directly. Capacity is checked on read against
 * the file's size before loading, and on write against the content's length before anything is
 * created or written.
 */
package ApplicationFramework;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Opens {@link UserKeyFile}s on disk.
 */
public final class UserKeyFileFactory {

    private UserKeyFileFactory() {}

    /** The file is only touched by the calls on the returned object. */
    public static UserKeyFile open(Path file, int capacity) {
        return new DiskKeyFile(file.toAbsolutePath(), capacity);
    }

    private record DiskKeyFile(Path file, int capacity) implements UserKeyFile {

        @Override
        public boolean exists() {
            return Files.isRegularFile(file);
        }

        @Override
        public byte[] read() throws IOException {
            if (Files.size(file) > capacity)
                throw new IOException(file + " holds more than " + capacity + " bytes");
            return Files.readAllBytes(file);
        }

        @Override
        public void write(byte[] content) throws IOException {
            if (content.length > capacity)
                throw new IOException("Refusing to write " + content.length + " bytes to " + file
                        + " (capacity " + capacity + ")");
            // Missing parent directories are created first, so the first write to a new location
            // succeeds.
            Files.createDirectories(file.getParent());
            Files.write(file, content);
        }

        @Override
        public void delete() throws IOException {
            Files.deleteIfExists(file);
        }
    }
}
