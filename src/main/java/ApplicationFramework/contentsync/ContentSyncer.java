/*
 * Syncs one application's content into a destination while holding two locks from ContentSync: a
 * write lock on the absolute, normalised destination, then the exclusive coordination lock, each
 * either waited for or only tried. Every public sync method goes through runSync, which registers
 * the calling thread so cancel() and close() can interrupt it. The thread then passes to
 * syncWithLocks, syncGuarded and fetchAndMaterialize. fetchAndMaterialize decides whether the
 * recorded content version may be sent as a hint, fetches and copies the manifest, checks disk
 * space, and persists an uncommitted ledger and the new manifest. It then materialises each entry
 * through BlockSyncer, re-verifies, and commits all metadata in one write. The cancelled flag is
 * shared with BlockSyncer and checked between steps, and each outcome is reported through a
 * listener that accepts one terminal callback.
 */
package ApplicationFramework.contentsync;

import CommonLibrary.logging.Logger;
import CommonLibrary.hashing.BlockHasher;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import protocol.model.ContentEntry;
import protocol.model.ContentManifest;
import protocol.model.ResponseStatus;
import protocol.wire.request.ManifestRequest;
import protocol.wire.response.ManifestResponse;

/**
 * Syncs an application's content into a destination directory: fetches the manifest,
 * materialises the blocks of every entry and commits the materialization ledger.
 *
 * <p>When the bytes still to be written plus a tenth of headroom exceed the free space
 * at the destination, the sync is refused before any file is written.
 */
public class ContentSyncer implements AutoCloseable {

    /**
     * Metadata store used both to read the install path, coordination root, version marker,
     * manifests and ledger, and to write the ledger and manifest during a sync.
     */
    private final ContentMetadataStore source;
    /**
     * Built over the same store as source, so its version checks, pruning, receipts and final
     * verification see the metadata this class writes.
     */
    private final FileVerifier ledger;
    private final BlockSyncer blockSyncer;
    private final ManifestFetcher fetcher;
    private final BlockVerifier verifier;
    private final Logger logger;
    private final FreeSpaceProbe spaceProbe;
    /**
     * Set by cancel() and close() and never cleared, so after either call every later sync ends as
     * CANCELLED at its first check.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Maps each thread currently inside runSync to its nesting depth; a thread is present only
     * while a sync is running on it, which limits interrupts to those threads.
     */
    private final ConcurrentHashMap<Thread, AtomicInteger> activeThreads =
            new ConcurrentHashMap<>();

    /**
     * Measures free space at the nearest existing ancestor of the destination.
     */
    private static final FreeSpaceProbe DEFAULT_FREE_SPACE_PROBE = ContentSyncer::freeSpaceAt;

    /**
     * A null logger turns off all logging; each log call checks for it.
     */
    public ContentSyncer(ContentMetadataStore metadataStore, ManifestFetcher fetcher, BlockVerifier verifier, BlockHasher hasher) {
        this(metadataStore, fetcher, verifier, hasher, null);
    }

    public ContentSyncer(ContentMetadataStore metadataStore, ManifestFetcher fetcher, BlockVerifier verifier, BlockHasher hasher, Logger logger) {
        this(metadataStore, fetcher, verifier, hasher, logger, DEFAULT_FREE_SPACE_PROBE);
    }

    /**
     * spaceProbe is consulted only when pruning leaves bytes to write.
     */
    public ContentSyncer(ContentMetadataStore metadataStore, ManifestFetcher fetcher, BlockVerifier verifier, BlockHasher hasher, Logger logger,
            FreeSpaceProbe spaceProbe) {
        this.source = metadataStore;
        this.ledger = new FileVerifier(metadataStore);
        this.verifier = verifier;
        // BlockSyncer gets a supplier that reads the live flag, so cancellation also reaches work
        // inside block syncing.
        this.blockSyncer = new BlockSyncer(verifier, hasher, logger, cancelled::get);
        this.fetcher = fetcher;
        this.logger = logger;
        this.spaceProbe = spaceProbe;
    }

