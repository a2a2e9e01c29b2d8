package ApplicationFramework.UserInterface.SignIn;

/**
 * Identifiers for each section of the diagnostics report.
 */
public final class MetricSection {

    /** Heap-memory section. */
    public static final MetricSection HEAP = new MetricSection("HEAP");
    /** Physical-memory section (omitted unless the physical total is positive). */
    public static final MetricSection PHYSICAL_MEMORY = new MetricSection("PHYSICAL_MEMORY");
    /** Garbage-collector section. */
    public static final MetricSection GARBAGE_COLLECTION = new MetricSection("GARBAGE_COLLECTION");
    /** Processor section. */
    public static final MetricSection PROCESSOR = new MetricSection("PROCESSOR");
    /** Threads section. */
    public static final MetricSection THREADS = new MetricSection("THREADS");
    /** Virtual-machine section. */
    public static final MetricSection VIRTUAL_MACHINE = new MetricSection("VIRTUAL_MACHINE");
    /** Operating-system section. */
    public static final MetricSection OPERATING_SYSTEM = new MetricSection("OPERATING_SYSTEM");
    /** Environment section. */
    public static final MetricSection ENVIRONMENT = new MetricSection("ENVIRONMENT");

    private final String label;

    private MetricSection(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
