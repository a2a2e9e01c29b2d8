// Stand-in for the maker's user-interface library: the theme saved as "Tritanopia".
package CommonLibrary.ui.themes;

public class TritanopiaTheme extends Theme {
    public TritanopiaTheme() {
        super("Tritanopia");
    }
}
