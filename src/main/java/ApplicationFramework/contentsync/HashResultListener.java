package ApplicationFramework.contentsync;

import io.netty.buffer.ByteBuf;

/**
 * Callback for hash verification results, delivered either as byte arrays
 * or as ByteBuf instances.
 */
public interface HashResultListener {
    /** Called with a computed hash as a byte array. */
    void onResult(byte[] expectedHash, byte[] actualHashBytes);

    /** Called with a computed hash in a buffer.
        Default implementation copies it into a byte[], passes it to
        {@link #onResult} and releases the buffer. */
    default void onResultBuffer(byte[] expectedHash,
                                ByteBuf actualHashBuf) {
        // A null buffer is passed on as a null actual hash, with nothing to release.
        if (actualHashBuf == null) {
            onResult(expectedHash, null);
            return;
        }
        try {
            byte[] result = new byte[actualHashBuf.readableBytes()];
            actualHashBuf.readBytes(result);
            onResult(expectedHash, result);
        } finally {
            // Releases the buffer even when onResult throws; the listener owns the buffer once
            // this is called.
            actualHashBuf.release();
        }
    }
}
