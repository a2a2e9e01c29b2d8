package ApplicationFramework.contentsync;

/** Exception for content sync operations carrying a typed error kind. */
final class BlockSyncException extends RuntimeException {
    /**
     * Error kind is kept separately from the message so callers can branch on it.
     */
    private final DownloadSource code;
    BlockSyncException(DownloadSource code, String message) {
        super(message);
        this.code = code;
    }
    DownloadSource getCode() { return code; }
}
