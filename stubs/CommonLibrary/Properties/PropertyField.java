// Stand-in for the maker's properties library: one declared entry of a property file, under its key.
package CommonLibrary.Properties;

import java.util.Objects;

public abstract class PropertyField {

    private final String key;
    boolean changed;

    protected PropertyField(PropertyOwner owner, String key) {
        this.key = Objects.requireNonNull(key, "key");
        owner.register(this);
    }

    public String key() {
        return key;
    }

    public String name() {
        return key;
    }

    /** Takes the value that a file's text stands for; a text that stands for none throws IllegalArgumentException. */
    protected abstract void read(String text);

    /** The value as a file's text; null when there is none to save. */
    protected abstract String write();

    /** Puts the default value back. */
    protected abstract void reset();

    /** A hidden field is not expected in a file, so a file without it does not count it missing. */
    protected boolean isHidden() {
        return false;
    }

    /** Records that the value was set since the last load or save. */
    protected final void markChanged() {
        changed = true;
    }
}
