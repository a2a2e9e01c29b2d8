package ApplicationFramework;

import java.security.PublicKey;

/**
 * The registered public key of an account, or the reason it could not be had.
 */
public final class EncryptionKeyResult {

    private final PublicKey key;
    private final String message;

    private EncryptionKeyResult(PublicKey key, String message) {
        this.key = key;
        this.message = message;
    }

    public static EncryptionKeyResult success(PublicKey key) {
        return new EncryptionKeyResult(key, null);
    }

    public static EncryptionKeyResult failure(String reason) {
        return new EncryptionKeyResult(null, reason);
    }

    public boolean isSuccess() {
        return key != null;
    }

    /** The registered public key; null on failure. */
    public PublicKey getKey() {
        return key;
    }

    /** The failure's reason; null on success. */
    public String getMessage() {
        return message;
    }
}
