// Stand-in for the maker's assistance protocol: a renewed access token (only the real server issues one).
package assistance.protocol.responses;

import CommonLibrary.Serialization.Message;
import assistance.protocol.AccessToken;

public final class RenewResponse extends Message {

    private final AccessToken token;

    public RenewResponse(AccessToken token) {
        this.token = token;
    }

    public AccessToken getToken() {
        return token;
    }
}
