package ApplicationFramework.UserInterface.SignIn;

import ApplicationFramework.VerificationResult;
import assistance.protocol.AccessToken;

/** Operations a {@link ProfileActivator} activation needs. */
public interface ActivationOperations {

    /** Saves the access token; false on failure. */
    boolean saveAccessToken(AccessToken token);

    /** Saves the key material; false on failure. */
    boolean saveKeyMaterial(byte[] kekCopy, byte[] dkekCopy);

    /** Verifies the saved key material. */
    boolean verifyKeyMaterial();

    /** Runs the sign-in check for the account and reports its outcome. */
    VerificationResult verifySignIn(int accountId);

    /** The installed account's registered encryption key. */
    byte[] readRegisteredEncryptionKey();

    /** Erases the partial installation. */
    void eraseInstallation();

    /** Records an activation verdict. */
    void recordVerdict(String reason);
}
