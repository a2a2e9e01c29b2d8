package ApplicationFramework;

import CommonLibrary.Serialization.Message;

/**
 * The response of one exchange, possibly null, or no exchange at all because no channel was
 * available.
 */
final class ResponseWrapper {

    private static final ResponseWrapper UNAVAILABLE = new ResponseWrapper(null);

    private final Message response;

    private ResponseWrapper(Message response) {
        this.response = response;
    }

    static ResponseWrapper unavailable() {
        return UNAVAILABLE;
    }

    static ResponseWrapper of(Message response) {
        return new ResponseWrapper(response);
    }

    boolean isUnavailable() {
        return this == UNAVAILABLE;
    }

    Message response() {
        return response;
    }
}
