package ApplicationFramework.contentsync;

/**
 * Three constants compared by reference, naming the lease kind a scan found: none, writer or
 * reader.
 */
final class LeaseKind {
    static final LeaseKind NONE = new LeaseKind();
    static final LeaseKind WRITER = new LeaseKind();
    static final LeaseKind READER = new LeaseKind();

    private LeaseKind() {
    }
}
