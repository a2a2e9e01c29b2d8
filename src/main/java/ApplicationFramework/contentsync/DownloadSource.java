/*
 * Defines a fixed set of seventeen synchronization outcomes as constants, with codes 0 to 16 and
 * names that match the field names, plus enum-like lookups over them. VALUES lists the constants
 * in code order, and both values() and fromName work from that array.
 */
package ApplicationFramework.contentsync;

import CommonLibrary.EnumValue;

/**
 * Outcome of one synchronization request.
 */
public final class DownloadSource extends EnumValue<DownloadSource> {
    public static final DownloadSource COMPLETED = new DownloadSource(0, "COMPLETED");
    public static final DownloadSource ALREADY_CURRENT = new DownloadSource(1, "ALREADY_CURRENT");
    public static final DownloadSource UNAUTHORIZED_VARIANT = new DownloadSource(2, "UNAUTHORIZED_VARIANT");
    public static final DownloadSource UNKNOWN_VARIANT = new DownloadSource(3, "UNKNOWN_VARIANT");
    public static final DownloadSource UNSUPPORTED_FORMAT = new DownloadSource(4, "UNSUPPORTED_FORMAT");
    public static final DownloadSource UNKNOWN_APPLICATION = new DownloadSource(5, "UNKNOWN_APPLICATION");
    public static final DownloadSource MANIFEST_FETCH_FAILED = new DownloadSource(6, "MANIFEST_FETCH_FAILED");
    public static final DownloadSource BLOCK_FETCH_FAILED = new DownloadSource(7, "BLOCK_FETCH_FAILED");
    public static final DownloadSource BLOCK_VERIFICATION_FAILED = new DownloadSource(8, "BLOCK_VERIFICATION_FAILED");
    public static final DownloadSource IO_ERROR = new DownloadSource(9, "IO_ERROR");
    public static final DownloadSource INSUFFICIENT_DISK_SPACE = new DownloadSource(10, "INSUFFICIENT_DISK_SPACE");
    public static final DownloadSource INVALID_PATH = new DownloadSource(11, "INVALID_PATH");
    public static final DownloadSource UNKNOWN_ERROR = new DownloadSource(12, "UNKNOWN_ERROR");
    public static final DownloadSource SKIPPED_CONTENT_IN_USE = new DownloadSource(13, "SKIPPED_CONTENT_IN_USE");
    public static final DownloadSource SKIPPED_OUTSIDE_STARTUP_WINDOW = new DownloadSource(14, "SKIPPED_OUTSIDE_STARTUP_WINDOW");
    public static final DownloadSource SKIPPED_BLOCKED_BY_HOST = new DownloadSource(15, "SKIPPED_BLOCKED_BY_HOST");
    public static final DownloadSource CANCELLED = new DownloadSource(16, "CANCELLED");
    /**
     * Must hold every constant, because a constant left out here can't be found by fromName or
     * returned by values().
     */
    private static final DownloadSource[] VALUES = {
        COMPLETED, ALREADY_CURRENT, UNAUTHORIZED_VARIANT, UNKNOWN_VARIANT,
        UNSUPPORTED_FORMAT, UNKNOWN_APPLICATION, MANIFEST_FETCH_FAILED, BLOCK_FETCH_FAILED,
        BLOCK_VERIFICATION_FAILED, IO_ERROR, INSUFFICIENT_DISK_SPACE, INVALID_PATH, UNKNOWN_ERROR,
        SKIPPED_CONTENT_IN_USE, SKIPPED_OUTSIDE_STARTUP_WINDOW, SKIPPED_BLOCKED_BY_HOST, CANCELLED
    };
    private final String name;

    private DownloadSource(int code, String name) {
        super(code);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The result comes from the base class's ordinal(), not from the name field.
     */
    public int getCode() {
        return ordinal();
    }

    /**
     * Returns a copy, so callers can't reorder or overwrite the shared array.
     */
    public static DownloadSource[] values() {
        return VALUES.clone();
    }

    /**
     * Matching is exact and case-sensitive on the stored name: "CANCELLED" returns CANCELLED,
     * "cancelled" throws IllegalArgumentException, and a null name throws NullPointerException.
     */
    public static DownloadSource fromName(String name) {
        if (name == null) {
            throw new NullPointerException("name");
        }
        // A linear scan is enough for seventeen entries.
        for (DownloadSource value : VALUES) {
            if (value.name.equals(name)) {
                return value;
            }
        }
        throw new IllegalArgumentException("Unknown synchronization outcome: " + name);
    }

    /**
     * Prints the outcome's name, the same string fromName accepts, so toString and fromName
     * round-trip.
     */
    @Override
    public String toString() {
        return name;
    }
}
