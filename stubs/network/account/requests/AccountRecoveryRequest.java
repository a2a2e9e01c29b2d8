// Stand-in for the maker's account protocol: a new password, salt and keys for an account, with its recovery code.
package network.account.requests;

import CommonLibrary.Serialization.Message;

import java.security.PublicKey;
import java.util.UUID;

public final class AccountRecoveryRequest extends Message {

    private final String username;
    private final UUID recoveryCode;
    private final byte[] clientHash;
    private final byte[] clientSalt;
    private final PublicKey publicKey;
    private final PublicKey recoveryPublicKey;
    private final byte[] encryptedPrivateKey;
    private final byte[] encryptedRecoveryKey;

    public AccountRecoveryRequest(String username, UUID recoveryCode, byte[] clientHash, byte[] clientSalt,
                                  PublicKey publicKey, PublicKey recoveryPublicKey, byte[] encryptedPrivateKey,
                                  byte[] encryptedRecoveryKey) {
        this.username = username;
        this.recoveryCode = recoveryCode;
        this.clientHash = clientHash.clone();
        this.clientSalt = clientSalt.clone();
        this.publicKey = publicKey;
        this.recoveryPublicKey = recoveryPublicKey;
        this.encryptedPrivateKey = encryptedPrivateKey;
        this.encryptedRecoveryKey = encryptedRecoveryKey;
    }

    public String getUsername() {
        return username;
    }

    public UUID getRecoveryCode() {
        return recoveryCode;
    }

    public byte[] getClientHash() {
        return clientHash.clone();
    }

    public byte[] getClientSalt() {
        return clientSalt.clone();
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }
}
