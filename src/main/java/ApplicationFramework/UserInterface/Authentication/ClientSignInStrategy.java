/*
 * Runs the five sign-in operations as request and reply exchanges over a SignInClient and maps
 * each outcome to an int code. The password-based operations derive an authentication hash and an
 * encryption key from the password and a salt, send the hash, and finish in the shared
 * submitSignIn step. Sign-in takes the salt from the server's reply, while creation and recovery
 * generate a fresh one. A challenge reply is completed by SignInCompletion on the executor while
 * the calling thread blocks, so the key stays live until that work returns and the caller's
 * finally block then zeroes it. After every blocking send the thread's interrupt flag is checked
 * first, returning 10, and a null reply gives 11.
 */
package ApplicationFramework.UserInterface.Authentication;

import CommonLibrary.ClientSettings;
import CommonLibrary.ClientVersion;
import CommonLibrary.Cryptography.CryptoFunctions;
import CommonLibrary.Cryptography.DerivedKeys;
import CommonLibrary.Cryptography.EncryptedKeys;
import CommonLibrary.Cryptography.KeyBundle;
import CommonLibrary.Functions.Parsing;

import network.account.requests.AccountCreationRequest;
import network.account.requests.AccountRecoveryRequest;
import network.account.requests.AccountStatusRequest;
import network.account.requests.SaltRequest;
import network.account.requests.SignInRequest;
import network.account.requests.UsernameCheckRequest;
import network.account.responses.AccountCreationResponse;
import network.account.responses.AccountRecoveryResponse;
import network.account.responses.AccountStatusResponse;
import network.account.responses.SaltResponse;
import network.account.responses.SignInChallenge;
import network.account.responses.SignInFailure;
import network.account.responses.UsernameCheckResponse;

import java.util.Arrays;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.Executor;

/**
 * {@link SignInStrategy} backed by a host-owned credential client.
 * Each method owns the complete client-message protocol for one sign-in task.
 */
final class ClientSignInStrategy implements SignInStrategy {

    /**
     * Carries every request, and also supplies the platform name, iteration count and settings
     * that go into each SignInRequest.
     */
    private final SignInClient client;
    /**
     * Runs the SignInCompletion step for a challenge while the calling thread waits in
     * awaitResult.
     */
    private final Executor executor;

    /**
     * There are no null checks here; the SignInStrategy factories reject null arguments before
     * they construct this class.
     */
    ClientSignInStrategy(SignInClient client, Executor executor) {
        this.client = client;
        this.executor = executor;
    }

    @Override
    public int signIn(String username, char[] password) {
        // The salt request also serves as the user lookup: an unknown user comes back as
        // SignInFailure.UNKNOWN_USER and gives code 3.
        var request = new SaltRequest(username);
        var response = this.client.send(request);
        if(isInterrupted())
            return 10;
        if(response == null)
            return 11;

        if(response.equals(SignInFailure.UNKNOWN_USER))
            return 3;
        // Any reply that is neither that failure nor a SaltResponse gives 8.
        if(!(response instanceof SaltResponse session))
            return 8;

        // Both start as null so that the finally block's wipe can run even when key derivation
        // throws before they are assigned.
        byte[] clientHash = null;
        byte[] encryptionKey = null;
        try {
            // Uses the salt from the server's reply, whereas createAccount and recoverAccount
            // generate a new salt and send it along with the hash.
            final DerivedKeys
                    keys = CryptoFunctions.deriveKeys(password, session.getSalt());
            clientHash = keys.getAuthenticationHash();
            encryptionKey = keys.getEncryptionKey();
            if(isInterrupted())
                return 10;

            // The password array is not wiped here, because it stays owned by the caller; for
            // example, SignInTask clears its own copy afterwards.
            return submitSignIn(username, clientHash, encryptionKey);
        } finally {
            // submitSignIn already zeroes clientHash, and zeroing it twice is harmless. This block
            // also covers the early returns and any exception thrown before that call.
            wipe(clientHash);
            wipe(encryptionKey);
        }
    }

