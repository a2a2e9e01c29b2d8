package ApplicationFramework.UserInterface.SignIn;

import ApplicationFramework.ApplicationMessages;
import CommonLibrary.Properties.Localization.LocalizedText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Captions and country options for the sign-in form.
 */
public final class SignInCaptions {

  //region Prepared caption indexes

  /** Marks the sign in title. */
  public static final int CAPTION_TITLE = 0;

  /** Marks the log in tab title. */
  public static final int CAPTION_LOG_IN_TAB = 1;

  /** Marks the register tab title. */
  public static final int CAPTION_REGISTER_TAB = 2;

  /** Marks the reset password tab title. */
  public static final int CAPTION_RESET_TAB = 3;

  /** Marks the email caption. */
  public static final int CAPTION_EMAIL = 4;

  /** Marks the password caption. */
  public static final int CAPTION_PASSWORD = 5;

  /** Marks the repeat password caption. */
  public static final int CAPTION_REPEAT_PASSWORD = 6;

  /** Marks the user name caption. */
  public static final int CAPTION_USER_NAME = 7;

  /** Marks the first name caption. */
  public static final int CAPTION_FIRST_NAME = 8;

  /** Marks the last name caption. */
  public static final int CAPTION_LAST_NAME = 9;

  /** Marks the country caption. */
  public static final int CAPTION_COUNTRY = 10;

  /** Marks the reset code caption. */
  public static final int CAPTION_RESET_CODE = 11;

  /** Marks the OK button caption. */
  public static final int CAPTION_OK = 12;

  /** Marks the user name availability check caption. */
  public static final int CAPTION_CHECK_AVAILABILITY = 13;

  /** Marks the email reset code caption. */
  public static final int CAPTION_EMAIL_RESET_CODE = 14;

  /** Marks the password rules caption. */
  public static final int CAPTION_PASSWORD_RULES = 15;

  /** Marks the missing fields complaint caption. */
  public static final int CAPTION_MISSING_FIELDS = 16;

  /** Marks the invalid email complaint caption. */
  public static final int CAPTION_INVALID_EMAIL = 17;

  /** Marks the invalid password complaint caption. */
  public static final int CAPTION_INVALID_PASSWORD = 18;

  /** Marks the mismatching passwords complaint caption. */
  public static final int CAPTION_PASSWORDS_MISMATCH = 19;

  /** Marks the invalid code complaint caption. */
  public static final int CAPTION_INVALID_CODE = 20;

  /** Marks the existing user outcome caption. */
  public static final int CAPTION_EXISTING_USER = 21;

  /** Marks the registration failed outcome caption. */
  public static final int CAPTION_REGISTRATION_FAILED = 22;

  /** Marks the activation failed, invalid password outcome caption. */
  public static final int CAPTION_ACTIVATION_BAD_PASSWORD = 23;

  /** Marks the activation failed, missing licence outcome caption. */
  public static final int CAPTION_ACTIVATION_MISSING_LICENCE = 24;

  /** Marks the unregistered email outcome caption. */
  public static final int CAPTION_UNREGISTERED_EMAIL = 25;

  /** Marks the unable to reset password outcome caption. */
  public static final int CAPTION_UNABLE_TO_RESET = 26;

  /** Marks the failed activation outcome caption. */
  public static final int CAPTION_ACTIVATION_FAILED = 27;

  /** Marks the unable to validate access outcome caption. */
  public static final int CAPTION_UNABLE_TO_VALIDATE_ACCESS = 28;

  /** Marks the password reset chat history warning. */
  public static final int CAPTION_PASSWORD_RESET_WARNING = 29;

  /** Marks the waiting reason caption. */
  public static final int CAPTION_WAITING_REASON = 30;

  /** Marks the reset code reason caption. */
  public static final int CAPTION_RESET_CODE_REASON = 31;

  //endregion

  /** Marks the number of prepared captions. */
  public static final int CAPTION_COUNT = 32;

  //region Message complaints and outcomes

  /** Marks the missing fields complaint. */
  public static final int COMPLAINT_MISSING_FIELDS = 1;

  /** Marks the invalid email complaint. */
  public static final int COMPLAINT_INVALID_EMAIL = 2;

  /** Marks the invalid password complaint. */
  public static final int COMPLAINT_INVALID_PASSWORD = 3;

  /** Marks the mismatching passwords complaint. */
  public static final int COMPLAINT_PASSWORDS_MISMATCH = 4;

  /** Marks the invalid code complaint. */
  public static final int COMPLAINT_INVALID_CODE = 5;

  /** Marks the existing user outcome. */
  public static final int OUTCOME_EXISTING_USER = 6;

  /** Marks the registration failed outcome. */
  public static final int OUTCOME_REGISTRATION_FAILED = 7;

  /** Marks the failed activation outcome. */
  public static final int OUTCOME_ACTIVATION_FAILED = 8;

  /** Marks the unknown email outcome. */
  public static final int OUTCOME_UNREGISTERED = 9;

  /** Marks the unable to reset outcome. */
  public static final int OUTCOME_UNABLE_TO_RESET = 10;

