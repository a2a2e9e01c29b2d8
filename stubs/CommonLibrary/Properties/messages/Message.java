// Stand-in for the maker's properties library: a localized text under its key (one name of the text entry).
package CommonLibrary.Properties.messages;

import CommonLibrary.Properties.Localization.LocalizedText;
import CommonLibrary.Properties.PropertyOwner;

public class Message extends LocalizedText {

    public Message(PropertyOwner owner, String key, String englishDefault) {
        super(owner, key, englishDefault);
    }
}
