// Stand-in for the maker's properties library: a text value read with get().
package CommonLibrary.Properties.values;

public interface TextValue {

    String get();
}
