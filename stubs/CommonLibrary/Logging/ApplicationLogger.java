// Stand-in for the maker's logging library: the logging call of the sign-in tasks.
package CommonLibrary.Logging;

public interface ApplicationLogger {
    void error(String message, Throwable cause);
}
