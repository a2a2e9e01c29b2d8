/*
 * Declares info and warning logging, each with an optional data string, and error logging that
 * takes a message only.
 */
package ApplicationFramework.UserInterface.Authentication;

/**
 * Logging contract for sign-in messages.
 */
public interface SignInLogger {

    void logInfo(String message);

    void logInfo(String message, String data);

    void logWarning(String message);

    void logWarning(String message, String data);

    void logError(String message);
}
