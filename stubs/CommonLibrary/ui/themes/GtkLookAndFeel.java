// Stand-in for the maker's user-interface library: the theme saved as "Gtk".
package CommonLibrary.ui.themes;

public class GtkLookAndFeel extends Theme {
    public GtkLookAndFeel() {
        super("Gtk");
    }
}
