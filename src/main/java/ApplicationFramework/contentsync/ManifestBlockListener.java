package ApplicationFramework.contentsync;

import io.netty.buffer.ByteBuf;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * HashResultListener implementation for manifest sync.
 * Routes verified blocks into ContentMaterializer.
 */
class ManifestBlockListener implements HashResultListener {
    final AtomicReference<SyncException3> failure;
    final protocol.model.ContentEntry entry;
    final BlockPlan plan;
    final ContentMaterializer sink;
    final BlockDeliveryTracker tracker;
    final ContentSyncer2 owner;

    /**
     * @param streamError shared holder for the first stream error
     * @param entry current manifest entry
     * @param plan missing-hash plan
     * @param sink content materializer
     * @param tracker delivery tracker
     */
    ManifestBlockListener(ContentSyncer2 owner, AtomicReference<SyncException3> streamError, protocol.model.ContentEntry entry, BlockPlan plan,
                          ContentMaterializer sink, BlockDeliveryTracker tracker) {
        this.failure = streamError;
        this.entry = entry;
        this.plan = plan;
        this.sink = sink;
        this.tracker = tracker;
        this.owner = owner;
    }

    @Override
    public void onResultBuffer(byte[] expectedHash, ByteBuf data) {
        // Client-calculated integrity: compute the hash and compare against the manifest hash.
        // Failures are recorded; first one wins.
        if (owner.cancelled.getAsBoolean()) {
            // The buffer is released before returning so an early exit does not leak it.
            if (data != null) data.release();
            failure.compareAndSet(null, new SyncException3(DownloadSource.CANCELLED, "Content sync was cancelled"));
            return;
        }
        // After any failure, later results are dropped but their buffers are still released.
        if (failure.get() != null) {
            if (data != null) data.release();
            return;
        }
        // Nothing to release. The null result is recorded as a failure and the method returns.
        if (data == null) {
            var e = new SyncException3(DownloadSource.BLOCK_FETCH_FAILED, "Block source returned null for hash");
            if (failure.compareAndSet(null, e) && owner.logger != null) {
                owner.logger.log("ContentSync " + entry.getPath()
                        + ": stream returned null bytes for hash " + ContentSyncer2.shortHex(expectedHash) + " — failing sync");
            }
            return;
        }
        try {
            int dataSize = data.readableBytes();
            ByteBuffer block = data.nioBuffer();
            // The original position and limit are saved so the same bytes can be rewritten for
            // every occurrence, since digest and write may move them.
            int position = block.position();
            int limit = block.limit();
            byte[] actualHash = owner.digester.digest(block);
            if (!Arrays.equals(actualHash, expectedHash)) {
                var e = new SyncException3(DownloadSource.BLOCK_VERIFICATION_FAILED, "Block hash mismatch");
                if (failure.compareAndSet(null, e) && owner.logger != null) {
                    owner.logger.log("ContentSync " + entry.getPath()
                            + ": hash mismatch on block — expected " + ContentSyncer2.shortHex(expectedHash)
                            + " got " + ContentSyncer2.shortHex(actualHash)
                            + " (" + dataSize + " bytes) — failing sync");
                }
                return;
            }
            // Returns -1 when the hash is not in the plan or was already claimed, so duplicate
            // deliveries write nothing.
            int blockIndex = plan.claimBlock(expectedHash);
            if (blockIndex == -1) return;

            // One fetched block fills every index where the same hash appears in the file, each
            // counted as one delivery.
            int occurrenceCount = plan.pieceCountOf(blockIndex);
            for (int i = 0; i < occurrenceCount; i++) {
                owner.checkCancelled();
                block.limit(limit);
                block.position(position);
                sink.writeBlockBuffer(plan.pieceIndexAt(blockIndex, i), block);
                tracker.onBlockDelivered();
            }
        } finally {
            data.release();
        }
    }

    @Override
    public void onResult(byte[] expectedHash, byte[] data) {
        owner.checkCancelled();
        if (failure.get() != null) return;
        if (data == null) {
            var e = new SyncException3(DownloadSource.BLOCK_FETCH_FAILED, "Block source returned null for hash");
            if (failure.compareAndSet(null, e) && owner.logger != null) {
                owner.logger.log("ContentSync " + entry.getPath()
                        + ": stream returned null bytes for hash " + ContentSyncer2.shortHex(expectedHash) + " — failing sync");
            }
            return;
        }

        byte[] actualHash = owner.digester.digest(data);
        if (!Arrays.equals(actualHash, expectedHash)) {
            var e = new SyncException3(DownloadSource.BLOCK_VERIFICATION_FAILED, "Block hash mismatch");
            if (failure.compareAndSet(null, e) && owner.logger != null) {
                owner.logger.log("ContentSync " + entry.getPath()
                        + ": hash mismatch on block — expected " + ContentSyncer2.shortHex(expectedHash)
                        + " got " + ContentSyncer2.shortHex(actualHash)
                        + " (" + data.length + " bytes) — failing sync");
            }
            return;
        }

        int blockIndex = plan.claimBlock(expectedHash);
        if (blockIndex == -1) return;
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
