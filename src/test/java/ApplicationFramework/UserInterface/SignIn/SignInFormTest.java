/*
 * Tests the sign-in form's pure helpers, with no window involved. SignInCaptions turns the default
 * messages into an index-ordered caption list, country options and country codes, and maps outcome
 * codes to captions. SignInValidator checks the registration, account and password-reset pages.
 * Each check returns a ValidationResult holding a code, per-field fault marks and, for format
 * errors, per-field complaint codes. The account tests show the order of checks: missing fields,
 * then password match, then e-mail, password and code formats.
 */
package ApplicationFramework.UserInterface.SignIn;

import ApplicationFramework.ApplicationMessages;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Locale;

import static ApplicationFramework.UserInterface.SignIn.SignInValidator.*;
import static org.junit.jupiter.api.Assertions.*;

/** The sign-in form: its captions and countries, the caption of each outcome, and the checks of its pages. */
class SignInFormTest {

    /**
     * 15 characters, inside the 12-to-64 range in the rules caption, with upper and lower case, a
     * digit and symbols.
     */
    private static final char[] GOOD_PASSWORD = "Correct-Horse-7".toCharArray();
    /**
     * A UUID-shaped code that the validators accept. A plain word such as "ann" is rejected as an
     * invalid code.
     */
    private static final String CODE = "123e4567-e89b-12d3-a456-426614174000";

    private final ApplicationMessages messages = new ApplicationMessages();

    @Test
    void captionsAndCountriesComeFromTheMessagesInCaptionOrder() {
        List<String> captions = SignInCaptions.signInCaptions(messages);

        assertEquals(SignInCaptions.CAPTION_COUNT, captions.size());
        assertEquals("Sign In", captions.get(SignInCaptions.CAPTION_TITLE));
        assertEquals(messages.COUNTRY.text(), captions.get(SignInCaptions.CAPTION_COUNTRY));
        assertEquals("OK", captions.get(SignInCaptions.CAPTION_OK));
        assertEquals("Activation failed (missing licence)", captions.get(SignInCaptions.CAPTION_ACTIVATION_MISSING_LICENCE));
        String rules = captions.get(SignInCaptions.CAPTION_PASSWORD_RULES);
        assertTrue(rules.startsWith("<html>Password must be between 12 and 64 characters\nContain"), rules);
        // toDisplayText turns the HTML rules caption into plain text of three lines.
        assertEquals(3, SignInCaptions.toDisplayText(rules).lines().count());

        List<String> countries = SignInCaptions.countryOptions(messages);
        assertEquals("Japan", countries.get(SignInCaptions.defaultCountryIndex(messages, Locale.JAPAN)));
        // A locale whose country is not in the list selects index 0.
        assertEquals(0, SignInCaptions.defaultCountryIndex(messages, Locale.of("xx", "QQ")));
        assertEquals("JPN", SignInCaptions.countryCodeMap(messages).get("Japan"));
    }

    @Test
    void eachOutcomeCodeHasItsCaptionAndOnlyZeroIsSuccess() {
        // booleanToCode(true), once mapped, is the success outcome, code 0.
        assertTrue(SignInCaptions.isSuccessOutcome(SignInValidator.mapOutcome(booleanToCode(true))));
        assertFalse(SignInCaptions.isSuccessOutcome(1));
        // Success has no caption, so asking for outcome 0 throws.
        assertThrows(IllegalArgumentException.class, () -> SignInCaptions.outcomeCaption(0));
        assertEquals(SignInCaptions.CAPTION_EXISTING_USER, SignInCaptions.outcomeCaption(1));
        assertEquals(SignInCaptions.CAPTION_ACTIVATION_MISSING_LICENCE, SignInCaptions.outcomeCaption(4));
        assertEquals(SignInCaptions.CAPTION_ACTIVATION_FAILED, SignInCaptions.outcomeCaption(11));
        assertEquals(SignInCaptions.CAPTION_UNABLE_TO_VALIDATE_ACCESS, SignInCaptions.outcomeCaption(12));
        assertEquals(SignInCaptions.CAPTION_PASSWORDS_MISMATCH, SignInCaptions.complaintCaption(RESULT_PASSWORDS_MISMATCH));
    }

