// Stand-in for the maker's network library: the first request on a connection, naming the client and its version.
package CommonLibrary.network.messages;

import CommonLibrary.Serialization.Message;
import CommonLibrary.Version;

public final class HandshakeRequest extends Message {

    private final int userId;
    private final Version version;

    public HandshakeRequest(int userId, Version version) {
        this.userId = userId;
        this.version = version;
    }
}
