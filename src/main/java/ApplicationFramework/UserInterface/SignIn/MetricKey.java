package ApplicationFramework.UserInterface.SignIn;

/**
 * Stable identifiers for the individual metric labels in the diagnostics report.
 */
public final class MetricKey {

    /** Heap "used" row label. */
    public static final MetricKey HEAP_USED = new MetricKey("HEAP_USED");
    /** Heap "allocated" row label. */
    public static final MetricKey HEAP_ALLOCATED = new MetricKey("HEAP_ALLOCATED");
    /** Heap "maximum" row label. */
    public static final MetricKey HEAP_MAXIMUM = new MetricKey("HEAP_MAXIMUM");
    /** Heap "free" row label. */
    public static final MetricKey HEAP_FREE = new MetricKey("HEAP_FREE");
    /** Heap "usage" row label. */
    public static final MetricKey HEAP_USAGE = new MetricKey("HEAP_USAGE");
    /** Non-heap "used" row label. */
    public static final MetricKey NON_HEAP_USED = new MetricKey("NON_HEAP_USED");
    /** Non-heap "maximum" row label. */
    public static final MetricKey NON_HEAP_MAXIMUM = new MetricKey("NON_HEAP_MAXIMUM");
    /** Physical-memory "total" row label. */
    public static final MetricKey PHYSICAL_TOTAL = new MetricKey("PHYSICAL_TOTAL");
    /** Physical-memory "free" row label. */
    public static final MetricKey PHYSICAL_FREE = new MetricKey("PHYSICAL_FREE");
    /** Virtual-memory "committed" row label. */
    public static final MetricKey VIRTUAL_COMMITTED = new MetricKey("VIRTUAL_COMMITTED");

    /** Garbage-collector row label. */
    public static final MetricKey GARBAGE_COLLECTOR = new MetricKey("GARBAGE_COLLECTOR");

    /** Processor count row label. */
    public static final MetricKey PROCESSOR_COUNT = new MetricKey("PROCESSOR_COUNT");
    /** Processor load-average row label. */
    public static final MetricKey LOAD_AVERAGE = new MetricKey("LOAD_AVERAGE");
    /** Processor process-load row label. */
    public static final MetricKey LOAD_PROCESS = new MetricKey("LOAD_PROCESS");
    /** Processor system-load row label. */
    public static final MetricKey LOAD_SYSTEM = new MetricKey("LOAD_SYSTEM");

    /** Live-threads row label. */
    public static final MetricKey THREADS_LIVE = new MetricKey("THREADS_LIVE");
    /** Peak-threads row label. */
    public static final MetricKey THREADS_PEAK = new MetricKey("THREADS_PEAK");
    /** Daemon-threads row label. */
    public static final MetricKey THREADS_DAEMON = new MetricKey("THREADS_DAEMON");
    /** Total-threads row label. */
    public static final MetricKey THREADS_TOTAL = new MetricKey("THREADS_TOTAL");

    /** JVM name row label. */
    public static final MetricKey MACHINE_NAME = new MetricKey("MACHINE_NAME");
    /** JVM version row label. */
    public static final MetricKey MACHINE_VERSION = new MetricKey("MACHINE_VERSION");
    /** JVM vendor row label. */
    public static final MetricKey MACHINE_VENDOR = new MetricKey("MACHINE_VENDOR");
    /** Java version row label. */
    public static final MetricKey JAVA_VERSION = new MetricKey("JAVA_VERSION");
    /** Java specification version row label. */
    public static final MetricKey SPECIFICATION_VERSION = new MetricKey("SPECIFICATION_VERSION");
    /** JVM start-time row label. */
    public static final MetricKey START_TIME = new MetricKey("START_TIME");
    /** JVM uptime row label. */
    public static final MetricKey UPTIME = new MetricKey("UPTIME");
    /** Classpath-entries row label. */
    public static final MetricKey CLASSPATH_ENTRIES = new MetricKey("CLASSPATH_ENTRIES");
    /** Loaded-classes row label. */
    public static final MetricKey CLASSES_LOADED = new MetricKey("CLASSES_LOADED");
    /** Total-classes row label. */
    public static final MetricKey CLASSES_TOTAL = new MetricKey("CLASSES_TOTAL");
    /** Unloaded-classes row label. */
    public static final MetricKey CLASSES_UNLOADED = new MetricKey("CLASSES_UNLOADED");

    /** Operating-system name row label. */
    public static final MetricKey OPERATING_SYSTEM_NAME = new MetricKey("OPERATING_SYSTEM_NAME");
    /** Operating-system "version" row label. */
    public static final MetricKey OPERATING_SYSTEM_VERSION = new MetricKey("OPERATING_SYSTEM_VERSION");
    /** Operating-system "architecture" row label. */
    public static final MetricKey ARCHITECTURE = new MetricKey("ARCHITECTURE");
    /** Operating-system data-model row label. */
    public static final MetricKey DATA_MODEL = new MetricKey("DATA_MODEL");

    /** Environment "user" row label. */
    public static final MetricKey USER_NAME = new MetricKey("USER_NAME");
    /** Environment user-directory row label. */
    public static final MetricKey USER_DIRECTORY = new MetricKey("USER_DIRECTORY");
    /** Environment "Java home" row label. */
    public static final MetricKey JAVA_HOME = new MetricKey("JAVA_HOME");
    /** Environment "file encoding" row label. */
    public static final MetricKey FILE_ENCODING = new MetricKey("FILE_ENCODING");

    private final String label;

    private MetricKey(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
