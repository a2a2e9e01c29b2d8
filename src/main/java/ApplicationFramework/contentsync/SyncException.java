package ApplicationFramework.contentsync;

/**
 * Unchecked failure that carries a DownloadSource outcome alongside its message; getOutcome
 * returns it unchanged.
 */
final class SyncException extends RuntimeException {
    private final DownloadSource outcome;

    SyncException(final DownloadSource outcome, final String message) {
        super(message);
        this.outcome = outcome;
    }

    DownloadSource getOutcome() {
        return outcome;
    }
}
