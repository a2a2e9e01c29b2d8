// Stand-in for the maker's client library: the client's settings sent with a sign-in.
package CommonLibrary;

import java.io.Serial;
import java.io.Serializable;

/** The settings the server may answer by: the language the client shows. */
public final class ClientSettings implements Serializable {

    @Serial
    private static final long serialVersionUID = 1L;

    private final String language;

    public ClientSettings(String language) {
        this.language = language;
    }
}
