// Stand-in for the maker's user-interface library: the theme saved as "Frost".
package CommonLibrary.ui.themes;

public class Frost extends Theme {
    public Frost() {
        super("Frost");
    }
}
