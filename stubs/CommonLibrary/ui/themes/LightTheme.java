// Stand-in for the maker's user-interface library: the theme saved as "Light".
package CommonLibrary.ui.themes;

public class LightTheme extends Theme {
    public LightTheme() {
        super("Light");
    }
}
