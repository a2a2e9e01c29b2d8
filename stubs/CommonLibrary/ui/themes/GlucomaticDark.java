// Stand-in for the maker's user-interface library: the theme saved as "GlucomaticDark".
package CommonLibrary.ui.themes;

public class GlucomaticDark extends Theme {
    public GlucomaticDark() {
        super("GlucomaticDark");
    }
}
