package ApplicationFramework;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The UI task queue an application hands in, for tests: one worker thread, idle while no task
 * waits or runs; submit waits until its task has run.
 */
public final class TestTaskQueue implements TaskQueue, AutoCloseable {

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final AtomicInteger outstanding = new AtomicInteger();

    @Override public boolean isIdle() { return outstanding.get() == 0; }

    /** Tasks queued and not yet finished. */
    public int outstanding() { return outstanding.get(); }

    @Override public void enqueue(Runnable task) { schedule(task); }

    @Override public void submit(Runnable task) {
        try {
            schedule(task).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    /** Waits until every task queued so far has run. */
    public void drain() { submit(() -> {}); }

    private Future<?> schedule(Runnable task) {
        outstanding.incrementAndGet();
        return worker.submit(() -> {
            try {
                task.run();
            } finally {
                outstanding.decrementAndGet();
            }
        });
    }

    @Override public void close() { worker.shutdownNow(); }
}
