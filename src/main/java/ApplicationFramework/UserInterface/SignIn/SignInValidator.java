package ApplicationFramework.UserInterface.SignIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Index checks and input validation for the sign-in form.
 */
public final class SignInValidator {

  /** Marks the log in page index. */
  public static final int TAB_LOG_IN = 0;

  /** Marks the register page index. */
  public static final int TAB_REGISTER = 1;

  /** Marks the reset password page index. */
  public static final int TAB_RESET = 2;

  /** Marks the account page index. */
  public static final int TAB_ACCOUNT = 3;

  /** Marks the title label index. */
  public static final int FIELD_TITLE = 0;

  /** Marks the country combo box index of the register page. */
  public static final int FIELD_REGION = 1;

  /** Marks the user name field index. */
  public static final int FIELD_USER_NAME = 2;

  /** Marks the email field index. */
  public static final int FIELD_EMAIL = 3;

  /** Marks the password field index. */
  public static final int FIELD_PASSWORD = 4;

  /** Marks the repeat password field index. */
  public static final int FIELD_REPEAT_PASSWORD = 5;

  /** Marks the first name field index. */
  public static final int FIELD_FIRST_NAME = 6;

  /** Marks the last name field index. */
  public static final int FIELD_LAST_NAME = 7;

  /** Marks the country combo box index of the activation page. */
  public static final int FIELD_COUNTRY = 8;

  /** Marks the reset code field index. */
  public static final int FIELD_CODE = 9;

  /** Marks the terms accepted toggle index. */
  public static final int FIELD_TERMS = 10;

  /** Marks the reason combo box index. */
  public static final int FIELD_REASON = 11;

  /** Marks the detail text area index. */
  public static final int FIELD_DETAIL = 12;

  /** Marks the number of field indexes. */
  public static final int FIELD_EXTRA = 13;

  /** Marks the toggle control index. */
  public static final int CONTROL_TOGGLE = 0;

  /** Marks the button control index. */
  public static final int CONTROL_BUTTON = 1;

  /** Marks the combo box control index. */
  public static final int CONTROL_COMBO_BOX = 2;

  /** Marks the check box control index. */
  public static final int CONTROL_CHECK_BOX = 3;

  /** Marks the number of control indexes. */
  public static final int CONTROL_COUNT = 4;

  /** Marks the group of fields 0 and 1. */
  public static final int GROUP_HEADER = 0;

  /** Marks the group of fields 2 to 8. */
  public static final int GROUP_MAIN = 1;

  /** Marks the group of the remaining fields. */
  public static final int GROUP_EXTRA = 2;

  /** Marks a valid input. */
  public static final int RESULT_VALID = 0;

  /** Marks missing required input. */
  public static final int RESULT_MISSING_FIELDS = 1;

  /** Marks an invalid email. */
  public static final int RESULT_INVALID_EMAIL = 2;

  /** Marks an invalid password. */
  public static final int RESULT_INVALID_PASSWORD = 3;

  /** Marks mismatching passwords. */
  public static final int RESULT_PASSWORDS_MISMATCH = 4;

  /** Marks an invalid code. */
  public static final int RESULT_INVALID_CODE = 5;

  /** Marks an index that was not found. */
  public static final int NO_INDEX = -1;

  /** One slot per field index. */
  static final int[] FIELD_FLAGS = new int[FIELD_EXTRA];

