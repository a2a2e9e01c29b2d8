/*
 * Checks that a DispatchedRunnable runs its code on the calling thread while the host's task queue
 * is idle and on the queue's worker otherwise, and that runAndWait blocks until that run ends.
 * Each Step logs "at once" when it ran on the test thread.
 */
package ApplicationFramework.UserInterface;

import ApplicationFramework.TestHost;
import ApplicationFramework.TestTaskQueue;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class DispatchedRunnableTest {

    @Test
    @Timeout(10)
    void codeRunsAtOnceOnAnIdleQueueOtherwiseOnTheQueueAndRunAndWaitWaitsForIt() throws Exception {
        try (var tasks = new TestTaskQueue()) {
            var host = new TestHost(tasks);
            var log = new CopyOnWriteArrayList<String>();
            Thread caller = Thread.currentThread();
            class Step extends DispatchedRunnable<TestHost> {
                final String name;

                Step(String name) {
                    super(host);
                    this.name = name;
                }

                @Override public void run() {
                    log.add(name + (Thread.currentThread() == caller ? " at once" : " elsewhere"));
                }
            }

            new Step("idle").runLater();
            new Step("idle wait").runAndWait();
            assertEquals(List.of("idle at once", "idle wait at once"), log);

            var release = new CountDownLatch(1);
            // This task holds the single worker until release counts down, so the queue stays busy
            // for the steps that follow.
            tasks.enqueue(() -> {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                log.add("busy task");
            });
            new Step("later").runLater();
            var waiting = CompletableFuture.runAsync(() -> new Step("waited").runAndWait());
            // Three outstanding tasks means the blocker, the later step and the waited step are
            // all queued; the test's timeout bounds this spin.
            while (tasks.outstanding() < 3)
                Thread.sleep(1);
            assertFalse(waiting.isDone());
            assertEquals(2, log.size());

            release.countDown();
            waiting.get(5, TimeUnit.SECONDS);
            // The worker runs tasks in the order queued, so both steps follow the busy task.
            assertEquals(List.of("idle at once", "idle wait at once", "busy task", "later elsewhere", "waited elsewhere"), log);
        }
    }
}
