/*
 * Turns one metrics snapshot into an immutable, display-ready report of preformatted strings. The
 * static create method reads the snapshot once and computes five headline values. It then calls
 * buildSections, which runs one private builder per section in a fixed order. Each builder returns
 * an unmodifiable list of MetricEntry rows keyed by MetricKey. Those lists are wrapped in
 * MetricGroup objects tagged with a MetricSection. After construction nothing is recomputed, so
 * later changes to the snapshot do not reach an existing report.
 */
package ApplicationFramework.UserInterface.SignIn;

import CommonLibrary.diagnostics.SystemSnapshot;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Content of the diagnostics report: each formatted value is paired with a
 * {@link MetricKey} and grouped under a {@link MetricSection}; unit and fallback
 * text comes from {@link ReportText}.
 */
public final class DiagnosticsReport {

    /**
     * The five headline values are fixed in create and exposed through getters whose names do not
     * match their contents, so check each getter's return before using it.
     */
    private final float heapUsageRatio;
    private final String heapUsage;
    private final String summary;
    private final String processLoad;
    private final String uptime;
    /** Ordered list of sections as they appear in the report. */
    private final List<MetricGroup> sections;

    /**
     * Private, so create is the only way in, and it passes sections already wrapped by
     * List.copyOf.
     */
    private DiagnosticsReport(
            float heapUsageRatio, String heapUsage, String summary, String processLoad, String uptime,
            List<MetricGroup> sections) {
        this.heapUsageRatio = heapUsageRatio;
        this.heapUsage = heapUsage;
        this.summary = summary;
        this.processLoad = processLoad;
        this.uptime = uptime;
        this.sections = sections;
    }

    /** Builds the full report from the caller-supplied text and a metrics snapshot. */
    public static DiagnosticsReport create(ReportText text, SystemSnapshot snapshot) {
        // Both arguments are checked before any snapshot read, so a null fails fast with a
        // NullPointerException carrying the argument name.
        Objects.requireNonNull(text, "text");
        Objects.requireNonNull(snapshot, "snapshot");
        float heapUsageRatio = snapshot.getHeapUsageRatio();
        String heapUsage = snapshot.formatHeapUsage();
        String summary = buildSummary(text, snapshot);
        String processLoad = snapshot.formatProcessLoad();
        // Uses the same formatter as the UPTIME row in the virtual-machine section, so both show
        // the same text.
        String uptime = SystemSnapshot.formatDuration(snapshot.uptime);
        List<MetricGroup> sections = buildSections(text, snapshot);
        return new DiagnosticsReport(
                heapUsageRatio, heapUsage, summary, processLoad, uptime, sections);
    }

    /**
     * Returns the raw heap usage ratio from the snapshot, unformatted.
     */
    public float getScore() {
        return heapUsageRatio;
    }

