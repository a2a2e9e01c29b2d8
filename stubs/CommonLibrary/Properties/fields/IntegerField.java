// Stand-in for the maker's properties library: a whole-number setting.
package CommonLibrary.Properties.fields;

import CommonLibrary.Properties.PropertyOwner;

public class IntegerField extends ValueField<Integer> {

    public IntegerField(PropertyOwner owner, String key, int defaultValue) {
        super(owner, key, defaultValue);
    }

    @Override
    protected Integer parse(String text) {
        return Integer.valueOf(text.trim());
    }
}