  /** Marks the waiting outcome. */
  public static final int OUTCOME_WAITING = 11;

  /** Marks the reset code sent outcome. */
  public static final int OUTCOME_RESET_CODE_SENT = 12;

  //endregion

  /** Marks the most selector options the screen has to prepare for. */
  public static final int MAX_COUNTRY_OPTIONS = 256;

  /** Marks the opening tag of html captions. */
  private static final String HTML_OPEN_TAG = "<html>";

  /** Marks the closing tag of html captions. */
  private static final String HTML_CLOSE_TAG = "</html>";

  /** Prevents instantiation of this facade. */
  private SignInCaptions() {
  }

  /** Prepares the captions of the initial sign screen, ready to be put on the screen. */
  public static List<String> signInCaptions(ApplicationMessages localization) {
    var messages = Objects.requireNonNull(localization, "localization");
    // The order of the add calls must match the CAPTION_ indexes 0 to 31. Inserting a call shifts
    // every later index.
    var captions = new ArrayList<String>(CAPTION_COUNT);

    addCaption(captions, messages.SIGN_IN_TITLE);
    addCaption(captions, messages.SIGN_IN_LOG_IN_TAB_TITLE);
    addCaption(captions, messages.SIGN_IN_REGISTER_TAB_TITLE);
    addCaption(captions, messages.SIGN_IN_RESET_PASSWORD_TAB_TITLE);
    addCaption(captions, messages.SIGN_IN_EMAIL);
    addCaption(captions, messages.SIGN_IN_PASSWORD);
    addCaption(captions, messages.SIGN_IN_REPEAT_PASSWORD);
    addCaption(captions, messages.SIGN_IN_USER_NAME);
    addCaption(captions, messages.SIGN_IN_FIRST_NAME);
    addCaption(captions, messages.SIGN_IN_LAST_NAME);
    addCaption(captions, messages.COUNTRY);
    addCaption(captions, messages.SIGN_IN_RESET_CODE);
    addCaption(captions, messages.DIALOG_OK);
    addCaption(captions, messages.SIGN_IN_USER_NAME_CHECK_AVAILABILITY);
    addCaption(captions, messages.SIGN_IN_EMAIL_RESET_CODE);
    // Only the password rules and the reset warning get their line break markup rendered. All
    // other captions go in as they are.
    addConvertedCaption(captions, messages.PASSWORD_RULES);
    addCaption(captions, messages.PLEASE_FILL_OUT_ALL_FIELDS);
    addCaption(captions, messages.INVALID_EMAIL);
    addCaption(captions, messages.INVALID_PASSWORD);
    addCaption(captions, messages.PASSWORDS_DONT_MATCH);
    addCaption(captions, messages.INVALID_CODE);
    addCaption(captions, messages.EXISTING_USER);
    addCaption(captions, messages.REGISTRATION_FAILED);
    addCaption(captions, messages.ACTIVATION_FAILED_INVALID_PASSWORD);
    addCaption(captions, messages.ACTIVATION_FAILED_MISSING_LICENCE);
    addCaption(captions, messages.UNREGISTERED_EMAIL);
    addCaption(captions, messages.UNABLE_TO_RESET);
    addCaption(captions, messages.ACTIVATION_FAILED);
    addCaption(captions, messages.UNABLE_TO_VALIDATE_ACCESS);
    addConvertedCaption(captions, messages.PASSWORD_RESET_CHAT_HISTORY_WARNING);
    addCaption(captions, messages.SIGN_IN_WAITING_REASON);
    addCaption(captions, messages.SIGN_IN_RESET_CODE_REASON);

    // List.copyOf rejects null elements, so a caption with null text throws here.
    return List.copyOf(captions);
  }

  /** Adds one caption as is. */
  private static void addCaption(List<String> captions, LocalizedText caption) {
    captions.add(caption.text());
  }

  /** Adds one caption, with the line break markup rendered. */
  private static void addConvertedCaption(List<String> captions, LocalizedText caption) {
    captions.add(convertLineBreaks(caption.text()));
  }

  /** Prepares the country selector options. */
  public static List<String> countryOptions(ApplicationMessages localization) {
    // List.of throws on a null country entry. The size bound keeps the selector within the 256
    // options it is prepared for.
    var options = List.of(Objects.requireNonNull(localization, "localization").getCountries());

    if (options.size() > MAX_COUNTRY_OPTIONS) {
      throw new IllegalStateException("the country list exceeds the selector's option bound");
    }

    return options;
  }

  /** Copies the country code map of the localization. */
  public static Map<String, String> countryCodeMap(ApplicationMessages localization) {
    // Map.copyOf throws on null keys or values and returns an unmodifiable map.
    return Map.copyOf(Objects.requireNonNull(localization, "localization").countryCodeTranslatedMaps());
  }

