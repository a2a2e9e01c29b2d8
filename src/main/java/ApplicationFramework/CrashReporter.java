/*
 * Writes a crash report from the tail of a text log, an optional structured log, system
 * information and a stack trace, each passed through PathRedactor to hide the home path. Log reads
 * and failure logging run on single-thread executors with short timeouts, so the crashing thread
 * waits only a bounded time for each. Any part that fails becomes a placeholder. A log read
 * failure goes to the error log only after the save attempt, so a slow error log cannot delay the
 * report.
 */
package ApplicationFramework;

import CommonLibrary.Version;
import CommonLibrary.logging.ErrorLog;
import shared.data.CrashReport;

import java.nio.file.Path;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BiFunction;
import java.util.function.UnaryOperator;

public final class CrashReporter {

    /**
     * Separate executors, so a text log read stuck on one does not hold up the structured read or
     * failure logging on the others.
     */
    private static final ThreadPoolExecutor logReaderExecutor = createExecutor("crash-report-log-reader");
    private static final ThreadPoolExecutor textReaderExecutor = createExecutor("crash-report-text-reader");
    private static final ThreadPoolExecutor diagnosticExecutor = createExecutor("crash-report-log-diagnostic");
    private static final long READ_TIMEOUT_MILLIS = 1000;
    private static final long DIAGNOSTIC_TIMEOUT_MILLIS = 100;

    private CrashReporter() {}

    public static void writeReport(int client, int error, Version version, Path logFile,
            String systemInfo, Throwable stackTrace, Path reportFile, ErrorLog errorLog) {
        // Passes no structured log source, so the report carries only the text log tail.
        writeReport(client, error, version, logFile, systemInfo, stackTrace, reportFile, errorLog, null);
    }

    // Every part falls back to a placeholder so that a report is still written.
    static void writeReport(int client, int error, Version version, Path logFile, String systemInfo,
            Throwable stackTrace, Path reportFile, ErrorLog errorLog,
            BiFunction<Integer, UnaryOperator<String>, String> logFunction) {
        // Thread.interrupted clears the flag, so an interrupt already pending does not end the
        // timed waits below at once. The finally sets the flag again if it was set or if a wait
        // was interrupted.
        boolean interrupted = Thread.interrupted();
        try {
            String homeProperty = System.getProperty("user.home");
            PathRedactor redactor = new PathRedactor(homeProperty);

            String log;
            boolean textLogRead = false;
            Throwable logFailure = null;
            String logFailureMessage = null;
            try {
                log = runWithTimeout(textReaderExecutor, new TextLogReader(redactor, logFile), READ_TIMEOUT_MILLIS);
                textLogRead = true;
            } catch (Throwable t) {
                // The class name shows what failed: a read slower than the timeout gives "[log
                // unavailable: TimeoutException]", while an exception inside the reader arrives
                // wrapped and gives "ExecutionException".
                log = "[log unavailable: " + t.getClass().getSimpleName() + "]";
                logFailure = t;
                logFailureMessage = "Unable to read the text log for the crash report; using a placeholder";
                if (t instanceof InterruptedException) interrupted = true;
            }
            // A non-null structured log replaces the text log and clears its failure. A null
            // result keeps the text log and any earlier failure. A thrown failure replaces the
            // earlier one, so only the latest failure is reported.
            if (logFunction != null) {
                try {
                    String structured = runWithTimeout(logReaderExecutor,
                            new StructuredLogReader(redactor, logFunction), READ_TIMEOUT_MILLIS);
                    if (structured != null) {
                        log = structured;
                        logFailure = null;
                    }
                } catch (Throwable t) {
                    logFailure = t;
                    logFailureMessage = "Unable to read the structured log for the crash report; using "
                            + (textLogRead ? "the text log" : "a placeholder");
                    if (t instanceof InterruptedException) interrupted = true;
                }
            }

            String information;
            try {
                // Each part is guarded on its own, so one failure does not lose the others; a null
                // systemInfo or stackTrace throws inside the redactor and becomes its placeholder.
                information = redactor.sanitize(systemInfo);
            } catch (Throwable t) {
                information = "[system information unavailable: " + t.getClass().getSimpleName() + "]";
            }
            String stackTraceText;
            try {
                stackTraceText = redactor.sanitizeStackTrace(stackTrace);
            } catch (Throwable t) {
                stackTraceText = "[stack trace unavailable: " + t.getClass().getSimpleName() + "]";
            }

            try {
                OffsetDateTime timestamp = OffsetDateTime.now(ZoneOffset.UTC);
                new CrashReport(client, error, timestamp, version, log, information, stackTraceText).save(reportFile);
            } catch (Throwable t) {
                reportFailure(errorLog, "Failed to save crash report", t);
            }

            if (logFailure != null) reportFailure(errorLog, logFailureMessage, logFailure);
        } finally {
            if (interrupted) Thread.currentThread().interrupt();
        }
    }

    /**
     * Waits at most timeoutMillis for the task. A TimeoutException, the task's own exception
     * wrapped in ExecutionException, or a RejectedExecutionException from a full queue all reach
     * the caller. The finally cancels with interruption and removes the task from the queue in
     * every case, so an abandoned task is not left waiting there.
     */
    private static String runWithTimeout(ThreadPoolExecutor executor, Callable<String> task,
            long timeoutMillis) throws InterruptedException, ExecutionException,
            TimeoutException {
        FutureTask<String> future = new FutureTask<>(task);
        try {
            executor.execute(future);
            return future.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } finally {
            future.cancel(true);
            executor.remove(future);
        }
    }

    private static void reportFailure(ErrorLog errorLog, String message, Throwable throwable) {
        if (errorLog == null) return;
        try {
            runWithTimeout(diagnosticExecutor, new FailureReportTask(errorLog, message, throwable),
                    DIAGNOSTIC_TIMEOUT_MILLIS);
        } catch (Throwable t) {
            // A failure of the logging itself is swallowed, except that an interrupt is handed
            // back to the thread.
            if (t instanceof InterruptedException) Thread.currentThread().interrupt();
        }
    }

    private static ThreadPoolExecutor createExecutor(String name) {
        // One worker and at most five queued tasks; once the worker is stuck and five tasks wait,
        // execute throws RejectedExecutionException under the default policy.
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(5);
        NamedThreadFactory threadFactory = new NamedThreadFactory(name);
        return new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, queue, threadFactory);
    }
}
