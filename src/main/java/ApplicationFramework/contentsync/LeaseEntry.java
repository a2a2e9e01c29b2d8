/*
 * In-memory record of one lease a thread holds: its owning thread, its materialization identity,
 * and whether it is shared.
 */
package ApplicationFramework.contentsync;

final class LeaseEntry {
    final Thread thread;
    final String identity;
    final boolean shared;

    LeaseEntry(final Thread thread, final String identity, final boolean shared) {
        this.thread = thread;
        this.identity = identity;
        this.shared = shared;
    }
}
