package ApplicationFramework.UserInterface.SignIn;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayDeque;
import java.util.Objects;

/**
 * Retains failure reports in memory. Reports are kept in occurrence order until their combined
 * formatted text reaches {@link #MAX_REPORT_BYTES}; beyond that bound the OLDEST reports fall away
 * and a notice plus the newest reports are kept. Every {@link #recordFailure(Throwable, MemoryUsage)}
 * call retains its own stack trace; {@link #reportMemory(MemoryUsage)} retains nothing and only puts
 * a memory line in front of the retained reports.
 */
public final class CrashReportBuffer
{
    /** Maximum UTF-16 units in the formatted report. This is measured in characters, not bytes. */
    public static final int MAX_REPORT_BYTES = 1024 * 1024;

    /** Notice prepended to the newest report when older reports were flushed. */
    public static final String ELIDED_NOTICE = "[earlier reports elided]\n";

    /** Notice appended to the newest report when the formatted report still exceeds {@link #MAX_REPORT_BYTES}. */
    public static final String TRUNCATED_NOTICE = "\n[report truncated]\n";

    /** Occurrence-ordered formatted reports, oldest first. */
    private final ArrayDeque<String> reports;

    /**
     * Create an empty report buffer.
     */
    public CrashReportBuffer()
    {
        reports = new ArrayDeque<>();
    }

    /**
     * Retain the stack trace of a failure and return the formatted text, led by the memory line.
     *
     * @param failure the failure to record
     * @param memory the memory snapshot to put in front
     * @return the formatted report text
     * @exception NullPointerException if {@code failure} or {@code memory} is null
     */
    public synchronized String recordFailure(final Throwable failure, final MemoryUsage memory)
    {
        Objects.requireNonNull(failure, "failure");
        Objects.requireNonNull(memory, "memory");
        final String stackTrace = stackTraceOf(failure);
        reports.addLast(stackTrace);
        return assemble(formatMemory(memory));
    }

    /**
     * Return the formatted text led by a memory line, without recording a failure.
     *
     * @param memory the memory snapshot to put in front
     * @return the formatted report text
     * @exception NullPointerException if {@code memory} is null
     */
    public synchronized String reportMemory(final MemoryUsage memory)
    {
        Objects.requireNonNull(memory, "memory");
        return assemble(formatMemory(memory));
    }

    /**
     * the number of reports currently retained
     *
     * @return the number of reports currently retained
     */
    public synchronized int reportCount()
    {
        return reports.size();
    }

    /**
     * Assemble the full report text: the memory line first, then the retained stack traces in
     * occurrence order, bounded by {@link #MAX_REPORT_BYTES}.
     */
    private String assemble(final String memoryLine)
    {
        // Trimming happens before assembly, so the retained deque itself shrinks; later calls
        // start from the trimmed reports, not from the full history.
        trimToLimit(memoryLine);
        final StringBuilder assembled = new StringBuilder();
        assembled.append(memoryLine);
        // Read after trimming: true only when no failure was ever recorded, because trimming
        // always leaves at least one report.
        final boolean noReportRetained = reports.isEmpty();
        for (final String report : reports)
        {
            assembled.append(report);
        }
        final String text = assembled.toString();
        if (text.length() <= MAX_REPORT_BYTES)
        {
            return text;
        }
        // No report is retained, so there is nothing to truncate; the memory line alone is returned.
        if (noReportRetained)
        {
            // An oversized memory line with no reports is returned whole, so this result may
            // exceed the bound.
            return memoryLine;
        }
        // Reached when one report remains after trimming but it, plus the memory line and any
        // elided notice, still exceeds the bound.
        return truncate(memoryLine);
    }

    /**
     * Flush OLDEST reports, keeping a notice and the newest reports, until the report would fit.
     */
    private void trimToLimit(final String memoryLine)
    {
        boolean noticeApplied = false;
        // Keeps the newest report even when it alone is too large; that report is cut by truncate
        // instead.
        while (reports.size() > 1)
        {
            // The elided notice is counted once a report has been removed, as it then joins the
            // newest report.
            final int noticeLength = noticeApplied ? ELIDED_NOTICE.length() : 0;
            if ((memoryLine.length() + noticeLength + totalLength())
                <= MAX_REPORT_BYTES)
            {
                break;
            }
            reports.removeFirst();
            noticeApplied = true;
        }
        if (noticeApplied)
        {
            // The notice joins the newest report, so a later trim that removes older reports keeps
            // it, and a second notice can stack in front of it.
            final String newest = reports.removeLast();
            reports.addLast(ELIDED_NOTICE + newest);
        }
    }

    /**
     * Truncate the newest report so that it, the memory line and the notice fit the bound.
     */
    private String truncate(final String memoryLine)
    {
        final String newest = reports.removeLast();
        // Example: with a 30-unit memory line, available = 1048576 - 30 - 20 = 1048526 units of
        // the newest report.
        int available = MAX_REPORT_BYTES - memoryLine.length() - TRUNCATED_NOTICE.length();
        if (available < 0)
        {
            available = 0;
        }
        // Never cut inside a surrogate pair.
        final String cut = newest.substring(0, safeCutIndex(newest, available)) + TRUNCATED_NOTICE;
        // The cut report replaces the stored one, so later calls carry the truncation notice and
        // never regrow past this length.
        reports.addLast(cut);
        return memoryLine + cut;
    }

    /**
     * Total UTF-16 length of the retained reports.
     *
     * @return total length
     */
    private int totalLength()
    {
        int total = 0;
        for (final String report : reports)
        {
            total += report.length();
        }
        return total;
    }

    /**
     * Clamp a cut index so it does not split a surrogate pair.
     *
     * @param text the text being cut
     * @param cut the requested cut index
     * @return a safe cut index not exceeding the requested one, and never negative
     */
    private static int safeCutIndex(final String text, final int cut)
    {
        int result = Math.min(cut, text.length());
        if (result <= 0)
        {
            return 0;
        }
        // A high surrogate just before the cut would lose its low half; stepping back one unit
        // keeps the prefix well-formed.
        if (Character.isHighSurrogate(text.charAt(result - 1)))
        {
            result--;
        }
        return result;
    }

    /**
     * the memory line for a snapshot
     *
     * @param memory the snapshot to format
     * @return the memory line for a snapshot
     */
    private static String formatMemory(final MemoryUsage memory)
    {
        return memory.usedMemory()
               + ", " + memory.totalMemory()
               + ", " + memory.maximumMemory()
               + "\n";
    }

    /**
     * the stack trace text of a failure
     *
     * @param failure the failure to render
     * @return the stack trace text of a failure
     */
    private static String stackTraceOf(final Throwable failure)
    {
        // The PrintWriter has no autoflush, so flushing before reading the StringWriter is what
        // makes the trace text visible.
        final StringWriter text = new StringWriter();
        final PrintWriter writer = new PrintWriter(text);
        failure.printStackTrace(writer);
        writer.flush();
        return text.toString();
    }
}
