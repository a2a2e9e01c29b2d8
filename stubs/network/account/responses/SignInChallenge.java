// Stand-in for the maker's account protocol: the server's answer to a right password, proving the credential it hands over.
package network.account.responses;

import CommonLibrary.Serialization.Message;
import network.account.AccountCredential;

import java.security.PublicKey;

/**
 * The MAC over the credential is keyed with the X25519 agreement of the server's one-time key and
 * the account's public key; the client computes it from the account's private key, which it opens
 * from the encrypted copy stored at creation with its password-derived key.
 */
public final class SignInChallenge extends Message {

    private final AccountCredential credential;
    private final PublicKey serverKey;
    private final byte[] encryptedPrivateKey;
    private final byte[] mac;

    public SignInChallenge(AccountCredential credential, PublicKey serverKey, byte[] encryptedPrivateKey, byte[] mac) {
        this.credential = credential;
        this.serverKey = serverKey;
        this.encryptedPrivateKey = encryptedPrivateKey.clone();
        this.mac = mac.clone();
    }

    public AccountCredential getCredential() {
        return credential;
    }

    public PublicKey getServerKey() {
        return serverKey;
    }

    public byte[] getEncryptedPrivateKey() {
        return encryptedPrivateKey.clone();
    }

    public byte[] getMac() {
        return mac.clone();
    }
}
