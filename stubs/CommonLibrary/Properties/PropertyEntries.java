// Stand-in for the maker's properties library: holder of a name of the text entry.
package CommonLibrary.Properties;

import CommonLibrary.Properties.Localization.LocalizedText;

public final class PropertyEntries {

    private PropertyEntries() {}

    /** A localized text under its key (one name of the text entry). */
    public static class TextProperty extends LocalizedText {

        public TextProperty(PropertyOwner owner, String key, String englishDefault) {
            super(owner, key, englishDefault);
        }
    }
}
