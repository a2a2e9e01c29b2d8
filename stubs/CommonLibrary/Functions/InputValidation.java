// Stand-in for the maker's functions library: the checks of sign-in form input.
package CommonLibrary.Functions;

import java.util.Locale;

public final class InputValidation {

    /** Lazy phrases a password must not contain, compared without case. */
    private static final String[] LAZY_PHRASES = {"password", "qwerty"};

    private InputValidation() {}

    /** One '@' between a non-empty local part and a dotted domain, no white space. */
    public static boolean isValidEmail(String email) {
        int at = email.indexOf('@');
        int dot = email.lastIndexOf('.');
        return at > 0 && at == email.lastIndexOf('@') && dot > at + 1 && dot < email.length() - 1
                && email.chars().noneMatch(Character::isWhitespace);
    }

    /** The password rules the sign-in form shows: 12 to 64 characters, an uppercase letter, no lazy phrase. */
    public static boolean isValidPassword(char[] password) {
        if (password.length < 12 || password.length > 64) return false;
        String lower = new String(password).toLowerCase(Locale.ROOT);
        for (String phrase : LAZY_PHRASES) {
            if (lower.contains(phrase)) return false;
        }
        for (char c : password) {
            if (Character.isUpperCase(c)) return true;
        }
        return false;
    }
}
