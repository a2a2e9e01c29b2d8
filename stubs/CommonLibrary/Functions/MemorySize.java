// Stand-in for the maker's functions library: a byte count in a readable unit.
package CommonLibrary.Functions;

import java.util.Locale;

public final class MemorySize {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB", "PB", "EB"};

    private MemorySize() {}

    /** Bytes in the largest 1024-based unit that keeps the value at least 1, with one decimal from KB on: "512 B", "1.5 MB". */
    public static String format(long bytes) {
        if (Math.abs(bytes) < 1024) return bytes + " " + UNITS[0];
        int unit = 0;
        double value = bytes;
        while (Math.abs(value) >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.ROOT, "%.1f %s", value, UNITS[unit]);
    }
}
