// Stand-in for the maker's properties library: a setting that names something by an identifier.
package CommonLibrary.Properties.fields;

import CommonLibrary.Properties.PropertyOwner;

public class IdentifierField extends ValueField<String> {

    public IdentifierField(PropertyOwner owner, String key, String defaultValue) {
        super(owner, key, defaultValue);
    }

    /** Letters, digits and underscores, at least one. */
    @Override
    protected String parse(String text) {
        String name = text.trim();
        if (name.isEmpty() || !name.chars().allMatch(c -> Character.isLetterOrDigit(c) || c == '_'))
            throw new IllegalArgumentException("not an identifier: " + text);
        return name;
    }
}
