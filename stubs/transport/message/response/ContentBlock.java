// Stand-in for the maker's transport library: one streamed content block, its hash and its bytes.
package transport.message.response;

import CommonLibrary.Serialization.Message;

public final class ContentBlock extends Message {

    private final byte[] hash;
    private final byte[] data;

    public ContentBlock(byte[] hash, byte[] data) {
        this.hash = hash;
        this.data = data;
    }

    public byte[] getHash() { return hash; }
    public byte[] getData() { return data; }
}
