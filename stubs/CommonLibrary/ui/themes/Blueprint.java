// Stand-in for the maker's user-interface library: the theme saved as "Blueprint".
package CommonLibrary.ui.themes;

public class Blueprint extends Theme {
    public Blueprint() {
        super("Blueprint");
    }
}
