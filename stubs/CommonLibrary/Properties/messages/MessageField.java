// Stand-in for the maker's properties library: a localized text under its key, with its English default.
package CommonLibrary.Properties.messages;

import CommonLibrary.Properties.PropertyOwner;
import CommonLibrary.Properties.fields.ValueField;
import CommonLibrary.Properties.text.LocalizedText;
import CommonLibrary.Properties.values.TextValue;

/** The root of the text entries: every read accessor gives the text in effect, the last one loaded or set, else the English default. */
public class MessageField extends ValueField<String> implements TextValue, LocalizedText {

    public MessageField(PropertyOwner owner, String key, String englishDefault) {
        super(owner, key, englishDefault);
    }

    /** The English text the field was declared with; null when it has none. */
    public String englishDefault() {
        return defaultValue();
    }

    public String value() {
        return get();
    }

    public String text() {
        return get();
    }

    @Override
    public String getText() {
        return get();
    }

    public String translated() {
        return get();
    }

    /** The text in effect as well: lookups of localized names are keyed by what they show. */
    public String getKey() {
        return get();
    }

    @Override
    public void reset() {
        super.reset();
    }

    public void fallBackToEnglish() {
        reset();
    }

    @Override
    public String toString() {
        return get();
    }

    @Override
    protected String parse(String text) {
        return text;
    }
}
