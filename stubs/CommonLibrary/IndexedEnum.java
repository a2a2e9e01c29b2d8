// Stand-in for the maker's constants library: the base of a closed set of constants with a fixed index.
package CommonLibrary;

/** Each constant is a single instance, so constants compare with {@code ==}. */
public abstract class IndexedEnum<T extends IndexedEnum<T>> {

    private final int ordinal;

    protected IndexedEnum(int ordinal) {
        this.ordinal = ordinal;
    }

    /** The index given to the constructor. */
    public final int ordinal() {
        return ordinal;
    }
}
