// Stand-in for the maker's content protocol: asks for the content manifest of one application variant.
package protocol.wire.request;

import CommonLibrary.Serialization.Message;

public final class ManifestRequest extends Message {

    private final int application;
    private final short majorVersion;
    private final String flavor;
    private final String knownVersion;

    /** {@code knownVersion} is the content version the client holds, or null. */
    public ManifestRequest(int application, short majorVersion, String flavor, String knownVersion) {
        this.application = application;
        this.majorVersion = majorVersion;
        this.flavor = flavor;
        this.knownVersion = knownVersion;
    }

    public String knownVersion() {
        return knownVersion;
    }
}
