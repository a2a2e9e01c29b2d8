package ApplicationFramework.contentsync;

/**
 * Decoded lease file contents: whether the lease is exclusive, and the materialization identity it
 * covers.
 */
final class LeaseRecord {
    final boolean exclusive;
    final String identity;

    LeaseRecord(final boolean exclusive, final String identity) {
        this.exclusive = exclusive;
        this.identity = identity;
    }
}
