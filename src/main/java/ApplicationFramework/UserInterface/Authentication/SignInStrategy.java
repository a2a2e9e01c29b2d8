/*
 * Declares the five sign-in operations, each returning an int code with OK as 0, plus factories
 * that build the client-backed implementation.
 */
package ApplicationFramework.UserInterface.Authentication;

import ApplicationFramework.ApplicationBase;

import java.util.concurrent.Executor;

/** Sign-in operations used by the sign-in widget and background task. */
public interface SignInStrategy {

    int OK = 0;

    /**
     * Wraps the application in an ApplicationSignInClient and delegates to forClient, where both
     * arguments are null-checked.
     */
    static SignInStrategy forApplication(ApplicationBase<?, ?, ?, ?, ?, ?> application, Executor commitWorker) {
        var ready = java.util.Objects.requireNonNull(application, "application");
        return forClient(new ApplicationSignInClient(ready), commitWorker);
    }

    /**
     * Rejects a null client or commitWorker with a NullPointerException that names the argument.
     */
    static SignInStrategy forClient(SignInClient client, Executor commitWorker) {
        var ready = java.util.Objects.requireNonNull(client, "client");
        return new ClientSignInStrategy(ready, java.util.Objects.requireNonNull(commitWorker, "commitWorker"));
    }

    int signIn(String username, char[] password);
    int createAccount(AccountRecord account);
    int recoverAccount(String username, String recoveryCode, char[] password);
    int verifyAccount(String username);
    int checkStatus(String username);
}
