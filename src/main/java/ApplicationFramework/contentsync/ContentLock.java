package ApplicationFramework.contentsync;

import java.io.IOException;
import java.nio.file.Path;

/**
 * Content-lock helpers built on {@link ContentSync}'s locks.
 */
public final class ContentLock implements AutoCloseable {
    private final PathLock handle;

    private ContentLock(PathLock handle) {
        this.handle = handle;
    }

    /**
     * Takes a read lock on {@code contentName}; closing the returned handle releases it.
     */
    public static ContentLock openLock(Path coordRoot, Path contentName) {
        // May block until the read lock is granted; the caller must close the result to release
        // it.
        PathLock handle = ContentSync.beginRead(coordRoot, contentName);
        return new ContentLock(handle);
    }

    /**
     * Despite its name, acquires nothing: it only reports whether ContentSync finds the two
     * content scopes overlapping.
     */
    public static boolean tryAcquire(
            Path coordRoot,
            Path contentName,
            Path peerContScope) throws IOException {
        return ContentSync.contentsOverlap(coordRoot, contentName, peerContScope);
    }

    @Override
    public void close() throws IOException {
        handle.close();
    }
}
