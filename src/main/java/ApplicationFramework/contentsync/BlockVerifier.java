package ApplicationFramework.contentsync;

import java.util.List;

/**
 * Verifies batches of blocks and reports each result to a
 * {@link HashResultListener}.
 */
public interface BlockVerifier extends AutoCloseable {

    /**
     * Verifies multiple blocks. Results are delivered via the listener.
     *
     * @param expectedHashes expected hashes (one per block)
     * @param listener result handler
     */
    void verifyBlocks(List<byte[]> expectedHashes,
                      HashResultListener listener);

    /**
     * Releases resources. Default implementation is a no-op.
     */
    default void releaseResources() {
        // no-op by default
    }

    /**
     * Releases resources via {@link #releaseResources()}.
     */
    @Override
    default void close() {
        // Closing always delegates here, so implementations override releaseResources rather than
        // close.
        releaseResources();
    }
}
