/*
 * Does two jobs. As a HashResultListener it receives blocks streamed for a BlockPlan, hashes each
 * one with the owner's digester, and writes a matching block to every position the plan assigns to
 * it, notifying the BlockDeliveryTracker once per position; the first failure is stored in the
 * shared holder, which BlockSyncer rethrows. Separately, the static assemble methods read manifest
 * bytes piece by piece from a ContentSource into a ProgressReporter, whose response field carries
 * the outcome.
 */
package ApplicationFramework.contentsync;

import assistance.protocol.ContentBytes;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import protocol.model.ContentManifest;
import protocol.model.ResponseStatus;
import protocol.wire.request.ManifestRequest;
import protocol.wire.response.ManifestResponse;
import shared.AccessPolicy;
import shared.ContentSource;
import shared.data.Content;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * HashResultListener implementation for manifest sync.
 * Routes verified blocks into ContentMaterializer.
 */
public class ManifestBlockListener implements HashResultListener {
    /**
     * Shared with BlockSyncer and set through compareAndSet, so only the first failure is kept and
     * later deliveries are dropped.
     */
    final AtomicReference<BlockSyncException> failure;
    final protocol.model.ContentEntry entry;
    final BlockPlan plan;
    final ContentMaterializer sink;
    final BlockDeliveryTracker tracker;
    final BlockSyncer owner;

    /**
     * @param streamError shared holder for the first stream error
     * @param entry current manifest entry
     * @param plan missing-hash plan
     * @param sink content materializer
     * @param tracker delivery tracker
     */
    ManifestBlockListener(BlockSyncer owner, AtomicReference<BlockSyncException> streamError, protocol.model.ContentEntry entry, BlockPlan plan,
                          ContentMaterializer sink, BlockDeliveryTracker tracker) {
        this.failure = streamError;
        this.entry = entry;
        this.plan = plan;
        this.sink = sink;
        this.tracker = tracker;
        this.owner = owner;
    }

    /**
     * Transfers the manifest piece by piece from {@code source} while {@code policy} allows it.
     * The transfer's response is the manifest, or ALREADY_CURRENT when its version is the one
     * the request names; none when a piece cannot be had or the bytes hold no manifest.
     */
    public static ProgressReporter assemble(ManifestRequest request, ContentSource source, AccessPolicy policy) {
        // Starts from an empty byte array, so reading begins with nothing received.
        return assembleWithBytes(request, new ContentBytes(new byte[0]), source, policy);
    }

    /** Like {@link #assemble}, going on after the first bytes of the manifest, already held. */
    public static ProgressReporter assembleWithBytes(ManifestRequest request, ContentBytes bytes,
                                                     ContentSource source, AccessPolicy policy) {
        // The transfer is read whole before it is handed back, so it has no progress to report.
        ProgressReporter transfer = new ProgressReporter((completed, total) -> { }, 0, 0);
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        received.writeBytes(bytes.getBytes());
        // total stays -1 until the first piece reports the full length, which makes the loop read
        // at least once.
        long total = -1;
        while (total < 0 || received.size() < total) {
            // Checked before every read; a refusal ends the transfer with no response.
            if (!policy.isAllowed()) return transfer;
            // Each read passes the count of bytes already received.
            Content piece = source.readNext(received.size());
            // An empty piece while bytes are still owed would repeat the same read without
            // progress, so it ends the transfer instead.
            if (piece == null || (piece.getData().length == 0 && received.size() < piece.getTotal())) return transfer;
            total = piece.getTotal();
            received.writeBytes(piece.getData());
        }
        // Pieces can overshoot the declared total, e.g. 120 bytes against a total of 100; any
        // mismatch leaves the response unset.
        if (received.size() != total) return transfer;
        try {
            ContentManifest manifest = ContentManifest.read(Unpooled.wrappedBuffer(received.toByteArray()));
            String version = manifest.contentVersion();
            // The same version as the request names gives ALREADY_CURRENT with no manifest body;
            // any other version gives OK with the parsed manifest.
            transfer.response = version.equals(request.knownVersion())
                    ? new ManifestResponse(ResponseStatus.ALREADY_CURRENT, version, null)
                    : new ManifestResponse(ResponseStatus.OK, version, manifest);
        } catch (RuntimeException malformed) {
            // the transfer ends without a response
        }
        return transfer;
    }

