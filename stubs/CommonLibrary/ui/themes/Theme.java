// Stand-in for the maker's user-interface library: a look of the program, known by the name saved in its appearance.
package CommonLibrary.ui.themes;

public abstract class Theme {

    private final String name;

    protected Theme(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
