// Stand-in for the maker's cryptography library: the two keys derived from a password.
package CommonLibrary.Cryptography;

/** The authentication hash goes to the server; the encryption key never leaves the client. */
public final class DerivedKeys {

    private final byte[] authenticationHash;
    private final byte[] encryptionKey;

    DerivedKeys(byte[] authenticationHash, byte[] encryptionKey) {
        this.authenticationHash = authenticationHash;
        this.encryptionKey = encryptionKey;
    }

    public byte[] getAuthenticationHash() {
        return authenticationHash;
    }

    public byte[] getEncryptionKey() {
        return encryptionKey;
    }
}
