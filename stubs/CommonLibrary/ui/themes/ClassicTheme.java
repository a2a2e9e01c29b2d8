// Stand-in for the maker's user-interface library: the theme saved as "Classic".
package CommonLibrary.ui.themes;

public class ClassicTheme extends Theme {
    public ClassicTheme() {
        super("Classic");
    }
}
