// Stand-in for the maker's assistance protocol: the answer to an identify request.
package assistance.protocol.responses;

import CommonLibrary.Serialization.Message;

public final class IdentityResponse extends Message {

    private final boolean accepted;
    private final int accessLevel;

    /** {@code accessLevel} is an {@link assistance.protocol.AccessLevel} rank; it means nothing when not accepted. */
    public IdentityResponse(boolean accepted, int accessLevel) {
        this.accepted = accepted;
        this.accessLevel = accessLevel;
    }

    public boolean accepted() {
        return accepted;
    }

    public int accessLevel() {
        return accessLevel;
    }
}
