// Stand-in for the maker's properties library: a localized text under its key (one name of the text entry).
package CommonLibrary.Properties.PropertyTypes;

import CommonLibrary.Properties.PropertyOwner;
import CommonLibrary.Properties.messages.MessageField;

public class TextProperty extends MessageField {

    public TextProperty(PropertyOwner owner, String key, String englishDefault) {
        super(owner, key, englishDefault);
    }
}
