package ApplicationFramework.UserInterface.SignIn;

/** The reset page's input: the account's email and the reset code sent to it. */
public record PasswordResetForm(String email, char[] resetCode) {
}