    /**
     * Syncs content into the application's installation path without a listener,
     * waiting for the content locks.
     */
    public SyncResult syncContent(
            int appName,
            List<Short> preferredMajorVersions,
            String flavor) {
        // A null destination makes the sync resolve the application's installation path from the
        // store.
        return syncContentToPath(
                appName,
                preferredMajorVersions,
                flavor,
                NO_OP_LISTENER,
                null);
    }

    /**
     * Checks whether {@code destination} holds the committed content for
     * {@code (appName, startMajorRel, flavor)}.
     *
     * @return {@code false} on a {@code null} store or destination, otherwise the
     *         result of {@link FileVerifier#verify(ContentMetadataStore, int, short, String, Path)}
     */
    public static boolean isSyncable(
            ContentMetadataStore store,
            int appName,
            short startMajorRel,
            String flavor,
            Path destination) {
        if (store == null || destination == null) {
            return false;
        }
        return FileVerifier.verify(
                store,
                appName,
                startMajorRel,
                flavor,
                destination);
    }

    /**
     * Returns the on-disk path under {@code destination} of every entry of the recorded
     * manifest, or an empty set when {@link #isSyncable} fails or no manifest is recorded.
     */
    public static Set<Path> collectBlockPaths(
            ContentMetadataStore store,
            int appName,
            short startMajorRel,
            String flavor,
            Path destination) {
        // Paths are returned only for content the ledger confirms as committed under destination.
        if (!isSyncable(store, appName, startMajorRel, flavor,
                destination)) {
            return Set.of();
        }
        ContentManifest manifest = store.readManifest(
                appName,
                startMajorRel,
                flavor);
        // The store may hold no manifest even when verification passed; treated as nothing to
        // report.
        if (manifest == null) {
            return Set.of();
        }
        Set<Path> result = new HashSet<>();
        // Entries resolving to the same path collapse into one set element.
        for (ContentEntry entry : manifest.entries()) {
            result.add(BlockSyncer.resolveEntryPath(
                    destination,
                    entry.path()));
        }
        return Set.copyOf(result);
    }

    /**
     * Syncs content into the application's installation path, reporting to
     * {@code listener} and waiting for the content locks.
     */
    public SyncResult syncContentWithListener(
            int appName,
            List<Short> preferredMajorVersions,
            String flavor,
            SyncListener listener) {
        return syncContentToPath(
                appName,
                preferredMajorVersions,
                flavor,
                listener,
                null);
    }

    /**
     * Syncs content into {@code destination}, or into the application's installation path
     * when {@code destination} is {@code null}, waiting for the content locks.
     */
    public SyncResult syncContentToPath(
            int appName,
            List<Short> preferredMajorVersions,
            String flavor,
            SyncListener listener,
            Path destination) {
        // true selects the waiting lock calls.
        return runSync(appName, preferredMajorVersions, flavor, listener, destination, true);
    }

    /**
     * Like {@link #syncContentToPath} but ends with {@code SKIPPED_CONTENT_IN_USE} instead of
     * waiting when a content lock is held elsewhere.
     */
    public SyncResult syncContentNonBlocking(
            int appName,
            List<Short> preferredMajorVersions,
            String flavor,
            SyncListener listener,
            Path destination) {
        // false selects the try-lock calls, whose null result ends the sync as skipped.
        return runSync(appName, preferredMajorVersions, flavor, listener, destination, false);
    }

    private SyncResult runSync(
            int appName,
            List<Short> preferredMajorVersions,
            String flavor,
            SyncListener listener,
            Path destination,
            boolean block) {
        // The calling thread is registered before any lock is taken, so a cancel arriving while it
        // waits for a lock can interrupt the wait.
        Thread here = Thread.currentThread();
        activeThreads.compute(
                here,
                ContentSyncer::enterThread);
        try {
            return syncWithLocks(
                    appName,
                    preferredMajorVersions,
                    flavor,
                    listener,
                    destination,
                    block);
        } finally {
            // Runs on every exit; the count drops by one and the mapping is removed at zero.
            // Example: a nested sync on the same thread raises the count to 2, its exit lowers it
            // to 1, and the outer exit removes the thread.
            activeThreads.computeIfPresent(
                    here,
                    ContentSyncer::exitThread);
        }
    }

