package ApplicationFramework.contentsync;

/** Closed set of persisted content-identity states surfaced to callers. */
public final class MetadataStatus {

  /** No version file exists and no version write is pending. */
  public static final MetadataStatus ABSENT = new MetadataStatus();

  /** A bounded valid artifact identity was read. */
  public static final MetadataStatus VALID = new MetadataStatus();

  /** The version file is explicitly empty, or a version write is pending. */
  public static final MetadataStatus EMPTY = new MetadataStatus();

  /** Metadata exists but does not satisfy the persisted format. */
  public static final MetadataStatus INVALID = new MetadataStatus();

  /**
   * The constructor is private, so these four constants are the only instances and callers can
   * compare them with ==.
   */
  private MetadataStatus() {
  }
}