    @Override
    public int createAccount(AccountRecord account) {
        final String username = account.getUsername();

        final var nameCheck = new UsernameCheckRequest(username, true);
        final var nameCheckResponse = this.client.send(nameCheck);
        if(isInterrupted())
            return 10;
        if(nameCheckResponse == null)
            return 11;

        // A TAKEN reply gives 1 and any reply other than AVAILABLE gives 2, both before any key
        // material is generated.
        if(nameCheckResponse.equals(UsernameCheckResponse.TAKEN))
            return 1;
        if(!nameCheckResponse.equals(UsernameCheckResponse.AVAILABLE))
            return 2;

        byte[] clientHash = null;
        byte[] encryptionKey = null;
        try {
            // A fresh random salt is made for each account and sent in the creation request
            // together with the hash.
            final byte[] clientSalt = CryptoFunctions.newSalt();
            final DerivedKeys
                    keys = CryptoFunctions.deriveKeys(account.getPassword(), clientSalt);
            clientHash = keys.getAuthenticationHash();
            encryptionKey = keys.getEncryptionKey();
            if(isInterrupted())
                return 10;

            final var keyBundle = CryptoFunctions.newKeyBundle();
            // The new private keys are encrypted under the password-derived key, and encryptKeys
            // wipes the plaintext copies.
            final var encryptedKeys = encryptKeys(keyBundle, encryptionKey);
            if(isInterrupted())
                return 10;

            final var randomizedName = account.getRandomizedName();
            final var displayName = account.getDisplayName();
            final var birthday = account.getBirthday();
            final var uuid = account.getUuid();

            // The request carries both names, but the sign-in that follows uses randomizedName,
            // not username.
            final var creation = new AccountCreationRequest(randomizedName,
                                                        username,
                                                        displayName,
                                                        birthday,
                                                        uuid,
                                                        clientHash,
                                                        clientSalt,
                                                        keyBundle.getPublicKey(),
                                                        keyBundle.getRecoveryPublicKey(),
                                                        encryptedKeys.getEncryptedPrivateKey(),
                                                        encryptedKeys.getEncryptedRecoveryKey());
            final var creationResponse = this.client.send(creation);
            if(isInterrupted())
                return 10;
            if(creationResponse == null)
                return 11;

            // Any AccountCreationResponse ends the operation: NAME_TAKEN gives 1 and every other
            // value gives 2. A non-null reply of any other type leads on to sign-in.
            if(creationResponse instanceof AccountCreationResponse serverStatus)
                return serverStatus.equals(AccountCreationResponse.NAME_TAKEN)
                        ? 1
                        : 2;
            // Signs in under the randomized name with the hash and key just derived, so no salt
            // round trip is needed.
            return submitSignIn(randomizedName, clientHash, encryptionKey);
        } finally {
            wipe(clientHash);
            wipe(encryptionKey);
        }
    }

    @Override
    public int recoverAccount(String username, String recoveryCode, char[] password) {
        // A recovery code that does not parse as a UUID returns 6 without contacting the server,
        // the same code that a server INVALID_CODE reply gives.
        final Optional<UUID> uuidOpt = Parsing.parse(recoveryCode);
        if(uuidOpt.isEmpty())
            return 6;
        final UUID uuid = uuidOpt.get();

        byte[] clientHash = null;
        byte[] encryptionKey = null;
        try {
            // Recovery sends a complete new credential set, as createAccount does: a new salt,
            // hash, public keys and encrypted private keys.
            final byte[] clientSalt = CryptoFunctions.newSalt();
            final DerivedKeys
                    keys = CryptoFunctions.deriveKeys(password, clientSalt);
            clientHash = keys.getAuthenticationHash();
            encryptionKey = keys.getEncryptionKey();
            if(isInterrupted())
                return 10;

            final var keyBundle = CryptoFunctions.newKeyBundle();
            final var encryptedKeys = encryptKeys(keyBundle, encryptionKey);
            if(isInterrupted())
                return 10;

            final var recovery = new AccountRecoveryRequest(username,
                                                          uuid,
                                                          clientHash,
                                                          clientSalt,
                                                          keyBundle.getPublicKey(),
                                                          keyBundle.getRecoveryPublicKey(),
                                                          encryptedKeys.getEncryptedPrivateKey(),
                                                          encryptedKeys.getEncryptedRecoveryKey());
            final var response = this.client.send(recovery);
            if(isInterrupted())
                return 10;
            if(response == null)
                return 11;

            // REFUSED gives 5, INVALID_CODE gives 6, and any reply other than ACCEPTED gives 7.
            if(response.equals(AccountRecoveryResponse.REFUSED))
                return 5;
            if(response.equals(AccountRecoveryResponse.INVALID_CODE))
                return 6;
            if(!response.equals(AccountRecoveryResponse.ACCEPTED))
                return 7;

            // Once the server accepts, signs in under the given username with the new credentials.
            return submitSignIn(username, clientHash, encryptionKey);
        } finally {
            wipe(clientHash);
            wipe(encryptionKey);
        }
    }

