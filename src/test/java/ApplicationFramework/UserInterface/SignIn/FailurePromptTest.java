/*
 * Tests FailurePromptFactory's prompts, built from ApplicationMessages, and CrashReportBuffer,
 * which joins crash reports into one text headed by a memory line and bounded by MAX_REPORT_BYTES.
 * MEMORY renders as the 14-character line "100, 200, 400\n", the figure that the size arithmetic
 * below subtracts.
 */
package ApplicationFramework.UserInterface.SignIn;

import ApplicationFramework.ApplicationMessages;
import CommonLibrary.Communication.Requests.RequestRefusal;
import CommonLibrary.Serialization.CommunicationFailure;
import CommonLibrary.net.request.RefusalReason;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The sign-in window's failure prompts, and the crash text that the uncaught-exception prompt carries. */
class FailurePromptTest {

    private static final MemoryUsage MEMORY = new MemoryUsage(100, 200, 400);

    private final ApplicationMessages messages = new ApplicationMessages();

    @Test
    void aCommunicationFailureGetsTheOneButtonPromptAndARefusalItsReason() {
        FailurePrompt generic = FailurePromptFactory.createFailurePrompt(messages);
        // The generic prompt flattened for display, with OK as its one action.
        assertEquals(List.of("Communication Error", "There was an error contacting the server", "", "1", "OK", "", "",
                "1", "1", ""), generic.asDisplayValues());

        FailurePrompt busy = FailurePromptFactory.createFailurePromptFor(messages, new RequestRefusal(RefusalReason.BUSY));
        assertEquals("The server is busy. Try again in a moment.", busy.getPrompt());
        assertEquals(messages.REQUEST_REFUSED_FAILED.text(),
                FailurePromptFactory.localizedTextFor(messages, new RequestRefusal(null)).message());
        CommunicationFailure other = new CommunicationFailure() {};
        // A failure type the factory has no case for gets the generic prompt.
        assertEquals(generic.getPrompt(), FailurePromptFactory.createFailurePromptFor(messages, other).getPrompt());
    }

    @Test
    void anUncaughtExceptionPromptCarriesTheCrashTextAndOffersToCopyIt() {
        String detail = new CrashReportBuffer().recordFailure(new IllegalStateException("first failure"), MEMORY);
        FailurePrompt prompt = FailurePromptFactory.createPromptWithDetail(messages, detail);

        assertEquals(List.of("Exit", "Ignore"), prompt.getActions());
        assertEquals(2, prompt.getDefaultAction());
        assertEquals(2, prompt.getCancelAction());
        assertEquals("Copy Error Information", prompt.getCopyDetail());
        // The detail is the memory line, then the exception's stack trace.
        assertTrue(prompt.getDetail().startsWith("100, 200, 400\njava.lang.IllegalStateException: first failure\n"));

        FailurePrompt bare = FailurePromptFactory.toPromptWithDetail(
                FailurePromptFactory.uncaughtExceptionWithoutReportText(messages), null);
        assertEquals("Unfortunately an error has occurred in the program.", bare.getPrompt());
        assertEquals("", bare.getCopyDetail());
    }

    @Test
    void crashTextKeepsEveryReportInOrderLedByTheLatestMemoryLine() {
        CrashReportBuffer buffer = new CrashReportBuffer();
        buffer.recordFailure(new IllegalStateException("first failure"), MEMORY);
        String text = buffer.recordFailure(new IllegalArgumentException("second failure"), MEMORY);

        assertTrue(text.startsWith("100, 200, 400\n"));
        assertTrue(text.indexOf("first failure") < text.indexOf("second failure"));
        String again = buffer.reportMemory(new MemoryUsage(1, 2, 3));
        // reportMemory swaps only the leading memory line and keeps both reports as they were.
        assertEquals("1, 2, 3\n" + text.substring("100, 200, 400\n".length()), again);
        assertEquals(2, buffer.reportCount());
    }

    @Test
    void crashTextDropsTheOldestReportsPastTheBoundAndCutsOneThatAloneIsTooLong() {
        CrashReportBuffer buffer = new CrashReportBuffer();
        // Without the first two reports, the last two and the memory line fit only without the notice.
        String third = "c".repeat(500_000), fourth = "d".repeat(CrashReportBuffer.MAX_REPORT_BYTES - 44 - 500_000);
        // 14 for the memory line plus 30, 500,000 and the fourth report sum to exactly
        // MAX_REPORT_BYTES, so dropping only the 10-character report would fill the bound and
        // leave no room for the notice; both early reports go, and the notice sits between the
        // third and fourth.
        for (String report : List.of("a".repeat(10), "b".repeat(30), third)) buffer.recordFailure(printing(report), MEMORY);
        String text = buffer.recordFailure(printing(fourth), MEMORY);

        assertEquals(2, buffer.reportCount());
        assertEquals("100, 200, 400\n" + third + CrashReportBuffer.ELIDED_NOTICE + fourth, text);

        // Reports that fill the bound exactly are all kept, with no notice.
        CrashReportBuffer full = new CrashReportBuffer();
        full.recordFailure(printing("f".repeat(10)), MEMORY);
        // 14 + 10 + (MAX_REPORT_BYTES − 24) equals the bound exactly.
        String last = "g".repeat(CrashReportBuffer.MAX_REPORT_BYTES - 14 - 10);
        assertEquals("100, 200, 400\n" + "f".repeat(10) + last, full.recordFailure(printing(last), MEMORY));

        // A single report longer than the bound is cut to fit and ends with the truncation notice.
        String cut = new CrashReportBuffer().recordFailure(new RuntimeException("y".repeat(CrashReportBuffer.MAX_REPORT_BYTES)), MEMORY);
        assertTrue(cut.endsWith(CrashReportBuffer.TRUNCATED_NOTICE));
        assertTrue(cut.length() <= CrashReportBuffer.MAX_REPORT_BYTES);
    }

    private static Throwable printing(String trace) {
        // printStackTrace(PrintWriter) writes exactly the given text, so each report's length is
        // known for the arithmetic above.
        return new Throwable() {
            @Override
            public void printStackTrace(java.io.PrintWriter writer) {
                writer.print(trace);
            }
        };
    }
}
