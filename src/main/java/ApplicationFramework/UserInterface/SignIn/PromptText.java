package ApplicationFramework.UserInterface.SignIn;

/** The localized texts of a one-button failure prompt. */
public record PromptText(String title, String message, String acknowledgement) {
}
