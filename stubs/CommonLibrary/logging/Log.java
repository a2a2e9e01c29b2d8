// Stand-in for the maker's logging library: the application's one log, accepted wherever a log is taken.
package CommonLibrary.logging;

import CommonLibrary.Logging.ApplicationLogger;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Every entry goes through {@link #write(String)}; the other calls format their entry for it. */
public interface Log extends ErrorLog, Logger, ApplicationLogger {

    default void log(String message) {
        write(message);
    }

    default void log(Throwable failure) {
        write(stackTrace(failure));
    }

    default void log(String message, Throwable failure) {
        write(message + ": " + stackTrace(failure));
    }

    @Override
    default void logError(String message, Throwable cause) {
        log(message, cause);
    }

    @Override
    default void error(String message, Throwable cause) {
        log(message, cause);
    }

    private static String stackTrace(Throwable failure) {
        StringWriter text = new StringWriter();
        failure.printStackTrace(new PrintWriter(text));
        return text.toString().stripTrailing();
    }
}
