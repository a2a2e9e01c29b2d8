package ApplicationFramework.UserInterface.SignIn;

/**
 * Records local failures.
 */
public interface ErrorLogger
{
    /**
     * Record one failure.
     *
     * @param message concise local context
     * @param cause the failure to record
     */
    void onFailure(String message, Throwable cause);
}
