// Stand-in for the maker's assistance protocol: asks whether a program update exists for this platform.
package assistance.protocol.requests;

import CommonLibrary.Serialization.Message;
import assistance.protocol.AccessToken;
import assistance.protocol.ReleasePlatform;

public final class UpdateCheckRequest extends Message {

    private final AccessToken token;
    private final ReleasePlatform platform;

    public UpdateCheckRequest(AccessToken token, ReleasePlatform platform) {
        this.token = token;
        this.platform = platform;
    }

    public AccessToken getToken() {
        return token;
    }

    public ReleasePlatform getPlatform() {
        return platform;
    }
}
