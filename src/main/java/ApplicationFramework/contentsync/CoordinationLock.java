/*
 * Holds the whole-root coordination lock from acquireCoordination: the JVM-wide fair lock plus the
 * exclusive OS lock and its channel. close releases the OS lock, closes the channel and then
 * unlocks the JVM lock whatever fails; a second close does nothing.
 */
package ApplicationFramework.contentsync;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.concurrent.locks.ReentrantLock;

final class CoordinationLock implements AutoCloseable {
    private final ReentrantLock jvmLock;
    private final FileChannel channel;
    private final FileLock fileLock;
    private boolean closed;

    CoordinationLock(final ReentrantLock jvmLock,
                     final FileChannel channel,
                     final FileLock fileLock) {
        this.jvmLock = jvmLock;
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
            // ReentrantLock.unlock throws IllegalMonitorStateException unless the calling thread
            // holds the lock, so close must run on the acquiring thread.
            jvmLock.unlock();
        }
        if (closeFailure != null) {
            // Failures surface as an undeclared IOException, the first with any other suppressed.
            throw sneakyThrow(closeFailure);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable failure) throws T {
        throw (T)failure;
    }
}
