// Stand-in for the maker's assistance protocol: a client under its remote id asks for the latest program version.
package assistance.protocol.requests;

import CommonLibrary.Serialization.Message;

public final class VersionAcknowledgement extends Message {

    private final int remoteId;

    public VersionAcknowledgement(int remoteId) {
        this.remoteId = remoteId;
    }
}
