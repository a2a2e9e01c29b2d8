/*
 * Drives ProfileActivator through a recording ActivationOperations double, and exercises the seed
 * profile selector. Activation asks the operations to save the token first, then the key material.
 * It then compares the key returned by sign-in verification with the registered key, and may erase
 * the installation or record a verdict. Each step appends a tag to a shared list, so the tests can
 * assert the exact order of calls. The tests swap the verification result between activations. The
 * last test builds selector labels and indexes from two profiles.
 */
package ApplicationFramework.UserInterface.SignIn;

import ApplicationFramework.TestApplication;
import ApplicationFramework.VerificationResult;
import accounts.Account;
import accounts.UserProfile;
import assistance.protocol.AccessToken;
import org.junit.jupiter.api.Test;

import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Seed profiles and their activation. No test signs a token: a forged one is refused by the token
 * check, and the tests of the later steps begin behind that check (their operations hold the
 * token as already installed).
 */
class ProfileActivatorTest {

    /**
     * The user id handed to the token's own authenticity check.
     */
    private static final int USER_ID = 42;
    /**
     * Serves as the kek and dkek of the test profiles and as the key that verification and
     * readRegisteredEncryptionKey report. Equal bytes therefore count as matching keys.
     */
    private static final byte[] KEK = {1, 2, 3, 4};
    /** A token with a signature no key verifies (nothing signs it). */
    private static final AccessToken TOKEN = TestApplication.unsignedToken("1.0.0");

    /** The caller's operations, recording what the activation asks of them. */
    private static class Operations implements ActivationOperations {
        /**
         * Tags in call order: "token", "keys", "erase" and "verdict". The assertions compare whole
         * lists.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The key that saveAccessToken checks the token against. It is null in
         * BehindTheTokenCheck, which overrides that method.
         */
        final PublicKey tokenKey;
        /**
         * By default verification succeeds and reports KEK, so installed keys match. Tests replace
         * this field to force other outcomes.
         */
        VerificationResult verification = new VerificationResult(true, null, KEK);

        Operations(PublicKey tokenKey) {
            this.tokenKey = tokenKey;
        }

        @Override
        public boolean saveAccessToken(AccessToken token) {
            calls.add("token");
            // TOKEN was never signed, so no key verifies it and activation stops at this step.
            return token.isAuthentic(USER_ID, tokenKey);
        }

        @Override
        public boolean saveKeyMaterial(byte[] kekCopy, byte[] dkekCopy) {
            calls.add("keys");
            return true;
        }

        @Override
        public boolean verifyKeyMaterial() {
            return true;
        }

        @Override
        public VerificationResult verifySignIn(int accountId) {
            return verification;
        }

        @Override
        public byte[] readRegisteredEncryptionKey() {
            // Hands out a copy, so any change the caller makes to the array leaves the shared KEK
            // unchanged.
            return KEK.clone();
        }

        @Override
        public void eraseInstallation() {
            calls.add("erase");
        }

        @Override
        public void recordVerdict(String reason) {
            calls.add("verdict");
        }
    }

    /** Operations for a test that begins behind the token check: the token is installed already. */
    private static class BehindTheTokenCheck extends Operations {
        BehindTheTokenCheck() {
            // The key is never read, because saveAccessToken is overridden below.
            super(null);
        }

        @Override
        public boolean saveAccessToken(AccessToken token) {
            calls.add("token");
            // Accepts without any check, standing for a token that is already installed.
            return true;
        }
    }

    @Test
    void aForgedOrMissingTokenIsRefusedBeforeAnyKeyIsInstalled() throws Exception {
        // A freshly generated Ed25519 key that has nothing to do with TOKEN, so the forged token
        // fails against it.
        Operations operations = new Operations(KeyPairGenerator.getInstance("Ed25519").generateKeyPair().getPublic());
        ActivationResult forged = new ProfileActivator(operations).activateProfile(profile(KEK, KEK, TOKEN));

        assertFalse(forged.activated());
        assertEquals(ProfileActivator.tokenSaveFailedMessage("ann"), forged.message());
        // Only "token" was recorded: refusal comes before any key material is saved.
        assertEquals(List.of("token"), operations.calls);
        // A profile without a token is refused as well.
        assertFalse(new ProfileActivator(operations).activateProfile(profile(KEK, KEK, null)).activated());
    }

