package ApplicationFramework;

import java.util.concurrent.Callable;
import java.util.function.BiFunction;
import java.util.function.UnaryOperator;

/**
 * Asks the log function for at most 1 MiB of log, handing it the home-directory redaction. Null
 * means there is no structured log.
 */
final class StructuredLogReader implements Callable<String> {

    private static final int LOG_LIMIT = 1048576;
    private final PathRedactor redactor;
    private final BiFunction<Integer, UnaryOperator<String>, String> logFunction;

    StructuredLogReader(PathRedactor redactor, BiFunction<Integer, UnaryOperator<String>, String> logFunction) {
        this.redactor = redactor;
        this.logFunction = logFunction;
    }

    @Override
    public String call() {
        String log = logFunction.apply(LOG_LIMIT, redactor::redactHomePaths);
        return log == null ? null : PathRedactor.keepTail(log, LOG_LIMIT);
    }
}
