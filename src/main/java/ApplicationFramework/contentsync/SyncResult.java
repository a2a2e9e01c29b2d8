package ApplicationFramework.contentsync;

import protocol.model.ContentManifest;

/**
 * Outcome of one content sync; the content version and manifest are set only where the outcome
 * has them (COMPLETED carries both, ALREADY_CURRENT the version).
 */
public record SyncResult(DownloadSource outcome, String contentVersion, ContentManifest manifest) {

    public static SyncResult of(DownloadSource outcome) {
        return new SyncResult(outcome, null, null);
    }

    static SyncResult success(String contentVersion, ContentManifest manifest) {
        return new SyncResult(DownloadSource.COMPLETED, contentVersion, manifest);
    }

    static SyncResult alreadyCurrent(String contentVersion) {
        return new SyncResult(DownloadSource.ALREADY_CURRENT, contentVersion, null);
    }

    static SyncResult failure(DownloadSource outcome) {
        return of(outcome);
    }
}
