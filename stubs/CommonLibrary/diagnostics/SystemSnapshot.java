// Stand-in for the maker's diagnostics library: the running JVM's figures, read from its management beans.
package CommonLibrary.diagnostics;

import java.io.File;
import java.lang.management.ClassLoadingMXBean;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.lang.management.OperatingSystemMXBean;
import java.lang.management.RuntimeMXBean;
import java.lang.management.ThreadMXBean;
import java.util.List;
import java.util.Locale;

/**
 * One reading of the JVM, taken when constructed. Memory figures are bytes, times milliseconds; a
 * figure the platform does not give is negative (loads, the non-heap maximum) or 0 (physical memory).
 */
public class SystemSnapshot {

    private static final String UNAVAILABLE = "n/a";

    public long heapUsed, heapAllocated, heapMaximum, nonHeapUsed, nonHeapMaximum;
    public long physicalTotal, physicalFree, virtualCommitted;
    public String[] collectorNames;
    public long[] collectionCounts, collectionTimes;
    public int processorCount;
    private double loadAverage, processLoad, systemLoad;
    public int threadsLive, threadsPeak, threadsDaemon;
    public long threadsTotal;
    public String machineName, machineVersion, machineVendor, javaVersion, specificationVersion;
    public long startTime, uptime;
    public int classpathEntries, classesLoaded;
    public long classesTotal, classesUnloaded;
    public String osName, osVersion, architecture, dataModel;
    public String userName, userDirectory, javaHome, fileEncoding;

    public SystemSnapshot() {
        MemoryMXBean memory = ManagementFactory.getMemoryMXBean();
        MemoryUsage heap = memory.getHeapMemoryUsage();
        MemoryUsage nonHeap = memory.getNonHeapMemoryUsage();
        heapUsed = heap.getUsed();
        heapAllocated = heap.getCommitted();
        heapMaximum = heap.getMax();
        nonHeapUsed = nonHeap.getUsed();
        nonHeapMaximum = nonHeap.getMax();

        OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
        processorCount = os.getAvailableProcessors();
        loadAverage = os.getSystemLoadAverage();
        processLoad = -1;
        systemLoad = -1;
        if (os instanceof com.sun.management.OperatingSystemMXBean platform) {
            physicalTotal = platform.getTotalMemorySize();
            physicalFree = platform.getFreeMemorySize();
            virtualCommitted = platform.getCommittedVirtualMemorySize();
            processLoad = platform.getProcessCpuLoad();
            systemLoad = platform.getCpuLoad();
        }
        osName = os.getName();
        osVersion = os.getVersion();
        architecture = os.getArch();

        List<GarbageCollectorMXBean> collectors = ManagementFactory.getGarbageCollectorMXBeans();
        collectorNames = new String[collectors.size()];
        collectionCounts = new long[collectors.size()];
        collectionTimes = new long[collectors.size()];
        for (int i = 0; i < collectors.size(); i++) {
            collectorNames[i] = collectors.get(i).getName();
            collectionCounts[i] = collectors.get(i).getCollectionCount();
            collectionTimes[i] = collectors.get(i).getCollectionTime();
        }

        ThreadMXBean threads = ManagementFactory.getThreadMXBean();
        threadsLive = threads.getThreadCount();
        threadsPeak = threads.getPeakThreadCount();
        threadsDaemon = threads.getDaemonThreadCount();
        threadsTotal = threads.getTotalStartedThreadCount();

        RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
        machineName = runtime.getVmName();
        machineVersion = runtime.getVmVersion();
        machineVendor = runtime.getVmVendor();
        javaVersion = System.getProperty("java.version");
        specificationVersion = runtime.getSpecVersion();
        startTime = runtime.getStartTime();
        uptime = runtime.getUptime();
        classpathEntries = runtime.getClassPath().isEmpty() ? 0 : runtime.getClassPath().split(File.pathSeparator).length;

        ClassLoadingMXBean classes = ManagementFactory.getClassLoadingMXBean();
        classesLoaded = classes.getLoadedClassCount();
        classesTotal = classes.getTotalLoadedClassCount();
        classesUnloaded = classes.getUnloadedClassCount();

        dataModel = System.getProperty("sun.arch.data.model", UNAVAILABLE);
        userName = System.getProperty("user.name");
        userDirectory = System.getProperty("user.dir");
        javaHome = System.getProperty("java.home");
        fileEncoding = System.getProperty("file.encoding");
    }

    /** Used heap as a share of the maximum, or of the allocated heap when there is no maximum. */
    public float getHeapUsageRatio() {
        long limit = heapMaximum > 0 ? heapMaximum : heapAllocated;
        return limit > 0 ? (float) heapUsed / limit : 0f;
    }

    public String formatHeapUsage() {
        return percent(getHeapUsageRatio());
    }

    public String formatProcessLoad() {
        return percent(processLoad);
    }

    public String formatSystemLoad() {
        return percent(systemLoad);
    }

    public String formatLoadAverage() {
        return loadAverage < 0 ? UNAVAILABLE : String.format(Locale.ROOT, "%.2f", loadAverage);
    }

    /** A duration as "h:mm:ss", led by the days when there are any: "2d 3:04:05". */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        long days = seconds / 86400;
        String time = String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
        return days > 0 ? days + "d " + time : time;
    }

    private static String percent(double share) {
        return share < 0 ? UNAVAILABLE : String.format(Locale.ROOT, "%.1f%%", share * 100);
    }
}
