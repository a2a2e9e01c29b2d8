package ApplicationFramework.contentsync;

/**
 * Strict reading of the persisted content version: its status, and the version when the status is
 * VALID (otherwise null).
 */
public final class ContentVersionLookup {
    private final MetadataStatus status;
    private final String version;

    public ContentVersionLookup(MetadataStatus status, String version) {
        this.status = status;
        this.version = version;
    }

    public MetadataStatus getStatus() {
        return status;
    }

    public String getVersion() {
        return version;
    }

    public String getContentVersion() {
        return version;
    }

    public String contentVersion() {
        return version;
    }

    /**
     * EMPTY is the invalidation marker or a version write that never finished, so the stored
     * ledger cannot be trusted and every block is verified again.
     */
    public boolean isAdoptedAfterIncomplete() {
        return status == MetadataStatus.EMPTY;
    }

    /** The status name, for the log. */
    public String markerState() {
        return status == MetadataStatus.ABSENT ? "ABSENT"
                : status == MetadataStatus.VALID ? "VALID"
                : status == MetadataStatus.EMPTY ? "EMPTY" : "INVALID";
    }
}
