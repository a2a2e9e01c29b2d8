// Stand-in for the maker's assistance protocol: the first bytes of a transfer already held, from which it goes on.
package assistance.protocol;

public final class ContentBytes {

    private final byte[] bytes;

    public ContentBytes(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public byte[] getBytes() {
        return bytes.clone();
    }
}
