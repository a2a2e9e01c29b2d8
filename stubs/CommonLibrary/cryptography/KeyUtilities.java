// Stand-in for the maker's cryptography library: server public keys from their file form, and wrapped user keys.
package CommonLibrary.cryptography;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

/**
 * Every server key (handshake, access token, update release) is an Ed25519 key of the JDK. A
 * public key file holds exactly the X.509 (SubjectPublicKeyInfo) DER encoding of the key, that is
 * {@code publicKey.getEncoded()}, as its raw bytes.
 */
public final class KeyUtilities {

    /** The one public-key algorithm of the server keys. */
    public static final String SERVER_KEY_ALGORITHM = "Ed25519";

    private static final int NONCE_LENGTH = 12;

    private KeyUtilities() {}

    /** Reads a public key file; an unreadable or undecodable file throws an unchecked exception. */
    public static PublicKey readPublicKey(Path file) {
        try {
            return decodePublicKey(Files.readAllBytes(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Decodes the X.509 encoding of an Ed25519 public key; anything else throws IllegalArgumentException. */
    public static PublicKey decodePublicKey(byte[] encoded) {
        try {
            return KeyFactory.getInstance(SERVER_KEY_ALGORITHM)
                    .generatePublic(new X509EncodedKeySpec(encoded));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Not an " + SERVER_KEY_ALGORITHM + " public key: " + e.getMessage(), e);
        }
    }

    /**
     * Opens a wrapped user key pair. The blob is a 12-byte nonce followed by the AES-256-GCM
     * encryption of the 64-byte pair (32-byte public key, then 32-byte secret key) under the key
     * SHA-256({@code identityPublicKeys}). The pair must belong to {@code userPublicKey}. A blob
     * that does not open, or holds another user's pair, throws IllegalArgumentException.
     */
    public static UserKeyPair unwrapUserKeys(byte[] blob, byte[] userPublicKey, byte[] identityPublicKeys) {
        if (blob == null || blob.length <= NONCE_LENGTH || userPublicKey == null || identityPublicKeys == null)
            throw new IllegalArgumentException("Incomplete wrapped user keys");
        byte[] pair = null;
        try {
            byte[] wrappingKey = MessageDigest.getInstance("SHA-256").digest(identityPublicKeys);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(wrappingKey, "AES"),
                    new GCMParameterSpec(128, blob, 0, NONCE_LENGTH));
            Arrays.fill(wrappingKey, (byte) 0);
            pair = cipher.doFinal(blob, NONCE_LENGTH, blob.length - NONCE_LENGTH);
            if (pair.length != 64)
                throw new IllegalArgumentException("Wrapped user keys hold " + pair.length + " bytes, not 64");
            byte[] publicKey = Arrays.copyOfRange(pair, 0, 32);
            if (!MessageDigest.isEqual(publicKey, userPublicKey))
                throw new IllegalArgumentException("Wrapped user keys belong to another user");
            return new UserKeyPair(publicKey, Arrays.copyOfRange(pair, 32, 64));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Wrapped user keys do not open with these keys", e);
        } finally {
            if (pair != null) Arrays.fill(pair, (byte) 0);
        }
    }
}
