/*
 * Wraps a SyncListener so its progress callbacks stop after the sync's end and only one ending
 * reaches it. onLeaseEnd, onMessage and onFailure each end the sync: the first one to flip the
 * finished flag forwards, and later ones are dropped. onLeaseBegin, onProgress and onTransfer
 * forward only while the flag is still unset.
 */
package ApplicationFramework.contentsync;

import java.util.concurrent.atomic.AtomicBoolean;
import protocol.model.ContentManifest;

/**
 * Forwards callbacks to a delegate until the first terminal callback, and delivers at most
 * one terminal callback.
 */
final class GuardedSyncListener implements SyncListener {

    private final SyncListener delegate;
    /**
     * Starts false and only ever becomes true.
     */
    private final AtomicBoolean finished = new AtomicBoolean();

    GuardedSyncListener(SyncListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onLeaseBegin(ContentManifest manifest, String contentVersion) {
        if (!finished.get()) {
            delegate.onLeaseBegin(manifest, contentVersion);
        }
    }

    @Override
    public void onProgress(int current, int total) {
        if (!finished.get()) {
            delegate.onProgress(current, total);
        }
    }

    @Override
    public void onTransfer(int done, int totalEntries, long bytesDone, long bytesTotal) {
        if (!finished.get()) {
            delegate.onTransfer(done, totalEntries, bytesDone, bytesTotal);
        }
    }

    @Override
    public void onLeaseEnd(ContentManifest manifest, String contentVersion) {
        // compareAndSet lets exactly one terminal callback through, even when several threads race
        // to end the sync.
        if (finished.compareAndSet(false, true)) {
            delegate.onLeaseEnd(manifest, contentVersion);
        }
    }

    @Override
    public void onMessage(String message) {
        if (finished.compareAndSet(false, true)) {
            delegate.onMessage(message);
        }
    }

    @Override
    public void onFailure(DownloadSource reason, Throwable throwable) {
        if (finished.compareAndSet(false, true)) {
            delegate.onFailure(reason, throwable);
        }
    }
}
