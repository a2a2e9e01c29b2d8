// Stand-in for the maker's functions library: parsing of a code typed into a form.
package CommonLibrary.Functions;

import java.util.Optional;
import java.util.UUID;

public final class Parsing {

    private Parsing() {}

    /** The code as a UUID in its canonical form (the form codes are issued in), or empty. */
    public static Optional<UUID> parse(String text) {
        String code = text.strip();
        try {
            UUID parsed = UUID.fromString(code);
            return parsed.toString().equalsIgnoreCase(code) ? Optional.of(parsed) : Optional.empty();
        } catch (IllegalArgumentException e) {
            return Optional.empty();
        }
    }
}
