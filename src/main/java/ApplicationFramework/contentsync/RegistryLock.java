/*
 * Holds the registry lock from acquireRegistryLock: a one-permit semaphore plus an exclusive OS
 * lock and its channel. close releases the OS lock, closes the channel and returns the permit in a
 * finally block, so the permit comes back even if the OS calls fail; a repeated close does
 * nothing, and failures rethrow as undeclared IOException.
 */
package ApplicationFramework.contentsync;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.concurrent.Semaphore;

final class RegistryLock implements AutoCloseable {
    private final Semaphore semaphore;
    private final FileChannel channel;
    private final FileLock fileLock;
    private boolean closed;

    RegistryLock(final Semaphore semaphore, final FileChannel channel, final FileLock fileLock) {
        this.semaphore = semaphore;
        this.channel = channel;
        this.fileLock = fileLock;
    }

    @Override
    public synchronized void close() {
        if (closed) {
            return;
        }
        closed = true;
        IOException closeFailure = null;
        try {
            fileLock.release();
        } catch (final IOException failure) {
            closeFailure = failure;
        }
        try {
            channel.close();
        } catch (final IOException failure) {
            if (closeFailure == null) {
                closeFailure = failure;
            } else {
                closeFailure.addSuppressed(failure);
            }
        } finally {
            // Unlike a ReentrantLock, a semaphore permit may be returned from any thread.
            semaphore.release();
        }
        if (closeFailure != null) {
            throw sneakyThrow(closeFailure);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable failure) throws T {
        throw (T)failure;
    }
}
