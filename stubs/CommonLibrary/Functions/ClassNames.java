// Stand-in for the maker's functions library: the short name of a class.
package CommonLibrary.Functions;

public final class ClassNames {

    private ClassNames() {}

    /** The class's binary name without its package, e.g. {@code Outer$Inner}; anonymous classes keep their number. */
    public static String nameOf(Class<?> type) {
        String name = type.getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
