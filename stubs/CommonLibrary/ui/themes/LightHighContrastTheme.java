// Stand-in for the maker's user-interface library: the theme saved as "LightHighContrast".
package CommonLibrary.ui.themes;

public class LightHighContrastTheme extends Theme {
    public LightHighContrastTheme() {
        super("LightHighContrast");
    }
}
