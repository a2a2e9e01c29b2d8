/*
 * A fixed set of request outcomes as identified constants with ids 0 to 5; RequestResult lets only
 * RESPONSE_RECEIVED and REFUSED carry a server message.
 */
package ApplicationFramework;

import CommonLibrary.IdentifiedConstant;

public final class RequestOutcome extends IdentifiedConstant<RequestOutcome> {

    public static final RequestOutcome RESPONSE_RECEIVED = new RequestOutcome(0);

    public static final RequestOutcome ASSISTANCE_UNAVAILABLE = new RequestOutcome(1);

    public static final RequestOutcome COMMUNICATION_FAILED = new RequestOutcome(2);

    public static final RequestOutcome TRANSFER_FAILED = new RequestOutcome(3);

    public static final RequestOutcome INTERRUPTED = new RequestOutcome(4);

    public static final RequestOutcome REFUSED = new RequestOutcome(5);

    private RequestOutcome(int id) {
        super(id);
    }
}
