// Stand-in for the maker's network library: the server's answer to the handshake.
package CommonLibrary.network.messages;

import CommonLibrary.Serialization.Message;

public final class HandshakeResponse extends Message {

    private final boolean blocked;

    /** {@code blocked}: the server has retired the client's version. */
    public HandshakeResponse(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
