// Stand-in for the maker's constants library: a closed set of constants with an integer code.
package CommonLibrary;

/** The same base as {@link IndexedEnum}: {@link #ordinal()} is the code given to the constructor. */
public abstract class EnumValue<T extends EnumValue<T>> extends IndexedEnum<T> {

    protected EnumValue(int code) {
        super(code);
    }
}
