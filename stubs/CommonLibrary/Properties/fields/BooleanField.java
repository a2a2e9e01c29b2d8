// Stand-in for the maker's properties library: a true/false setting.
package CommonLibrary.Properties.fields;

import CommonLibrary.Properties.PropertyOwner;

public class BooleanField extends ValueField<Boolean> {

    public BooleanField(PropertyOwner owner, String key, boolean defaultValue) {
        super(owner, key, defaultValue);
    }

    @Override
    protected Boolean parse(String text) {
        if (text.trim().equalsIgnoreCase("true")) return true;
        if (text.trim().equalsIgnoreCase("false")) return false;
        throw new IllegalArgumentException("neither true nor false: " + text);
    }
}