    /**
     * Returns the formatted heap usage, the same text as the HEAP_USAGE row.
     */
    public String getName() {
        return heapUsage;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Returns the formatted process load, the same text as the LOAD_PROCESS row.
     */
    public String getFingerprint() {
        return processLoad;
    }

    public String getEnvironment() {
        return uptime;
    }

    /** All sections of the report, in display order. Unmodifiable. */
    public List<MetricGroup> getSections() {
        // The list comes from List.copyOf in buildSections, so callers get an
        // UnsupportedOperationException if they try to modify it.
        return sections;
    }

    /** The section with the given id, or {@code null} if absent. */
    public MetricGroup findSection(MetricSection sectionId) {
        // Plain identity comparison works because MetricSection's constructor is private and only
        // its static constants exist. The loop returns the first match, and PHYSICAL_MEMORY yields
        // null when that section was skipped.
        Objects.requireNonNull(sectionId, "sectionId");
        for (MetricGroup section : sections) {
            if (section.getSectionId() == sectionId) {
                return section;
            }
        }
        return null;
    }

    /** One-line overall memory summary (used, allocated, maximum). */
    public static String buildSummary(ReportText text, SystemSnapshot snapshot) {
        Objects.requireNonNull(text, "text");
        Objects.requireNonNull(snapshot, "snapshot");
        // Each of the three heap figures goes through MemorySize.format, the same formatter the
        // HEAP section rows use.
        String used = CommonLibrary.Functions.MemorySize.format(snapshot.heapUsed);
        String allocated = CommonLibrary.Functions.MemorySize.format(snapshot.heapAllocated);
        String maximum = CommonLibrary.Functions.MemorySize.format(snapshot.heapMaximum);
        String usedPart = used + " " + text.usedLabel();
        String allocatedPart = allocated + " " + text.allocatedLabel();
        String maximumPart = maximum + " " + text.maximumLabel();
        // Parts are separated by two spaces, a slash and two spaces. With labels "used",
        // "allocated" and "max", the result reads like "<used> used  /  <allocated> allocated  /
        // <max> max".
        return usedPart + "  /  " + allocatedPart + "  /  " + maximumPart;
    }

    /** Static formatter for a garbage-collector count/time pair: {@code "<count> collections / <millis> ms"}. */
    public static String formatCollectionStats(long collections, long timeMillis) {
        // For example, 12 and 340 give "12 collections / 340 ms". No pluralisation is applied, so
        // 1 gives "1 collections".
        return collections + " collections / " + timeMillis + " ms";
    }

    /** Assembles every section in display order. */
    private static List<MetricGroup> buildSections(ReportText text, SystemSnapshot snapshot) {
        // Order of add calls is the display order, and findSection and callers iterating
        // getSections depend on it.
        List<MetricGroup> sections = new ArrayList<>();

        List<MetricEntry> heap = buildHeapMetrics(text, snapshot);
        // The boolean flag is true for the six sections from HEAP through VIRTUAL_MACHINE and
        // false for OPERATING_SYSTEM and ENVIRONMENT.
        sections.add(new MetricGroup(MetricSection.HEAP, true, heap));

        // A zero or negative physical total omits the whole section, giving seven sections instead
        // of eight.
        if (snapshot.physicalTotal > 0) {
            List<MetricEntry> physical = buildPhysicalMemoryMetrics(snapshot);
            sections.add(new MetricGroup(MetricSection.PHYSICAL_MEMORY, true, physical));
        }

        List<MetricEntry> gc = buildGarbageCollectorMetrics(snapshot);
        sections.add(new MetricGroup(MetricSection.GARBAGE_COLLECTION, true, gc));

        List<MetricEntry> cpu = buildProcessorMetrics(snapshot);
        sections.add(new MetricGroup(MetricSection.PROCESSOR, true, cpu));

        List<MetricEntry> threads = buildThreadMetrics(snapshot);
        sections.add(new MetricGroup(MetricSection.THREADS, true, threads));

        List<MetricEntry> vm = buildVirtualMachineMetrics(snapshot);
        sections.add(new MetricGroup(MetricSection.VIRTUAL_MACHINE, true, vm));

        List<MetricEntry> os = buildOperatingSystemMetrics(text, snapshot);
        sections.add(new MetricGroup(MetricSection.OPERATING_SYSTEM, false, os));

        List<MetricEntry> env = buildEnvironmentMetrics(snapshot);
        sections.add(new MetricGroup(MetricSection.ENVIRONMENT, false, env));

        // The copy makes the section list unmodifiable. It would throw on a null element, but
        // every element here is a freshly constructed group.
        return List.copyOf(sections);
    }

    private static List<MetricEntry> buildHeapMetrics(ReportText text, SystemSnapshot snapshot) {
        List<MetricEntry> entries = new ArrayList<>();
        String used = CommonLibrary.Functions.MemorySize.format(snapshot.heapUsed);
        entries.add(new MetricEntry(MetricKey.HEAP_USED, used));
        String allocated = CommonLibrary.Functions.MemorySize.format(snapshot.heapAllocated);
        entries.add(new MetricEntry(MetricKey.HEAP_ALLOCATED, allocated));
        String maximum = CommonLibrary.Functions.MemorySize.format(snapshot.heapMaximum);
        entries.add(new MetricEntry(MetricKey.HEAP_MAXIMUM, maximum));
        // Free heap is derived rather than read. Allocated 512 MiB minus used 200 MiB passes 312
        // MiB worth of bytes to the formatter.
        String free = CommonLibrary.Functions.MemorySize.format(snapshot.heapAllocated - snapshot.heapUsed);
        entries.add(new MetricEntry(MetricKey.HEAP_FREE, free));
        String usage = snapshot.formatHeapUsage();
        entries.add(new MetricEntry(MetricKey.HEAP_USAGE, usage));
        String nonHeapUsed = CommonLibrary.Functions.MemorySize.format(snapshot.nonHeapUsed);
        entries.add(new MetricEntry(MetricKey.NON_HEAP_USED, nonHeapUsed));
        // Non-heap maximum alone can be reported as unavailable; see resolveMaximumText.
        String nonHeapMaximum = resolveMaximumText(text, snapshot);
        entries.add(new MetricEntry(MetricKey.NON_HEAP_MAXIMUM, nonHeapMaximum));
        return List.copyOf(entries);
    }

    private static String resolveMaximumText(ReportText text, SystemSnapshot snapshot) {
        // A negative value such as -1 is shown as the caller's unavailable text instead of being
        // passed to the formatter. Zero is still formatted.
        if (snapshot.nonHeapMaximum < 0) {
            return text.unavailableText();
        }
        return CommonLibrary.Functions.MemorySize.format(snapshot.nonHeapMaximum);
    }

    /**
     * Only called when physicalTotal is positive. The virtual committed figure rides along in this
     * section, so it disappears with it.
     */
    private static List<MetricEntry> buildPhysicalMemoryMetrics(SystemSnapshot snapshot) {
        List<MetricEntry> entries = new ArrayList<>();
        String total = CommonLibrary.Functions.MemorySize.format(snapshot.physicalTotal);
        entries.add(new MetricEntry(MetricKey.PHYSICAL_TOTAL, total));
        String free = CommonLibrary.Functions.MemorySize.format(snapshot.physicalFree);
        entries.add(new MetricEntry(MetricKey.PHYSICAL_FREE, free));
        String committed = CommonLibrary.Functions.MemorySize.format(snapshot.virtualCommitted);
        entries.add(new MetricEntry(MetricKey.VIRTUAL_COMMITTED, committed));
        return List.copyOf(entries);
    }

    private static List<MetricEntry> buildGarbageCollectorMetrics(SystemSnapshot snapshot) {
        List<MetricEntry> entries = new ArrayList<>();
        // The loop length comes from collectorNames, and the same index reads collectionCounts and
        // collectionTimes. Those two arrays must be at least as long, or the index throws
        // ArrayIndexOutOfBoundsException. An empty names array leaves the section present but with
        // no rows.
        for (int index = 0; index < snapshot.collectorNames.length; index++) {
            String collectorName = snapshot.collectorNames[index];
            String stats = formatCollectionStats(snapshot.collectionCounts[index], snapshot.collectionTimes[index]);
            // Every row shares the GARBAGE_COLLECTOR key and is told apart by the collector name
            // passed as the middle argument.
            entries.add(new MetricEntry(MetricKey.GARBAGE_COLLECTOR, collectorName, stats));
        }
        return List.copyOf(entries);
    }

    private static List<MetricEntry> buildProcessorMetrics(SystemSnapshot snapshot) {
        List<MetricEntry> entries = new ArrayList<>();
        // String.valueOf keeps the count as plain digits with no unit text.
        String cores = String.valueOf(snapshot.processorCount);
        entries.add(new MetricEntry(MetricKey.PROCESSOR_COUNT, cores));
        String average = snapshot.formatLoadAverage();
        entries.add(new MetricEntry(MetricKey.LOAD_AVERAGE, average));
        String process = snapshot.formatProcessLoad();
        entries.add(new MetricEntry(MetricKey.LOAD_PROCESS, process));
        String system = snapshot.formatSystemLoad();
        entries.add(new MetricEntry(MetricKey.LOAD_SYSTEM, system));
        return List.copyOf(entries);
    }

    private static List<MetricEntry> buildThreadMetrics(SystemSnapshot snapshot) {
        List<MetricEntry> entries = new ArrayList<>();
        String live = String.valueOf(snapshot.threadsLive);
        entries.add(new MetricEntry(MetricKey.THREADS_LIVE, live));
        String peak = String.valueOf(snapshot.threadsPeak);
        entries.add(new MetricEntry(MetricKey.THREADS_PEAK, peak));
        String daemon = String.valueOf(snapshot.threadsDaemon);
        entries.add(new MetricEntry(MetricKey.THREADS_DAEMON, daemon));
        String total = String.valueOf(snapshot.threadsTotal);
        entries.add(new MetricEntry(MetricKey.THREADS_TOTAL, total));
        return List.copyOf(entries);
    }

    private static List<MetricEntry> buildVirtualMachineMetrics(SystemSnapshot snapshot) {
        List<MetricEntry> entries = new ArrayList<>();
        entries.add(new MetricEntry(MetricKey.MACHINE_NAME, snapshot.machineName));
        entries.add(new MetricEntry(MetricKey.MACHINE_VERSION, snapshot.machineVersion));
        entries.add(new MetricEntry(MetricKey.MACHINE_VENDOR, snapshot.machineVendor));
        entries.add(new MetricEntry(MetricKey.JAVA_VERSION, snapshot.javaVersion));
        entries.add(new MetricEntry(MetricKey.SPECIFICATION_VERSION, snapshot.specificationVersion));
        // startTime is treated as milliseconds since the epoch. Date.toString renders it in the
        // JVM's default time zone, so the text differs between machines.
        String startTime = new Date(snapshot.startTime).toString();
        entries.add(new MetricEntry(MetricKey.START_TIME, startTime));
        String uptime = SystemSnapshot.formatDuration(snapshot.uptime);
        entries.add(new MetricEntry(MetricKey.UPTIME, uptime));
        // The three class counters below, like this classpath count, are shown as raw numbers
        // without grouping separators.
        String classPathCount = String.valueOf(snapshot.classpathEntries);
        entries.add(new MetricEntry(MetricKey.CLASSPATH_ENTRIES, classPathCount));
        String classesLoaded = String.valueOf(snapshot.classesLoaded);
        entries.add(new MetricEntry(MetricKey.CLASSES_LOADED, classesLoaded));
        String classesTotal = String.valueOf(snapshot.classesTotal);
        entries.add(new MetricEntry(MetricKey.CLASSES_TOTAL, classesTotal));
        String classesUnloaded = String.valueOf(snapshot.classesUnloaded);
        entries.add(new MetricEntry(MetricKey.CLASSES_UNLOADED, classesUnloaded));
        return List.copyOf(entries);
    }

    private static List<MetricEntry> buildOperatingSystemMetrics(ReportText text, SystemSnapshot snapshot) {
        List<MetricEntry> entries = new ArrayList<>();
        entries.add(new MetricEntry(MetricKey.OPERATING_SYSTEM_NAME, snapshot.osName));
        entries.add(new MetricEntry(MetricKey.OPERATING_SYSTEM_VERSION, snapshot.osVersion));
        entries.add(new MetricEntry(MetricKey.ARCHITECTURE, snapshot.architecture));
        // The data model value is concatenated directly with the caller's suffix, so any spacing
        // must come from the suffix text.
        String dataModel = snapshot.dataModel + text.dataModelSuffix();
        entries.add(new MetricEntry(MetricKey.DATA_MODEL, dataModel));
        return List.copyOf(entries);
    }

    private static List<MetricEntry> buildEnvironmentMetrics(SystemSnapshot snapshot) {
        List<MetricEntry> entries = new ArrayList<>();
        // Environment strings are stored as read from the snapshot with no fallback, unlike the
        // non-heap maximum.
        entries.add(new MetricEntry(MetricKey.USER_NAME, snapshot.userName));
        entries.add(new MetricEntry(MetricKey.USER_DIRECTORY, snapshot.userDirectory));
        entries.add(new MetricEntry(MetricKey.JAVA_HOME, snapshot.javaHome));
        entries.add(new MetricEntry(MetricKey.FILE_ENCODING, snapshot.fileEncoding));
        return List.copyOf(entries);
    }
}