    /**
     * count is null on a thread's first entry, so a new counter starting at 1 is created.
     */
    private static AtomicInteger enterThread(Thread ignored, AtomicInteger count) {
        if (count == null) {
            return new AtomicInteger(1);
        }
        count.incrementAndGet();
        return count;
    }

    /**
     * Returning null from a ConcurrentHashMap remapping function removes the key.
     */
    private static AtomicInteger exitThread(Thread ignored, AtomicInteger count) {
        return count.decrementAndGet() == 0 ? null : count;
    }

    private SyncResult syncWithLocks(
            int appName,
            List<Short> preferredMajorVersions,
            String flavor,
            SyncListener listener,
            Path destination,
            boolean block) {
        // The listener is wrapped before any callback is made, so a caller's listener receives at
        // most one terminal callback, whatever path ends the sync.
        SyncListener actions = listenerOrNoOp(listener);
        // A missing or empty list is a precondition failure and is thrown, not returned as a
        // result.
        if (preferredMajorVersions == null || preferredMajorVersions.isEmpty()) {
            throw new IllegalArgumentException("supportedFormatVersions must contain at least one entry");
        }
        // Checked before locking so a cancelled syncer never takes locks.
        if (cancelled.get()) {
            return cancelWith(null, actions);
        }
        // Only the first element is read anywhere in this class; it selects the release used for
        // paths, metadata and the request.
        Short startMajorRel = preferredMajorVersions.getFirst();
        Path installPath = destination != null
                ? destination
                : source.resolveInstallationPath(appName, startMajorRel, flavor);
        // The lock and all later work use this absolute, normalised form of the path.
        installPath = installPath.toAbsolutePath().normalize();
        PathLock installLock;
        try {
            Path coordRoot = source.getCoordinationRoot();
            installLock = block
                    ? ContentSync.beginWrite(coordRoot, installPath)
                    : ContentSync.tryBeginWrite(coordRoot, installPath);
        } catch (IOException | RuntimeException failure) {
            // Being interrupted or cancelled while waiting for the lock is reported as CANCELLED,
            // not as an I/O error.
            if (isInterruptOrCancel(failure)) {
                return cancelWith(failure, actions);
            }
            return failWith(DownloadSource.IO_ERROR, failure, actions);
        }
        // The try-lock returned no lock, meaning the content is held elsewhere.
        if (installLock == null) {
            return skipInUse(actions);
        }
        // The install lock is released on every path out of this block, including returns; an
        // IOException from closing it reaches the catch below.
        try (PathLock acquiredInstallLock = installLock) {
            // Checked again because waiting for the lock may have taken long.
            if (cancelled.get()) {
                return cancelWith(null, actions);
            }
            // Lock order is the install-path write lock first, then the coordination lock;
            // try-with-resources releases them in reverse.
            CoordinationLock coordinationLock;
            try {
                Path coordRoot = source.getCoordinationRoot();
                coordinationLock = block
                        ? ContentSync.lockExclusive(coordRoot)
                        : ContentSync.tryLockExclusive(coordRoot);
            } catch (IOException | RuntimeException failure) {
                if (isInterruptOrCancel(failure)) {
                    return cancelWith(failure, actions);
                }
                return failWith(DownloadSource.IO_ERROR, failure, actions);
            }
            if (coordinationLock == null) {
                return skipInUse(actions);
            }
            // Closing this lock can throw too; since this inner block has no catch, that failure
            // also reaches the outer catch.
            try (CoordinationLock acquiredCoordinationLock = coordinationLock) {
                if (cancelled.get()) {
                    return cancelWith(null, actions);
                }
                return syncGuarded(
                        appName,
                        preferredMajorVersions,
                        flavor,
                        actions,
                        installPath);
            }
        } catch (IOException failure) {
            // Also catches failures from closing either lock after syncGuarded has produced a
            // result; that result is then replaced, and the guarded listener drops the second
            // terminal callback.
            if (isInterruptOrCancel(failure)) {
                return cancelWith(failure, actions);
            }
            return failWith(DownloadSource.IO_ERROR, failure, actions);
        }
    }

