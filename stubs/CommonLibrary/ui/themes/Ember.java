// Stand-in for the maker's user-interface library: the theme saved as "Ember".
package CommonLibrary.ui.themes;

public class Ember extends Theme {
    public Ember() {
        super("Ember");
    }
}
