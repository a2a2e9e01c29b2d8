/*
 * Builds a file block by block at a target path under a root directory, and survives restarts
 * through a progress sidecar. The sidecar holds a 32-byte SHA-256 fingerprint of all block hashes
 * followed by a completed-block bitmap. The constructor checks every path, loads the sidecar,
 * creates a fresh preallocated materializing file, and keeps any earlier copy open as a read
 * source (an interrupted materializing file, a previous file, or the published target). Callers
 * then run reverifyBlocks so blocks the sidecar claims are copied from that source,
 * verifyAllBlocks to salvage other matching blocks, and writeBlock for downloaded data. finish
 * renames the file over the target once every block is complete, and close saves progress and
 * releases the channels.
 */
package ApplicationFramework.contentsync;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.CopyOption;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;
import static java.nio.file.LinkOption.NOFOLLOW_LINKS;
import files.FileMover;
import CommonLibrary.hashing.BlockHasher;

public class ContentMaterializer implements AutoCloseable {
	/**
	 * Passed by the non-cancellable verify overloads, so one loop body serves every variant.
	 */
	private static final BooleanSupplier neverCancelled = new NotCancelledSupplier();

	public static final String progressSuffix = ".progress";
	public static final String materializingSuffix = ".materializing";
	/**
	 * For target "data.bin" this gives "data.bin.materializing.tmp", and previousSuffix gives
	 * "data.bin.materializing.previous".
	 */
	public static final String materializingTmpSuffix = materializingSuffix + ".tmp";
	public static final String previousSuffix = materializingSuffix + ".previous";
	/**
	 * Also the sidecar header length. A sidecar shorter than this loads as TRUNCATED.
	 */
	private static final int fingerprintLength = 32; // SHA-256 bytes
	/**
	 * The sidecar is rewritten after 1024 new blocks or 16 MiB, whichever comes first. With
	 * 4096-byte blocks the block limit (4 MiB) is hit first; with 1 MiB blocks, 16 blocks reach
	 * the byte limit.
	 */
	private static final int flushBlockInterval = 1024;
	private static final long flushByteInterval = 16 * 1024 * 1024; // 16 MB

	private final Path target;
	private final Path materializingPath;
	private final Path previousPath;
	private final Path progressPath;
	private final long contentSize;
	private final int[] blockSizes;
	private final long[] blockOffsets;
	private final int blockCount;
	private final byte[] fingerprint;
	/**
	 * Guarded by bitsLock. Bit i means block i is in the materializing file, except for bits just
	 * loaded from the sidecar (see loadedBlocksUnverified).
	 */
	private final BitSet completedBlocks;
	private final Object bitsLock = new Object();
	/**
	 * Serializes sidecar writes. writeProgressSidecar takes bitsLock while holding this lock,
	 * never the other way round.
	 */
	private final Object progressLock = new Object();
	private final SidecarLoadResult loadResult;
	private final FileChannel writeChannel;
	/**
	 * Read source for earlier content, or null when no earlier copy exists.
	 */
	private final FileChannel previousChannel;
	/**
	 * Size of that source, or -1 when there is none.
	 */
	private final long previousSize;
	/**
	 * True only when the source is previousPath, so only that file is ever deleted. A published
	 * target used as the source is left in place.
	 */
	private boolean usingPrevious;
	/**
	 * Reused by verifyBlock and grown only when a larger block arrives, so it ends up the size of
	 * the largest block checked.
	 */
	private byte[] readBuffer;
	private ByteBuffer readByteBuffer;
	private boolean closed;
	private boolean finished;
	/** Loaded sidecar bits describe data in the previous copy until reverifyBlocks copies it back. */
	private boolean loadedBlocksUnverified;

	/**
	 * Counts only blocks written through writeBlockBuffer. The flushed counters hold snapshots
	 * from the last sidecar write, and shouldFlush compares the two.
	 */
	private final AtomicInteger writtenBlockCount = new AtomicInteger();
	private final AtomicLong writtenByteCount = new AtomicLong();
	private volatile int flushedBlockCount;
	private volatile long flushedByteCount;
	private int flushCount;

	/**
	 * Uses the target's own parent directory as the materialization root.
	 */
	public ContentMaterializer(Path targetPath, long contentSize, List<byte[]> blockHashes, List<Integer> blockSizes) {
		this(new ParentDirectory(targetPath), targetPath, contentSize, blockHashes, blockSizes);
	}

