package ApplicationFramework.UserInterface.Authentication;

import CommonLibrary.Cryptography.CryptoFunctions;
import network.account.AccountCredential;
import network.account.responses.SignInChallenge;

import java.util.Arrays;
import java.util.function.Supplier;

/**
 * The challenge step of a sign-in: opens the account's private key with the password-derived key
 * (3 when it does not open), checks the server's MAC over the credential with the key agreed with
 * the server's one-time key (8, and the client reset, when it does not match), and stores the
 * credential once (0 when stored, else 8). The encryption key is wiped in every case.
 */
final class SignInCompletion implements Supplier<Integer> {

    private final SignInClient client;
    private final SignInChallenge challenge;
    private final byte[] encryptionKey;

    SignInCompletion(SignInClient client, SignInChallenge challenge, byte[] encryptionKey) {
        this.client = client;
        this.challenge = challenge;
        this.encryptionKey = encryptionKey;
    }

    @Override
    public Integer get() {
        byte[] privateKey = null;
        byte[] macKey = null;
        try {
            try {
                privateKey = CryptoFunctions.openKey(this.challenge.getEncryptedPrivateKey(), this.encryptionKey);
            } catch(IllegalArgumentException wrongKey) {
                return 3;
            }
            macKey = CryptoFunctions.agree(privateKey, this.challenge.getServerKey());
            final AccountCredential credential = this.challenge.getCredential();
            if(!this.client.verifyMac(macKey, credential.getEncoded(), this.challenge.getMac())) {
                this.client.reset();
                return 8;
            }
            if(!this.client.hasStored(credential))
                this.client.storeCopy(credential);
            return this.client.hasStored(credential) ? 0 : 8;
        } finally {
            Arrays.fill(this.encryptionKey, (byte) 0);
            if(privateKey != null)
                Arrays.fill(privateKey, (byte) 0);
            if(macKey != null)
                Arrays.fill(macKey, (byte) 0);
        }
    }
}
