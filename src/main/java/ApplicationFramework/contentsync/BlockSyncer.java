/*
 * Syncs one manifest entry into its target file under a local root. syncContent checks the path,
 * opens a ContentMaterializer and fills blocks in stages: re-verifying blocks already recorded as
 * complete, optionally rebuilding that record from on-disk bytes, copying blocks found through a
 * FileContentIndex, and then streaming the rest from the BlockVerifier through a
 * ManifestBlockListener that hashes and writes each block. Each stage advances one progress
 * offset, so the sink sees a single running count across all stages. The cancellation supplier is
 * polled between stages, and the listener and BlockDeliveryTracker call back into this object for
 * the digester, the logger and the cancellation check.
 */
package ApplicationFramework.contentsync;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiPredicate;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;

/**
 * Core content sync orchestrator.
 * Verifies local blocks, computes missing block occurrences, streams them from
 * the block source, and writes them directly to ContentMaterializer by occurrence.
 */
final class BlockSyncer
{
    /** How many block occurrences between delivery log reports. */
    private static final int REPORT_INTERVAL = 1024;

    /**
     * Default for the three-argument constructor; it always answers false, so checkCancelled never
     * throws.
     */
    private static final BooleanSupplier NEVER_CANCELLED = new NeverCancelledSupplier();

    /**
     * Exposes isContainedPath as a predicate: it is true only for a non-blank, relative,
     * already-normalized path that resolves strictly below the root.
     */
    static final BiPredicate<Path, String> PATH_CONTAINED_CHECK = BlockSyncer::isContainedPath;

    /**
     * Receives the still-missing hashes in syncContent and hands delivered blocks to the listener.
     */
    private final BlockVerifier fetcher;
    /**
     * Hashes re-verified, reused and streamed blocks; the listener compares its digests with the
     * manifest hashes.
     */
    final CommonLibrary.hashing.BlockHasher digester;
    /**
     * May be null; every log call here and in the tracker and listener checks for null first.
     */
    final CommonLibrary.logging.Logger logger;
    /**
     * Polled between stages and for each delivered block; once it is true, the next check throws a
     * CANCELLED BlockSyncException.
     */
    final BooleanSupplier cancelled;

    BlockSyncer(BlockVerifier fetcher, CommonLibrary.hashing.BlockHasher digester, CommonLibrary.logging.Logger logger)
    {
        this(fetcher, digester, logger, NEVER_CANCELLED);
    }

    BlockSyncer(BlockVerifier fetcher, CommonLibrary.hashing.BlockHasher digester, CommonLibrary.logging.Logger logger, BooleanSupplier cancelled)
    {
        this.fetcher = fetcher;
        this.digester = digester;
        this.logger = logger;
        this.cancelled = cancelled;
    }

