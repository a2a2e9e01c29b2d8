/*
 * Holds one streamed block and its optional Netty buffer in a one-way state machine, so the buffer
 * is released at most once. An entry is either claimed while pending and later released through
 * releaseClaimed, or released straight from pending through tryRelease.
 */
package ApplicationFramework.contentsync;

import io.netty.buffer.ByteBuf;

import java.util.concurrent.atomic.AtomicInteger;

final class BlockEntry {
    private static final int STATE_PENDING = 0;
    private static final int STATE_CLAIMED = 1;
    private static final int STATE_RELEASED = 2;

    private final byte[] data;
    private final ByteBuf buffer;
    private final AtomicInteger state = new AtomicInteger(STATE_PENDING);

    BlockEntry(byte[] data, ByteBuf buffer) {
        this.data = data;
        this.buffer = buffer;
    }

    byte[] getData() {
        return data;
    }

    ByteBuf getBuffer() {
        return buffer;
    }

    /**
     * Only one caller can win the claim, and tryRelease no longer releases an entry once it has
     * been claimed.
     */
    boolean tryClaim() {
        return state.compareAndSet(STATE_PENDING, STATE_CLAIMED);
    }


    boolean tryRelease() {
        if (!state.compareAndSet(STATE_PENDING, STATE_RELEASED)) return false;
        if (buffer != null) buffer.release();
        return true;
    }


    void releaseClaimed() {
        if (!state.compareAndSet(STATE_CLAIMED, STATE_RELEASED)) return;
        if (buffer != null) buffer.release();
    }
}
