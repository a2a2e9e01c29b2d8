// Stand-in for the maker's properties library: holder of a name of the text entry.
package CommonLibrary.Properties;

import CommonLibrary.Properties.Localization.LocalizedText;

public final class Translations {

    private Translations() {}

    /** A localized text under its key (one name of the text entry). */
    public static class Entry extends LocalizedText {

        public Entry(PropertyOwner owner, String key, String englishDefault) {
            super(owner, key, englishDefault);
        }
    }
}
