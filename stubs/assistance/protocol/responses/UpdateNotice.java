// Stand-in for the maker's assistance protocol: the latest program version the server knows.
package assistance.protocol.responses;

import CommonLibrary.Serialization.Message;

public final class UpdateNotice extends Message {

    private final int latestVersion;

    public UpdateNotice(int latestVersion) {
        this.latestVersion = latestVersion;
    }

    public int getLatestVersion() {
        return latestVersion;
    }

    @Override
    public String toString() {
        return "UpdateNotice(" + latestVersion + ")";
    }
}
