// Stand-in for the maker's assistance protocol: a reply that is only a status.
package assistance.protocol.responses;

import CommonLibrary.Serialization.ConstantMessage;

public final class StatusReply extends ConstantMessage {

    public static final StatusReply OK = new StatusReply(1, "OK");
    /** The server could not carry out the request. */
    public static final StatusReply TRANSFER_FAILED = new StatusReply(2, "TRANSFER_FAILED");

    private StatusReply(int id, String name) {
        super(id, name);
    }
}
