package ApplicationFramework.UserInterface.SignIn;

/** The localized texts of a two-button failure prompt and its copy-detail label. */
public record DetailedPromptText(String title, String message, String confirmAction, String cancelAction,
                                 String copyAction) {
}
