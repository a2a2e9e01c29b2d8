// Stand-in for the maker's cryptography library: an account's key pair and its recovery key pair.
package CommonLibrary.Cryptography;

import java.security.PublicKey;

/** The private keys are the bundle's own arrays (PKCS#8), for the caller to wipe. */
public final class KeyBundle {

    private final PublicKey publicKey;
    private final PublicKey recoveryPublicKey;
    private final byte[] privateKey;
    private final byte[] recoveryPrivateKey;

    KeyBundle(PublicKey publicKey, PublicKey recoveryPublicKey, byte[] privateKey, byte[] recoveryPrivateKey) {
        this.publicKey = publicKey;
        this.recoveryPublicKey = recoveryPublicKey;
        this.privateKey = privateKey;
        this.recoveryPrivateKey = recoveryPrivateKey;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    public PublicKey getRecoveryPublicKey() {
        return recoveryPublicKey;
    }

    public byte[] getPrivateKey() {
        return privateKey;
    }

    public byte[] getRecoveryPrivateKey() {
        return recoveryPrivateKey;
    }
}
