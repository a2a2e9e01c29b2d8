// Stand-in for the maker's properties library: a property file that cannot be read or does not fit its fields.
package CommonLibrary.Properties;

public class PropertyLoadException extends RuntimeException {

    public PropertyLoadException(String message) {
        super(message);
    }

    public PropertyLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
