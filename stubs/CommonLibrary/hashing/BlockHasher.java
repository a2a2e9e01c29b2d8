// Stand-in for the maker's hashing library: the content block hash, SHA-256 of a block's bytes (32 bytes).
package CommonLibrary.hashing;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Safe for several threads at once: every call uses its own digest. */
public class BlockHasher {

    public byte[] hash(byte[] data, int offset, int length) {
        MessageDigest digest = sha256();
        digest.update(data, offset, length);
        return digest.digest();
    }

    public byte[] digest(byte[] data) {
        return hash(data, 0, data.length);
    }

    /** Hashes the buffer's remaining bytes and moves its position to its limit. */
    public byte[] digest(ByteBuffer data) {
        MessageDigest digest = sha256();
        digest.update(data);
        return digest.digest();
    }

    private static MessageDigest sha256() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
