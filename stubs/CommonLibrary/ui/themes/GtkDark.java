// Stand-in for the maker's user-interface library: the theme saved as "GtkDark".
package CommonLibrary.ui.themes;

public class GtkDark extends Theme {
    public GtkDark() {
        super("GtkDark");
    }
}
