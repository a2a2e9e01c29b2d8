/*
 * Reusable, mutable probe key. wrap points it at a caller's array without copying and recomputes
 * the cached hash, so one instance can look up FingerprintKey entries, which hash and compare the
 * same way.
 */
package ApplicationFramework.contentsync;

import java.util.Arrays;

final class FingerprintKeyFactory implements ContentKey {
    private byte[] bytes;
    private int hash;


    final FingerprintKeyFactory wrap(byte[] data) {
        this.bytes = data;
        this.hash = Arrays.hashCode(data);
        return this;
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
