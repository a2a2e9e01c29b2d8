/*
 * Immutable byte-array key for hash-based collections that copies its input and caches the array
 * hash. Its equals accepts any ContentKey with the same bytes, so another ContentKey that also
 * hashes with Arrays.hashCode can find it.
 */
package ApplicationFramework.contentsync;

import java.util.Arrays;

final class FingerprintKey implements ContentKey {
    private final byte[] bytes;
    private final int hash;

    FingerprintKey(byte[] value) {
        this.bytes = Arrays.copyOf(value, value.length);
        this.hash = Arrays.hashCode(this.bytes);
    }

    @Override
    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ContentKey) {
            byte[] other = ((ContentKey) obj).getBytes();
            return Arrays.equals(bytes, other);
        }
        return false;
    }
}
