// Stand-in for the maker's user-interface library: the theme saved as "SpectrumLight".
package CommonLibrary.ui.themes;

public class SpectrumLight extends Theme {
    public SpectrumLight() {
        super("SpectrumLight");
    }
}
