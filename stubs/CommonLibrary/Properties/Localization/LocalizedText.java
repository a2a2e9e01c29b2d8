// Stand-in for the maker's properties library: a localized text under its key (one name of the text entry).
package CommonLibrary.Properties.Localization;

import CommonLibrary.Properties.PropertyOwner;
import CommonLibrary.Properties.PropertyTypes.TextProperty;

public class LocalizedText extends TextProperty {

    public LocalizedText(PropertyOwner owner, String key, String englishDefault) {
        super(owner, key, englishDefault);
    }
}
