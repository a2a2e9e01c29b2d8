// Stand-in for the maker's assistance library: how a user-content synchronization ended.
package assistance;

import CommonLibrary.Serialization.Message;

/** The server's reply to a user-content synchronization, or the client's note of a failed one. */
public final class SyncStatus extends Message {

    private final boolean success;
    private final String detail;

    public SyncStatus(boolean success, String detail) {
        this.success = success;
        this.detail = detail;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return (success ? "synchronized: " : "failed: ") + detail;
    }
}
