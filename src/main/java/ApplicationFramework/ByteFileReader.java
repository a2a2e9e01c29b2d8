/*
 * Reads a file's full contents as bytes; NioByteFileReader implements it with Files.readAllBytes.
 */
package ApplicationFramework;

import java.io.IOException;
import java.nio.file.Path;

interface ByteFileReader {

    byte[] readBytes(Path file) throws IOException;
}