  /** Pairs of two letter region codes and the three letter codes of the country selector. */
  private static final String[] COUNTRY_CODE_PAIRS = {
    "AD","AND","AE","UAE","AF","AFG","AG","ANT","AL","ALB","AM","ARM","AO","ANG","AR","ARG","AT","AUT","AU","AUS",
    "AW","ARU","AZ","AZE","BA","BIH","BB","BAR","BD","BAN","BE","BEL","BF","BUR","BG","BUL","BH","BRN","BI","BDI",
    "BM","BER","BN","BRU","BO","BOL","BR","BRA","BS","BAH","BT","BHU","BW","BOT","BY","BLR","BZ","BLZ","CA","CAN",
    "CD","ZAI","CF","CAF","CG","CGO","CH","SUI","CI","CIV","CL","CHI","CM","CMR","CN","CHN","CO","COL","CR","CRC",
    "CU","CUB","CY","CYP","CZ","CZE","DE","GER","DK","DEN","DO","DOM","DZ","ALG","EC","ECU","EE","EST","EG","EGY",
    "ES","ESP","ET","ETH","FI","FIN","FJ","FIJ","FO","FAI","FR","FRA","GA","GAB","GB","GBR","GE","GEO","GG","GCI",
    "GH","GHA","GM","GAM","GR","GRE","GT","GUA","GU","GUM","GY","GUY","HK","HKG","HN","HON","HR","CRO","HT","HAI",
    "HU","HUN","ID","INA","IE","IRL","IL","ISR","IN","IND","IQ","IRQ","IR","IRI","IS","ISL","IT","ITA","JE","JCI",
    "JM","JAM","JO","JOR","JP","JPN","KE","KEN","KG","KGZ","KH","CAM","KM","COM","KR","KOR","KW","KUW","KZ","KAZ",
    "LA","LAO","LB","LBN","LI","LIE","LK","SRI","LS","LES","LT","LTU","LU","LUX","LV","LAT","LY","LBA","MA","MAR",
    "MC","MNC","MD","MDA","ME","MNE","MG","MAD","MK","MKD","ML","MLI","MM","MYA","MN","MGL","MO","MAC","MR","MTN",
    "MT","MLT","MU","MRI","MV","MDV","MW","MAW","MX","MEX","MY","MAS","MZ","MOZ","NA","NAM","NG","NGR","NI","NCA",
    "NL","NED","NO","NOR","NP","NEP","NZ","NZL","OM","OMA","PA","PAN","PE","PER","PG","PNG","PH","PHI","PK","PAK",
    "PL","POL","PR","PUR","PS","PLE","PT","POR","PW","PLW","PY","PAR","QA","QAT","RO","ROU","RS","SRB","RU","RUS",
    "RW","RWA","SA","KSA","SB","SOL","SC","SEY","SD","SUD","SE","SWE","SG","SIN","SI","SLO","SK","SVK","SL","SLE",
    "SM","SMR","SN","SEN","SO","SOM","SR","SUR","ST","STP","SV","ESA","SY","SYR","SZ","SWZ","TG","TOG","TH","THA",
    "TJ","TJK","TL","TLS","TM","TKM","TN","TUN","TR","TUR","TT","TTO","TW","TPE","TZ","TAN","UA","UKR","UG","UGA",
    "US","USA","UY","URU","UZ","UZB","VE","VEN","VG","IVB","VI","ISV","VN","VIE","YE","YEM","ZA","RSA","ZM","ZAM",
    "ZW","ZIM"
  };

  /** Prevents instantiation of this facade. */
  private SignInValidator() {
  }

  /** Decides if a mode index lies in the range 0 to 2. */
  public static boolean isModeInRange(int mode) {
    // Only the log in, register and reset pages, 0 to 2, count as a mode. TAB_ACCOUNT (3) falls
    // outside this range.
    return mode >= 0 && mode < 3;
  }

  /** Converts a boolean into a code, 0 for true and 1 for false. */
  public static int booleanToCode(boolean result) {
    // The code starts at the failure value 1, so only a true result changes it to 0.
    int legacyCode = 1;

    if (result) {
      legacyCode = 0;
    }

    return legacyCode;
  }

  /** Maps a result code to an outcome code: 0 stays 0, 1 becomes 2, any other becomes 9. */
  public static int mapOutcome(int localCode) {
    // Every code other than 0 and 1 maps to 9, negative codes included.
    int outcome = 9;

    if (localCode == 0) {
      outcome = 0;
    } else if (localCode == 1) {
      outcome = 2;
    }

    return outcome;
  }

  /** Sorts a field into group 0, 1 or 2 by its index. */
  public static int fieldBucket(int field) {
    int bucket = GROUP_EXTRA;

    // The index is checked first, so an index outside the form throws instead of landing in group
    // 2. For example, 1 goes to group 0, 5 and 8 go to group 1, and 9 to 12 go to group 2.
    checkFieldIndex(field);
    if (field <= FIELD_REGION) {
      bucket = GROUP_HEADER;
    } else if (field <= FIELD_COUNTRY) {
      bucket = GROUP_MAIN;
    }

    return bucket;
  }

  /** Decides if a field may be left empty. */
  public static boolean isOptionalField(int field) {
    checkFieldIndex(field);
    return field == FIELD_REGION || field == FIELD_LAST_NAME || field == FIELD_COUNTRY ||
        field == FIELD_REASON || field == FIELD_DETAIL;
  }

