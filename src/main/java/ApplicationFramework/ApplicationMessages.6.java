package ApplicationFramework;

import CommonLibrary.Properties.PropertiesFile;
import CommonLibrary.Properties.PropertyField;
import CommonLibrary.Properties.PropertyOwner;
import CommonLibrary.Properties.PropertyTypes.TextProperty;
import localization.text.PluralRule;
import localization.text.Wording;

import java.nio.file.Path;
import java.util.HashMap;

/**
 * Message texts for the application, each with an English default, overridable by loading a
 * language file; also builds the plural rule and wording from the loaded values.
 */
public class ApplicationMessages extends PropertiesFile {

  /**
   * This default drives pluralRule() when no loaded content sets a tag.
   */
  public final TextProperty LANGUAGE_TAG = new TextProperty(this, "LANGUAGE_TAG", "en");

  /**
   * Each property name repeats the field name exactly; a language file supplies text by that name,
   * so renaming one side only breaks the match.
   */
  public final TextProperty COUNTRY_ITA = new TextProperty(this, "COUNTRY_ITA", "Italy");
  public final TextProperty COUNTRY_JAM = new TextProperty(this, "COUNTRY_JAM", "Jamaica");
  public final TextProperty COUNTRY_JPN = new TextProperty(this, "COUNTRY_JPN", "Japan");
  public final TextProperty COUNTRY_JCI = new TextProperty(this, "COUNTRY_JCI", "Jersey");
  public final TextProperty COUNTRY_JOR = new TextProperty(this, "COUNTRY_JOR", "Jordan");
  public final TextProperty COUNTRY_KAZ = new TextProperty(this, "COUNTRY_KAZ", "Kazakhstan");
  public final TextProperty COUNTRY_KEN = new TextProperty(this, "COUNTRY_KEN", "Kenya");
  public final TextProperty COUNTRY_KGZ = new TextProperty(this, "COUNTRY_KGZ", "Kyrgyzstan");
  public final TextProperty COUNTRY_KOR = new TextProperty(this, "COUNTRY_KOR", "South Korea");
  public final TextProperty COUNTRY_KSA = new TextProperty(this, "COUNTRY_KSA", "Saudi Arabia");
  public final TextProperty COUNTRY_KUW = new TextProperty(this, "COUNTRY_KUW", "Kuwait");
  public final TextProperty COUNTRY_LAO = new TextProperty(this, "COUNTRY_LAO", "Laos");
  public final TextProperty COUNTRY_LAT = new TextProperty(this, "COUNTRY_LAT", "Latvia");
  public final TextProperty COUNTRY_LBN = new TextProperty(this, "COUNTRY_LBN", "Lebanon");
  public final TextProperty COUNTRY_LES = new TextProperty(this, "COUNTRY_LES", "Lesotho");
  public final TextProperty COUNTRY_LIB = new TextProperty(this, "COUNTRY_LIB", "Libya");
  public final TextProperty COUNTRY_LBA = new TextProperty(this, "COUNTRY_LBA", "Libya");
  public final TextProperty COUNTRY_LIE = new TextProperty(this, "COUNTRY_LIE", "Liechtenstein");
  public final TextProperty COUNTRY_LTU = new TextProperty(this, "COUNTRY_LTU", "Lithuania");
  public final TextProperty COUNTRY_LUX = new TextProperty(this, "COUNTRY_LUX", "Luxembourg");
  public final TextProperty COUNTRY_MAC = new TextProperty(this, "COUNTRY_MAC", "Macau");
  public final TextProperty COUNTRY_MKD = new TextProperty(this, "COUNTRY_MKD", "FYR Macedonia");
  public final TextProperty COUNTRY_MAD = new TextProperty(this, "COUNTRY_MAD", "Madagascar");
  public final TextProperty COUNTRY_MAS = new TextProperty(this, "COUNTRY_MAS", "Malaysia");
  public final TextProperty COUNTRY_MAW = new TextProperty(this, "COUNTRY_MAW", "Malawi");
  public final TextProperty COUNTRY_MLI = new TextProperty(this, "COUNTRY_MLI", "Mali");
  public final TextProperty COUNTRY_MLT = new TextProperty(this, "COUNTRY_MLT", "Malta");
  public final TextProperty COUNTRY_MTN = new TextProperty(this, "COUNTRY_MTN", "Mauritania");
  public final TextProperty COUNTRY_MRI = new TextProperty(this, "COUNTRY_MRI", "Mauritius");
  public final TextProperty COUNTRY_MEX = new TextProperty(this, "COUNTRY_MEX", "Mexico");
  public final TextProperty COUNTRY_MDA = new TextProperty(this, "COUNTRY_MDA", "Moldova");
  public final TextProperty COUNTRY_MDV = new TextProperty(this, "COUNTRY_MDV", "Maldives");
  public final TextProperty COUNTRY_MNE = new TextProperty(this, "COUNTRY_MNE", "Montenegro");
  public final TextProperty COUNTRY_MNC = new TextProperty(this, "COUNTRY_MNC", "Monaco");
  public final TextProperty COUNTRY_MGL = new TextProperty(this, "COUNTRY_MGL", "Mongolia");
  public final TextProperty COUNTRY_MAR = new TextProperty(this, "COUNTRY_MAR", "Morocco");
  public final TextProperty COUNTRY_MOZ = new TextProperty(this, "COUNTRY_MOZ", "Mozambique");
  public final TextProperty COUNTRY_MYA = new TextProperty(this, "COUNTRY_MYA", "Myanmar");
  public final TextProperty COUNTRY_NAM = new TextProperty(this, "COUNTRY_NAM", "Namibia");
  public final TextProperty COUNTRY_NEP = new TextProperty(this, "COUNTRY_NEP", "Nepal");
  public final TextProperty COUNTRY_NED = new TextProperty(this, "COUNTRY_NED", "Netherlands");
  public final TextProperty COUNTRY_AHO = new TextProperty(this, "COUNTRY_AHO", "Netherlands Antilles");
  public final TextProperty COUNTRY_NZL = new TextProperty(this, "COUNTRY_NZL", "New Zealand");
  public final TextProperty COUNTRY_NCA = new TextProperty(this, "COUNTRY_NCA", "Nicaragua");
  public final TextProperty COUNTRY_NGR = new TextProperty(this, "COUNTRY_NGR", "Nigeria");
  public final TextProperty COUNTRY_NRD = new TextProperty(this, "COUNTRY_NRD", "Nordic Team");
  public final TextProperty COUNTRY_NOR = new TextProperty(this, "COUNTRY_NOR", "Norway");
  public final TextProperty COUNTRY_OMA = new TextProperty(this, "COUNTRY_OMA", "Oman");
  public final TextProperty COUNTRY_PAK = new TextProperty(this, "COUNTRY_PAK", "Pakistan");
  public final TextProperty COUNTRY_PLE = new TextProperty(this, "COUNTRY_PLE", "Palestine");
  public final TextProperty COUNTRY_PLW = new TextProperty(this, "COUNTRY_PLW", "Palau");
  public final TextProperty COUNTRY_PAN = new TextProperty(this, "COUNTRY_PAN", "Panama");
  public final TextProperty COUNTRY_PNG = new TextProperty(this, "COUNTRY_PNG", "Papua New Guinea");
  public final TextProperty COUNTRY_PAR = new TextProperty(this, "COUNTRY_PAR", "Paraguay");
  public final TextProperty COUNTRY_PER = new TextProperty(this, "COUNTRY_PER", "Peru");
  public final TextProperty COUNTRY_PHI = new TextProperty(this, "COUNTRY_PHI", "Philippines");
  public final TextProperty COUNTRY_POL = new TextProperty(this, "COUNTRY_POL", "Poland");
  public final TextProperty COUNTRY_POR = new TextProperty(this, "COUNTRY_POR", "Portugal");
  public final TextProperty COUNTRY_PUR = new TextProperty(this, "COUNTRY_PUR", "Puerto Rico");
  public final TextProperty COUNTRY_QAT = new TextProperty(this, "COUNTRY_QAT", "Qatar");
  public final TextProperty COUNTRY_ROU = new TextProperty(this, "COUNTRY_ROU", "Romania");
  public final TextProperty COUNTRY_RWA = new TextProperty(this, "COUNTRY_RWA", "Rwanda");
  public final TextProperty COUNTRY_RUS = new TextProperty(this, "COUNTRY_RUS", "Russia");
  public final TextProperty COUNTRY_SAA = new TextProperty(this, "COUNTRY_SAA", "Saarland");
  public final TextProperty COUNTRY_SMR = new TextProperty(this, "COUNTRY_SMR", "San Marino");
  public final TextProperty COUNTRY_SCO = new TextProperty(this, "COUNTRY_SCO", "Scotland");
  public final TextProperty COUNTRY_SEN = new TextProperty(this, "COUNTRY_SEN", "Senegal");
  public final TextProperty COUNTRY_SRB = new TextProperty(this, "COUNTRY_SRB", "Serbia");
  public final TextProperty COUNTRY_SEY = new TextProperty(this, "COUNTRY_SEY", "Seychelles");
  public final TextProperty COUNTRY_SIN = new TextProperty(this, "COUNTRY_SIN", "Singapore");
  public final TextProperty COUNTRY_SLE = new TextProperty(this, "COUNTRY_SLE", "Sierra Leone");
  public final TextProperty COUNTRY_SVK = new TextProperty(this, "COUNTRY_SVK", "Slovakia");
  public final TextProperty COUNTRY_SLO = new TextProperty(this, "COUNTRY_SLO", "Slovenia");
  public final TextProperty COUNTRY_SOL = new TextProperty(this, "COUNTRY_SOL", "Solomon Islands");
  public final TextProperty COUNTRY_SOM = new TextProperty(this, "COUNTRY_SOM", "Somalia");
  public final TextProperty COUNTRY_RSA = new TextProperty(this, "COUNTRY_RSA", "South Africa");
  public final TextProperty COUNTRY_URS = new TextProperty(this, "COUNTRY_URS", "Soviet Union");
  public final TextProperty COUNTRY_ESP = new TextProperty(this, "COUNTRY_ESP", "Spain");
  public final TextProperty COUNTRY_SRI = new TextProperty(this, "COUNTRY_SRI", "Sri Lanka");
  public final TextProperty COUNTRY_STP = new TextProperty(this, "COUNTRY_STP", "Sao Tome and Principe");
  public final TextProperty COUNTRY_SUD = new TextProperty(this, "COUNTRY_SUD", "Sudan");
  public final TextProperty COUNTRY_SUR = new TextProperty(this, "COUNTRY_SUR", "Surinam");
  public final TextProperty COUNTRY_SWE = new TextProperty(this, "COUNTRY_SWE", "Sweden");
  public final TextProperty COUNTRY_SWZ = new TextProperty(this, "COUNTRY_SWZ", "Swaziland");
  public final TextProperty COUNTRY_SUI = new TextProperty(this, "COUNTRY_SUI", "Switzerland");
  public final TextProperty COUNTRY_SYR = new TextProperty(this, "COUNTRY_SYR", "Syria");
  public final TextProperty COUNTRY_TJK = new TextProperty(this, "COUNTRY_TJK", "Tajikistan");
  public final TextProperty COUNTRY_TAN = new TextProperty(this, "COUNTRY_TAN", "Tanzania");
  public final TextProperty COUNTRY_THA = new TextProperty(this, "COUNTRY_THA", "Thailand");
  public final TextProperty COUNTRY_TOG = new TextProperty(this, "COUNTRY_TOG", "Togo");
  public final TextProperty COUNTRY_TPE = new TextProperty(this, "COUNTRY_TPE", "Chinese Taipei");
  public final TextProperty COUNTRY_TTO = new TextProperty(this, "COUNTRY_TTO", "Trinidad & Tobago");
  public final TextProperty COUNTRY_TUN = new TextProperty(this, "COUNTRY_TUN", "Tunisia");
  public final TextProperty COUNTRY_TUR = new TextProperty(this, "COUNTRY_TUR", "Turkey");
  public final TextProperty COUNTRY_TKM = new TextProperty(this, "COUNTRY_TKM", "Turkmenistan");
  public final TextProperty COUNTRY_TLS = new TextProperty(this, "COUNTRY_TLS", "Timor-Leste");
  public final TextProperty COUNTRY_ISV = new TextProperty(this, "COUNTRY_ISV", "U.S. Virgin Islands");
  public final TextProperty COUNTRY_UGA = new TextProperty(this, "COUNTRY_UGA", "Uganda");
  public final TextProperty COUNTRY_UKR = new TextProperty(this, "COUNTRY_UKR", "Ukraine");
  public final TextProperty COUNTRY_UAE = new TextProperty(this, "COUNTRY_UAE", "United Arab Emirates");
  public final TextProperty COUNTRY_USA = new TextProperty(this, "COUNTRY_USA", "USA");
  public final TextProperty COUNTRY_URU = new TextProperty(this, "COUNTRY_URU", "Uruguay");
  public final TextProperty COUNTRY_UZB = new TextProperty(this, "COUNTRY_UZB", "Uzbekistan");
  public final TextProperty COUNTRY_VEN = new TextProperty(this, "COUNTRY_VEN", "Venezuela");
  public final TextProperty COUNTRY_VIE = new TextProperty(this, "COUNTRY_VIE", "Vietnam");
  public final TextProperty COUNTRY_VIR = new TextProperty(this, "COUNTRY_VIR", "Virgin Islands");
  public final TextProperty COUNTRY_WLS = new TextProperty(this, "COUNTRY_WLS", "Wales");
  public final TextProperty COUNTRY_YEM = new TextProperty(this, "COUNTRY_YEM", "Yemen");
  public final TextProperty COUNTRY_YUG = new TextProperty(this, "COUNTRY_YUG", "Yugoslavia");
  public final TextProperty COUNTRY_ZAI = new TextProperty(this, "COUNTRY_ZAI", "Zair");
  public final TextProperty COUNTRY_ZAM = new TextProperty(this, "COUNTRY_ZAM", "Zambia");
  public final TextProperty COUNTRY_ZIM = new TextProperty(this, "COUNTRY_ZIM", "Zimbabwe");

