package ApplicationFramework.UserInterface.SignIn;

/** The register page's input; the password arrays are kept as given so the caller can clear them. */
public record RegistrationForm(String email, String userName, String firstName, String lastName, String countryCode,
                               char[] password, char[] repeatPassword) {
}