  /** Decides if a field should be enabled, a busy sign screen locks every field. */
  public static boolean isFieldEnabled(int field, boolean sending) {
    checkFieldIndex(field);
    // The field index is only range checked here. The answer depends on the sending flag alone.
    return !sending;
  }

  /** Decides if a toggle, button, combo box or check box should be enabled, a busy screen locks it. */
  public static boolean isControlEnabled(int control, boolean sending) {
    checkControlIndex(control);
    return !sending;
  }

  /** Decides if a field is checked; the last three fields only when the flag is set. */
  public static boolean isCheckRequired(int field, boolean presenceCheck) {
    checkFieldIndex(field);
    // && binds tighter than ||, so this reads as "not one of the last three fields, or the flag is
    // set". FIELD_TERMS with false gives false, and FIELD_EMAIL gives true whatever the flag.
    return field != FIELD_TERMS && field != FIELD_REASON && field != FIELD_DETAIL || presenceCheck;
  }

  /** Always reports a value as valid. */
  public static boolean alwaysValid(boolean value) {
    return true;
  }

  /** Validates the complete register input in one submit action. */
  public static ValidationResult validateRegistration(RegistrationForm input) {
    ValidationResult result;
    int[] faults = new int[FIELD_EXTRA];
    // A null form throws with the message "input". Empty strings and null or empty char arrays
    // count as missing. The country code counts as missing only when it is null.
    var account = Objects.requireNonNull(input, "input");
    var email = account.email();
    var uName = account.userName();
    var aFirstName = account.firstName();
    var aLastName = account.lastName();
    var countryCode = account.countryCode();
    var aPassword = account.password();
    var aRepeatPassword = account.repeatPassword();

    // Presence is checked before any format check. When something is missing, the result carries
    // an all zero fault array and no complaints array.
    if (email.isEmpty() || uName.isEmpty() || aFirstName.isEmpty() || aLastName.isEmpty() ||
        countryCode == null || isEmptyChars(aPassword) || isEmptyChars(aRepeatPassword)) {
      result = new ValidationResult(false, RESULT_MISSING_FIELDS, faults);
    } else {
      // Each failing check overwrites the code, so the last failure wins: a mismatch outranks the
      // password, and the password outranks the email. The fault array still keeps a mark for
      // every failure.
      var complaints = new int[FIELD_EXTRA];
      var code = RESULT_VALID;

      if (!CommonLibrary.Functions.InputValidation.isValidEmail(email)) {
        code = markFailure(faults, complaints, FIELD_EMAIL, RESULT_INVALID_EMAIL);
      }
      if (!CommonLibrary.Functions.InputValidation.isValidPassword(aPassword)) {
        code = markFailure(faults, complaints, FIELD_PASSWORD, RESULT_INVALID_PASSWORD);
      }
      // Arrays.equals compares the characters themselves, not the array identity.
      if (!Arrays.equals(aPassword, aRepeatPassword)) {
        code = markFailure(faults, complaints, FIELD_REPEAT_PASSWORD, RESULT_PASSWORDS_MISMATCH);
      }

      result = new ValidationResult(code == RESULT_VALID, code, faults, complaints);
    }

    return result;
  }

  /** Flags one faulty field of the register validation and returns the complaint code. */
  private static int markFailure(int[] faults, int[] complaints, int field, int code) {
    // The field index must stay below FIELD_EXTRA (13), or the array write throws.
    faults[field] = 1;
    complaints[field] = code;
    return code;
  }

  /** Checks that both inputs of the form are filled in. */
  public static ValidationResult validatePasswordReset(PasswordResetForm input) {
    ValidationResult result;
    int[] faults = new int[FIELD_EXTRA];
    PasswordResetForm form = Objects.requireNonNull(input, "input");
    var email = form.email();
    var resetCode = form.resetCode();

    // The reset code is only checked for presence. Its content is never checked here.
    if (email.isEmpty() || isEmptyChars(resetCode)) {
      result = new ValidationResult(false, RESULT_MISSING_FIELDS, faults);
    } else {
      result = new ValidationResult(true, RESULT_VALID, faults);
    }

    return result;
  }

