// Stand-in for the maker's assistance protocol: the answer to an update check, a bundle with an empty payload when there is no update.
package assistance.protocol.responses;

import CommonLibrary.Serialization.Message;
import CommonLibrary.Version;
import assistance.protocol.UpdateBundle;

public final class UpdateResponse extends Message {

    private final UpdateBundle bundle;
    private final Version version;
    private final String notes;

    public UpdateResponse(UpdateBundle bundle, Version version, String notes) {
        this.bundle = bundle;
        this.version = version;
        this.notes = notes;
    }

    public UpdateBundle getBundle() {
        return bundle;
    }

    public Version getVersion() {
        return version;
    }

    public String getNotes() {
        return notes;
    }
}
