// Stand-in for the maker's assistance protocol: asks for the registered keys of some accounts.
package assistance.protocol.requests;

import CommonLibrary.Serialization.Message;

public final class KeyRequest extends Message {

    private final int[] userIds;

    public KeyRequest(int[] userIds) {
        this.userIds = userIds.clone();
    }

    public int[] getUserIds() {
        return userIds.clone();
    }
}
