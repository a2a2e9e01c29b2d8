package ApplicationFramework.UserInterface.Authentication;

/**
 * Outcome codes for a sign-in attempt.
 */
public final class SignInResult {

    /** Sign-in outcome is not yet determined. */
    public static final int UNKNOWN = -1;

    /** Sign-in succeeded. */
    public static final int SUCCESS = 0;

    /** Sign-in failed. */
    public static final int FAILURE = 1;

    private SignInResult() { }

    public static boolean isSuccess(int result) { return result == SUCCESS; }

    public static boolean isFailure(int result) { return result == FAILURE; }
}
