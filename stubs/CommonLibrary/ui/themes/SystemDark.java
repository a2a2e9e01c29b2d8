// Stand-in for the maker's user-interface library: the theme saved as "ContourDark".
package CommonLibrary.ui.themes;

public class SystemDark extends Theme {
    public SystemDark() {
        super("ContourDark");
    }
}
