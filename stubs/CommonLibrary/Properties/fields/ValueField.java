// Stand-in for the maker's properties library: a field of one value type with its default (the base of the setting fields and texts).
package CommonLibrary.Properties.fields;

import CommonLibrary.Properties.PropertyField;
import CommonLibrary.Properties.PropertyOwner;

public abstract class ValueField<T> extends PropertyField {

    private final T defaultValue;
    private T value;

    protected ValueField(PropertyOwner owner, String key, T defaultValue) {
        super(owner, key);
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    protected T defaultValue() {
        return defaultValue;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
        markChanged();
    }

    /** The value that a file's text stands for; IllegalArgumentException when it stands for none. */
    protected abstract T parse(String text);

    @Override
    protected void read(String text) {
        value = parse(text);
    }

    @Override
    protected String write() {
        return value == null ? null : value.toString();
    }

    @Override
    protected void reset() {
        value = defaultValue;
    }
}