    @Test
    void registrationMarksEachFaultyFieldAndTheLastFailureNamesTheCode() {
        ValidationResult result = validateRegistration(new RegistrationForm("no-at-sign", "ann", "Ann", "Lee", "JPN",
                "short".toCharArray(), "other".toCharArray()));

        assertFalse(result.valid());
        // The code reported is the last failure, the mismatch, even though the e-mail fails first.
        assertEquals(RESULT_PASSWORDS_MISMATCH, result.code());
        // One slot for each field below FIELD_EXTRA, with 1 marking a faulty field. The names and
        // the country are fine, so only three slots are set.
        int[] faults = new int[FIELD_EXTRA];
        faults[FIELD_EMAIL] = faults[FIELD_PASSWORD] = faults[FIELD_REPEAT_PASSWORD] = 1;
        assertArrayEquals(faults, result.faults());
        assertEquals(RESULT_INVALID_EMAIL, result.complaints()[FIELD_EMAIL]);
        assertEquals(RESULT_INVALID_PASSWORD, result.complaints()[FIELD_PASSWORD]);

        assertTrue(validateRegistration(new RegistrationForm("ann@example.org", "ann", "Ann", "Lee", "JPN",
                GOOD_PASSWORD, GOOD_PASSWORD.clone())).valid());
        ValidationResult missing = validateRegistration(new RegistrationForm("ann@example.org", "ann", "", "Lee", "JPN",
                GOOD_PASSWORD, GOOD_PASSWORD));
        assertEquals(RESULT_MISSING_FIELDS, missing.code());
        // A missing field ends the check with no per-field complaints, so complaints is null.
        assertNull(missing.complaints());
    }

    @Test
    void accountAndResetPagesCheckPresenceThenMatchThenFormats() {
        // An empty e-mail is reported as missing before any format is checked.
        assertEquals(RESULT_MISSING_FIELDS, account("", CODE, "Abcdefghijkl").code());
        // "bad" is not a valid e-mail, yet the mismatch is what gets reported: matching is checked
        // before formats.
        assertEquals(RESULT_PASSWORDS_MISMATCH, validateAccount(new AccountForm("bad", CODE, GOOD_PASSWORD,
                "Different-Horse-7".toCharArray())).code());
        // "ann@example" has no dot after the "@" and is rejected.
        assertEquals(RESULT_INVALID_EMAIL, account("ann@example", CODE, "Abcdefghijkl").code());
        // "Abcdefghijkl" has 12 characters and passes. "Abcdefghijk" has 11 and fails the length
        // rule.
        assertEquals(RESULT_INVALID_PASSWORD, account("ann@example.org", CODE, "Abcdefghijk").code());
        assertEquals(RESULT_INVALID_CODE, account("ann@example.org", "ann", "Abcdefghijkl").code());
        assertEquals(RESULT_VALID, account("ann@example.org", CODE, "Abcdefghijkl").code());

        assertTrue(validatePasswordReset(new PasswordResetForm("ann@example.org", CODE.toCharArray())).valid());
        // A null code counts as missing.
        assertEquals(RESULT_MISSING_FIELDS, validatePasswordReset(new PasswordResetForm("ann@example.org", null)).code());
        // Whitespace alone, a space and a tab here, counts as blank.
        assertEquals(RESULT_MISSING_FIELDS, validateNotBlank(" \t").code());
    }

    private static ValidationResult account(String email, String code, String password) {
        // Fills both password fields with the same text, so only presence and formats can fail.
        return validateAccount(new AccountForm(email, code, password.toCharArray(), password.toCharArray()));
    }
}