    /**
     * Syncs a single content entry by fetching missing blocks from the block source.
     */
    int syncContent(Path localPath, protocol.model.ContentEntry entry,
                    protocol.model.ContentManifest previousManifest,
                    FileContentIndex contentIndex,
                    boolean skipVerification,
                    SyncProgressSink progress,
                    int startingProgressOffset,
                    int totalProgressUnits)
    {
        checkCancelled();
        Path relativePath = Path.of(entry.getPath()).normalize();
        // The path walk is checked before any file is touched, so a symlinked or escaping entry
        // fails with that walk's error code instead of being opened.
        validateMaterializationPaths(localPath, relativePath);
        // Throws INVALID_PATH for any path that isContainedPath refuses.
        Path targetFile = resolveEntryPath(localPath, entry.getPath());
        List<byte[]> allVerificationHashes = entry.getBlockHashes();
        int blockCount = allVerificationHashes.size();

        // With verification skipped, the entry counts as done without reading the disk: offset 100
        // and 50 blocks report 150 and return 150.
        if (skipVerification) {
            checkCancelled();
            int completedUnits = startingProgressOffset + blockCount;
            progress.onProgress(completedUnits, totalProgressUnits);
            return completedUnits;
        }

        boolean materializedExists = false;
        try
        {
            // The file counts as present only when it is a regular file, not a link, and has
            // exactly the manifest size; an IOException from the size read leaves it false.
            materializedExists = Files.isRegularFile(targetFile, LinkOption.NOFOLLOW_LINKS)
                    && Files.size(targetFile) == entry.getTotalSize();
        } catch (IOException ignored) {}

        // The walk is repeated just before the materializer opens files, because the filesystem
        // may have changed since the first check.
        validateMaterializationPaths(localPath, relativePath);
        long totalSize = entry.getTotalSize();
        List<Integer> blockSizes = entry.getBlockSizes();
        try (ContentMaterializer materializer = new ContentMaterializer(
                localPath, targetFile, totalSize, allVerificationHashes, blockSizes)) {
            // These are blocks the materializer treats as complete when it opens; resumedBlocks is
            // replaced by the count that reverifyBlocksCancellable returns, and the offset moves
            // by that count, e.g. 290 verified moves 100 to 390.
            int resumedBlocks = materializer.getCompletedBlockCount();
            if (resumedBlocks > 0) {
                var bitmapProgress = new ProgressReporter(progress, startingProgressOffset, totalProgressUnits);
                int bitmapVerifiedBlocks = materializer.reverifyBlocksCancellable(
                        digester, allVerificationHashes, bitmapProgress, cancelled);
                resumedBlocks = bitmapVerifiedBlocks;
                bitmapProgress.reportTotal(bitmapVerifiedBlocks);
                startingProgressOffset += bitmapVerifiedBlocks;
            }

            protocol.model.ContentEntry previousEntry = null;
            if (previousManifest != null) {
                previousEntry = findEntry(previousManifest, entry.getPath());
            }
            // Without a content index, or for an unchanged entry, rebuild the bitmap from on-disk content.
            boolean verifyOnDisk = contentIndex == null || entry.equals(previousEntry);

            // The full on-disk pass runs only when there is something to scan (a target of the
            // right size, or previous content) and blocks are still incomplete; an entry that was
            // fully resumed skips it.
            if (verifyOnDisk && (materializedExists || materializer.hasPreviousContent())
                    && materializer.getCompletedBlockCount() < blockCount)
            {
                var verifyProgress = new ProgressReporter(progress, startingProgressOffset, totalProgressUnits);
                int verifiedBlocks = materializer.verifyAllBlocksCancellable(
                        digester, allVerificationHashes, verifyProgress, cancelled);
                verifyProgress.reportTotal(verifiedBlocks);
                startingProgressOffset += verifiedBlocks;
                // After the full pass, resumedBlocks holds the materializer's total completed
                // count, not only this pass's count.
                resumedBlocks = materializer.getCompletedBlockCount();
                if (logger != null && verifiedBlocks > 0) {
                    logger.log("ContentSync " + entry.getPath() + ": rebuilt bitmap from on-disk content, "
                            + "recovered " + verifiedBlocks + "/" + blockCount + " blocks");
                }
            }

            logResumeState(entry, materializer, resumedBlocks);

            // Index reuse runs after on-disk verification, so it only fills blocks that are still
            // incomplete.
            if (contentIndex != null)
            {
                var reuseProgress = new ProgressReporter(progress, startingProgressOffset, totalProgressUnits);
                int reusedBlocks = reuseLocalBlocks(entry, materializer, contentIndex, previousManifest, reuseProgress);
                if (reusedBlocks > 0)
                {
                    reuseProgress.reportTotal(reusedBlocks);
                    startingProgressOffset += reusedBlocks;
                    if (logger != null)
                        logger.log("ContentSync " + entry.getPath() + ": reused " + reusedBlocks + "/" + blockCount
                                + " block(s) from on-disk content, "
                                + (blockCount - materializer.getCompletedBlockCount()) + " still to fetch");
                }
            }

            // Previous content is released before the remaining blocks are planned and streamed.
            materializer.releasePreviousContent();
            checkCancelled();

            // The plan is built from the incomplete blocks. Its hash list holds what to request,
            // and totalPieces holds the block positions to fill, so one hash can cover several
            // positions.
            BlockPlan plan = BlockPlan.create(
                    allVerificationHashes, materializer.getCompletedBlocks());
            List<byte[]> missingHashes = plan.blockHashes();
            // Nothing is left to fetch, so the entry is finished and the offset after the local
            // stages is returned.
            if (missingHashes.isEmpty()) {
                finishSync(materializer, entry.getPath(), contentIndex, targetFile, cancelled);
                return startingProgressOffset;
            }

            // The listener stores its first failure here; it is rethrown after verifyBlocks
            // returns.
            AtomicReference<BlockSyncException> streamError = new AtomicReference<>();
            int expectedOccurrences = plan.totalPieces();
            // The tracker starts at the current offset, so each delivered occurrence advances the
            // same running progress count.
            var deliveryTracker = new BlockDeliveryTracker(this, startingProgressOffset, progress,
                    totalProgressUnits, REPORT_INTERVAL, entry, expectedOccurrences);
            HashResultListener listener = new ManifestBlockListener(
                    this, streamError, entry, plan, materializer, deliveryTracker);
            try {
                fetcher.verifyBlocks(missingHashes, listener);
            } catch (CancellationException e) {
                throw new BlockSyncException(DownloadSource.CANCELLED, "Content sync was cancelled");
            }
            BlockSyncException thrown = streamError.get();
            if (thrown != null) throw thrown;
            checkCancelled();
            int deliveredOccurrences = deliveryTracker.getDeliveredCount();
            // Both checks must pass: 10 expected occurrences with 9 delivered fails with
            // BLOCK_FETCH_FAILED even though the stream ended normally.
            if (deliveredOccurrences != expectedOccurrences || !plan.isComplete())
                throw new BlockSyncException(DownloadSource.BLOCK_FETCH_FAILED,
                        "Stream ended before all requested block occurrences were delivered: got "
                                + deliveredOccurrences + " of " + expectedOccurrences);

            finishSync(materializer, entry.getPath(), contentIndex, targetFile, cancelled);
            // This is the offset plus the delivered occurrences, e.g. 400 plus 60 returns 460.
            return deliveryTracker.getReportedBlocks();
        }
    }

