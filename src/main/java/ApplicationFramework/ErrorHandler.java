/*
 * Handles throwables: reacting to an error, reporting one, and saying whether recovery is
 * possible.
 */
package ApplicationFramework;

public interface ErrorHandler {

    void onError(Throwable throwable);

    void report(Throwable throwable);

    boolean isRecoverable();
}
