/*
 * Forwards every SyncListener event to each wrapped listener in turn, in the order given to the
 * constructor. If a listener throws, the exception propagates and the listeners after it miss that
 * event.
 */
package ApplicationFramework.contentsync;

import protocol.model.ContentManifest;

/**
 * Fan-out convenience listener that dispatches every event to each listener
 * in order.
 */
public class CompositeListener implements SyncListener {
    /**
     * Used exactly as the constructor received it. With no listeners, every event is silently
     * dropped.
     */
    private final SyncListener[] listeners;

    /**
     * Varargs, so callers can pass listeners directly or as an existing array.
     */
    public CompositeListener(SyncListener... listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onLeaseBegin(ContentManifest manifest, String entityId) {
        // Each event is delivered to all listeners before the next event is sent.
        for (SyncListener listener : listeners)
            listener.onLeaseBegin(manifest, entityId);
    }

    @Override
    public void onProgress(int current, int total) {
        for (SyncListener listener : listeners)
            listener.onProgress(current, total);
    }

    @Override
    public void onTransfer(int currentFile, int totalFiles, long bytesReceived, long totalBytes) {
        for (SyncListener listener : listeners)
            listener.onTransfer(currentFile, totalFiles, bytesReceived, totalBytes);
    }

    @Override
    public void onLeaseEnd(ContentManifest manifest, String entityId) {
        for (SyncListener listener : listeners)
            listener.onLeaseEnd(manifest, entityId);
    }

    @Override
    public void onMessage(String message) {
        for (SyncListener listener : listeners)
            listener.onMessage(message);
    }

    @Override
    public void onFailure(DownloadSource kind, Throwable cause) {
        // A failure is forwarded with its source kind and cause unchanged.
        for (SyncListener listener : listeners)
            listener.onFailure(kind, cause);
    }
}
