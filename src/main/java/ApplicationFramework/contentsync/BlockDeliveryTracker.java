package ApplicationFramework.contentsync;

/**
 * Tracks delivered block occurrences, reports progress on every delivery and
 * logs a delivery count every reportInterval occurrences.
 */
class BlockDeliveryTracker {
    /** Count of delivered block occurrences in the current sync pass. */
    private int deliveredCount;
    /** Cumulative progress units reported. */
    private int reportedBlocks;
    final SyncProgressSink progress;
    final int totalProgressUnits;
    final int reportInterval;
    final protocol.model.ContentEntry entry;
    final int totalBlocks;
    final BlockSyncer owner;

    /**
     * @param reportedBlocks initial reported progress units
     * @param progress sink for progress
     * @param totalProgressUnits total progress units of the whole sync
     * @param reportInterval how many deliveries between log lines
     * @param entry current manifest entry
     * @param totalBlocks expected block occurrences for the entry
     */
    BlockDeliveryTracker(BlockSyncer owner, int reportedBlocks, SyncProgressSink progress, int totalProgressUnits,
                         int reportInterval, protocol.model.ContentEntry entry, int totalBlocks) {
        this.progress = progress;
        this.totalProgressUnits = totalProgressUnits;
        this.reportInterval = reportInterval;
        this.entry = entry;
        this.totalBlocks = totalBlocks;
        this.owner = owner;
        this.reportedBlocks = reportedBlocks;
    }

    /**
     * Synchronized because the listener may call this from several fetch threads. Cancellation is
     * checked before counting, so a cancelled delivery is not counted.
     */
    synchronized void onBlockDelivered() {
        owner.checkCancelled();
        deliveredCount++;
        reportedBlocks++;
        progress.onProgress(reportedBlocks, totalProgressUnits);
        // With an interval of 1024, lines are logged at the 1024th, 2048th and later deliveries. A
        // final partial batch is not logged.
        if (owner.logger != null && deliveredCount % reportInterval == 0) {
            owner.logger.log("ContentSync " + entry.getPath() + ": "
                    + deliveredCount + "/" + totalBlocks + " blocks delivered");
        }
    }

    /** Returns the count of delivered block occurrences. */
    synchronized int getDeliveredCount() {
        return deliveredCount;
    }

    /** Returns cumulative reported progress units. */
    synchronized int getReportedBlocks() {
        return reportedBlocks;
    }
}
