// Stand-in for the maker's properties library: a setting that holds one constant of an enum, saved by its name.
package CommonLibrary.Properties.fields;

import CommonLibrary.Properties.PropertyOwner;

public class ChoiceField<E extends Enum<E>> extends ValueField<E> {

    private final Class<E> type;

    public ChoiceField(PropertyOwner owner, String key, E defaultValue) {
        super(owner, key, defaultValue);
        this.type = defaultValue.getDeclaringClass();
    }

    @Override
    protected E parse(String text) {
        return Enum.valueOf(type, text.trim());
    }

    @Override
    protected String write() {
        return get() == null ? null : get().name();
    }
}