  /**
   * Returning true lets a language file omit keys; those fields keep their current values, such as
   * the English defaults given here.
   */
  protected boolean acceptsMissingFields() {
    return true;
  }

  /**
   * Returning true keeps keys that match no declared field; wording() copies them into the result.
   */
  protected boolean keepsUnknownKeys() {
    return true;
  }

  @Override
  public void loadFile(Path path, boolean replaceExisting) {
    // The parent load runs first, so verification sees the values just read from this path.
    super.loadFile(path, replaceExisting);
    // The path is passed as text so verification can name the file it checked.
    verifyEnglishFields(String.valueOf(path));
  }

  @Override
  public void loadContent(
      String content,
      String source,
      boolean replaceExisting,
      boolean skipNews,
      PropertyOwner owner) {
    // Saved before any reset, so a failed load can put back the tag that was in effect before this
    // call.
    String previousLanguageTag = LANGUAGE_TAG.value();
    // With skipNews the tag is reset before parsing, so the tag that ends up in effect comes from
    // this content, not from an earlier load.
    if (skipNews)
      LANGUAGE_TAG.reset();
    try {
      super.loadContent(content, source, replaceExisting, skipNews, owner);
    } catch (RuntimeException caught) {
      // Restore the language tag of the previously loaded content.
      LANGUAGE_TAG.set(previousLanguageTag);
      throw caught;
    }
    // Runs only after the parent load returned normally; a failed load never reaches this check.
    verifyEnglishFields(source);
  }