    @Override
    public int verifyAccount(String username) {
        // Sends the same check request as createAccount; TAKEN gives 1 and AVAILABLE gives OK.
        final var existence = new UsernameCheckRequest(username, true);
        final var existenceResponse = this.client.send(existence);
        if(isInterrupted())
            return 10;
        if(existenceResponse == null)
            return 11;

        if(existenceResponse.equals(UsernameCheckResponse.TAKEN))
            return 1;
        if(existenceResponse.equals(UsernameCheckResponse.AVAILABLE))
            return OK;

        // Any other reply also returns 10, the same code as an interruption.
        return 10;
    }

    @Override
    public int checkStatus(String username) {
        final var statusRequest = new AccountStatusRequest(username);
        final var statusResponse = this.client.send(statusRequest);
        if(isInterrupted())
            return 10;
        if(statusResponse == null)
            return 11;

        // REFUSED gives 5, ACTIVE gives OK, and any other reply gives 7.
        if(statusResponse.equals(AccountStatusResponse.REFUSED))
            return 5;
        if(statusResponse.equals(AccountStatusResponse.ACTIVE))
            return OK;
        return 7;
    }

    /**
     * Reads the flag without clearing it, so the interrupt is still visible to the caller after 10
     * is returned.
     */
    private static boolean isInterrupted() {
        return Thread.currentThread().isInterrupted();
    }

    /**
     * This is the final step shared by signIn, createAccount and recoverAccount, and the callers'
     * finally blocks still wipe both arrays.
     */
    private int submitSignIn(String username, byte[] clientHash, byte[] encryptionKey) {
        final String platformName = this.client.getPlatformName();
        final int iterations = this.client.getIterations();
        final ClientSettings capabilities = this.client.getSettings();
        final var credential = new SignInRequest(username,
                                                            clientHash,
                                                            platformName,
                                                            ClientVersion.CURRENT,
                                                            iterations,
                                                            capabilities);
        final var challenge = this.client.send(credential);
        // The hash is zeroed right after sending because no path after this point uses it.
        wipe(clientHash);
        // On these early exits the key is zeroed here as well as in the caller's finally block.
        if(isInterrupted()) {
            wipe(encryptionKey);
            return 10;
        }
        if(challenge == null) {
            wipe(encryptionKey);
            return 11;
        }
        // The key is not wiped on this path: awaitResult hands it to SignInCompletion and blocks
        // until that step returns.
        if(challenge instanceof SignInChallenge verify)
            return awaitResult(verify, encryptionKey);
        wipe(encryptionKey);

        // INVALID_CREDENTIALS gives 3 and BLOCKED gives 4; any other failure value or reply type
        // gives 8.
        if(challenge instanceof SignInFailure result) {
            if(result.equals(SignInFailure.INVALID_CREDENTIALS))
                return 3;
            if(result.equals(SignInFailure.BLOCKED))
                return 4;
        }
        return 8;
    }

    /**
     * Runs the challenge step on the configured commit worker and waits for its
     * result, rethrowing unchecked failures without the completion wrapper.
     */
    private int awaitResult(SignInChallenge verify, byte[] encryptionKey) {
        // join blocks this thread until the commit worker finishes, so the key array stays unwiped
        // while the completion step uses it.
        final var handoff = CompletableFuture.supplyAsync(
                new SignInCompletion(this.client, verify, encryptionKey),
                this.executor);
        try {
            return handoff.join();
        } catch(CompletionException failure) {
            final var cause = failure.getCause();
            if(cause instanceof RuntimeException runtimeFailure)
                throw runtimeFailure;
            if(cause instanceof Error errorFailure)
                throw errorFailure;
            // A cause that is neither a RuntimeException nor an Error, including a null cause,
            // leaves the CompletionException to be thrown as it is.
            throw failure;
        }
    }

    /**
     * Encrypts both private keys under the password-derived key in a single call.
     */
    private static EncryptedKeys encryptKeys(KeyBundle keyBundle, byte[] encryptionKey) {
        final byte[] privateKey = keyBundle.getPrivateKey();
        final byte[] recoveryKey = keyBundle.getRecoveryPrivateKey();
        try {
            return CryptoFunctions.encryptKeys(privateKey, recoveryKey, encryptionKey);
        } finally {
            // This runs in finally so that the arrays returned by the bundle getters are zeroed
            // even when encryption throws.
            wipe(privateKey);
            wipe(recoveryKey);
        }
    }

    /**
     * Accepts null because the key variables start as null and may never be assigned. Arrays.fill
     * overwrites in place, so every holder of the same array sees zeros.
     */
    private static void wipe(byte[] bytes) {
        if(bytes == null)
            return;
        Arrays.fill(bytes, (byte) 0);
    }
}
