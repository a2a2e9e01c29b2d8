// Stand-in for the maker's user-interface library: the theme saved as "GlucomaticLight".
package CommonLibrary.ui.themes;

public class GlucomaticLight extends Theme {
    public GlucomaticLight() {
        super("GlucomaticLight");
    }
}
