/*
 * Holds the shared lock state for one materialization lock file: an in-JVM StampedLock, the OS
 * file lock and channel kept while readers exist, the current writer thread, and reader hold
 * counts per thread.
 */
package ApplicationFramework.contentsync;

import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.IdentityHashMap;
import java.util.concurrent.locks.StampedLock;

final class ContentState {
    final StampedLock rwLock = new StampedLock();
    /**
     * Counts reader holds per thread, compared by identity; nothing here synchronizes, so callers
     * lock on this object first.
     */
    private final IdentityHashMap<Thread, Integer> holdsByThread = new IdentityHashMap<>();
    FileChannel channel;
    FileLock fileLock;
    int readerCount;
    Thread writer;

    final void addHold(final Thread thread) {
        final Integer count = holdsByThread.get(thread);
        holdsByThread.put(thread, count == null ? 1 : count + 1);
    }

    final void releaseHold(final Thread thread) {
        final Integer count = holdsByThread.get(thread);
        if (count == null || count <= 1) {
            holdsByThread.remove(thread);
        } else {
            holdsByThread.put(thread, count - 1);
        }
    }

    final boolean hasHold(final Thread thread) {
        return holdsByThread.containsKey(thread);
    }
}