  /** Loads this message source from a configured language file. */
  public void load(ApplicationPaths paths, ApplicationSettings settings) {
    // The suffix is appended before trimming, so only leading whitespace of the setting is
    // removed: " fr" gives "fr.language", but "fr " gives "fr .language".
    String languageName = (settings.LANGUAGE.value() + ".language").trim();
    java.nio.file.Path file = paths.filesDirectory.resolve(languageName);
    // Passes false for replaceExisting on this path.
    loadFile(file, false);
  }

  /** Returns the plural rule for these messages. */
  public PluralRule pluralRule() {
    // The rule follows whatever LANGUAGE_TAG holds now, which is "en" unless loaded content sets
    // another tag, so call this after loading.
    return PluralRule.forLanguage(LANGUAGE_TAG.value());
  }

  /** Builds the localizable wording for these messages. */
  public Wording wording() {
    HashMap values = new HashMap<>();
    // Unknown keys go in first, so a declared field with the same name overwrites that entry.
    values.putAll(unknownKeys());
    for (PropertyField r : fields()) {
      if (r instanceof TextProperty) {
        TextProperty field = (TextProperty) r;
        String value = field.value();
        // A null field value is skipped rather than stored, so an unknown key of the same name
        // keeps its value in that case.
        if (value == null)
          continue;
        // The map key is the property name, such as "COUNTRY_JPN", which is the name the wording
        // is built from.
        values.put(field.name(), value);
      }
    }
    // The plural rule is taken at build time; a Wording built before a later load keeps the
    // earlier rule and values.
    return Wording.of(pluralRule(), values);
  }
}
