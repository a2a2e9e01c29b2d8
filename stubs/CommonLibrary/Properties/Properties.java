// Stand-in for the maker's properties library: the base of a settings file.
package CommonLibrary.Properties;

import java.io.IOException;
import java.nio.file.Path;

public abstract class Properties extends PropertyFile {

    /** Declares no exception, so settings save where none can be declared; an I/O failure still reaches the caller. */
    @Override
    public void save(Path path) {
        try {
            super.save(path);
        } catch (IOException failure) {
            throw Properties.<RuntimeException>undeclared(failure);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Exception> E undeclared(Exception failure) throws E {
        throw (E) failure;
    }
}
