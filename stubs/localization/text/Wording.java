// Stand-in for the maker's localization library: the texts of a language by key, with its plural rule.
package localization.text;

import java.util.Map;

public record Wording(PluralRule pluralRule, Map<String, String> texts) {

    /** A snapshot: later changes to the map do not reach it. */
    public static Wording of(PluralRule pluralRule, Map<String, String> texts) {
        return new Wording(pluralRule, Map.copyOf(texts));
    }
}
