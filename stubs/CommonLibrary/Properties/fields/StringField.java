// Stand-in for the maker's properties library: a text setting.
package CommonLibrary.Properties.fields;

import CommonLibrary.Properties.PropertyOwner;

public class StringField extends ValueField<String> {

    private boolean hidden;

    public StringField(PropertyOwner owner, String key, String defaultValue) {
        super(owner, key, defaultValue);
    }

    /** Marks a setting that a file need not hold: a file without it does not count it missing. */
    public StringField hidden() {
        hidden = true;
        return this;
    }

    public String value() {
        return get();
    }

    /** The key the setting is made under. */
    public String getKey() {
        return key();
    }

    @Override
    protected boolean isHidden() {
        return hidden;
    }

    @Override
    protected String parse(String text) {
        return text;
    }
}
