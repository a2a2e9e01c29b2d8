// Stand-in for the maker's user-interface library: the theme saved as "SunlightLight".
package CommonLibrary.ui.themes;

public class SunlightLight extends Theme {
    public SunlightLight() {
        super("SunlightLight");
    }
}
