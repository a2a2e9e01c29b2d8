/*
 * Builds a DiagnosticsReport from a SystemSnapshot of this JVM and checks its sections, summary
 * line and values against ManagementFactory and system properties; the second test edits snapshot
 * fields to simulate figures the platform did not report.
 */
package ApplicationFramework.UserInterface.SignIn;

import CommonLibrary.diagnostics.SystemSnapshot;
import org.junit.jupiter.api.Test;

import java.lang.management.ManagementFactory;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The diagnostics report of the running JVM. */
class DiagnosticsReportTest {

    /**
     * The three summary captions, the text for a missing figure, and the suffix after the data
     * model.
     */
    private static final ReportText TEXT = new ReportText("used", "allocated", "max", "unavailable", "-bit");

    @Test
    void theReportGroupsTheRunningJvmsFiguresBySection() {
        SystemSnapshot snapshot = new SystemSnapshot();
        DiagnosticsReport report = DiagnosticsReport.create(TEXT, snapshot);

        List<MetricSection> order = report.getSections().stream().map(MetricGroup::getSectionId).toList();
        assertEquals(MetricSection.HEAP, order.getFirst());
        assertEquals(List.of(MetricSection.OPERATING_SYSTEM, MetricSection.ENVIRONMENT), order.subList(order.size() - 2, order.size()));
        // The physical-memory section appears only when the total is above zero.
        assertEquals(snapshot.physicalTotal > 0, order.contains(MetricSection.PHYSICAL_MEMORY));
        // Three figures, each a number and unit followed by its caption, separated by "  /  ".
        assertTrue(report.getSummary().matches("[\\d.]+ \\w+ used  /  [\\d.]+ \\w+ allocated  /  [\\d.]+ \\w+ max"), report.getSummary());

        List<MetricEntry> collectors = report.findSection(MetricSection.GARBAGE_COLLECTION).entries();
        // The first collector's label is the first GC bean's name, and its value counts
        // collections and milliseconds.
        assertEquals(ManagementFactory.getGarbageCollectorMXBeans().getFirst().getName(), collectors.getFirst().label());
        assertTrue(collectors.getFirst().value().matches("\\d+ collections / \\d+ ms"));
        assertEquals(value(report, MetricSection.OPERATING_SYSTEM, MetricKey.DATA_MODEL),
                System.getProperty("sun.arch.data.model") + "-bit");
        assertEquals(System.getProperty("java.home"), value(report, MetricSection.ENVIRONMENT, MetricKey.JAVA_HOME));
        assertTrue(Integer.parseInt(value(report, MetricSection.THREADS, MetricKey.THREADS_LIVE)) >= 1);
    }

    @Test
    void missingFiguresGiveTheFallbackTextOrLeaveTheirSectionOut() {
        SystemSnapshot snapshot = new SystemSnapshot();
        // The JVM's memory beans use -1 for an undefined maximum; the entry then shows the
        // fallback text, and a zero physical total drops its section, leaving 7.
        snapshot.nonHeapMaximum = -1;
        snapshot.physicalTotal = 0;
        DiagnosticsReport report = DiagnosticsReport.create(TEXT, snapshot);

        assertEquals("unavailable", value(report, MetricSection.HEAP, MetricKey.NON_HEAP_MAXIMUM));
        assertNull(report.findSection(MetricSection.PHYSICAL_MEMORY));
        assertEquals(7, report.getSections().size());
    }

    private static String value(DiagnosticsReport report, MetricSection section, MetricKey key) {
        // Throws if the section or the key is absent, failing the calling test.
        return report.findSection(section).entries().stream().filter(e -> e.key() == key).findFirst().orElseThrow().value();
    }
}
