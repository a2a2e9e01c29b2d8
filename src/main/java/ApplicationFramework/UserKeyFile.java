package ApplicationFramework;

import java.io.IOException;

/**
 * A small per-user file of at most a fixed number of bytes, holding key material or the access
 * token. Opened with {@link UserKeyFileFactory#open}.
 */
public interface UserKeyFile {

    boolean exists() throws IOException;

    /** The whole content; a file past the capacity is refused. */
    byte[] read() throws IOException;

    /** Replaces the content; more bytes than the capacity are refused before the file is touched. */
    void write(byte[] content) throws IOException;

    /** Removes the file; a missing file is no failure. */
    void delete() throws IOException;
}
