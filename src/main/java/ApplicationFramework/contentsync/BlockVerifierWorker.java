/*
 * Runs one verifier thread that takes block entries from a shared queue and passes each entry's
 * data and buffer to the result listener. It ends on the shared poison entry, on an interrupt, or
 * when it sees the stop flag between takes. Any other throwable is stored in the shared failure
 * reference, which keeps only the first one.
 */
package ApplicationFramework.contentsync;

import io.netty.buffer.ByteBuf;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

final class BlockVerifierWorker implements Runnable {
    private final BlockingQueue<BlockEntry> queue;
    private final HashResultListener consumer;
    private final AtomicReference<Throwable> failure;
    private final AtomicBoolean cancelRequested;
    private final AtomicBoolean stopped;

    BlockVerifierWorker(BlockingQueue<BlockEntry> queue, HashResultListener consumer,
                   AtomicReference<Throwable> failure, AtomicBoolean cancelRequested,
                   AtomicBoolean stopped) {
        this.queue = queue;
        this.consumer = consumer;
        this.failure = failure;
        this.cancelRequested = cancelRequested;
        this.stopped = stopped;
    }

    @Override
    public void run() {
        try {
            while (!stopped.get()) {
                BlockEntry entry = queue.take();
                if (entry == NettyBlockSource.POISON_BLOCK) {
                    return;
                }
                // While a cancel or stop is under way, pending entries are released here instead
                // of being handed on.
                if (cancelRequested.get() || stopped.get()) {
                    entry.tryRelease();
                    continue;
                }
                if (!entry.tryClaim()) {
                    continue;
                }
                // Cancellation can arrive after the claim succeeds, so the flag is checked again,
                // and in that case the claimed buffer is released here.
                if (cancelRequested.get()) {
                    entry.releaseClaimed();
                    continue;
                }
                byte[] data = entry.getData();
                ByteBuf buffer = entry.getBuffer();
                consumer.onResultBuffer(data, buffer);
            }
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        catch (Throwable t) {
            failure.compareAndSet(null, t);
        }
    }
}
