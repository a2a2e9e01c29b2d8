package ApplicationFramework.contentsync;

/**
 * Receives the block occurrences done so far and the total of the whole sync.
 */
public interface SyncProgressSink {
    void onProgress(int completed, int total);
}
