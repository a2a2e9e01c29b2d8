// Stand-in for the maker's logging library: the log used before the log file opens, keeping its entries for it.
package CommonLibrary.logging;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each entry on System.err and keeps it, with its time, until a file {@link TextLog} opens
 * and takes the kept entries over.
 */
public class StartupLog extends TextLog {

    private static final List<String> kept = new ArrayList<>();

    @Override
    public void write(String entry) {
        String line = stamp(entry);
        synchronized (kept) {
            kept.add(line);
        }
        append(line);
    }

    /** Hands the kept entries to the file log that opens, and forgets them. */
    static List<String> takeKept() {
        synchronized (kept) {
            List<String> taken = new ArrayList<>(kept);
            kept.clear();
            return taken;
        }
    }
}
