// Stand-in for the maker's cryptography library: password-derived keys and account key pairs, with JDK algorithms.
package CommonLibrary.Cryptography;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

/**
 * PBKDF2-HMAC-SHA256 of {@link #ITERATIONS} rounds gives 64 bytes: the first 32 are the
 * authentication hash, the last 32 the AES-256 encryption key. Account key pairs are X25519;
 * a private key is encrypted with AES-GCM as a 12-byte nonce followed by the ciphertext.
 */
public final class CryptoFunctions {

    public static final int ITERATIONS = 100_000;

    private static final int NONCE_LENGTH = 12;
    private static final SecureRandom random = new SecureRandom();

    private CryptoFunctions() {}

    /** The same password and salt always give the same keys. */
    public static DerivedKeys deriveKeys(char[] password, byte[] salt) {
        PBEKeySpec spec = new PBEKeySpec(password, salt, ITERATIONS, 512);
        byte[] both = null;
        try {
            both = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            return new DerivedKeys(Arrays.copyOf(both, 32), Arrays.copyOfRange(both, 32, 64));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        } finally {
            spec.clearPassword();
            if (both != null) Arrays.fill(both, (byte) 0);
        }
    }

    public static byte[] newSalt() {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        return salt;
    }

    public static KeyBundle newKeyBundle() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("X25519");
            KeyPair account = generator.generateKeyPair();
            KeyPair recovery = generator.generateKeyPair();
            return new KeyBundle(account.getPublic(), recovery.getPublic(),
                    account.getPrivate().getEncoded(), recovery.getPrivate().getEncoded());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static EncryptedKeys encryptKeys(byte[] privateKey, byte[] recoveryPrivateKey, byte[] encryptionKey) {
        return new EncryptedKeys(seal(privateKey, encryptionKey), seal(recoveryPrivateKey, encryptionKey));
    }

    /** Opens a private key encrypted by {@link #encryptKeys}; another key throws IllegalArgumentException. */
    public static byte[] openKey(byte[] encrypted, byte[] encryptionKey) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(encryptionKey, "AES"),
                    new GCMParameterSpec(128, encrypted, 0, NONCE_LENGTH));
            return cipher.doFinal(encrypted, NONCE_LENGTH, encrypted.length - NONCE_LENGTH);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("The key does not open with this password", e);
        }
    }

    /** The X25519 secret shared by an account's private key (PKCS#8) and another party's public key. */
    public static byte[] agree(byte[] privateKey, PublicKey other) {
        try {
            KeyAgreement agreement = KeyAgreement.getInstance("X25519");
            agreement.init(KeyFactory.getInstance("X25519").generatePrivate(new PKCS8EncodedKeySpec(privateKey)));
            agreement.doPhase(other, true);
            return agreement.generateSecret();
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("No shared secret with this key", e);
        }
    }

    private static byte[] seal(byte[] plain, byte[] encryptionKey) {
        try {
            byte[] sealed = new byte[NONCE_LENGTH];
            random.nextBytes(sealed);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encryptionKey, "AES"),
                    new GCMParameterSpec(128, sealed, 0, NONCE_LENGTH));
            byte[] body = cipher.doFinal(plain);
            sealed = Arrays.copyOf(sealed, NONCE_LENGTH + body.length);
            System.arraycopy(body, 0, sealed, NONCE_LENGTH, body.length);
            return sealed;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
