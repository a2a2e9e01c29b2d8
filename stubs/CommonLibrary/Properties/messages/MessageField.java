// Stand-in for the maker's properties library: a localized text under its key, with its English default.
package CommonLibrary.Properties.messages;

import CommonLibrary.Properties.PropertyField;
import CommonLibrary.Properties.PropertyOwner;
import CommonLibrary.Properties.text.LocalizedText;
import CommonLibrary.Properties.values.TextValue;

/** The root of the text entries: every read accessor gives the text in effect. */
public class MessageField extends PropertyField implements TextValue, LocalizedText {

    private final String englishDefault;
    private String value;

    public MessageField(PropertyOwner owner, String key, String englishDefault) {
        super(owner, key);
        this.englishDefault = englishDefault;
        this.value = englishDefault;
    }

    /** The English text the field was declared with; null when it has none. */
    public String englishDefault() {
        return englishDefault;
    }

    /** The text in effect: the last one loaded or set, else the English default. */
    public String value() {
        return value;
    }

    @Override
    public String get() {
        return value;
    }

    public String text() {
        return value;
    }

    @Override
    public String getText() {
        return value;
    }

    public String translated() {
        return value;
    }

    /** The text in effect as well: lookups of localized names are keyed by what they show. */
    public String getKey() {
        return value;
    }

    public void set(String text) {
        value = text;
        markChanged();
    }

    @Override
    public void reset() {
        value = englishDefault;
    }

    public void fallBackToEnglish() {
        reset();
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    protected void read(String text) {
        value = text;
    }

    @Override
    protected String write() {
        return value;
    }
}