    @Test
    void behindTheTokenCheckTheKeysAreInstalledAndCheckedAgainstTheRegisteredKey() throws Exception {
        BehindTheTokenCheck operations = new BehindTheTokenCheck();
        ProfileActivator activator = new ProfileActivator(operations);
        assertEquals(ActivationResult.success(), activator.activateProfile(profile(KEK, KEK, TOKEN)));
        // On success there is no erase and no verdict, only the token save and then the key save.
        assertEquals(List.of("token", "keys"), operations.calls);

        // If verification cannot reach a verdict, the profile still activates. The message carries
        // the reason, and the verdict is recorded as the last call.
        operations.verification = new VerificationResult(false, "server unreachable", null);
        ActivationResult unverified = activator.activateProfile(profile(KEK, KEK, TOKEN));
        assertTrue(unverified.activated());
        assertEquals(ProfileActivator.unverifiedActivationMessage("ann", "server unreachable"), unverified.message());
        assertEquals("verdict", operations.calls.getLast());

        // Passing a one-byte dkek that differs from the kek yields the corrupt-profile message.
        assertEquals(ProfileActivator.corruptProfileMessage("ann"),
                activator.activateProfile(profile(KEK, new byte[] {9}, TOKEN)).message());
    }

    @Test
    void keyMaterialThatFailsTheRegisteredKeyIsErasedAndRefusedNextTime() throws Exception {
        BehindTheTokenCheck operations = new BehindTheTokenCheck();
        // The registered key {7, 7} differs from KEK, so the installed keys fail the comparison.
        operations.verification = new VerificationResult(true, null, new byte[] {7, 7});
        ProfileActivator activator = new ProfileActivator(operations);

        ActivationResult mismatch = activator.activateProfile(profile(KEK, KEK, TOKEN));
        assertEquals(ProfileActivator.keyMismatchMessage("ann"), mismatch.message());
        // Erasing follows the saved keys, so the mismatching material is removed.
        assertEquals(List.of("token", "keys", "erase"), operations.calls);

        operations.calls.clear();
        // The same activator refuses the next activation before calling any operation, not even
        // the token save. Fresh copies of the keys make no difference.
        assertFalse(activator.activateProfile(profile(KEK.clone(), KEK.clone(), TOKEN)).activated());
        assertTrue(operations.calls.isEmpty());
    }

    @Test
    void theSeedSelectorLabelsEachProfileAndMarksTheActiveOne() throws Exception {
        List<SeedCandidate> candidates = List.of(SeedProfileCatalog.toCandidate(profile(KEK, KEK, TOKEN)),
                SeedProfileCatalog.toCandidate(new UserProfile(new Account(8, "bob", "Bob B"), 3, KEK, KEK, KEK, null)));
        SeedProfileCatalog catalog = SeedProfileCatalog.create(candidates, 8);

        // Each label has the user name, then "[active]" for the active profile, then the display
        // name, user id and app id, separated by two spaces.
        assertEquals(List.of("ann  Ann A  userId=7 appId=3", "bob  [active]  Bob B  userId=8 appId=3"), catalog.getLabels());
        assertEquals(1, catalog.getActiveIndex());
        assertEquals("ann", catalog.selectCandidate(false, 0).getUserName());
        // Like nameAt, selectCandidate returns null when its flag is true or the index is past the
        // end.
        assertNull(catalog.selectCandidate(true, 0));
        assertNull(catalog.selectCandidate(false, 2));
        // An active id that matches no candidate falls back to index 0. Only an empty list gives
        // NOT_FOUND_INDEX.
        assertEquals(0, SeedProfileCatalog.create(candidates, 99).getActiveIndex());
        assertEquals(SeedProfileCatalog.NOT_FOUND_INDEX, SeedProfileCatalog.create(List.of(), 8).getActiveIndex());
        assertTrue(SeedProfileCatalog.profileDirectory(3).endsWith("ApplicationAssistanceServer/Data/SeedUserProfiles/3"));
    }

    /**
     * Ann has account id 7 and app id 3. Tests vary only the kek, dkek and token.
     */
    private static UserProfile profile(byte[] kek, byte[] dkek, AccessToken token) {
        return new UserProfile(new Account(7, "ann", "Ann A"), 3, kek, dkek, new byte[] {5}, token);
    }
}
