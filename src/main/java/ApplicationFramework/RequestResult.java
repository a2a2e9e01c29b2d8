/*
 * Pairs a RequestOutcome with the server message behind it, rejecting at construction any pair
 * that does not fit; both fields are final.
 */
package ApplicationFramework;

import CommonLibrary.Serialization.Message;
import CommonLibrary.network.messages.Refusal;

import java.util.Objects;

public final class RequestResult {

    private final RequestOutcome outcome;

    private final Message response;

    /**
     * RESPONSE_RECEIVED needs a non-null response, REFUSED needs a Refusal (null fails the
     * instanceof test), and every other outcome needs null. So (TRANSFER_FAILED, null) is
     * accepted, while (REFUSED, null) throws IllegalArgumentException; a null outcome throws
     * NullPointerException first.
     */
    public RequestResult(RequestOutcome outcome, Message response) {
        this.outcome = Objects.requireNonNull(outcome, "outcome");
        boolean carriesResponse = outcome == RequestOutcome.RESPONSE_RECEIVED;
        boolean carriesRefusal = outcome == RequestOutcome.REFUSED;
        if (carriesResponse && response == null) {
            throw new IllegalArgumentException("A received result needs the server's response");
        }
        if (carriesRefusal && !(response instanceof Refusal)) {
            throw new IllegalArgumentException("A refused result needs the server's refusal");
        }
        if (!carriesResponse && !carriesRefusal && response != null) {
            throw new IllegalArgumentException("Only a received or refused result carries a response, not " + outcome);
        }
        this.response = response;
    }

    public RequestOutcome getOutcome() {
        return outcome;
    }

    public Message getResponse() {
        return response;
    }
}
