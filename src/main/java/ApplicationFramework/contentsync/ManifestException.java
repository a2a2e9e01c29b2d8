package ApplicationFramework.contentsync;

/** Runtime exception carrying a typed error kind for manifest validation. */
final class ManifestException extends RuntimeException {
    /**
     * Error kind is kept separately from the message so it can be copied into BlockSyncException.
     */
    private final DownloadSource code;
    ManifestException(DownloadSource code, String message) {
        super(message);
        this.code = code;
    }
    DownloadSource getCode() { return code; }
}
