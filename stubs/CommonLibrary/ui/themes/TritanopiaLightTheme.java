// Stand-in for the maker's user-interface library: the theme saved as "TritanopiaLight".
package CommonLibrary.ui.themes;

public class TritanopiaLightTheme extends Theme {
    public TritanopiaLightTheme() {
        super("TritanopiaLight");
    }
}
