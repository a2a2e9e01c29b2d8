// Stand-in for the maker's cryptography library: an account's two private keys, encrypted under its password-derived key.
package CommonLibrary.Cryptography;

public final class EncryptedKeys {

    private final byte[] encryptedPrivateKey;
    private final byte[] encryptedRecoveryKey;

    EncryptedKeys(byte[] encryptedPrivateKey, byte[] encryptedRecoveryKey) {
        this.encryptedPrivateKey = encryptedPrivateKey;
        this.encryptedRecoveryKey = encryptedRecoveryKey;
    }

    public byte[] getEncryptedPrivateKey() {
        return encryptedPrivateKey;
    }

    public byte[] getEncryptedRecoveryKey() {
        return encryptedRecoveryKey;
    }
}
