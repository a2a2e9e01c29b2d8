// Stand-in for the maker's assistance protocol: identifies the connection with the stored access token.
package assistance.protocol.requests;

import CommonLibrary.Serialization.Message;
import assistance.protocol.AccessToken;

public final class IdentifyRequest extends Message {

    private final AccessToken token;

    public IdentifyRequest(AccessToken token) {
        this.token = token;
    }
}
