package ApplicationFramework.contentsync;

import CommonLibrary.Serialization.Message;

import java.util.function.IntConsumer;

/**
 * Reports progress every 1024 block occurrences, plus a final total.
 * Shared by the bitmap re-verification, on-disk verification and local block reuse passes.
 */
public final class ProgressReporter implements IntConsumer {
    private final SyncProgressSink progress;
    private final int startOffset;
    private final int totalProgressUnits;
    private int lastReported;
    /** Set by a manifest transfer (ManifestBlockListener.assemble) to its response. */
    Message response;
    ProgressReporter(SyncProgressSink progress, int startOffset, int totalProgressUnits) {
        this.progress = progress;
        this.startOffset = startOffset;
        this.totalProgressUnits = totalProgressUnits;
    }
    @Override public void accept(int count) {
        // Reports only at exact multiples of 1024, for example at counts 1024 and 2048. Counts in
        // between wait for reportTotal.
        if (count > 0 && count % 1024 == 0) {
            progress.onProgress(startOffset + count, totalProgressUnits);
            lastReported = count;
        }
    }
    /** The response of the manifest transfer this reporter stands for, or null when it failed. */
    public Message getResponse() {
        return response;
    }

    void reportTotal(int total) {
        // Skips a duplicate final report when the last periodic report already equaled the total,
        // and skips zero.
        if (total > 0 && total != lastReported) {
            progress.onProgress(startOffset + total, totalProgressUnits);
            lastReported = total;
        }
    }
}