	/**
	 * Exists only so the public two-path constructor can receive the parent directory computed
	 * from targetPath.
	 */
	private ContentMaterializer(ParentDirectory root, Path targetPath, long contentSize, List<byte[]> blockHashes,
			List<Integer> blockSizes) {
		// Unwraps the parent directory, which may be null when targetPath is a filesystem root;
		// prepareDestinationParents then rejects it.
		this(root.parentDirectory, targetPath, contentSize, blockHashes, blockSizes);
	}
	/**
	 * @param parentDir materialization root that the target must lie under
	 * @param targetPath full path of the materialized file
	 * @param contentSize total file size
	 * @param blockHashes per-block hashes (fingerprinted together)
	 * @param blockSizes per-block sizes
	 */
	public ContentMaterializer(Path parentDir, Path targetPath, long contentSize,
			List<byte[]> blockHashes, List<Integer> blockSizes) {
		// Every block needs both a hash and a size, because offsets and the fingerprint are built
		// from the two lists index by index.
		if (blockHashes.size() != blockSizes.size())
			throw new IllegalArgumentException("blockHashes.size()=" + blockHashes.size()
					+ " must equal blockSizes.size()=" + blockSizes.size());

		// Normalized so the sibling names and the root containment check compare like with like.
		this.target = targetPath.toAbsolutePath().normalize();
		this.materializingPath = target.resolveSibling(target.getFileName() + materializingSuffix);
		this.previousPath = target.resolveSibling(target.getFileName() + previousSuffix);
		this.progressPath = target.resolveSibling(target.getFileName() + progressSuffix);
		this.contentSize = contentSize;
		this.blockCount = blockHashes.size();

		// Pre-compute block offsets for write-at-offset
		this.blockSizes = new int[blockCount];
		this.blockOffsets = new long[blockCount];
		long offset = 0;
		// Each offset is the sum of the sizes before it. Sizes [4, 6, 3] give offsets [0, 4, 10].
		for (int i = 0; i < blockCount; i++) {
			this.blockSizes[i] = blockSizes.get(i);
			this.blockOffsets[i] = offset;
			offset += blockSizes.get(i);
		}

		// All path checks run before any file is created or moved.
		try {
			prepareDestinationParents(parentDir, target);
			rejectSymlink(target);
			rejectSymlink(materializingPath);
			rejectSymlink(previousPath);
			// Every sibling this class may create or rename is checked, including the sidecar's
			// .tmp file.
			rejectSymlink(contentTempPath());
			rejectSymlink(progressPath);
			rejectSymlink(progressPath.resolveSibling(progressPath.getFileName() + ".tmp"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		// Compute fingerprint from block hashes
		this.fingerprint = computeFingerprint(blockHashes);

		// Try to load progress sidecar
		var loaded = loadProgress(progressPath, blockCount, fingerprint);
		this.completedBlocks = loaded.completedBlocks;
		this.loadResult = loaded.loadResult;
		// The materializing file below is always created empty, so any loaded bit describes data
		// in the earlier copy. isComplete stays false until reverifyBlocks has copied and checked
		// those blocks.
		this.loadedBlocksUnverified = !completedBlocks.isEmpty();

		FileChannel sourceChannel = null;
		long sourceSize = -1;
		FileChannel materializingChannel = null;
		// Set before the source is opened, so the catch block knows the old materializing file was
		// moved aside and must be moved back.
		boolean materializingPreviousContent = false;
		Path tempPath = contentTempPath();
		try {
			// A temp file left by a crashed run is removed. A non-regular entry at that name makes
			// construction fail.
			removeExistingFile(tempPath, "temporary content materialization");
			materializingChannel = FileChannel.open(tempPath, StandardOpenOption.CREATE_NEW,
					StandardOpenOption.READ, StandardOpenOption.WRITE, NOFOLLOW_LINKS);
			// Preallocated to the full size so blocks can be written at any offset in any order.
			extendToSize(materializingChannel, contentSize);
			// This may move an old materializing file to previousPath. That has to happen before
			// the temp file takes the materializing name, or the old partial data would be
			// overwritten.
			Path sourcePath = resolvePreviousSource();
			materializingPreviousContent = previousPath.equals(sourcePath);
			if (sourcePath != null) {
				sourceChannel = FileChannel.open(sourcePath, StandardOpenOption.READ, NOFOLLOW_LINKS);
				sourceSize = sourceChannel.size();
			}
			// Replaces whatever is at materializingPath. After resolvePreviousSource, nothing
			// should be there.
			atomicMove(tempPath, materializingPath);
		} catch (IOException e) {
			closeQuietly(materializingChannel);
			closeQuietly(sourceChannel);
			deleteQuietly(tempPath);
			// Puts the earlier partial file back under its old name so its data is not lost on
			// failure.
			if (materializingPreviousContent)
				restorePrevious();
			throw new RuntimeException(e);
		}
		// Normally there is nothing to delete, because the temp file was renamed.
		deleteQuietly(tempPath);
		this.previousChannel = sourceChannel;
		this.previousSize = sourceSize;
		this.usingPrevious = materializingPreviousContent;
		this.writeChannel = materializingChannel;
	}

	/**
	 * Takes bitsLock because writers may set bits from other threads.
	 */
	public boolean isBlockComplete(int blockIndex) {
		synchronized (bitsLock) {
			return completedBlocks.get(blockIndex);
		}
	}

	/**
	 * Outcome of loading the progress sidecar.
	 * Never null after construction.
	 */
	public SidecarLoadResult getLoadResult() {
		return loadResult;
	}

	public boolean isComplete() {
		synchronized (bitsLock) {
			// With 3 blocks and bits {0,1,2} this is true only once reverification has cleared
			// loadedBlocksUnverified.
			return !loadedBlocksUnverified && completedBlocks.cardinality() == blockCount;
		}
	}

	public int getCompletedBlockCount() {
		synchronized (bitsLock) {
			return completedBlocks.cardinality();
		}
	}

	BitSet getCompletedBlocks() {
		synchronized (bitsLock) {
			// Returns a copy, so callers cannot change the shared bits without the lock.
			return (BitSet)completedBlocks.clone();
		}
	}

	public int getBlockCount() {
		return blockCount;
	}

	boolean hasPreviousContent() {
		// Needs an exact size match. A source of another size still serves verifyBlock for blocks
		// that lie within its length.
		return previousChannel != null && previousSize == contentSize;
	}

	void releasePreviousContent() {
		// Closes only the source channel and drops the previous copy;
		// the write channel is left as it is.
		closeQuietly(previousChannel);
		// Deletes the file only when usingPrevious is set; a target used as the source stays.
		try {
			deletePreviousFile();
		} catch (IOException e) {
			// Best effort.
		}
	}

	/**
	 * Writes block data at the block's offset in the materializing file.
	 */
	public void writeBlock(int blockIndex, byte[] data, int length) {
		// Only the first length bytes of data are used, and writeBlockBuffer rejects any length
		// other than the block's size.
		writeBlockBuffer(blockIndex, ByteBuffer.wrap(data, 0, length));
	}

	public void writeBlockBuffer(int blockIndex, ByteBuffer data) {
		if (blockIndex < 0 || blockIndex >= blockCount)
			throw new IllegalArgumentException("blockIndex out of range: " + blockIndex);
		// Checked before writing so a short or long buffer never touches neighbouring blocks.
		int length = data.remaining();
		int expected = blockSizes[blockIndex];
		if (length != expected)
			throw new IllegalArgumentException("blockIndex " + blockIndex + " expected "
					+ expected + " bytes, got " + length);

		try {
			long offset = blockOffsets[blockIndex];
			while (data.hasRemaining()) {
				// Handles partial writes. With offset 4 and length 6, after 2 bytes are written
				// remaining is 4, so the next write starts at 4 + 6 - 4 = 6.
				long position = offset + length - data.remaining();
				int written = writeChannel.write(data, position);
				if (written <= 0)
					throw new IOException("FileChannel.write returned " + written + " at offset " + offset);
			}
			// The bit is set only after the whole block is on the channel. A failed write leaves
			// the block incomplete.
			synchronized (bitsLock) {
				completedBlocks.set(blockIndex);
			}
			writtenBlockCount.incrementAndGet();
			writtenByteCount.addAndGet(length);
			// May rewrite the sidecar on this thread when a flush threshold is crossed.
			maybeFlush();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Checks every incomplete block against the previous content; blocks whose
	 * hash matches are copied into the materializing file and marked complete.
	 *
	 * @param verifier hash function for block data
	 * @param blockHashes expected hashes, one per block
	 * @return number of blocks marked verified
	 */
	public int verifyAllBlocks(BlockHasher verifier, List<byte[]> blockHashes) {
		return verifyAllBlocksReporting(verifier, blockHashes, null);
	}

	public int verifyAllBlocksReporting(BlockHasher verifier, List<byte[]> blockHashes,
			IntConsumer progressReporter) {
		return verifyAllBlocksCancellable(verifier, blockHashes, progressReporter, neverCancelled);
	}

	public int verifyAllBlocksCancellable(BlockHasher verifier, List<byte[]> blockHashes,
			IntConsumer progressReporter, BooleanSupplier cancelled) {
		if (blockHashes.size() != blockCount)
			throw new IllegalArgumentException("expectedHashes.size()=" + blockHashes.size()
					+ " must equal blockCount=" + blockCount);
		// Counts only blocks newly salvaged by this call. The progress reporter receives the
		// running total, such as 1, 2, 3.
		int verified = 0;
		for (int i = 0; i < blockCount; i++) {
			// Checked before each block. A cancelled run throws without persisting the bits it
			// already set in memory.
			if (cancelled.getAsBoolean())
				throw new CancellationException("Content verification was cancelled");
			synchronized (bitsLock) {
				if (completedBlocks.get(i))
					continue;
			}
			// verifyAndMarkBlock reads the block from the earlier copy and copies it in only if
			// its hash matches.
			if (verifyAndMarkBlock(i, verifier, blockHashes.get(i))) {
				verified++;
				if (progressReporter != null)
					progressReporter.accept(verified);
			}
		}
		// Flush bitmap once after the batch
		if (verified > 0)
			persistProgressLocked();
		// The sidecar is written once after the batch, not once per block.
		return verified;
	}

	/**
	 * Reverifies every block that the sidecar claims as complete.
	 * Corrupt or unreadable blocks are cleared and must be downloaded again.
	 */
	public int reverifyBlocks(BlockHasher verifier, List<byte[]> blockHashes,
			IntConsumer progressReporter) {
		return reverifyBlocksCancellable(verifier, blockHashes, progressReporter, neverCancelled);
	}

	public int reverifyBlocksCancellable(BlockHasher verifier, List<byte[]> blockHashes,
			IntConsumer progressReporter, BooleanSupplier cancelled) {
		if (blockHashes.size() != blockCount)
			throw new IllegalArgumentException("expectedHashes.size()=" + blockHashes.size()
					+ " must equal blockCount=" + blockCount);
		int verified = 0;
		// Clears any bits past the block count so they cannot be counted as complete.
		synchronized (bitsLock) {
			if (completedBlocks.length() > blockCount)
				completedBlocks.clear(blockCount, completedBlocks.length());
		}
		for (int i = 0; i < blockCount; i++) {
			if (cancelled.getAsBoolean())
				throw new CancellationException("Content verification was cancelled");
			// Only blocks the sidecar claimed are rechecked. Unclaimed blocks are left for
			// verifyAllBlocks or a download.
			synchronized (bitsLock) {
				if (!completedBlocks.get(i))
					continue;
			}
			// verifyBlock both checks the hash and copies the block from the earlier copy into the
			// new file. Without that copy, the bit would point at zeros.
			if (verifyBlock(i, verifier, blockHashes.get(i))) {
				verified++;
				if (progressReporter != null)
					progressReporter.accept(verified);
			} else {
				// A block that fails the check or cannot be read loses its bit, so it must be
				// fetched again.
				synchronized (bitsLock) {
					completedBlocks.clear(i);
				}
			}
		}
		// Reached only after a full pass. A cancelled pass leaves the flag set, so isComplete
		// stays false.
		loadedBlocksUnverified = false;
		// Persisted even when nothing verified, so that cleared bits reach the sidecar.
		persistProgressLocked();
		return verified;
	}

	/**
	 * Copies a block from the previous content if its hash matches the
	 * expected one, and marks it complete.
	 */
	public boolean verifyAndMarkBlock(int blockIndex, BlockHasher verifier, byte[] expectedHash) {
		if (blockIndex < 0 || blockIndex >= blockCount)
			throw new IllegalArgumentException("blockIndex out of range: " + blockIndex);
		// Marks the block only if its bytes were read, matched and copied.
		if (!verifyBlock(blockIndex, verifier, expectedHash))
			return false;
		synchronized (bitsLock) {
			completedBlocks.set(blockIndex);
		}
		return true;
	}

	/**
	 * Flushes the progress sidecar to disk for resumability.
	 */
	public void flushProgress() {
		persistProgressLocked();
	}

	/**
	 * Materializes only a complete block set; never publishes mixed versions.
	 * The progress sidecar is deleted only after the new data files are visible.
	 */
	public void finish() {
		// Returns silently when blocks are missing. Nothing is published from a partial set.
		if (!isComplete())
			return;
		// A retry after a failed sidecar deletion skips straight to that step.
		if (finished) {
			deleteProgressFile();
			return;
		}
		// The sidecar is saved before publishing, so a crash before the rename can still resume.
		persistProgressLocked();
		try {
			// A retry after a failed move finds the channels already forced and closed.
			if (!closed)
				syncChannel();
			closeChannels();
			// Replaces the published target in one rename where the filesystem supports it.
			atomicMove(materializingPath, target);
			// Set right after the rename, so a later failure does not try to move a file that no
			// longer exists.
			finished = true;
			// Flushes the directory entry so the rename survives a crash.
			forceDirectory(target.getParent());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		deleteProgressFile();
	}

	/**
	 * Saves unflushed progress if the content is incomplete, then closes the
	 * file channels.
	 */
	@Override
	public void close() {
		// Skipped after finish, or when every write is already in the sidecar.
		if (hasUnflushedBlocks() && !isComplete()) {
			try {
				// Errors are swallowed so the channels still get closed.
				persistProgressLocked();
			} catch (RuntimeException ignored) {
				// Saving progress on close is best effort.
			}
		}
		try {
			closeChannels();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	protected void syncChannel() throws IOException {
		writeChannel.force(true);
	}

	/**
	 * Safe to call more than once. The first error is thrown, and later ones are attached as
	 * suppressed.
	 */
	private void closeChannels() throws IOException {
		if (closed)
			return;
		IOException failure = null;
		try {
			writeChannel.close();
		} catch (IOException e) {
			failure = e;
		}
		try {
			if (previousChannel != null)
				previousChannel.close();
		} catch (IOException e) {
			if (failure == null)
				failure = e;
			else
				failure.addSuppressed(e);
		}
		// Set even if a close failed, so a retry does not close the channels again.
		closed = true;
		readBuffer = null;
		readByteBuffer = null;
		try {
			// The previous file is deleted only after its channel has been closed.
			deletePreviousFile();
		} catch (IOException e) {
			if (failure == null)
				failure = e;
			else
				failure.addSuppressed(e);
		}
		if (failure != null)
			throw failure;
	}

	private void deletePreviousFile() throws IOException {
		if (!usingPrevious)
			return;
		Files.deleteIfExists(previousPath);
		usingPrevious = false;
	}

	/**
	 * Checks sources in order: the interrupted materializing file (moved to previousPath), then an
	 * existing previous file, then the published target. Returns null when none exists.
	 */
	private Path resolvePreviousSource() throws IOException {
		if (isRegularContentFile(materializingPath)) {
			// An older previous file is replaced, because the interrupted materializing file is
			// more recent.
			removeExistingFile(previousPath, "previous content materialization");
			moveFile(materializingPath, previousPath);
			return previousPath;
		}
		if (isRegularContentFile(previousPath))
			return previousPath;
		// The target is only read from; usingPrevious stays false, so it is never deleted.
		if (isRegularContentFile(target))
			return target;
		return null;
	}

	private void restorePrevious() {
		try {
			moveFile(previousPath, materializingPath);
		} catch (IOException | RuntimeException ignored) {
			// The original file remains available at the previous path.
		}
	}

	/**
	 * Does not replace an existing file, so callers must clear the destination first.
	 */
	private static void moveFile(Path source, Path destination) throws IOException {
		try {
			Files.move(source, destination, StandardCopyOption.ATOMIC_MOVE);
		} catch (AtomicMoveNotSupportedException atomicFailure) {
			Files.move(source, destination);
		}
	}

	private void deleteProgressFile() {
		try {
			Files.deleteIfExists(progressPath);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private void persistProgressLocked() {
		synchronized (progressLock) {
			writeProgress();
		}
	}

	/**
	 * Checks without the lock first, then again under progressLock, so threads that cross the
	 * threshold together cause only one sidecar write.
	 */
	private void maybeFlush() {
		if (!shouldFlush())
			return;
		synchronized (progressLock) {
			if (shouldFlush())
				writeProgress();
		}
	}

	private boolean shouldFlush() {
		return writtenBlockCount.get() - flushedBlockCount >= flushBlockInterval
				|| writtenByteCount.get() - flushedByteCount >= flushByteInterval;
	}

	/**
	 * Counts only writeBlockBuffer. Verification methods persist their own results.
	 */
	private boolean hasUnflushedBlocks() {
		return writtenBlockCount.get() != flushedBlockCount;
	}

	private void writeProgress() {
		// The counters are read before writing, so blocks written during the write still count as
		// unflushed next time.
		int writtenBlocks = writtenBlockCount.get();
		long writtenBytes = writtenByteCount.get();
		writeProgressSidecar();
		flushedBlockCount = writtenBlocks;
		flushedByteCount = writtenBytes;
		flushCount++;
	}

	/** Number of progress flushes since construction. */
	int getFlushCount() {
		return flushCount;
	}

	/**
	 * Layout: 32 fingerprint bytes, then the bitmap in BitSet.toByteArray order (bit i is bit i%8
	 * of byte i/8).
	 */
	private void writeProgressSidecar() {
		try {
			rejectSymlink(progressPath);
			byte[] bitsBytes;
			synchronized (bitsLock) {
				// toByteArray drops trailing zero bytes, so the file can be shorter than the
				// maximum size readSidecar allows.
				bitsBytes = completedBlocks.toByteArray();
			}
			byte[] data = new byte[fingerprintLength + bitsBytes.length];
			System.arraycopy(fingerprint, 0, data, 0, fingerprintLength);
			System.arraycopy(bitsBytes, 0, data, fingerprintLength, bitsBytes.length);
			Path tmp = progressPath.resolveSibling(progressPath.getFileName() + ".tmp");
			try {
				rejectSymlink(tmp);
				removeExistingFile(tmp, "temporary progress sidecar");
				// CREATE_NEW after removal, so the data goes into a freshly created regular file.
				Files.write(tmp, data, StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE,
						NOFOLLOW_LINKS);
				try {
					// Falls back to a plain replace on any IOException, not only when atomic moves
					// are unsupported.
					FileMover.move(tmp, progressPath, new CopyOption[]{StandardCopyOption.ATOMIC_MOVE,
							StandardCopyOption.REPLACE_EXISTING});
				} catch (IOException atomicFailure) {
					FileMover.move(tmp, progressPath, new CopyOption[]{StandardCopyOption.REPLACE_EXISTING});
				}
			} finally {
				// Removes the tmp file if the move failed. After a successful move there is
				// nothing left to delete.
				deleteQuietly(tmp);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * With root /data and target /data/a/b/f, components a and b are each checked or created in
	 * turn.
	 */
	private static void prepareDestinationParents(Path parentDir, Path target) throws IOException {
		if (parentDir == null)
			throw new IOException("Materialization root is null");
		Path root = parentDir.toAbsolutePath().normalize();
		Path targetPath = target.toAbsolutePath().normalize();
		// Rejects a target that is the root itself or lies outside it, such as /data/../x after
		// normalization.
		if (targetPath.equals(root) || !targetPath.startsWith(root))
			throw new IOException("Content destination escapes materialization root: " + target);
		if (!Files.exists(root))
			Files.createDirectories(root);
		if (!Files.isDirectory(root))
			throw new IOException("Materialization root is not a directory: " + root);
		// The real root is compared against each component's real path, because the root itself
		// may be reached through a link.
		Path realRoot = root.toRealPath();
		Path parent = targetPath.getParent();
		if (parent.equals(root))
			return;
		Path relativeParent = root.relativize(parent);
		Path current = root;
		for (Path component : relativeParent) {
			current = current.resolve(component);
			if (Files.exists(current, NOFOLLOW_LINKS)) {
				rejectSymlink(current);
				if (!Files.isDirectory(current, NOFOLLOW_LINKS))
					throw new IOException("Content path component is not a directory: " + current);
			} else {
				try {
					// If another process creates the directory at the same moment, the checks
					// below still validate it.
					Files.createDirectory(current);
				} catch (FileAlreadyExistsException raced) {
					// Created concurrently; checked below.
				}
				rejectSymlink(current);
				if (!Files.isDirectory(current, NOFOLLOW_LINKS))
					throw new IOException("Content path component is not a directory: " + current);
			}
			// Confirms that after resolving links the component still lies under the real root.
			Path realComponent = current.toRealPath();
			if (!realComponent.startsWith(realRoot))
				throw new IOException("Content path component resolves outside materialization root: "
						+ current);
		}
	}

	private Path contentTempPath() {
		return target.resolveSibling(target.getFileName() + materializingTmpSuffix);
	}

	/**
	 * Returns false when the entry is absent, and throws when it exists but is not a regular file.
	 */
	private static boolean isRegularContentFile(Path path) throws IOException {
		if (!Files.exists(path, NOFOLLOW_LINKS))
			return false;
		BasicFileAttributes attrs = Files.readAttributes(path,
				BasicFileAttributes.class, NOFOLLOW_LINKS);
		if (!attrs.isRegularFile())
			throw new IOException("Refusing non-regular content file: " + path);
		return true;
	}

	private static void removeExistingFile(Path path, String purpose) throws IOException {
		if (!Files.exists(path, NOFOLLOW_LINKS))
			return;
		BasicFileAttributes attrs = Files.readAttributes(path,
				BasicFileAttributes.class, NOFOLLOW_LINKS);
		if (!attrs.isRegularFile())
			throw new IOException("Refusing to replace non-regular " + purpose + ": " + path);
		Files.delete(path);
	}

	/**
	 * Falls back to a plain replace only when the filesystem reports that atomic moves are
	 * unsupported.
	 */
	private static void atomicMove(Path source, Path target) throws IOException {
		try {
			FileMover.move(source, target, new CopyOption[]{StandardCopyOption.ATOMIC_MOVE,
					StandardCopyOption.REPLACE_EXISTING});
		} catch (AtomicMoveNotSupportedException atomicFailure) {
			FileMover.move(source, target, new CopyOption[]{StandardCopyOption.REPLACE_EXISTING});
		}
	}

	private static void deleteQuietly(Path path) {
		try {
			Files.deleteIfExists(path);
		} catch (IOException | RuntimeException ignored) {
			// Best-effort cleanup.
		}
	}

	private static void forceDirectory(Path directory) {
		// Opening a directory for reading fails on some platforms, so errors are ignored.
		try (FileChannel directoryChannel = FileChannel.open(directory,
				StandardOpenOption.READ)) {
			directoryChannel.force(true);
		} catch (IOException | RuntimeException ignored) {
			// Directory metadata durability is best effort on some filesystems.
		}
	}

	private boolean verifyBlock(int blockIndex, BlockHasher verifier, byte[] expectedHash) {
		int length = blockSizes[blockIndex];
		long offset = blockOffsets[blockIndex];
		// The bounds test avoids offset + length overflow. With previousSize 12, offset 10 and
		// length 6, it finds 10 > 12 - 6 and rejects the block.
		if (previousChannel == null || length < 0 || offset < 0
				|| previousSize < length || offset > previousSize - length)
			return false;
		if (readBuffer == null || readBuffer.length < length) {
			readBuffer = new byte[length];
			readByteBuffer = ByteBuffer.wrap(readBuffer);
		}
		try {
			readByteBuffer.clear();
			readByteBuffer.limit(length);
			while (readByteBuffer.hasRemaining()) {
				// Positional reads leave the channel's own position alone, so blocks can be
				// checked in any order.
				int read = previousChannel.read(readByteBuffer, offset + readByteBuffer.position());
				if (read <= 0)
					return false;
			}
			byte[] hash = verifier.hash(readBuffer, 0, length);
			if (!Arrays.equals(hash, expectedHash))
				return false;
			// Rewinds over the same bytes so exactly what was hashed is written.
			readByteBuffer.position(0);
			readByteBuffer.limit(length);
			while (readByteBuffer.hasRemaining()) {
				// Copies to the same offset in the materializing file. A short copy returns false
				// and the block is not marked.
				int written = writeChannel.write(readByteBuffer, offset + readByteBuffer.position());
				if (written <= 0)
					return false;
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static void closeQuietly(FileChannel channel) {
		if (channel == null)
			return;
		try {
			channel.close();
		} catch (IOException ignored) {
			// Channel cleanup happens on paths where another I/O failure remains primary.
		}
	}

	private static void rejectSymlink(Path path) throws IOException {
		if (ContentVariantRules.isLinkOrSpecial(path))
			throw new IOException("Refusing symbolic-link content path: " + path);
	}

	/**
	 * Writing one zero byte at size - 1 sets the length. For size 13, the byte goes at offset 12.
	 */
	private static void extendToSize(FileChannel channel, long size) throws IOException {
		if (size < 0)
			throw new IOException("Negative content file size: " + size);
		// CREATE_NEW was used, so any existing content is an error rather than something to keep.
		if (channel.size() != 0)
			throw new IOException("CREATE_NEW content file was not empty");
		if (size == 0)
			return;
		ByteBuffer one = ByteBuffer.allocate(1);
		while (one.hasRemaining()) {
			if (channel.write(one, size - 1) <= 0)
				throw new IOException("Unable to extend content file to " + size + " bytes");
		}
	}

	/**
	 * Loads the progress sidecar file, validating the fingerprint.
	 * Returns the completed-block bits with the load result. If the sidecar is
	 * missing, corrupt, or has a mismatched fingerprint, the bits are empty.
	 */
	private static LoadedProgress loadProgress(Path sidecarPath, int blockCount, byte[] expectedFingerprint) {
		// Throws instead of returning a result, so a linked sidecar makes the constructor fail.
		if (Files.isSymbolicLink(sidecarPath))
			throw new IllegalStateException("Refusing symbolic-link progress path: " + sidecarPath);
		if (!Files.isRegularFile(sidecarPath, NOFOLLOW_LINKS))
			return new LoadedProgress(new BitSet(blockCount), SidecarLoadResult.NO_SIDECAR);
		try {
			byte[] data = readSidecar(sidecarPath, blockCount);
			// A zero-byte sidecar, for example, loads as TRUNCATED with empty bits.
			if (data.length < fingerprintLength)
				return new LoadedProgress(new BitSet(blockCount), SidecarLoadResult.TRUNCATED);

			// Validate fingerprint
			byte[] storedFingerprint = Arrays.copyOf(data, fingerprintLength);
			if (!Arrays.equals(storedFingerprint, expectedFingerprint))
				return new LoadedProgress(new BitSet(blockCount), SidecarLoadResult.FINGERPRINT_MISMATCH);

			// Bits set beyond blockCount make the load INVALID_BITMAP, and no bits are trusted.
			BitSet bits = BitSet.valueOf(Arrays.copyOfRange(data, fingerprintLength, data.length));
			// Reject sidecars with bits beyond our block count
			if (bits.length() > blockCount)
				return new LoadedProgress(new BitSet(blockCount), SidecarLoadResult.INVALID_BITMAP);

			return new LoadedProgress(bits, SidecarLoadResult.LOADED);
		} catch (IOException e) {
			return new LoadedProgress(new BitSet(blockCount), SidecarLoadResult.IO_ERROR);
		}
	}

	private static byte[] readSidecar(Path sidecarPath, int blockCount) throws IOException {
		try (FileChannel channel = FileChannel.open(sidecarPath, StandardOpenOption.READ,
				NOFOLLOW_LINKS)) {
			// With 10 blocks the maximum is 32 + (10 + 7) / 8 = 34 bytes.
			long maximumSize = fingerprintLength + (blockCount + 7L) / 8L;
			long size = channel.size();
			if (size < 0 || size > maximumSize)
				throw new IOException("Progress sidecar exceeds expected size: " + size);
			// The cast is in range because blockCount is an int, so maximumSize stays far below
			// Integer.MAX_VALUE.
			ByteBuffer buffer = ByteBuffer.allocate((int)size);
			while (buffer.hasRemaining()) {
				int read = channel.read(buffer);
				if (read < 0)
					break;
				// A zero-byte read would otherwise loop forever.
				if (read == 0)
					throw new IOException("Progress sidecar read made no progress");
			}
			// The file got shorter between size() and the read.
			if (buffer.hasRemaining())
				throw new IOException("Progress sidecar was truncated while reading");
			return buffer.array();
		}
	}

	/** Computes SHA-256 over the concatenation of all block hashes. */
	private static byte[] computeFingerprint(List<byte[]> blockHashes) {
		try {
			// Every Java platform must provide SHA-256, so the catch is never taken.
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			for (byte[] hash : blockHashes) {
				// Order matters: reordering or changing any block hash gives a different
				// fingerprint and voids the sidecar.
				digest.update(hash);
			}
			return digest.digest();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e); // unreachable
		}
	}

	/** The completed-block bits read from the progress sidecar, and how the read went. */
	private record LoadedProgress(BitSet completedBlocks, SidecarLoadResult loadResult) {
	}
}
