// Stand-in for the maker's user-interface library: the theme saved as "VeridianDark".
package CommonLibrary.ui.themes;

public class VeridianDark extends Theme {
    public VeridianDark() {
        super("VeridianDark");
    }
}
