// Stand-in for the maker's user-interface library: the theme saved as "Slate".
package CommonLibrary.ui.themes;

public class Slate extends Theme {
    public Slate() {
        super("Slate");
    }
}
