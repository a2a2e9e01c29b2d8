// Stand-in for the maker's transport library: the final reply to a block request, after its blocks.
package transport.message.response;

import CommonLibrary.Serialization.Message;
import transport.status.ResponseStatus;

public final class ContentBlockResponse extends Message {

    private final ResponseStatus status;

    public ContentBlockResponse(ResponseStatus status) {
        this.status = status;
    }

    public ResponseStatus getStatus() {
        return status;
    }
}