    /**
     * Turns exceptions thrown out of fetchAndMaterialize, such as those from throwIfCancelled,
     * into results.
     */
    private SyncResult syncGuarded(
            int appName,
            List<Short> preferredMajorVersions,
            String flavor,
            SyncListener listener,
            Path destination) {
        try {
            return fetchAndMaterialize(
                    appName,
                    preferredMajorVersions,
                    flavor,
                    listener,
                    destination);
        } catch (SyncOutcomeException failure) {
            // Any outcome counts as a cancellation once the flag is set, even if the exception
            // carries a different outcome.
            if (failure.outcome == DownloadSource.CANCELLED || cancelled.get()) {
                return cancelWith(failure, listener);
            }
            return failWith(failure.outcome, failure, listener);
        } catch (CancellationException failure) {
            return cancelWith(failure, listener);
        }
    }

    private SyncResult fetchAndMaterialize(int appName,
            List<Short> preferredMajorVersions,
            String flavor,
            SyncListener listener,
            Path destination) {
        // Throws a SyncOutcomeException with outcome CANCELLED, which syncGuarded turns into a
        // cancelled result.
        throwIfCancelled();
        Short startMajorRel = preferredMajorVersions.getFirst();

        ContentVersionLookup markerLookup = source.lookupContentVersion(
                appName,
                startMajorRel,
                flavor);
        boolean adoptedAfterIncomplete = markerLookup.isAdoptedAfterIncomplete();
        String versionHint = markerLookup.contentVersion();
        // Only logs here; the effect comes later, where the stored ledger is not read for an
        // adopted marker.
        if (adoptedAfterIncomplete) {
            if (logger != null) {
                logger.log("ContentSync: content-version marker is " + markerLookup.markerState()
                        + " — withholding the known version and re-verifying every local block");
            }
        }
        // The hint is sent only when the ledger confirms a completed materialisation of that
        // version under destination; otherwise it is cleared so the server is asked for a full
        // manifest.
        if (versionHint != null
                && !ledger.verifyAgainst(
                        appName,
                        startMajorRel,
                        flavor,
                        versionHint,
                        destination)) {
            if (logger != null) {
                logger.log(
                        "ContentSync: claimed content version " + versionHint
                                + " but its completed materialization ledger is absent or stale under "
                                + destination + " — re-verifying local blocks");
            }
            versionHint = null;
        }

        ManifestRequest fetchRequest = new ManifestRequest(
                appName,
                startMajorRel,
                flavor,
                versionHint);
        ManifestResponse fetchResult = fetcher.fetchManifest(fetchRequest);
        // The fetch may take long, so a cancellation during it discards the response.
        if (cancelled.get()) {
            return cancelWith(null, listener);
        }
        // A null response is the fetcher's signal that no manifest could be obtained.
        if (fetchResult == null) {
            return failWith(DownloadSource.MANIFEST_FETCH_FAILED, null, listener);
        }

        ResponseStatus fetchStatus = fetchResult.status();

        // ALREADY_CURRENT is accepted only as the answer to a hint whose version the response
        // echoes. Example: hint "v1" with response version "v1" goes on to re-verification; a null
        // hint or a response version of "v2" fails.
        if (fetchStatus == ResponseStatus.ALREADY_CURRENT) {
            if (versionHint == null || !versionHint.equals(fetchResult.contentVersion())) {
                SyncOutcomeException mismatch = new SyncOutcomeException(
                        DownloadSource.MANIFEST_FETCH_FAILED,
                        "Unsolicited or mismatched ALREADY_CURRENT response");
                return failWith(DownloadSource.MANIFEST_FETCH_FAILED,
                        mismatch,
                        listener);
            }
            // Verified again because files may have changed since the first check; if they still
            // match, the sync ends without writing any metadata, with onMessage as the terminal
            // callback.
            if (ledger.verifyAgainst(
                    appName,
                    startMajorRel,
                    flavor,
                    versionHint,
                    destination)) {
                listener.onMessage(versionHint);
                return SyncResult.alreadyCurrent(versionHint);
            }
            // Otherwise the request is repeated without a hint, which must return a full manifest;
            // a second ALREADY_CURRENT is treated as a protocol error.
            ManifestRequest retryRequest = new ManifestRequest(
                    appName,
                    startMajorRel,
                    flavor,
                    null);
            fetchResult = fetcher.fetchManifest(retryRequest);
            if (cancelled.get()) {
                return cancelWith(null, listener);
            }
            if (fetchResult == null) {
                return failWith(DownloadSource.MANIFEST_FETCH_FAILED, null, listener);
            }
            fetchStatus = fetchResult.status();
            if (fetchStatus == ResponseStatus.ALREADY_CURRENT) {
                SyncOutcomeException protocolError = new SyncOutcomeException(
                        DownloadSource.MANIFEST_FETCH_FAILED,
                        "ALREADY_CURRENT returned for a request without a known content version");
                return failWith(DownloadSource.MANIFEST_FETCH_FAILED,
                        protocolError,
                        listener);
            }
        }

        // null only for OK; any status without its own case, including unknown ones, maps to
        // UNKNOWN_ERROR.
        DownloadSource mapped = mapStatus(fetchStatus);
        if (mapped != null) {
            return failWith(mapped, null, listener);
        }

        ContentManifest manifest = fetchResult.manifest();
        if (manifest == null) {
            return failWith(DownloadSource.MANIFEST_FETCH_FAILED, null, listener);
        }

        // The response's version must be valid by the store's rule and equal the manifest's own
        // version, since it becomes the version committed at the end.
        String claimedContentVersion = fetchResult.contentVersion();
        if (!isValidVersion(claimedContentVersion)
                || !claimedContentVersion.equals(manifest.contentVersion())) {
            SyncOutcomeException mismatch = new SyncOutcomeException(
                    DownloadSource.MANIFEST_FETCH_FAILED,
                    "Manifest response and manifest content versions do not match");
            return failWith(DownloadSource.MANIFEST_FETCH_FAILED, mismatch, listener);
        }

        final ContentManifest planManifest;
        final ManifestTotals planned;
        final byte[] manifestFingerprint;
        try {
            // copyManifest copies hash arrays and wraps lists as unmodifiable, so validation, the
            // fingerprint and materialisation all work on content that later changes to the
            // response cannot alter.
            planManifest = copyManifest(manifest);
            Path installPath = source.resolveInstallationPath(
                    appName,
                    startMajorRel,
                    flavor);
            // A ManifestException becomes a SyncOutcomeException with the same code, handled by
            // the first catch below.
            planned = planBlocks(
                    destination,
                    installPath,
                    planManifest);
            manifestFingerprint = MaterializationState.manifestFingerprint(planManifest);
        } catch (SyncOutcomeException failure) {
            return failWith(failure.outcome, failure, listener);
        } catch (RuntimeException failure) {
            // Other runtime failures during planning count as a failed manifest fetch unless the
            // flag or an interrupt marks them as a cancellation.
            if (isInterruptOrCancel(failure)) {
                return cancelWith(failure, listener);
            }
            return failWith(DownloadSource.MANIFEST_FETCH_FAILED, failure, listener);
        }

        // After an adopted incomplete marker, the stored ledger is not used and a new state is
        // used instead.
        MaterializationState ledgerState = adoptedAfterIncomplete
                ? null
                : source.readMaterializationState(
                        appName,
                        startMajorRel,
                        flavor);
        if (ledgerState == null) {
            ledgerState = new MaterializationState();
        }

        // The returned byte count is used only for the free-space check below.
        long bytesToWrite = ledger.pruneMismatched(
                destination,
                planManifest,
                ledgerState);
        if (bytesToWrite > 0L) {
            // Required space is the bytes to write plus a tenth, saturating at Long.MAX_VALUE.
            // Example: 1,000,000 bytes needs 1,100,000, so 1,050,000 available is refused.
            long availableBytes = spaceProbe.availableBytes(destination);
            long safetyMargin = bytesToWrite / 10L;
            long requiredBytes = bytesToWrite > Long.MAX_VALUE - safetyMargin
                    ? Long.MAX_VALUE
                    : bytesToWrite + safetyMargin;
            // A reported value of zero or less skips the check rather than refusing the sync.
            if (availableBytes > 0L && availableBytes < requiredBytes) {
                if (logger != null) {
                    logger.log(
                            "ContentSync: insufficient disk space at " + destination
                                    + " — need " + requiredBytes
                                    + " bytes including headroom, only " + availableBytes
                                    + " available; refusing sync before any file is written");
                }
                SyncOutcomeException insufficient = new SyncOutcomeException(
                        DownloadSource.INSUFFICIENT_DISK_SPACE,
                        "Insufficient disk space: need " + requiredBytes
                                + " bytes, only " + availableBytes
                                + " available at " + destination);
                return failWith(
                        DownloadSource.INSUFFICIENT_DISK_SPACE,
                        insufficient,
                        listener);
            }
        }

        // The listener gets its own copy, so nothing it does with the manifest can affect
        // planManifest.
        ContentManifest plan = copyManifest(planManifest);

        throwIfCancelled();
        listener.onLeaseBegin(plan, claimedContentVersion);

        throwIfCancelled();
        // Read before the new manifest is written over it; it feeds the reuse index and
        // BlockSyncer.
        ContentManifest previousManifest = source.readManifest(
                appName,
                startMajorRel,
                flavor);

        // Completion is cleared and persisted before any file changes, so the stored ledger does
        // not claim a completed version while files are being rewritten.
        ledgerState.clearCompletion();
        try {
            throwIfCancelled();
            source.writeMaterializationState(
                    appName,
                    startMajorRel,
                    flavor,
                    ledgerState);
            source.writeManifest(
                    appName,
                    startMajorRel,
                    flavor,
                    planManifest);
        } catch (RuntimeException failure) {
            if (isInterruptOrCancel(failure)) {
                return cancelWith(failure, listener);
            }
            return failWith(DownloadSource.IO_ERROR, failure, listener);
        }

        int totalBlocks = planned.blockCount();
        int blocksDone = 0;
        int entriesTotal = planManifest.entries().size();
        long bytesTotal = planned.byteCount();
        int entriesDone = 0;
        long bytesDone = 0L;
        // Decides when receipts recorded in memory are flushed to the store; it is reset after
        // every write of the ledger state.
        VerificationBudget verificationBudget = new VerificationBudget();
        FileContentIndex reuseIndex = null;
        // Built only when a previous manifest exists; closed in the finally below on every path
        // out of the loop, including returns.
        if (previousManifest != null) {
            reuseIndex = FileContentIndex.create(
                    previousManifest,
                    destination,
                    BlockSyncer.PATH_CONTAINED_CHECK);
        }
        if (logger != null && reuseIndex != null) {
            logger.log("ContentSync: cross-version reuse index holds "
                    + reuseIndex.sliceCount()
                    + " distinct on-disk block(s) from the previous version");
        }
        try {
            for (ContentEntry entry : planManifest.entries()) {
                try {
                    throwIfCancelled();
                    String entryRelPath = MaterializationState
                            .toReceiptPath(entry.path());
                    Path entryPath = BlockSyncer.resolveEntryPath(
                            destination,
                            entry.path());
                    boolean preVerified = ledger.verifyEntry(
                            ledgerState,
                            entry,
                            entryPath);
                    // An entry that fails verification loses its receipt, and the loss is
                    // persisted at once, so the stored ledger never vouches for a file about to be
                    // rewritten.
                    if (!preVerified) {
                        boolean removed = ledgerState.removeReceipt(entryRelPath);
                        if (removed) {
                            source.writeMaterializationState(
                                    appName,
                                    startMajorRel,
                                    flavor,
                                    ledgerState);
                            verificationBudget.reset();
                        }
                    }
                    // Returns the running block count, so blocksDone accumulates across entries.
                    blocksDone = blockSyncer.syncContent(
                            destination,
                            entry,
                            previousManifest,
                            reuseIndex,
                            preVerified,
                            listener,
                            blocksDone,
                            totalBlocks);
                    throwIfCancelled();
                    // A receipt is recorded only for an entry that was not pre-verified, and the
                    // state is flushed only when the budget asks, batching store writes.
                    if (!preVerified) {
                        ledger.recordReceipt(
                                ledgerState,
                                destination,
                                entry);
                        if (verificationBudget.recordVerifiedSize(entry.size())) {
                            source.writeMaterializationState(
                                    appName,
                                    startMajorRel,
                                    flavor,
                                    ledgerState);
                            verificationBudget.reset();
                        }
                    }
                } catch (SyncException failure) {
                    return failWith(failure.getOutcome(), failure, listener);
                } catch (BlockSyncException failure) {
                    return failWith(failure.getCode(), failure, listener);
                } catch (SyncOutcomeException failure) {
                    return failWith(failure.outcome, failure, listener);
                } catch (RuntimeException failure) {
                    if (isInterruptOrCancel(failure)) {
                        return cancelWith(failure, listener);
                    }
                    return failWith(DownloadSource.IO_ERROR, failure, listener);
                }
                // Outside the per-entry try, so this throw reaches syncGuarded instead.
                throwIfCancelled();
                entriesDone++;
                bytesDone += entry.size();
                listener.onTransfer(
                        entriesDone,
                        entriesTotal,
                        bytesDone,
                        bytesTotal);
            }
        } finally {
            if (reuseIndex != null) {
                reuseIndex.close();
            }
        }

        // Every planned block must have been materialised. Example: 120 of 128 blocks ends as
        // BLOCK_FETCH_FAILED without committing.
        if (blocksDone != totalBlocks) {
            SyncOutcomeException incomplete = new SyncOutcomeException(
                    DownloadSource.BLOCK_FETCH_FAILED,
                    "Content sync ended with " + blocksDone + " of "
                            + totalBlocks + " manifest blocks materialised");
            return failWith(DownloadSource.BLOCK_FETCH_FAILED,
                    incomplete,
                    listener);
        }
        // Checks all entries against the ledger once more, catching files changed while the sync
        // ran, before anything is committed.
        if (!ledger.verifyEntries(
                ledgerState,
                planManifest,
                destination)) {
            SyncOutcomeException changed = new SyncOutcomeException(
                    DownloadSource.IO_ERROR,
                    "Materialized files changed before ledger commit");
            return failWith(DownloadSource.IO_ERROR,
                    changed,
                    listener);
        }

        try {
            throwIfCancelled();
            // The version and fingerprint are committed together with the manifest and ledger in
            // one writeAllMetadata call.
            ledgerState.setCompletion(
                    claimedContentVersion,
                    manifestFingerprint);
            throwIfCancelled();
            source.writeAllMetadata(
                    appName,
                    startMajorRel,
                    flavor,
                    claimedContentVersion,
                    planManifest,
                    ledgerState);
        } catch (RuntimeException failure) {
            if (isInterruptOrCancel(failure)) {
                return cancelWith(failure, listener);
            }
            return failWith(DownloadSource.IO_ERROR, failure, listener);
        }

        // The successful terminal callback; nothing after it can fail.
        listener.onLeaseEnd(planManifest, claimedContentVersion);
        return SyncResult.success(claimedContentVersion, planManifest);
    }

