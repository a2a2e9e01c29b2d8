// Stand-in for the maker's user-interface library: the theme saved as "HighContrast".
package CommonLibrary.ui.themes;

public class HighContrastTheme extends Theme {
    public HighContrastTheme() {
        super("HighContrast");
    }
}
