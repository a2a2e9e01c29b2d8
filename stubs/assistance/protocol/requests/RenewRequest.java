// Stand-in for the maker's assistance protocol: asks for the access token to be renewed for this program version.
package assistance.protocol.requests;

import CommonLibrary.Serialization.Message;
import CommonLibrary.Version;
import assistance.protocol.AccessToken;

public final class RenewRequest extends Message {

    private final AccessToken token;
    private final Version version;

    public RenewRequest(AccessToken token, Version version) {
        this.token = token;
        this.version = version;
    }
}