    /**
     * May be called from another thread; unlike close(), it only releases the verifier's resources
     * instead of closing it.
     */
    public void cancel() {
        cancelled.set(true);
        verifier.releaseResources();
        interruptActiveThreads();
    }

    @Override
    public void close() {
        cancelled.set(true);
        verifier.close();
        interruptActiveThreads();
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * Throws instead of returning so deep steps can stop the sync; the exception is caught by the
     * entry loop or by syncGuarded.
     */
    private void throwIfCancelled() {
        if (cancelled.get()) {
            throw new SyncOutcomeException(
                    DownloadSource.CANCELLED,
                    "Content sync was cancelled");
        }
    }

    /**
     * Interrupts only threads registered by runSync.
     */
    private void interruptActiveThreads() {
        for (Thread thread : activeThreads.keySet()) {
            thread.interrupt();
        }
    }

    /**
     * Once the flag is set, any failure counts as a cancellation; otherwise the failure and only
     * its direct cause are examined.
     */
    private boolean isInterruptOrCancel(Throwable failure) {
        if (cancelled.get() || failure instanceof CancellationException) {
            return true;
        }
        Throwable cause = failure == null ? null : failure.getCause();
        return cause instanceof InterruptedException || cause instanceof CancellationException;
    }

    private static boolean isValidVersion(String version) {
        return ContentMetadataStore.isValidContentVersion(version);
    }

    private ManifestTotals planBlocks(
            Path destination,
            Path installPath,
            ContentManifest manifest) {
        try {
            return ManifestValidator.validateManifest(
                    destination,
                    installPath,
                    source.getCoordinationRoot(),
                    manifest);
        } catch (ManifestException failure) {
            throw new SyncOutcomeException(failure.getCode(), failure.getMessage());
        }
    }

    /**
     * The destination may not exist yet, so free space is read at the nearest existing ancestor;
     * with none, MAX_VALUE is returned and the check passes. Example: with /data/apps/x/v2 missing
     * and /data existing, /data is measured.
     */
    private static long freeSpaceAt(Path path) {
        Path existing = path.toAbsolutePath();
        while (existing != null && !Files.exists(existing)) {
            existing = existing.getParent();
        }
        if (existing == null) return Long.MAX_VALUE;
        return existing.toFile().getFreeSpace();
    }

    private static DownloadSource mapStatus(ResponseStatus status) {
        if (status == ResponseStatus.OK) return null;
        if (status == ResponseStatus.UNKNOWN_VARIANT) return DownloadSource.UNKNOWN_VARIANT;
        if (status == ResponseStatus.UNAUTHORIZED_VARIANT) return DownloadSource.UNAUTHORIZED_VARIANT;
        if (status == ResponseStatus.UNSUPPORTED_FORMAT) return DownloadSource.UNSUPPORTED_FORMAT;
        if (status == ResponseStatus.UNKNOWN_APPLICATION) return DownloadSource.UNKNOWN_APPLICATION;
        return DownloadSource.UNKNOWN_ERROR;
    }

    /**
     * Null entries and null hashes stay null; path and size are shared, and sizes are copied as a
     * new list of Integer values.
     */
    private static ContentManifest copyManifest(ContentManifest manifest) {
        if (manifest.entries() == null) {
            return new ContentManifest(
                    manifest.contentVersion(),
                    null);
        }
        List<ContentEntry> entries = new ArrayList<>(manifest.entries().size());
        for (ContentEntry original : manifest.entries()) {
            if (original == null) {
                entries.add(null);
                continue;
            }
            List<byte[]> hashes = new ArrayList<>(original.blockHashes().size());
            for (byte[] hash : original.blockHashes()) {
                hashes.add(hash == null ? null : Arrays.copyOf(hash, hash.length));
            }
            List<Integer> sizes = new ArrayList<>(original.blockSizes());
            entries.add(new ContentEntry(
                    original.path(),
                    original.size(),
                    Collections.unmodifiableList(hashes),
                    Collections.unmodifiableList(sizes)));
        }
        return new ContentManifest(
                manifest.contentVersion(),
                Collections.unmodifiableList(entries));
    }

    /**
     * A null listener gets the shared no-op listener, which needs no guard.
     */
    private static SyncListener listenerOrNoOp(SyncListener listener) {
        if (listener == null) {
            return NO_OP_LISTENER;
        }
        return new GuardedSyncListener(listener);
    }

    /**
     * Logged only when there is a throwable and a logger.
     */
    private SyncResult failWith(
            DownloadSource result,
            Throwable throwable,
            SyncListener listener) {
        if (throwable != null && logger != null) {
            logger.logError("ContentSync failed with outcome " + result, throwable);
        }
        listener.onFailure(result, throwable);
        return SyncResult.failure(result);
    }

    /**
     * Cancellations are reported without logging.
     */
    private SyncResult cancelWith(Throwable throwable, SyncListener listener) {
        listener.onFailure(DownloadSource.CANCELLED, throwable);
        return SyncResult.failure(DownloadSource.CANCELLED);
    }

    /**
     * onMessage(null) serves as the terminal callback of a skipped sync.
     */
    private static SyncResult skipInUse(SyncListener listener) {
        listener.onMessage(null);
        return SyncResult.failure(DownloadSource.SKIPPED_CONTENT_IN_USE);
    }

    private static final SyncListener NO_OP_LISTENER = new NoOpSyncListener();

}
