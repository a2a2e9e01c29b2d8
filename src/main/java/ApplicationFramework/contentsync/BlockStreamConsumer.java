package ApplicationFramework.contentsync;

import CommonLibrary.Serialization.Message;
import io.netty.buffer.Unpooled;
import transport.message.response.ContentBlock;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * Receives the blocks a block request streams and queues each as (expected hash, bytes) for the
 * verifier threads. The bounded queue holds the stream back while the verifiers are behind; once
 * the fetch has failed, is cancelled or closed, or no verifier is left, blocks are dropped.
 */
final class BlockStreamConsumer implements Consumer<Message> {
    private final NettyBlockSource source;
    private final AtomicReference<Throwable> failure;
    private final AtomicBoolean fetchOpen;
    private final BlockingQueue<BlockEntry> queue;
    private final List<Thread> verifiers;

    BlockStreamConsumer(NettyBlockSource source, AtomicReference<Throwable> failure, AtomicBoolean fetchOpen,
                        BlockingQueue<BlockEntry> queue, List<Thread> verifiers) {
        this.source = source;
        this.failure = failure;
        this.fetchOpen = fetchOpen;
        this.queue = queue;
        this.verifiers = verifiers;
    }

    @Override
    public void accept(Message message) {
        if (!(message instanceof ContentBlock block) || !accepting()) {
            return;
        }
        BlockEntry entry = new BlockEntry(block.getHash(), Unpooled.wrappedBuffer(block.getData()));
        try {
            while (!queue.offer(entry, 50, TimeUnit.MILLISECONDS)) {
                if (!accepting()) {
                    entry.tryRelease();
                    return;
                }
            }
        } catch (InterruptedException e) {
            entry.tryRelease();
            Thread.currentThread().interrupt();
        }
    }

    /** Called before the verifiers are stopped; later blocks are released instead of queued. */
    void cancel() {
        fetchOpen.set(false);
    }

    private boolean accepting() {
        if (failure.get() != null || source.cancelled.get() || !fetchOpen.get()) {
            return false;
        }
        for (Thread verifier : verifiers) {
            if (verifier.isAlive()) return true;
        }
        return false;
    }
}
