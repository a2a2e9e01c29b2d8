/*
 * Validates a sign-in from user name, lock, input and account strings, and accepts a numeric
 * status.
 */
package ApplicationFramework;

public interface Authenticator {

    boolean validate(String userName, String lock, String input, String account);
    void setStatus(int status);
}
