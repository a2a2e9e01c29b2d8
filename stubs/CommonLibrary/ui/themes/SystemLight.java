// Stand-in for the maker's user-interface library: the theme saved as "ContourLight".
package CommonLibrary.ui.themes;

public class SystemLight extends Theme {
    public SystemLight() {
        super("ContourLight");
    }
}
