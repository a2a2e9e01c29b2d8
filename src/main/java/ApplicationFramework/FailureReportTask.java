/*
 * call renders the throwable's full stack trace into a string and writes it to the error log as
 * one entry after the message and ": "; it returns null, so the Callable result carries nothing.
 */
package ApplicationFramework;

import CommonLibrary.logging.ErrorLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.Callable;

/**
 * Writes a crash-report failure, with its stack trace, to the error log.
 */
final class FailureReportTask implements Callable<String> {

    private final ErrorLog errorLog;
    private final String message;
    private final Throwable failure;

    FailureReportTask(ErrorLog errorLog, String message, Throwable failure) {
        this.errorLog = errorLog;
        this.message = message;
        this.failure = failure;
    }

    @Override
    public String call() {
        StringWriter trace = new StringWriter();
        failure.printStackTrace(new PrintWriter(trace));
        errorLog.write(message + ": " + trace);
        return null;
    }
}
