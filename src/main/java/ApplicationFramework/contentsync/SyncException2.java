package ApplicationFramework.contentsync;

/**
 * Carries the {@link ErrorKind} that a failed sync step ends the sync with.
 */
final class SyncException2 extends RuntimeException {
    /**
     * The outcome the sync ends with when this exception is caught.
     */
    final DownloadSource outcome;

    SyncException2(DownloadSource outcome, String message) {
        super(message);
        this.outcome = outcome;
    }
}
