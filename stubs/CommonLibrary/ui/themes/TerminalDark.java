// Stand-in for the maker's user-interface library: the theme saved as "TerminalDark".
package CommonLibrary.ui.themes;

public class TerminalDark extends Theme {
    public TerminalDark() {
        super("TerminalDark");
    }
}