    /**
     * Reuses blocks from on-disk content through the content index.
     * Matches local content blocks by hash directly into a ContentMaterializer.
     */
    private int reuseLocalBlocks(protocol.model.ContentEntry newEntry,
                                  ContentMaterializer materializer,
                                  FileContentIndex contentIndex,
                                  protocol.model.ContentManifest previousManifest,
                                  IntConsumer progress)
    {
        List<byte[]> hashes = newEntry.getBlockHashes();
        List<Integer> sizes = newEntry.getBlockSizes();
        // In-place reuse of the target's current bytes is tried only when the previous manifest
        // listed this path; a first sync has no previous manifest.
        boolean trustMaterializedEntry = previousManifest != null
                && findEntry(previousManifest, newEntry.getPath()) != null;
        // Indexes run from the last block down to the first; any block already complete is
        // skipped.
        int totalBlocks = hashes.size();
        int reusedBlocks = 0;

        // Place blocks backwards, from the last block to the first.
        for (int i = totalBlocks - 1; i >= 0; i--)
        {
            checkCancelled();
            if (materializer.isBlockComplete(i)) continue;

            byte[] hash = hashes.get(i);
            // The in-place check comes first: the target's current bytes at block i are hashed
            // and, on a match, marked complete without reading from the index.
            if (trustMaterializedEntry && materializer.verifyAndMarkBlock(i, digester, hash)) {
                reusedBlocks++;
                // The consumer receives the running reuse count; a ProgressReporter reports only
                // on multiples of 1024.
                if (progress != null) progress.accept(reusedBlocks);
                continue;
            }
            // Otherwise the index looks the block up by hash and size; null leaves the block for
            // streaming.
            byte[] block = contentIndex.readBlock(hash, sizes.get(i), digester);
            if (block != null)
            {
                materializer.writeBlock(i, block, block.length);
                reusedBlocks++;
                if (progress != null) progress.accept(reusedBlocks);
            }
        }

        // Persist progress when blocks were reused but the file is still incomplete.
        if (reusedBlocks > 0 && !materializer.isComplete())
            materializer.flushProgress();

        // Counts both in-place matches and index copies.
        return reusedBlocks;
    }

