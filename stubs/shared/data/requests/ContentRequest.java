// Stand-in for the maker's shared data library: asks for the piece of a transfer that begins at a token.
package shared.data.requests;

import CommonLibrary.Serialization.Message;

public final class ContentRequest extends Message {

    private final int channelId;
    private final long token;

    public ContentRequest(int channelId, long token) {
        this.channelId = channelId;
        this.token = token;
    }

    public long getToken() {
        return token;
    }
}
