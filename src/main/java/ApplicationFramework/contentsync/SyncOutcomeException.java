package ApplicationFramework.contentsync;

/**
 * Carries the {@link DownloadSource} that a failed sync step ends the sync with.
 */
final class SyncOutcomeException extends RuntimeException {
    /**
     * The outcome the sync ends with when this exception is caught.
     */
    final DownloadSource outcome;

    SyncOutcomeException(DownloadSource outcome, String message) {
        super(message);
        this.outcome = outcome;
    }
}
