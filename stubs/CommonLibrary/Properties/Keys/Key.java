// Stand-in for the maker's properties library: a localized text under its key (one name of the text entry).
package CommonLibrary.Properties.Keys;

import CommonLibrary.Properties.Localization.LocalizedText;
import CommonLibrary.Properties.PropertyOwner;

public class Key extends LocalizedText {

    public Key(PropertyOwner owner, String key, String englishDefault) {
        super(owner, key, englishDefault);
    }
}
