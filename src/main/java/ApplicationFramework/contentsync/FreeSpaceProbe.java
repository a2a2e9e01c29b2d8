package ApplicationFramework.contentsync;

import java.nio.file.Path;

/**
 * Reports the free space available for the sync's disk-space check.
 */
public interface FreeSpaceProbe {
    /**
     * Returns the number of bytes free for writing at {@code path}.
     */
    long availableBytes(Path path);
}
