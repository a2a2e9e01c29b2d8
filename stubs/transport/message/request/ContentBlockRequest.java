// Stand-in for the maker's transport library: asks for the content blocks with the given SHA-256 hashes.
package transport.message.request;

import CommonLibrary.Serialization.Message;

import java.util.ArrayList;
import java.util.List;

/** The hashes are copied, so the request keeps no view of the caller's list. */
public final class ContentBlockRequest extends Message {

    private final int requestId;
    private final ArrayList<byte[]> hashes;

    public ContentBlockRequest(int requestId, List<byte[]> hashes) {
        this.requestId = requestId;
        this.hashes = new ArrayList<>();
        for (byte[] hash : hashes) this.hashes.add(hash.clone());
    }

    public List<byte[]> getHashes() {
        return hashes;
    }
}
