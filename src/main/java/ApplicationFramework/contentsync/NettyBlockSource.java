/*
 * Fetches content blocks for a list of expected hashes through a streaming request handler, in
 * batches of 4096. Eight daemon verifier threads take the streamed entries from a bounded queue
 * and pass them to the result listener. Only one fetch runs at a time, and it is registered so
 * releaseResources can cancel it from another thread. Shutdown poisons and joins the verifiers and
 * releases leftover entries, then rethrows cancellation or the first verifier failure.
 */
package ApplicationFramework.contentsync;

import CommonLibrary.Serialization.Message;
import transport.message.request.ContentBlockRequest;
import transport.message.response.ContentBlockResponse;
import transport.status.ResponseStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Block source that requests content blocks in batches and hands the streamed blocks to a pool of
 * verifier threads through a bounded queue of {@link #QUEUE_CAPACITY} entries.
 */
public class NettyBlockSource implements BlockVerifier {

    private static final int QUEUE_CAPACITY = 32;
    private static final int VERIFIER_COUNT = 8;
    /**
     * Number of TRY_AGAIN responses allowed for one batch before the fetch stops.
     */
    private static final int MAX_PROBE_RETRIES = 60;
    private static final long BASE_BACKOFF_MILLIS = 100L;
    private static final long MAX_BACKOFF_MILLIS = 2000L;
    /**
     * Sentinel matched by identity; it has no buffer, so it is never released.
     */
    static final BlockEntry POISON_BLOCK = new BlockEntry(null, null);

    private final StreamingRequestHandler requestHandler;
    private final int requestId;
    /**
     * Shared with every worker of each fetch as that worker's cancel flag.
     */
    final AtomicBoolean cancelled = new AtomicBoolean();
    private final AtomicReference<FetchHandle> activeFetch = new AtomicReference<>();

    public NettyBlockSource(StreamingRequestHandler requestHandler, int requestId) {
        this.requestHandler = requestHandler;
        this.requestId = requestId;
    }

    @Override
    public void verifyBlocks(List<byte[]> expectedHashes, HashResultListener consumer) {
        if (cancelled.get()) {
            throw new CancellationException("Content block fetch was cancelled");
        }
        Thread fetchThread = Thread.currentThread();
        FetchHandle handle = new FetchHandle(fetchThread);
        if (!activeFetch.compareAndSet(null, handle)) {
            throw new IllegalStateException("NettyBlockSource supports only one active fetch");
        }
        // releaseResources can run between the first check and the registration and find no
        // handle, so the flag is checked again once the handle is visible.
        if (cancelled.get()) {
            activeFetch.compareAndSet(handle, null);
            throw new CancellationException("Content block fetch was cancelled");
        }
        BlockingQueue<BlockEntry> queue = new ArrayBlockingQueue<>(QUEUE_CAPACITY);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        AtomicBoolean fetchOpen = new AtomicBoolean(true);
        AtomicBoolean stopVerifiers = new AtomicBoolean();
        ArrayList<Thread> threads = new ArrayList<>(VERIFIER_COUNT);
        for (int i = 0; i < VERIFIER_COUNT; i++) {
            BlockVerifierWorker v = new BlockVerifierWorker(queue, consumer, failure, cancelled, stopVerifiers);
            Thread t = new Thread(v, "BlockVerifier-" + i);
            t.setDaemon(true);
            t.start();
            threads.add(t);
        }
        handle.setVerifiers(threads);
        BlockStreamConsumer hashResultConsumer = new BlockStreamConsumer(this, failure, fetchOpen, queue, threads);
        handle.setCancelHook(hashResultConsumer);
        int blocksPerRequest = 4096;
        int total = expectedHashes.size();
        try {
            int offset = 0;
            fetch:
            while (offset < total) {
                if (cancelled.get()) {
                    throw new CancellationException("Content block fetch was cancelled");
                }
                // For 10000 hashes the batches are [0,4096), [4096,8192) and [8192,10000), with
                // the last end clamped to total.
                int end = Math.min(offset + blocksPerRequest, total);
                List<byte[]> batch = expectedHashes.subList(offset, end);
                ContentBlockRequest contentBlockRequest = new ContentBlockRequest(requestId, batch);
                int retryCount = 0;
                while (true) {
                    Message response = requestHandler.processStreamingRequest(
                            contentBlockRequest, hashResultConsumer);
                    // A verifier failure ends the fetch before the response is even examined.
                    if (failure.get() != null) {
                        break fetch;
                    }
                    // an unexpected response or a final status ends the fetch without an error of its own
                    if (!(response instanceof ContentBlockResponse)) {
                        break fetch;
                    }
                    ContentBlockResponse contentBlockResponse = (ContentBlockResponse) response;
                    // SUCCESS moves on to the next batch. TRY_AGAIN resends the same request after
                    // a backoff, up to MAX_PROBE_RETRIES times, and any other status ends the
                    // fetch.
                    if (contentBlockResponse.getStatus() == ResponseStatus.SUCCESS) {
                        break;
                    }
                    else if (contentBlockResponse.getStatus() == ResponseStatus.TRY_AGAIN
                            && retryCount < MAX_PROBE_RETRIES) {
                        backoff(retryCount++);
                    }
                    else {
                        break fetch;
                    }
                }

                offset += blocksPerRequest;
            }
        }
        finally {
            // Runs on every exit path, exceptions included, so the stream consumer is always
            // cancelled before the verifiers are shut down.
            hashResultConsumer.cancel();
            try {
                // one poison entry per verifier, giving up once no verifier is alive
                int poisonCount = 0;
                while (poisonCount < VERIFIER_COUNT) {
                    // The offer waits at most 50 ms, so a full queue with no live verifier to
                    // empty it can't block shutdown forever.
                    if (queue.offer(POISON_BLOCK, 50, TimeUnit.MILLISECONDS)) {
                        poisonCount++;
                        continue;
                    }
                    if (!anyAlive(threads)) break;
                }
                for (Thread t : threads) t.join();
            }
            catch (InterruptedException e) {
                // If this thread is interrupted while waiting, the verifiers are stopped by flag
                // and interrupt instead, and the interrupt is restored.
                interruptAndJoin(threads, stopVerifiers);
            }
            finally {
                // Releases pending entries that no verifier took, so their buffers aren't leaked,
                // and clears the handle only if it still belongs to this fetch.
                drainQueue(queue);
                activeFetch.compareAndSet(handle, null);
            }
        }
        // Cancellation takes priority over a recorded failure. A failure that isn't a
        // RuntimeException, including an Error, is wrapped.
        if (cancelled.get()) {
            throw new CancellationException("Content block fetch was cancelled");
        }
        Throwable verificationFailure = failure.get();
        if (verificationFailure != null) {
            if (verificationFailure instanceof RuntimeException) {
                throw (RuntimeException) verificationFailure;
            }
            throw new RuntimeException(verificationFailure);
        }
    }

    private void backoff(int retryCount) {
        if (cancelled.get()) {
            throw new CancellationException("Content block fetch was cancelled");
        }
        // Exponential cap with jitter over its upper half. Retry 0 sleeps 50-100 ms, retry 3
        // sleeps 400-800 ms, and from retry 5 on, 100<<5 = 3200 is cut to 2000, giving 1000-2000
        // ms.
        long cap = Math.min(
                MAX_BACKOFF_MILLIS,
                BASE_BACKOFF_MILLIS << Math.min(retryCount, 5));
        long floor = Math.max(1L, cap / 2);
        long sleep = ThreadLocalRandom.current().nextLong(floor, cap + 1);
        try {
            Thread.sleep(sleep);
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            if (cancelled.get()) {
                throw new CancellationException("Content block fetch was cancelled");
            }
            throw new CancellationException("Content block fetch retry was interrupted");
        }
    }

    @Override
    public void releaseResources() {
        // Set before activeFetch is read, which pairs with the second check in verifyBlocks so a
        // fetch that starts at the same moment still sees the cancel.
        cancelled.set(true);
        FetchHandle handle = activeFetch.get();
        if (handle != null) {
            handle.cancel();
        }
    }

    private static boolean anyAlive(List<Thread> threads) {
        for (Thread t : threads) {
            if (t.isAlive()) return true;
        }
        return false;
    }

    private static void interruptAndJoin(List<Thread> threads, AtomicBoolean stopVerifiers) {
        // The flag stops a worker at its next loop check when it is busy in the listener rather
        // than waiting in take.
        stopVerifiers.set(true);
        for (Thread t : threads) {
            t.interrupt();
        }
        for (Thread t : threads) {
            // Keeps waiting for each worker even if this thread is interrupted again,
            // re-interrupting all workers each time, and restores the caller's interrupt flag at
            // the end.
            while (t.isAlive()) {
                try {
                    t.join();
                }
                catch (InterruptedException e) {
                    for (Thread u : threads) {
                        u.interrupt();
                    }
                }
            }
        }
        Thread.currentThread().interrupt();
    }

    private static void releaseBlock(BlockEntry block) {
        if (block != POISON_BLOCK) {
            block.tryRelease();
        }
    }

    private static void drainQueue(BlockingQueue<BlockEntry> queue) {
        BlockEntry block = queue.poll();
        while (block != null) {
            releaseBlock(block);
            block = queue.poll();
        }
    }
}
