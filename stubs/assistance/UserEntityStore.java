// Stand-in for the maker's assistance library: the portable store of the user's own content, kept beside the program's content.
package assistance;

import assistance.protocol.requests.UserContentRequest;

import java.io.Closeable;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

/**
 * The user's entities are the files directly in {@code <content>/UserContent}, each under its
 * file name. Synchronizing hands all of them to the server, which keeps the latest copy of each.
 */
public class UserEntityStore implements Closeable {

    private final Path directory;
    private volatile boolean closed;

    public UserEntityStore(Path contentDirectory) {
        directory = contentDirectory.resolve("UserContent");
    }

    /** The request that hands the server every entity of the store. */
    public UserContentRequest toRequest() throws IOException {
        if (closed) throw new IOException("The user-content store is closed");
        Map<String, byte[]> entities = new TreeMap<>();
        if (!Files.isDirectory(directory)) return new UserContentRequest(entities);
        List<Path> files;
        try (Stream<Path> listing = Files.list(directory)) {
            files = listing.filter(Files::isRegularFile).toList();
        }
        for (Path file : files) entities.put(file.getFileName().toString(), Files.readAllBytes(file));
        return new UserContentRequest(entities);
    }

    @Override
    public void close() throws IOException {
        closed = true;
    }
}