    /**
     * Linear scan by exact path string; the first match wins, and null means the path is absent.
     */
    private static protocol.model.ContentEntry findEntry(protocol.model.ContentManifest manifest, String path)
    {
        for (var entry : manifest.getFiles())
            if (entry.getPath().equals(path))
                return entry;
        return null;
    }

    private void logResumeState(protocol.model.ContentEntry entry, ContentMaterializer materializer,
                                int resumedBlocks) {
        if (logger == null) return;
        logger.log("ContentSync " + entry.getPath() + ": sidecar=" + materializer.getLoadResult()
                + " resumed=" + resumedBlocks + "/" + entry.getBlockHashes().size());
    }

    /**
     * Rethrows manifest validation errors with the same kind so callers see only BlockSyncException.
     */
    private static void validateMaterializationPaths(Path root, Path entryPath) {
        try {
            ManifestValidator.verifyMaterializationRoot(root, entryPath);
        } catch (ManifestException e) {
            throw new BlockSyncException(e.getCode(), e.getMessage());
        }
    }

    /**
     * Completes the entry only when it is not cancelled and every block is marked; the index's
     * channel on the target is closed before finish, and cancellation is checked again in between.
     */
    private static void finishSync(ContentMaterializer materializer, String entryPath,
                                   FileContentIndex contentIndex, Path targetFile,
                                   BooleanSupplier cancelled) {
        if (cancelled.getAsBoolean()) {
            throw new BlockSyncException(DownloadSource.CANCELLED, "Content sync was cancelled");
        }
        // e.g. 48 of 50 blocks complete fails with BLOCK_FETCH_FAILED, and the message names both
        // counts.
        if (!materializer.isComplete()) {
            throw new BlockSyncException(DownloadSource.BLOCK_FETCH_FAILED,
                    "Block sink is incomplete for " + entryPath + ": "
                            + materializer.getCompletedBlockCount() + " of " + materializer.getBlockCount());
        }
        if (contentIndex != null) contentIndex.closeChannel(targetFile);
        if (cancelled.getAsBoolean()) {
            throw new BlockSyncException(DownloadSource.CANCELLED, "Content sync was cancelled");
        }
        materializer.finish();
    }

    /**
     * Also called by the tracker and the listener for each delivered occurrence.
     */
    final void checkCancelled() {
        if (cancelled.getAsBoolean())
            throw new BlockSyncException(DownloadSource.CANCELLED, "Content sync was cancelled");
    }

    /** First 4 bytes of a hash as hex for compact log output. Null or empty hashes return a readable sentinel. */
    static String shortHex(byte[] hash) {
        if (hash == null) return "<null>";
        if (hash.length == 0) return "<empty>";
        // A 32-byte hash yields 8 hex characters; a 2-byte hash yields 4.
        return HexFormat.of().formatHex(hash, 0, Math.min(4, hash.length));
    }

    /**
     * Resolves against the absolute, normalized root, matching the root isContainedPath checked
     * against.
     */
    static Path resolveEntryPath(Path localPath, String entryPath) {
        if (!isContainedPath(localPath, entryPath))
            throw new BlockSyncException(DownloadSource.INVALID_PATH, "Content file entry escapes installation root: " + entryPath);
        return localPath.toAbsolutePath().normalize().resolve(Path.of(entryPath)).normalize();
    }

    static boolean isContainedPath(Path localPath, String entryPath) {
        if (entryPath == null || entryPath.isBlank()) return false;
        Path entry;
        try {
            entry = Path.of(entryPath);
        } catch (InvalidPathException e) {
            return false;
        }
        if (entry.isAbsolute()) return false;

        Path normalizedEntry = entry.normalize();
        // Rejects paths whose normalized form differs, e.g. "a/../b" or "./a", so only the literal
        // normalized form is accepted.
        if (normalizedEntry.getNameCount() == 0 || !normalizedEntry.equals(entry)) return false;

        Path root = localPath.toAbsolutePath().normalize();
        Path target = root.resolve(normalizedEntry).normalize();
        // "../x" passes the normalization check but resolves beside the root and fails here; a
        // path that resolves to the root itself also fails.
        return !target.equals(root) && target.startsWith(root);
    }

}