    @Override
    public void onResultBuffer(byte[] expectedHash, ByteBuf data) {
        // Client-calculated integrity: compute the hash and compare against the manifest hash.
        // Failures are recorded; first one wins.
        if (owner.cancelled.getAsBoolean()) {
            // On cancellation the buffer is still released, and CANCELLED is recorded rather than
            // thrown.
            if (data != null) data.release();
            failure.compareAndSet(null, new BlockSyncException(DownloadSource.CANCELLED, "Content sync was cancelled"));
            return;
        }
        // After any failure, later buffers are released and ignored.
        if (failure.get() != null) {
            if (data != null) data.release();
            return;
        }
        // A null buffer has nothing to release and is recorded as BLOCK_FETCH_FAILED.
        if (data == null) {
            var e = new BlockSyncException(DownloadSource.BLOCK_FETCH_FAILED, "Block source returned null for hash");
            if (failure.compareAndSet(null, e) && owner.logger != null) {
                owner.logger.log("ContentSync " + entry.getPath()
                        + ": stream returned null bytes for hash " + BlockSyncer.shortHex(expectedHash) + " — failing sync");
            }
            return;
        }
        try {
            int dataSize = data.readableBytes();
            ByteBuffer block = data.nioBuffer();
            // Position and limit are saved before hashing because digest may consume the buffer;
            // they are restored before every write.
            int position = block.position();
            int limit = block.limit();
            byte[] actualHash = owner.digester.digest(block);
            if (!Arrays.equals(actualHash, expectedHash)) {
                var e = new BlockSyncException(DownloadSource.BLOCK_VERIFICATION_FAILED, "Block hash mismatch");
                if (failure.compareAndSet(null, e) && owner.logger != null) {
                    owner.logger.log("ContentSync " + entry.getPath()
                            + ": hash mismatch on block — expected " + BlockSyncer.shortHex(expectedHash)
                            + " got " + BlockSyncer.shortHex(actualHash)
                            + " (" + dataSize + " bytes) — failing sync");
                }
                return;
            }
            // claimBlock maps the hash to a plan block; for NONE nothing is written or counted,
            // but the buffer is still released.
            int blockIndex = plan.claimBlock(expectedHash);
            if (blockIndex == BlockPlan.NONE) return;

            // One verified buffer fills every occurrence: a hash used at 3 positions is written 3
            // times and counted as 3 deliveries.
            int occurrenceCount = plan.pieceCountOf(blockIndex);
            for (int i = 0; i < occurrenceCount; i++) {
                owner.checkCancelled();
                block.limit(limit);
                block.position(position);
                sink.writeBlockBuffer(plan.pieceIndexAt(blockIndex, i), block);
                tracker.onBlockDelivered();
            }
        } finally {
            // Runs on every path after the null check, including a mismatch, NONE and a
            // cancellation thrown inside the loop.
            data.release();
        }
    }

    @Override
    public void onResult(byte[] expectedHash, byte[] data) {
        // Unlike the buffer path, a cancellation here is thrown directly.
        owner.checkCancelled();
        if (failure.get() != null) return;
        if (data == null) {
            var e = new BlockSyncException(DownloadSource.BLOCK_FETCH_FAILED, "Block source returned null for hash");
            if (failure.compareAndSet(null, e) && owner.logger != null) {
                owner.logger.log("ContentSync " + entry.getPath()
                        + ": stream returned null bytes for hash " + BlockSyncer.shortHex(expectedHash) + " — failing sync");
            }
            return;
        }

        byte[] actualHash = owner.digester.digest(data);
        if (!Arrays.equals(actualHash, expectedHash)) {
            var e = new BlockSyncException(DownloadSource.BLOCK_VERIFICATION_FAILED, "Block hash mismatch");
            if (failure.compareAndSet(null, e) && owner.logger != null) {
                owner.logger.log("ContentSync " + entry.getPath()
                        + ": hash mismatch on block — expected " + BlockSyncer.shortHex(expectedHash)
                        + " got " + BlockSyncer.shortHex(actualHash)
                        + " (" + data.length + " bytes) — failing sync");
            }
            return;
        }

        int blockIndex = plan.claimBlock(expectedHash);
        if (blockIndex == BlockPlan.NONE) return;
        // Wrapping gives position 0 and limit data.length; both are restored before each write.
        ByteBuffer block = ByteBuffer.wrap(data);
        int position = block.position();
        int limit = block.limit();
        int occurrenceCount = plan.pieceCountOf(blockIndex);
        for (int i = 0; i < occurrenceCount; i++) {
            owner.checkCancelled();
            block.limit(limit);
            block.position(position);
            sink.writeBlockBuffer(plan.pieceIndexAt(blockIndex, i), block);
            tracker.onBlockDelivered();
        }
    }

}
