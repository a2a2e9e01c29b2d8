// Stand-in for the maker's launch library: the program's own command line.
package CommonLibrary.launch;

import CommonLibrary.restart.RestartArguments;

import java.util.List;

public final class Arguments {

    private Arguments() {}

    /** The command line that starts this program again with {@code args}. */
    public static List<String> toList(String[] args) {
        return RestartArguments.fromArgs(args);
    }
}
