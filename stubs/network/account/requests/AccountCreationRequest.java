// Stand-in for the maker's account protocol: a new account with its password hash, salt and keys.
package network.account.requests;

import CommonLibrary.Serialization.Message;

import java.security.PublicKey;
import java.time.LocalDate;
import java.util.UUID;

/** The private keys travel only encrypted under the password-derived key, which the server never sees. */
public final class AccountCreationRequest extends Message {

    private final String randomizedName;
    private final String username;
    private final String displayName;
    private final LocalDate birthday;
    private final UUID uuid;
    private final byte[] clientHash;
    private final byte[] clientSalt;
    private final PublicKey publicKey;
    private final PublicKey recoveryPublicKey;
    private final byte[] encryptedPrivateKey;
    private final byte[] encryptedRecoveryKey;

    public AccountCreationRequest(String randomizedName, String username, String displayName, LocalDate birthday,
                                  UUID uuid, byte[] clientHash, byte[] clientSalt, PublicKey publicKey,
                                  PublicKey recoveryPublicKey, byte[] encryptedPrivateKey, byte[] encryptedRecoveryKey) {
        this.randomizedName = randomizedName;
        this.username = username;
        this.displayName = displayName;
        this.birthday = birthday;
        this.uuid = uuid;
        this.clientHash = clientHash.clone();
        this.clientSalt = clientSalt.clone();
        this.publicKey = publicKey;
        this.recoveryPublicKey = recoveryPublicKey;
        this.encryptedPrivateKey = encryptedPrivateKey;
        this.encryptedRecoveryKey = encryptedRecoveryKey;
    }

    public String getRandomizedName() {
        return randomizedName;
    }

    public String getUsername() {
        return username;
    }

    /** The account's recovery code. */
    public UUID getUuid() {
        return uuid;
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
