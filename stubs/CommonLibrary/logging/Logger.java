// Stand-in for the maker's logging library: the logging calls of the content sync.
package CommonLibrary.logging;

public interface Logger {
    void log(String message);

    void logError(String message, Throwable cause);
}
