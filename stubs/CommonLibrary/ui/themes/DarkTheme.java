// Stand-in for the maker's user-interface library: the theme saved as "Dark".
package CommonLibrary.ui.themes;

public class DarkTheme extends Theme {
    public DarkTheme() {
        super("Dark");
    }
}