  /** Finds the option index of a locale's country, 0 when none matches. */
  public static int defaultCountryIndex(ApplicationMessages localization, Locale formatLocale) {
    var messages = Objects.requireNonNull(localization, "localization");
    var countries = messages.getCountries();
    var codeMap = messages.countryCodeTranslatedMaps();
    var optionCodes = new ArrayList<String>(countries.length);

    // A country missing from the map adds null. This keeps each code at the same position as its
    // option, so the found index matches the selector.
    for (var country : countries) {
      optionCodes.add(codeMap.get(country));
    }
    int index = SignInValidator.indexOfCountry(optionCodes, formatLocale);
    // When no option matches, the first option becomes the default.
    if (index == SignInValidator.NO_INDEX) {
      index = 0;
    }

    return index;
  }

  /** Retrieves the default formatting locale. */
  public static Locale formatLocale() {
    return Locale.getDefault(Locale.Category.FORMAT);
  }

  /** Translates a complaint code to its caption index. */
  public static int complaintCaption(int code) {
    // Complaint codes 1 to 5 have the same numbers as the validator's RESULT_ codes 1 to 5. Any
    // other code, 0 included, throws.
    if (code == COMPLAINT_MISSING_FIELDS) {
      return CAPTION_MISSING_FIELDS;
    }
    if (code == COMPLAINT_INVALID_EMAIL) {
      return CAPTION_INVALID_EMAIL;
    }
    if (code == COMPLAINT_INVALID_PASSWORD) {
      return CAPTION_INVALID_PASSWORD;
    }
    if (code == COMPLAINT_PASSWORDS_MISMATCH) {
      return CAPTION_PASSWORDS_MISMATCH;
    }
    if (code == COMPLAINT_INVALID_CODE) {
      return CAPTION_INVALID_CODE;
    }

    throw new IllegalArgumentException("a sign-in complaint has no caption");
  }

  /** Translates an outcome code to its caption index. */
  public static int outcomeCaption(int code) {
    // These outcome codes are a separate numbering from the OUTCOME_ constants. Codes 8 to 11
    // share one caption, and any code outside 1 to 12 throws.
    if (code == 1) {
      return CAPTION_EXISTING_USER;
    }
    if (code == 2) {
      return CAPTION_REGISTRATION_FAILED;
    }
    if (code == 3) {
      return CAPTION_ACTIVATION_BAD_PASSWORD;
    }
    if (code == 4) {
      return CAPTION_ACTIVATION_MISSING_LICENCE;
    }
    if (code == 5) {
      return CAPTION_UNREGISTERED_EMAIL;
    }
    if (code == 6) {
      return CAPTION_INVALID_CODE;
    }
    if (code == 7) {
      return CAPTION_UNABLE_TO_RESET;
    }
    if (code == 8 || code == 9 || code == 10 || code == 11) {
      return CAPTION_ACTIVATION_FAILED;
    }
    if (code == 12) {
      return CAPTION_UNABLE_TO_VALIDATE_ACCESS;
    }

    throw new IllegalArgumentException("a sign-in outcome has no caption");
  }

  /** Decides if an outcome code is the success code 0. */
  public static boolean isSuccessOutcome(int code) {
    // Only exactly 0 counts as success.
    return code == 0;
  }

  //region Dialog text preparation

  /** Converts an html caption to plain text with line breaks; other text is returned unchanged. */
  public static String toDisplayText(String caption) {
    String text = Objects.requireNonNull(caption, "caption");
    String trimmed = text.trim();
    // Lowercasing with Locale.ROOT makes the tag test independent of the default locale. It also
    // accepts "<HTML>".
    String lowerCase = trimmed.toLowerCase(Locale.ROOT);
    String converted = text;

    if (lowerCase.startsWith(HTML_OPEN_TAG)) {
      // The content starts right after the opening tag. Without a closing tag it runs to the end,
      // so "<html>a<br>b</html>" becomes "a\nb" and "<html>a" becomes "a".
      int contentFrom = HTML_OPEN_TAG.length();
      int contentTo = trimmed.length();
      if (lowerCase.endsWith(HTML_CLOSE_TAG)) {
        contentTo -= HTML_CLOSE_TAG.length();
      }
      // Only html captions are trimmed. Any other text is returned unchanged, surrounding spaces
      // included.
      converted = convertLineBreaks(trimmed.substring(contentFrom, contentTo)).trim();
    }

    return converted;
  }

  /** Replaces the markup line breaks with newlines and strips each line. */
  private static String convertLineBreaks(String text) {
    // The three spellings are matched case sensitively, so "<BR>" stays as it is.
    String normalized = text.replace("<br/>", "\n").replace("<br />", "\n").replace("<br>", "\n");
    return normalizeLines(normalized);
  }

  /** Strips leading and trailing white space from each line. */
  private static String normalizeLines(String text) {
    int length = text.length();
    var converted = new StringBuilder(length);
    int start = 0;

    // Each pass appends one line, so the number of newlines is kept. For example, " a \n b "
    // becomes "a\nb", and a trailing newline leaves an empty last line.
    while (true) {
      int newline = text.indexOf('\n', start);
      // strip removes Unicode white space, not only characters up to the space character.
      converted.append(text.substring(start, newline < 0 ? length : newline).strip());

      if (newline < 0) {
        break;
      }
      converted.append('\n');
      start = newline + 1;
    }

    return converted.toString();
  }

  //endregion
}
