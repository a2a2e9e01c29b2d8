package ApplicationFramework.UserInterface.SignIn;

/** The outcome of a profile activation: whether the profile is installed, and the failure or warning text. */
public record ActivationResult(boolean activated, String message) {

    public static ActivationResult success() {
        return new ActivationResult(true, null);
    }

    public static ActivationResult successWithWarning(String detail) {
        return new ActivationResult(true, detail);
    }

    public static ActivationResult failure(String message) {
        return new ActivationResult(false, message);
    }
}
