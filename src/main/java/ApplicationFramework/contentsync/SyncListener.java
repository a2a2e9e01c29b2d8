package ApplicationFramework.contentsync;

import protocol.model.ContentManifest;

/**
 * Callback interface whose every method declared here defaults to doing nothing, so an
 * implementation overrides only the events it needs: lease begin and end for a manifest and
 * version string, progress counts, transfer totals, messages and failures.
 */
public interface SyncListener extends SyncProgressSink {
    default void onLeaseBegin(final ContentManifest manifest, final String versionString) {
    }

    default void onProgress(final int completed, final int total) {
    }

    default void onTransfer(final int completedFiles, final int totalFiles,
                            final long transferredBytes, final long totalBytes) {
    }

    default void onLeaseEnd(final ContentManifest manifest, final String versionString) {
    }

    default void onMessage(final String message) {
    }

    default void onFailure(final DownloadSource outcome, final Throwable failure) {
    }
}
