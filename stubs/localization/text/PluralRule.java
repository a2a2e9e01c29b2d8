// Stand-in for the maker's localization library: the plural rule of a language, known by its language code.
package localization.text;

import java.util.Locale;

public record PluralRule(String language) {

    /** The rule of the tag's language ("fr" for "fr-CA"); English when the tag names none. */
    public static PluralRule forLanguage(String languageTag) {
        String language = languageTag == null ? "" : Locale.forLanguageTag(languageTag.trim()).getLanguage();
        return new PluralRule(language.isEmpty() ? "en" : language);
    }
}
