// Stand-in for the maker's content protocol: the reply to a manifest request.
package protocol.wire.response;

import CommonLibrary.Serialization.Message;
import protocol.model.ContentManifest;
import protocol.model.ResponseStatus;

/** The manifest is null unless the status is OK. */
public final class ManifestResponse extends Message {

    private final ResponseStatus status;
    private final String contentVersion;
    private final ContentManifest manifest;

    public ManifestResponse(ResponseStatus status, String contentVersion, ContentManifest manifest) {
        this.status = status;
        this.contentVersion = contentVersion;
        this.manifest = manifest;
    }

    public ResponseStatus status() { return status; }
    public String contentVersion() { return contentVersion; }
    public ContentManifest manifest() { return manifest; }
}
