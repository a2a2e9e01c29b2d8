package ApplicationFramework.contentsync;

/**
 * Unchecked failure that carries the ErrorKind it is attributed to.
 */
final class SyncException extends RuntimeException {
    private final DownloadSource owner;

    SyncException(final DownloadSource owner, final String message) {
        super(message);
        this.owner = owner;
    }

    DownloadSource getOwner() {
        return owner;
    }
}
