package ApplicationFramework.UserInterface.SignIn;

/**
 * The verdict of a sign-in form check: whether it passed, its {@code SignInValidator.RESULT_*} code,
 * and per field index ({@code SignInValidator.FIELD_*}) a fault mark and a complaint code. Checks that
 * report no complaints per field leave {@code complaints} null.
 */
public record ValidationResult(boolean valid, int code, int[] faults, int[] complaints) {

    public ValidationResult(boolean valid, int code, int[] faults) {
        this(valid, code, faults, null);
    }
}
