package ApplicationFramework.UserInterface.SignIn;

/** The account page's input. */
public record AccountForm(String email, String userName, char[] password, char[] repeatPassword) {
}
