package ApplicationFramework.contentsync;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * One held materialization lock from {@link ContentSync}: a writer's exclusive hold, or one
 * reader's share of the readers' common OS lock. Close is idempotent; it releases the OS lock (a
 * reader only when it is the last), the in-JVM lock and then the lease record.
 */
final class PathLock implements AutoCloseable {
    private final ContentState state;
    private final long stamp;
    private final FileChannel channel;
    private final FileLock fileLock;
    private final Thread thread;
    private final ContentSync.ContentLease lease;
    private final boolean writer;
    private boolean closed;

    private PathLock(ContentState state, long stamp, FileChannel channel, FileLock fileLock, Thread thread,
                     ContentSync.ContentLease lease, boolean writer) {
        this.state = state;
        this.stamp = stamp;
        this.channel = channel;
        this.fileLock = fileLock;
        this.thread = thread;
        this.lease = lease;
        this.writer = writer;
    }

    static PathLock forWriter(ContentState state, long stamp, FileChannel channel, FileLock fileLock,
                              Thread thread, ContentSync.ContentLease lease) {
        return new PathLock(state, stamp, channel, fileLock, thread, lease, true);
    }

    static PathLock forReader(ContentState state, long stamp, Thread thread, ContentSync.ContentLease lease) {
        return new PathLock(state, stamp, null, null, thread, lease, false);
    }

    /**
     * The OS lock is released while the state is held, so a reader arriving meanwhile never finds
     * the old lock still on the file when it takes a new one.
     */
    @Override
    public synchronized void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        try {
            synchronized (state) {
                if (writer) {
                    state.writer = null;
                    release(fileLock, channel);
                } else {
                    state.releaseHold(thread);
                    if (--state.readerCount == 0) {
                        FileLock shared = state.fileLock;
                        FileChannel sharedChannel = state.channel;
                        state.fileLock = null;
                        state.channel = null;
                        release(shared, sharedChannel);
                    }
                }
            }
        } finally {
            try {
                if (writer) {
                    state.rwLock.unlockWrite(stamp);
                } else {
                    state.rwLock.unlockRead(stamp);
                }
            } finally {
                lease.close();
            }
        }
    }

    private static void release(FileLock lock, FileChannel lockChannel) throws IOException {
        try {
            if (lock != null) {
                lock.release();
            }
        } finally {
            if (lockChannel != null) {
                lockChannel.close();
            }
        }
    }
}
