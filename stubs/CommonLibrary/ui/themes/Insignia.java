// Stand-in for the maker's user-interface library: the theme saved as "Insignia".
package CommonLibrary.ui.themes;

public class Insignia extends Theme {
    public Insignia() {
        super("Insignia");
    }
}
