/*
 * A ByteFileReader that loads the whole file into memory with Files.readAllBytes, passing any
 * IOException on to the caller.
 */
package ApplicationFramework;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

final class NioByteFileReader implements ByteFileReader {

    NioByteFileReader() {}

    @Override
    public byte[] readBytes(Path file) throws IOException {
        return Files.readAllBytes(file);
    }
}
