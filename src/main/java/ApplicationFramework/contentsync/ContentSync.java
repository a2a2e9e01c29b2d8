/*
 * Coordinates reading and writing of content directories beneath a coordination root among threads
 * and processes. Each target becomes a slash-joined identity relative to the root, whose SHA-256
 * names a lock file in the use-locks directory and keys a ContentState shared across the JVM. A
 * writer takes a lease under the registry lock, then the state's write stamp, then an exclusive OS
 * lock on that file; a reader takes a lease, a read stamp and, as the JVM's first reader, a shared
 * OS lock. A lease record is a file whose owner holds a one-byte liveness lock, so a record whose
 * lock can be taken is stale and deleted.
 */
package ApplicationFramework.contentsync;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Coordinates content materializations across threads and processes with JVM-local locks, OS file locks
 * on persistent lock files under {@link #useLocksDirName}, and lease records for live readers and writers.
 */
final class ContentSync {
    /**
     * Name of the whole-root lock file taken by lockExclusive and tryLockExclusive.
     */
    static final String contentSyncLockName = ".content-sync.lock";
    static final String useLocksDirName = ".content-use-locks";
    /**
     * Per-root lock file that serializes lease scans and lease creation across processes.
     */
    private static final String registryLockName = ".registry.lock";
    private static final String leaseNamePrefix = ".lease-", leaseNameSuffix = ".bin";
    /**
     * The record header is four ints: magic, version, exclusive flag and identity length. The
     * liveness lock sits at byte 65536, just past the largest allowed record of 65536 bytes, so it
     * never covers record data.
     */
    private static final int recordMagic = 0x434C5345, recordVersion = 1, leaseLockPosition = 1 << 16;
    private static final long maxRecordBytes = 1L << 16, leaseLockLength = 1L;
    /**
     * Random per-JVM token in lease file names, so names made by different JVMs differ; CREATE_NEW
     * still guards against a clash.
     */
    private static final String processToken = UUID.randomUUID().toString();
    private static final AtomicLong leaseSequence = new AtomicLong();
    /**
     * One fair ReentrantLock per coordination lock path, shared by every thread in this JVM.
     */
    private static final ConcurrentHashMap<Path, ReentrantLock> coordinationLocks = new ConcurrentHashMap<>();
    /**
     * One ContentState per materialization lock file; putIfAbsent makes concurrent callers share
     * the same instance.
     */
    private static final ConcurrentHashMap<Path, ContentState> materializationLocks = new ConcurrentHashMap<>();
    /**
     * One-permit fair semaphore per registry lock file.
     */
    private static final ConcurrentHashMap<Path, Semaphore> registrySemaphores = new ConcurrentHashMap<>();
    /**
     * Leases held by each thread, keyed by thread identity; every access synchronizes on this map.
     */
    private static final IdentityHashMap<Thread, ArrayList<LeaseEntry>> activeLeasesByThread = new IdentityHashMap<>();

    private ContentSync() {
    }

    /**
     * Blocks until this thread holds both the JVM and OS locks for the root; throws if the thread
     * already holds them.
     */
    static CoordinationLock lockExclusive(final Path root) throws IOException {
        return acquireCoordination(root, true);
    }

    /**
     * Returns null instead of waiting when either lock is busy.
     */
    static CoordinationLock tryLockExclusive(final Path root) throws IOException {
        return acquireCoordination(root, false);
    }

    /**
     * Takes the JVM lock first and the OS lock second, since a FileLock is held for the whole JVM
     * and cannot keep this JVM's threads apart. Returns null only when not blocking and a lock is
     * busy; on any failure everything taken is released before rethrowing.
     */
    private static CoordinationLock acquireCoordination(final Path root,
                                                        final boolean blocking) throws IOException {
        final Path coordinationRoot = requireRoot(root, "Content-sync coordination");
        final Path lockPath = coordinationRoot.resolve(contentSyncLockName);
        // Fairness lets waiting threads take the lock in arrival order.
        final ReentrantLock created = new ReentrantLock(true);
        final ReentrantLock existing = coordinationLocks.putIfAbsent(lockPath, created);
        final ReentrantLock jvmLock = existing != null ? existing : created;
        // Re-entry is refused: the ReentrantLock would allow it, but the second OS lock request
        // would then overlap the first.
        if (jvmLock.isHeldByCurrentThread()) {
            throw new IOException("Recursive content sync on coordination root: " + coordinationRoot);
        }
        if (blocking) {
            jvmLock.lock();
        } else if (!jvmLock.tryLock()) {
            return null;
        }
        FileChannel channel = null;
        FileLock fileLock = null;
        try {
            // The lock file is checked before and after opening, since CREATE may make it in
            // between; a symlink or special file there is refused.
            checkLockArtifact(lockPath);
            channel = openLockChannel(lockPath);
            checkLockArtifact(lockPath);
            try {
                // tryLock gives null when another process holds the lock.
                fileLock = blocking ? channel.lock() : channel.tryLock();
            } catch (final OverlappingFileLockException failure) {
                // When not blocking, an overlapping lock from another channel in this JVM counts
                // as busy, so unwind and report null.
                if (!blocking) {
                    channel.close();
                    jvmLock.unlock();
                    return null;
                }
                throw new IOException("Content-sync lock already overlaps in this JVM: " + lockPath, failure);
            }
            // Only the non-blocking path reaches here with a null lock; unwind JVM and OS state in
            // reverse order.
            if (fileLock == null) {
                channel.close();
                jvmLock.unlock();
                return null;
            }
            return new CoordinationLock(jvmLock, channel, fileLock);
        } catch (final IOException | RuntimeException failure) {
            releaseAfterFailure(fileLock, channel, failure);
            jvmLock.unlock();
            throw failure;
        }
    }

    /**
     * Blocking writer entry; null only when this thread already reads the materialization or its
     * own lease conflicts.
     */
    static PathLock beginWrite(final Path root, final Path target) throws IOException {
        return openWrite(root, target, true);
    }

    /**
     * Returns null instead of waiting whenever the lease, the write stamp or the OS lock is busy.
     */
    static PathLock tryBeginWrite(final Path root, final Path target) throws IOException {
        return openWrite(root, target, false);
    }

    /**
     * Order is lease, write stamp, OS lock, and failures unwind in reverse. The write stamp waits
     * for this JVM's readers and writer of the same lock file; the exclusive OS lock waits for
     * holders in other processes. Returns null when not blocking and a step is busy, or when the
     * thread already reads this materialization.
     */
    private static PathLock openWrite(final Path root,
                                      final Path target,
                                      final boolean blocking) throws IOException {
        final ParentDirectory parent = resolveTarget(root, target);
        final ContentState state = parent.contentState;
        final Thread thread = Thread.currentThread();
        // Checked under the state's monitor, which guards writer and the hold counts.
        synchronized (state) {
            if (state.writer == thread) {
                throw new IOException("Recursive content write is not supported: "
                        + parent.materializationRoot);
            }
            // A StampedLock is not reentrant, so a thread holding a read stamp would block forever
            // on writeLock; null is returned instead.
            if (state.hasHold(thread)) {
                return null;
            }
        }
        // An exclusive lease; null means busy or conflicting, as described on
        // ContentLease.acquire.
        final ContentLease lease = ContentLease.acquire(parent, false, blocking);
        if (lease == null) {
            return null;
        }

        // tryWriteLock returns zero when the lock is unavailable; a successful stamp is never
        // zero.
        final long stamp = blocking ? state.rwLock.writeLock() : state.rwLock.tryWriteLock();
        if (stamp == 0L) {
            lease.close();
            return null;
        }

        FileChannel channel = null;
        FileLock fileLock = null;
        try {
            checkLockArtifact(parent.lockPath);
            channel = openLockChannel(parent.lockPath);
            checkLockArtifact(parent.lockPath);
            try {
                fileLock = blocking ? channel.lock() : channel.tryLock();
            } catch (final OverlappingFileLockException failure) {
                // Busy in this JVM when not blocking: undo the channel, lease and stamp and report
                // null.
                if (!blocking) {
                    channel.close();
                    lease.close();
                    state.rwLock.unlockWrite(stamp);
                    return null;
                }
                throw new IOException("Materialization lock already overlaps in this JVM: "
                        + parent.lockPath, failure);
            }
            // Another process holds the lock and this call is not blocking.
            if (fileLock == null) {
                channel.close();
                lease.close();
                state.rwLock.unlockWrite(stamp);
                return null;
            }

            // Recording the writer lets later beginRead or beginWrite calls on this thread detect
            // recursion.
            synchronized (state) {
                state.writer = thread;
            }
            return PathLock.forWriter(state, stamp, channel, fileLock, thread, lease);
        } catch (final IOException | RuntimeException failure) {
            releaseAfterFailure(fileLock, channel, failure);
            state.rwLock.unlockWrite(stamp);
            closeLeaseQuietly(lease, failure);
            throw failure;
        }
    }

    /**
     * Always blocks. It declares no checked exceptions, yet IOException escapes unchanged through
     * sneakyThrow. The lease is taken before the read stamp, as in openWrite, and failures unwind
     * in reverse.
     */
    static PathLock beginRead(final Path root, final Path target) {
        try {
            final ParentDirectory parent = resolveTarget(root, target);
            final ContentState state = parent.contentState;
            final Thread thread = Thread.currentThread();
            synchronized (state) {
                if (state.writer == thread) {
                    throw new IOException("A content writer cannot recursively acquire a reader lease: "
                            + parent.materializationRoot);
                }
            }

            // Reader leases are shared and skip the lease scan, so this waits only for the
            // registry lock.
            final ContentLease lease = ContentLease.acquire(parent, true, true);
            // Blocks while a writer in this JVM holds the write stamp for this lock file.
            final long stamp = state.rwLock.readLock();
            FileChannel channel = null;
            FileLock fileLock = null;
            try {
                synchronized (state) {
                    // The first reader takes the shared file lock; later readers reuse it.
                    if (state.readerCount == 0) {
                        checkLockArtifact(parent.lockPath);
                        channel = openLockChannel(parent.lockPath);
                        checkLockArtifact(parent.lockPath);
                        try {
                            // Shared lock over the whole file: readers in other processes may hold
                            // it too, while a writer's exclusive lock excludes them.
                            fileLock = channel.lock(0L, Long.MAX_VALUE, true);
                        } catch (final OverlappingFileLockException failure) {
                            throw new IOException("Materialization reader lock overlaps unexpectedly: "
                                    + parent.lockPath, failure);
                        }
                        // A platform without shared locks grants an exclusive one instead, which
                        // would shut out readers in other processes, so it is refused.
                        if (!fileLock.isShared()) {
                            throw new IOException("The file system does not support shared content-use locks: "
                                    + parent.lockPath);
                        }
                        // Ownership moves to the state for later readers; nulling the locals keeps
                        // the catch block from releasing them.
                        state.channel = channel;
                        state.fileLock = fileLock;
                        channel = null;
                        fileLock = null;
                    }
                    // readerCount totals reader holds across all threads; addHold lets openWrite
                    // spot a thread that already reads.
                    state.readerCount++;
                    state.addHold(thread);
                }
                return PathLock.forReader(state, stamp, thread, lease);
            } catch (final IOException | RuntimeException failure) {
                releaseAfterFailure(fileLock, channel, failure);
                state.rwLock.unlockRead(stamp);
                closeLeaseQuietly(lease, failure);
                throw failure;
            }
        } catch (final Throwable failure) {
            // Rethrow unchanged; checked exceptions pass through undeclared.
            throw sneakyThrow(failure);
        }
    }

    /**
     * Resolves both targets through existing symlinks and compares their root-relative identities
     * with pathsConflict; nothing is locked.
     */
    static boolean contentsOverlap(final Path root,
                                   final Path firstTarget,
                                   final Path secondTarget) throws IOException {
        final Path coordinationRoot = requireRoot(root, "Content-sync coordination");
        final Path first = resolveRealPath(firstTarget, "First content materialization");
        final Path second = resolveRealPath(secondTarget, "Second content materialization");
        return pathsConflict(relativeIdentity(coordinationRoot, first),
                relativeIdentity(coordinationRoot, second));
    }

    /**
     * Validates the target and bundles what a lease or lock needs: the use-locks directory, the
     * per-identity lock file, the real target path, its identity and the shared ContentState.
     * Targets spelled differently but with the same identity share one lock file and one state.
     */
    private static ParentDirectory resolveTarget(final Path root, final Path target) throws IOException {
        final Path coordinationRoot = requireRoot(root, "Content-sync coordination");
        final Path materializationRoot = resolveRealPath(target, "Content materialization");
        // Rejects a target equal to or above the root, which would contain the lock and lease
        // files.
        if (coordinationRoot.startsWith(materializationRoot)) {
            throw new IOException("Content materialization cannot contain its coordination namespace: "
                    + materializationRoot);
        }
        final Path useLocksDir = ensureUseLockDir(coordinationRoot);
        final String materializationIdentity = relativeIdentity(coordinationRoot, materializationRoot);
        final String useLocksIdentity = relativeIdentity(coordinationRoot, useLocksDir);
        // The identity check also catches spellings that match the use-locks directory only after
        // segment normalization.
        if (materializationRoot.startsWith(useLocksDir) || pathsConflict(materializationIdentity, useLocksIdentity)) {
            throw new IOException("Content materialization cannot overlap the content-use lock namespace: "
                    + materializationRoot);
        }
        // The hex digest gives a fixed-length, separator-free file name for any identity: 64
        // characters plus .lock.
        final Path lockPath = useLocksDir.resolve(sha256Hex(materializationIdentity) + ".lock");
        final ContentState created = new ContentState();
        final ContentState existing = materializationLocks.putIfAbsent(lockPath, created);
        final ContentState contentState = existing != null ? existing : created;
        return new ParentDirectory(useLocksDir, lockPath, materializationRoot, materializationIdentity, contentState);
    }

    /**
     * Creates the root if needed and returns its real path, so later relativize calls compare
     * symlink-free paths.
     */
    private static Path requireRoot(final Path root, final String label) throws IOException {
        if (root == null) {
            throw new IOException(label + " root is null");
        }
        final Path absolute = root.toAbsolutePath().normalize();
        Files.createDirectories(absolute);
        if (!Files.isDirectory(absolute)) {
            throw new IOException(label + " root is not a directory: " + absolute);
        }
        return absolute.toRealPath();
    }

    /**
     * Resolves symlinks in the deepest existing ancestor and appends the rest unchanged, since
     * toRealPath needs an existing file. Example: for /r/link/new, with /r/link pointing at /data
     * and new absent, the walk stops at /r/link and returns /data/new. If no ancestor exists, the
     * normalized path is returned as is.
     */
    private static Path resolveRealPath(final Path target, final String label) throws IOException {
        if (target == null) {
            throw new IOException(label + " root is null");
        }
        final Path normalized = target.toAbsolutePath().normalize();
        Path existing = normalized;
        while (existing != null && !Files.exists(existing)) {
            existing = existing.getParent();
        }
        if (existing == null) {
            return normalized;
        }
        final Path relative = existing.relativize(normalized);
        return existing.toRealPath().resolve(relative).normalize();
    }

    /**
     * Creates the directory if absent, then checks without following links that the entry is a
     * plain directory, so a pre-existing symlink or special file is rejected.
     */
    private static Path ensureUseLockDir(final Path coordinationRoot) throws IOException {
        final Path useLocksDir = coordinationRoot.resolve(useLocksDirName);
        try {
            Files.createDirectory(useLocksDir);
        } catch (final FileAlreadyExistsException ignored) {
            // An existing entry is validated below.
        }
        final BasicFileAttributes attributes = Files.readAttributes(useLocksDir,
                BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
        if (!attributes.isDirectory() || attributes.isSymbolicLink() || attributes.isOther()) {
            throw new IOException("Refusing unsafe materialization-lock directory: " + useLocksDir);
        }
        return useLocksDir;
    }

    /**
     * Serializes lease scans and lease creation: a one-permit semaphore for this JVM, then an
     * exclusive OS lock on the registry file for other processes. A semaphore has no owning thread
     * and does not let a thread re-enter, unlike ReentrantLock. Returns null only when not
     * blocking and either one is busy.
     */
    private static RegistryLock acquireRegistryLock(final Path coordinationRoot,
                                                    final boolean blocking) {
        try {
            final Path registryPath = coordinationRoot.resolve(registryLockName);
            final Semaphore created = new Semaphore(1, true);
            final Semaphore existing = registrySemaphores.putIfAbsent(registryPath, created);
            final Semaphore semaphore = existing != null ? existing : created;
            if (blocking) {
                try {
                    semaphore.acquire();
                } catch (final InterruptedException failure) {
                    // Restore the interrupt flag before converting to IOException, so callers
                    // still see the interrupt.
                    Thread.currentThread().interrupt();
                    throw new IOException("Interrupted while acquiring content-use registry", failure);
                }
            } else if (!semaphore.tryAcquire()) {
                return null;
            }

            FileChannel channel = null;
            FileLock fileLock = null;
            try {
                checkLockArtifact(registryPath);
                channel = openLockChannel(registryPath);
                checkLockArtifact(registryPath);
                try {
                    fileLock = blocking ? channel.lock() : channel.tryLock();
                } catch (final OverlappingFileLockException failure) {
                    // Busy in this JVM when not blocking: close the channel, return the permit and
                    // report null.
                    if (!blocking) {
                        channel.close();
                        semaphore.release();
                        return null;
                    }
                    throw new IOException("Content-use registry lock overlaps in this JVM: "
                            + registryPath, failure);
                }
                if (fileLock == null) {
                    channel.close();
                    semaphore.release();
                    return null;
                }
                return new RegistryLock(semaphore, channel, fileLock);
            } catch (final IOException | RuntimeException failure) {
                releaseAfterFailure(fileLock, channel, failure);
                semaphore.release();
                throw failure;
            }
        } catch (final Throwable failure) {
            // Rethrow unchanged; checked exceptions pass through undeclared.
            throw sneakyThrow(failure);
        }
    }

    /**
     * Releases the lock, if any, then always closes the channel; the first failure is thrown with
     * any second one suppressed. channel must not be null.
     */
    private static void releaseAndClose(final FileLock fileLock, final FileChannel channel) {
        try {
            IOException failure = null;
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (final IOException releaseFailure) {
                    failure = releaseFailure;
                }
            }
            try {
                channel.close();
            } catch (final IOException closeFailure) {
                if (failure == null) {
                    failure = closeFailure;
                } else {
                    failure.addSuppressed(closeFailure);
                }
            }
            if (failure != null) {
                throw failure;
            }
        } catch (final Throwable failure) {
            // Rethrow unchanged; checked exceptions pass through undeclared.
            throw sneakyThrow(failure);
        }
    }

    /**
     * Inspects every lease record in the use-locks directory and deletes stale ones along the way.
     * Returns WRITER as soon as one counts, else READER if any counted, else NONE. A record that
     * is not a regular file aborts the scan with an IOException.
     */
    private static LeaseKind scanActiveLeases(final ParentDirectory parent,
                                              final boolean blocking) throws IOException {
        LeaseKind result = LeaseKind.NONE;
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(
                parent.parentDirectory, leaseNamePrefix + "*" + leaseNameSuffix)) {
            for (final Path path : stream) {
                final BasicFileAttributes attributes = Files.readAttributes(path,
                        BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
                if (!attributes.isRegularFile() || attributes.isSymbolicLink()) {
                    throw new IOException("Refusing unsafe active content-lease artifact: " + path);
                }
                // Opened for writing too, because an exclusive FileLock needs a writable channel.
                final FileChannel channel = FileChannel.open(
                        path, StandardOpenOption.READ, StandardOpenOption.WRITE, LinkOption.NOFOLLOW_LINKS);
                final LeaseKind leaseKind = inspectLease(channel, path, parent.identity, blocking);
                if (leaseKind == LeaseKind.WRITER) {
                    return leaseKind;
                }
                if (leaseKind == LeaseKind.READER) {
                    result = leaseKind;
                }
            }
        }
        return result;
    }

    /**
     * Reports whether one lease file is a live lease conflicting with identity, and always closes
     * channel. The owner holds the liveness lock for the lease's whole life, so failing to get it
     * means live and getting it means stale. When blocking only shared records count; when not
     * blocking any conflicting record counts. Example: a blocking caller for a sees READER for a
     * live reader record of a/b, but NONE for a live writer record of a/b.
     */
    static LeaseKind inspectLease(final FileChannel channel,
                                  final Path path,
                                  final String identity,
                                  final boolean blocking) throws IOException {
        FileLock liveness = null;
        LeaseKind result = LeaseKind.NONE;
        try {
            try {
                // tryLock returns null when another process holds the liveness byte.
                liveness = channel.tryLock(leaseLockPosition, leaseLockLength, false);
            } catch (final OverlappingFileLockException expected) {
                // Held within this JVM, so the lease is live.
            }
            if (liveness == null) {
                final LeaseRecord record = readLeaseRecord(channel, path);
                if (pathsConflict(identity, record.identity) && (!blocking || !record.exclusive)) {
                    result = record.exclusive ? LeaseKind.WRITER : LeaseKind.READER;
                }
            }
        } catch (final IOException | RuntimeException | Error failure) {
            // On failure the channel is closed here, since releaseAndClose below is not reached.
            try {
                channel.close();
            } catch (final IOException closeFailure) {
                failure.addSuppressed(closeFailure);
            }
            throw failure;
        }
        releaseAndClose(liveness, channel);
        if (liveness != null) {
            // Nobody holds the lease's liveness lock, so the record is stale.
            Files.deleteIfExists(path);
        }
        return result;
    }

    /**
     * True if this thread already holds a lease overlapping identity; when blocking only its
     * exclusive leases count, otherwise any overlapping lease does.
     */
    private static boolean hasConflictingLease(final Thread thread,
                                               final String identity,
                                               final boolean blocking) {
        synchronized (activeLeasesByThread) {
            final ArrayList<LeaseEntry> entries = activeLeasesByThread.get(thread);
            if (entries == null) {
                return false;
            }
            for (final LeaseEntry entry : entries) {
                if (pathsConflict(identity, entry.identity) && (!blocking || !entry.shared)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Appends to the thread's list, creating the list on first use.
     */
    private static void registerLease(final LeaseEntry entry) {
        synchronized (activeLeasesByThread) {
            ArrayList<LeaseEntry> entries = activeLeasesByThread.get(entry.thread);
            if (entries == null) {
                entries = new ArrayList<>();
                activeLeasesByThread.put(entry.thread, entries);
            }
            entries.add(entry);
        }
    }

    /**
     * Removes by reference and drops the thread's list once it is empty, so the map holds only
     * threads with leases; an unknown thread is ignored.
     */
    private static void unregisterLease(final LeaseEntry entry) {
        synchronized (activeLeasesByThread) {
            final ArrayList<LeaseEntry> entries = activeLeasesByThread.get(entry.thread);
            if (entries == null) {
                return;
            }
            entries.remove(entry);
            if (entries.isEmpty()) {
                activeLeasesByThread.remove(entry.thread);
            }
        }
    }

    /**
     * Reads the whole file from position 0 and validates its layout: a 16-byte header of magic,
     * version, exclusive flag (0 or 1) and identity length, then exactly that many UTF-8 bytes.
     * Example: identity a/b gives a 19-byte file whose length field is 3; a length field of 4
     * there is malformed.
     */
    private static LeaseRecord readLeaseRecord(final FileChannel channel,
                                               final Path path) throws IOException {
        final long size = channel.size();
        if (size < 16L || size > maxRecordBytes) {
            throw new IOException("Malformed active content-lease record: " + path);
        }
        // size is at most 65536 here, so the cast to int cannot overflow.
        final ByteBuffer buffer = ByteBuffer.allocate((int) size);
        channel.position(0L);
        while (buffer.hasRemaining()) {
            if (channel.read(buffer) < 0) {
                throw new IOException("Truncated active content-lease record: " + path);
            }
        }
        buffer.flip();
        if (buffer.getInt() != recordMagic || buffer.getInt() != recordVersion) {
            throw new IOException("Unsupported active content-lease record: " + path);
        }
        final int exclusive = buffer.getInt();
        final int identityLength = buffer.getInt();
        if ((exclusive != 0 && exclusive != 1)
                || identityLength < 0 || identityLength != buffer.remaining()) {
            throw new IOException("Malformed active content-lease record: " + path);
        }
        final byte[] identityBytes = new byte[identityLength];
        buffer.get(identityBytes);
        final String identity = new String(identityBytes, StandardCharsets.UTF_8);
        // Decoding replaces invalid sequences, so a round trip that changes the bytes marks
        // invalid UTF-8.
        if (!Arrays.equals(identityBytes, identity.getBytes(StandardCharsets.UTF_8))) {
            throw new IOException("Malformed UTF-8 in active content-lease record: " + path);
        }
        return new LeaseRecord(exclusive == 1, identity);
    }

    /**
     * Builds the record once, then tries up to 100 fresh names. CREATE_NEW makes a name clash fail
     * instead of reusing a file; the liveness lock is taken before the record is written, and the
     * data is forced to storage before the lease is returned. Any other failure releases what was
     * opened and deletes the file.
     */
    private static ContentLease createLease(final ParentDirectory parent,
                                            final boolean shared) throws IOException {
        final byte[] identityBytes = parent.identity.getBytes(StandardCharsets.UTF_8);
        // Keeps the whole record within maxRecordBytes: at most 65520 identity bytes plus the
        // 16-byte header.
        if (identityBytes.length > maxRecordBytes - 16L) {
            throw new IOException("Content materialization identity is too long");
        }
        final ByteBuffer record = ByteBuffer.allocate(16 + identityBytes.length);
        record.putInt(recordMagic);
        record.putInt(recordVersion);
        record.putInt(shared ? 0 : 1);
        record.putInt(identityBytes.length);
        record.put(identityBytes);
        record.flip();

        for (int attempt = 0; attempt < 100; attempt++) {
            final long sequence = leaseSequence.incrementAndGet();
            // Names are prefix, process token, base-36 sequence and suffix; sequence 36, for
            // example, appears as 10.
            final String leaseName = leaseNamePrefix + processToken + "-"
                    + Long.toUnsignedString(sequence, 36) + leaseNameSuffix;
            final Path leasePath = parent.parentDirectory.resolve(leaseName);
            FileChannel channel = null;
            FileLock liveness = null;
            try {
                channel = FileChannel.open(leasePath,
                        StandardOpenOption.CREATE_NEW,
                        StandardOpenOption.READ,
                        StandardOpenOption.WRITE,
                        LinkOption.NOFOLLOW_LINKS);
                liveness = channel.lock(leaseLockPosition, leaseLockLength, false);
                while (record.hasRemaining()) {
                    channel.write(record);
                }
                channel.force(true);
                return new ContentLease(parent.parentDirectory, leasePath, channel, liveness,
                        parent.identity, shared, Thread.currentThread());
            } catch (final FileAlreadyExistsException ignored) {
                if (liveness != null) {
                    liveness.release();
                }
                if (channel != null) {
                    channel.close();
                }
                // Reset the buffer so the next attempt writes the record from its start.
                record.rewind();
            } catch (final IOException | RuntimeException failure) {
                releaseAfterFailure(liveness, channel, failure);
                try {
                    Files.deleteIfExists(leasePath);
                } catch (final IOException cleanupFailure) {
                    failure.addSuppressed(cleanupFailure);
                }
                throw failure;
            }
        }
        throw new IOException("Unable to allocate a unique active content-lease record");
    }

    /**
     * Two identities conflict when either one equals or lies below the other. Example: a and a/b
     * conflict, but a and ab do not, because the prefix test adds a slash; an empty identity
     * conflicts with every identity.
     */
    private static boolean pathsConflict(final String left, final String right) {
        return isWithin(left, right) || isWithin(right, left);
    }

    private static boolean isWithin(final String parent, final String child) {
        return parent.isEmpty() || parent.equals(child) || child.startsWith(parent + "/");
    }

    /**
     * Fixed 20 ms pause between registry passes in ContentLease.acquire; an interrupt restores the
     * flag and surfaces as IOException.
     */
    static void waitForReaders() throws IOException {
        try {
            Thread.sleep(20L);
        } catch (final InterruptedException failure) {
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted while waiting for live content readers", failure);
        }
    }

    /**
     * Joins the normalized segments of target relative to root with a slash, whatever the platform
     * separator, so identities compare and hash alike everywhere. Paths that cannot be relativized
     * against each other raise IllegalArgumentException, which becomes an IOException.
     */
    private static String relativeIdentity(final Path root, final Path target) throws IOException {
        final Path relative;
        try {
            relative = root.relativize(target);
        } catch (final IllegalArgumentException failure) {
            throw new IOException("Content materialization is not portable relative to its coordination root",
                    failure);
        }
        final StringBuilder identity = new StringBuilder();
        for (final Path segment : relative) {
            if (identity.length() != 0) {
                identity.append('/');
            }
            identity.append(ContentVariantRules.normalizeForComparison(segment.toString()));
        }
        return identity.toString();
    }

    /**
     * Writes each digest byte as two lowercase hex digits, padding values below 16 with a zero, so
     * byte 10 becomes 0a and the result is always 64 characters.
     */
    private static String sha256Hex(final String value) throws IOException {
        final MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (final NoSuchAlgorithmException failure) {
            throw new IOException("SHA-256 is unavailable for materialization lock identity", failure);
        }
        final byte[] bytes = digest.digest(value.getBytes(StandardCharsets.UTF_8));
        final StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (final byte b : bytes) {
            final int unsigned = b & 0xFF;
            if (unsigned < 16) {
                builder.append('0');
            }
            builder.append(Integer.toHexString(unsigned));
        }
        return builder.toString();
    }

    /**
     * Creates the lock file if absent and does not follow a symlink at its name; READ and WRITE
     * allow both shared and exclusive locks.
     */
    private static FileChannel openLockChannel(final Path lockPath) throws IOException {
        return FileChannel.open(lockPath,
                StandardOpenOption.CREATE,
                StandardOpenOption.READ,
                StandardOpenOption.WRITE,
                LinkOption.NOFOLLOW_LINKS);
    }

    /**
     * Passes when nothing exists yet, since openLockChannel will create the file; otherwise the
     * entry must be a regular file and not a symlink.
     */
    private static void checkLockArtifact(final Path lockPath) throws IOException {
        if (!Files.exists(lockPath, LinkOption.NOFOLLOW_LINKS)) {
            return;
        }
        final BasicFileAttributes attributes = Files.readAttributes(lockPath,
                BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
        if (!attributes.isRegularFile() || attributes.isSymbolicLink()) {
            throw new IOException("Refusing unsafe content lock artifact: " + lockPath);
        }
    }

    /**
     * Error-path cleanup: releases and closes whatever is non-null, attaching any cleanup failure
     * to the original as suppressed so it is not lost.
     */
    private static void releaseAfterFailure(final FileLock fileLock,
                                            final FileChannel channel,
                                            final Throwable failure) {
        if (fileLock != null) {
            try {
                fileLock.release();
            } catch (final IOException releaseFailure) {
                failure.addSuppressed(releaseFailure);
            }
        }
        if (channel != null) {
            try {
                channel.close();
            } catch (final IOException closeFailure) {
                failure.addSuppressed(closeFailure);
            }
        }
    }

    /**
     * The same for a lease; lease must not be null.
     */
    private static void closeLeaseQuietly(final ContentLease lease, final Throwable failure) {
        try {
            lease.close();
        } catch (final IOException | RuntimeException closeFailure) {
            failure.addSuppressed(closeFailure);
        }
    }

    /**
     * Throws a Throwable without adding a checked-exception type to the enclosing method signature.
     * This helper never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable failure) throws T {
        throw (T)failure;
    }

    /**
     * A live lease record in the content-use lock directory: the record file, and the liveness lock
     * its owner holds until close.
     */
    static final class ContentLease implements AutoCloseable {
        private final Path leasePath;
        private final FileChannel channel;
        private final FileLock liveness;
        /**
         * Registered for this thread when the lease is handed out; close unregisters it.
         */
        private final LeaseEntry entry;
        /**
         * Makes close idempotent; read and written only inside the synchronized close.
         */
        private boolean closed;

        ContentLease(final Path parentDirectory, final Path leasePath, final FileChannel channel,
                     final FileLock liveness, final String identity, final boolean shared, final Thread thread) {
            this.leasePath = leasePath;
            this.channel = channel;
            this.liveness = liveness;
            this.entry = new LeaseEntry(thread, identity, shared);
        }

        /**
         * Under the registry lock, a writer first checks this thread's own leases and then the live
         * records of every process; readers only record themselves, since the read and OS locks
         * already keep them from a writer. A conflict with this thread's own lease, or any conflict
         * when not blocking, gives null; a blocking writer waits for the other leases to end.
         */
        static ContentLease acquire(final ParentDirectory parent, final boolean shared,
                                    final boolean blocking) throws IOException {
            // Each pass takes and releases the registry lock, so other processes can finish and
            // delete their leases during the wait.
            while (true) {
                final RegistryLock registry = acquireRegistryLock(parent.parentDirectory.getParent(), blocking);
                if (registry == null) {
                    return null;
                }
                // try-with-resources releases the registry lock on return and before any wait.
                try (registry) {
                    if (!shared && hasConflictingLease(Thread.currentThread(), parent.identity, blocking)) {
                        return null;
                    }
                    // The lease is created and registered while the registry lock is still held,
                    // so a scanner holding that lock never sees the new file before its liveness
                    // lock is taken.
                    if (shared || scanActiveLeases(parent, blocking) == LeaseKind.NONE) {
                        final ContentLease lease = createLease(parent, shared);
                        registerLease(lease.entry);
                        return lease;
                    }
                }
                if (!blocking) {
                    return null;
                }
                waitForReaders();
            }
        }

        @Override
        public synchronized void close() throws IOException {
            if (closed) {
                return;
            }
            closed = true;
            unregisterLease(entry);
            try {
                releaseAndClose(liveness, channel);
            } finally {
                Files.deleteIfExists(leasePath);
            }
        }
    }
}
