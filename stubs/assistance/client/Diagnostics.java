// Stand-in for the maker's assistance client library: short texts about replies and failures for the logs.
package assistance.client;

import CommonLibrary.Serialization.Message;

public final class Diagnostics {

    private Diagnostics() {}

    public static String describeResponse(Message response) {
        return response == null ? "none" : response.getClass().getSimpleName();
    }

    public static String describeFailure(Throwable failure) {
        return failure.getClass().getSimpleName() + ": " + failure.getMessage();
    }
}
