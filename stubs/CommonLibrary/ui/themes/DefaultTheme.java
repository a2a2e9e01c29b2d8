// Stand-in for the maker's user-interface library: the theme saved as "Default".
package CommonLibrary.ui.themes;

public class DefaultTheme extends Theme {
    public DefaultTheme() {
        super("Default");
    }
}
