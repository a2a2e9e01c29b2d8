// Stand-in for the maker's properties library: a localized text under its key (one name of the text entry).
package CommonLibrary.Properties.Property;

import CommonLibrary.Properties.Localization.LocalizedText;
import CommonLibrary.Properties.PropertyOwner;

public class StringProperty extends LocalizedText {

    /** A text with no English default: a language file must supply it. */
    public StringProperty(PropertyOwner owner, String key) {
        super(owner, key, null);
    }

    public StringProperty(PropertyOwner owner, String key, String englishDefault) {
        super(owner, key, englishDefault);
    }
}
