// Stand-in for the maker's network library: the server declines a request (the one refusal type of both protocol packages).
package CommonLibrary.network.messages;

import CommonLibrary.Serialization.ConstantMessage;

public final class Refusal extends ConstantMessage {

    /** The server does not know the request. */
    public static final Refusal UNSUPPORTED = new Refusal(1, "UNSUPPORTED");

    private Refusal(int id, String name) {
        super(id, name);
    }
}
