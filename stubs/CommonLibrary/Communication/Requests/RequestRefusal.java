// Stand-in for the maker's communication library: the server's refusal of a request, with its reason.
package CommonLibrary.Communication.Requests;

import CommonLibrary.Serialization.CommunicationFailure;
import CommonLibrary.net.request.RefusalReason;

public final class RequestRefusal extends CommunicationFailure {

    private final RefusalReason reason;

    public RequestRefusal(RefusalReason reason) {
        this.reason = reason;
    }

    public RefusalReason reason() {
        return reason;
    }
}
