package ApplicationFramework.UserInterface.SignIn;

import ApplicationFramework.VerificationResult;
import accounts.Account;
import accounts.KeyBytes;
import accounts.UserProfile;
import assistance.protocol.AccessToken;

import java.util.Objects;

/**
 * Activates a user's profile by installing its access token and key material
 * through {@link ActivationOperations}, verifying each step. Key material that
 * fails the registered-key check is remembered and refused on later attempts.
 */
public final class ProfileActivator {

    public static final String KEY_VERIFY_FAILED_MESSAGE =
            "Failed to verify the saved key material.";

    private final ActivationOperations activationOperations;

    public ProfileActivator(ActivationOperations activationOperations) {
        this.activationOperations = Objects.requireNonNull(activationOperations, "activationOperations");
    }

    public static String corruptProfileMessage(String username) {
        return "The profile for " + username + " is corrupt: its encryption keys disagree.";
    }

    public static String tokenSaveFailedMessage(String username) {
        return "Failed to save access token for " + username + ".";
    }

    public static String keySaveFailedMessage(String username) {
        return "Failed to save key material for " + username + ".";
    }

    public static String keyMismatchMessage(String username) {
        return "The key material for " + username + " does not match the account's registered "
                + "encryption key \u2014 run AddSampleData and use a fresh profile.";
    }

    /** Message for an activation that completed without the registered-key check. */
    public static String unverifiedActivationMessage(String username, String detail) {
        return "Activated " + username + " without checking the account's registered encryption key: "
                + detail + ".";
    }

    /**
     * Installs the profile's access token and key material, verifying each step.
     */
    public ActivationResult activateProfile(UserProfile profile) {
        Objects.requireNonNull(profile, "profile");
        Account account = profile.getAccount();
        String username = account.getUserName();
        int accountId = account.getId();
        byte[] savedKek = profile.getKek();
        byte[] savedDkek = profile.getDkek();
        // The profile's two key copies must agree before they are installed.
        if (!KeyBytes.matches(savedKek, savedDkek)) {
            return ActivationResult.failure(corruptProfileMessage(username));
        }
        // Key material already rejected for this account is refused.
        if (containsKeyMaterial(accountId, savedDkek)) {
            return ActivationResult.failure(keyMismatchMessage(username));
        }
        AccessToken token = profile.getAccessToken();
        if (token == null || !activationOperations.saveAccessToken(token)) {
            return ActivationResult.failure(tokenSaveFailedMessage(username));
        }
        byte[] protectedKek = profile.getProtectedKek();
        if (!activationOperations.saveKeyMaterial(protectedKek, savedKek)) {
            activationOperations.eraseInstallation();
            return ActivationResult.failure(keySaveFailedMessage(username));
        }
        if (!activationOperations.verifyKeyMaterial()) {
            activationOperations.eraseInstallation();
            return ActivationResult.failure(KEY_VERIFY_FAILED_MESSAGE);
        }
        // Sign-in check for the installed account.
        VerificationResult state = activationOperations.verifySignIn(accountId);
        if (!state.isVerified()) {
            String detail = unverifiedActivationMessage(username, state.getDetail());
            // The verdict is recorded and returned as a warning.
            activationOperations.recordVerdict(detail);
            return ActivationResult.successWithWarning(detail);
        }
        // The account's registered encryption key must match; otherwise the material
        // is remembered as rejected and the installation is erased.
        if (!KeyBytes.matches(activationOperations.readRegisteredEncryptionKey(), state.getEncryptionKey())) {
            rememberKeyMaterial(accountId, savedDkek);
            activationOperations.eraseInstallation();
            return ActivationResult.failure(keyMismatchMessage(username));
        }
        return ActivationResult.success();
    }

    /** True when this key material was rejected earlier for the account. */
    private boolean containsKeyMaterial(int accountId, byte[] kekCopy) {
        for (SavedKeyMaterial saved : savedKeyMaterial) {
            if (saved.matches(accountId, kekCopy)) {
                return true;
            }
        }
        return false;
    }

    private void rememberKeyMaterial(int accountId, byte[] kekCopy) {
        byte[] copy = kekCopy.clone();
        savedKeyMaterial.add(new SavedKeyMaterial(accountId, copy));
    }

    /** Key material rejected by earlier activations. */
    private final java.util.List<SavedKeyMaterial> savedKeyMaterial = new java.util.ArrayList<>();
}
