package ApplicationFramework.contentsync;

/**
 * Counts files and bytes verified since the last reset and signals when
 * a checkpoint is due.
 */
final class VerificationBudget {

  /** Number of files recorded since the last reset that makes a checkpoint due. */
  static final int VERIFY_INTERVAL = 1024;

  /** Verified bytes since the last reset that make a checkpoint due. */
  static final long MAX_BYTES_BEFORE_FLUSH = 256L * 1024L * 1024L;

  private int count;
  private int countAtReset;
  private long bytesSinceReset;

  /**
   * Returns true when a checkpoint is due: on the very first file, after 1024 files since the last
   * reset, or once 256 MiB have been counted.
   */
  boolean recordVerifiedSize(final long size) {
    if (size < 0) {
      throw new IllegalArgumentException("Verified file size is negative");
    }
    count++;
    // The byte count saturates at the limit instead of overflowing; for example, a size of
    // Long.MAX_VALUE just sets it to 256 MiB.
    if (size >= MAX_BYTES_BEFORE_FLUSH - bytesSinceReset) {
      bytesSinceReset = MAX_BYTES_BEFORE_FLUSH;
    } else {
      bytesSinceReset += size;
    }
    return count == 1 || count - countAtReset >= VERIFY_INTERVAL
        || bytesSinceReset >= MAX_BYTES_BEFORE_FLUSH;
  }

  void reset() {
    // Files are measured from the running total, so the count is never cleared; only the baseline
    // moves forward.
    countAtReset = count;
    bytesSinceReset = 0L;
  }
}
