package ApplicationFramework;

import ApplicationFramework.contentsync.DownloadSource;
import ApplicationFramework.contentsync.SyncListener;
import protocol.model.ContentManifest;

/**
 * The first listener of the startup content sync: records on the application whether its content
 * corpus is synced. A completed or already current sync marks it synced, a failure not; a skip
 * leaves it as it was.
 */
class ContentCorpus implements SyncListener {

    private final ApplicationBase<?, ?, ?, ?, ?, ?> application;

    ContentCorpus(ApplicationBase<?, ?, ?, ?, ?, ?> application) {
        this.application = application;
    }

    @Override
    public void onLeaseEnd(ContentManifest manifest, String versionString) {
        application.setContentSynced(true);
    }

    /** The sync ends with the current version as its message, or null for a skip. */
    @Override
    public void onMessage(String message) {
        if (message != null) application.setContentSynced(true);
    }

    @Override
    public void onFailure(DownloadSource outcome, Throwable failure) {
        application.setContentSynced(false);
    }
}
