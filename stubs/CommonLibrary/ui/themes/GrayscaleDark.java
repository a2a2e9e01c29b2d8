// Stand-in for the maker's user-interface library: the theme saved as "GrayscaleDark".
package CommonLibrary.ui.themes;

public class GrayscaleDark extends Theme {
    public GrayscaleDark() {
        super("GrayscaleDark");
    }
}