  /** Validates the account form input. */
  public static ValidationResult validateAccount(AccountForm input) {
    ValidationResult result;
    var faults = new int[FIELD_EXTRA];
    var account = Objects.requireNonNull(input, "input");
    var email = account.email();
    var uName = account.userName();
    var aPassword = account.password();
    var aRepeatPassword = account.repeatPassword();

    // Checks run in this order, and the first failure decides the code. A mismatch is therefore
    // reported before an invalid email or password.
    if (email.isEmpty() || uName.isEmpty() || isEmptyChars(aPassword) ||
        isEmptyChars(aRepeatPassword)) {
      result = new ValidationResult(false, RESULT_MISSING_FIELDS, faults);
    } else if (!Arrays.equals(aPassword, aRepeatPassword)) {
      result = new ValidationResult(false, RESULT_PASSWORDS_MISMATCH, faults);
    } else if (!CommonLibrary.Functions.InputValidation.isValidEmail(email)) {
      result = new ValidationResult(false, RESULT_INVALID_EMAIL, faults);
    } else if (!CommonLibrary.Functions.InputValidation.isValidPassword(aPassword)) {
      result = new ValidationResult(false, RESULT_INVALID_PASSWORD, faults);
    } else if (!CommonLibrary.Functions.Parsing.parse(uName).isPresent()) {
      result = new ValidationResult(false, RESULT_INVALID_CODE, faults);
    } else {
      result = new ValidationResult(true, RESULT_VALID, faults);
    }

    return result;
  }

  /** Validates a single value that must not be blank. */
  public static ValidationResult validateNotBlank(String input) {
    ValidationResult result;

    // trim drops spaces and control characters, so an input of only spaces counts as missing. A
    // null input throws with the message "value".
    if (Objects.requireNonNull(input, "value").trim().isEmpty()) {
      result = new ValidationResult(false, RESULT_MISSING_FIELDS,
          new int[FIELD_EXTRA]);
    } else {
      result = new ValidationResult(true, RESULT_VALID, new int[FIELD_EXTRA]);
    }

    return result;
  }

  /** Searches a country in the selector options by the three letter code of the locale's country. */
  public static int indexOfCountry(List<String> options, Locale userLocale) {
    // -1 is returned both when the country has no three letter code and when that code is not
    // among the options.
    int index = NO_INDEX;
    List<String> countries = Objects.requireNonNull(options, "countryCodes");
    // The region code is matched exactly, case included, against the table's uppercase codes.
    String country = Objects.requireNonNull(userLocale, "region").getCountry();
    String code = toAlpha3Code(country);

    if (code != null) {
      index = countries.indexOf(code);
      if (index < 0) {
        index = NO_INDEX;
      }
    }

    return index;
  }

  /** Converts a two letter country code to the three letter country code, null when unknown. */
  static String toAlpha3Code(String regionCode) {
    String code = null;
    String aRegionCode = Objects.requireNonNull(regionCode, "regionCode");

    // Even slots hold the two letter keys and odd slots hold their values. The table must keep an
    // even length, or look + 1 runs past the end.
    for (int look = 0; look < COUNTRY_CODE_PAIRS.length; look += 2) {
      if (COUNTRY_CODE_PAIRS[look].equals(aRegionCode)) {
        code = COUNTRY_CODE_PAIRS[look + 1];
        break;
      }
    }

    return code;
  }

  /** Lists the two letter region codes of the table, in table order. */
  static List<String> countryCodeList() {
    // There is one list entry per pair, which is half the table length.
    var codes = new ArrayList<String>(COUNTRY_CODE_PAIRS.length / 2);

    for (int look = 0; look < COUNTRY_CODE_PAIRS.length; look += 2) {
      codes.add(COUNTRY_CODE_PAIRS[look]);
    }

    // An unmodifiable copy is returned, so callers cannot change the cached order.
    return List.copyOf(codes);
  }

  /** Decides if a char array is null or empty. */
  private static boolean isEmptyChars(char[] inputArray) {
    // A null array counts as empty.
    return inputArray == null || inputArray.length == 0;
  }

  /** Rejects an index outside the field range. */
  static void checkFieldIndex(int index) {
    // The valid field indexes run from 0 to 12.
    if (index < 0 || index >= FIELD_EXTRA) {
      throw new IllegalArgumentException("a sign-in field index is outside the form");
    }
  }

  /** Checks the index of the toggles, buttons, combo boxes and check boxes. */
  private static void checkControlIndex(int index) {
    if (index < 0 || index >= CONTROL_COUNT) {
      throw new IllegalArgumentException("a sign-in control index is outside the form");
    }
  }
}
