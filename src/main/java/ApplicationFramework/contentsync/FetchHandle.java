/*
 * Tracks one running fetch so another thread can stop it: cancel first calls the stream consumer's
 * cancel hook, then interrupts the fetch thread and each verifier thread registered so far.
 */
package ApplicationFramework.contentsync;

import java.util.List;

final class FetchHandle {
    private final Thread thread;
    private volatile BlockStreamConsumer cancelHook;
    /**
     * Volatile with an empty default, so cancel never sees null.
     */
    private volatile List<Thread> verifiers = List.of();
    FetchHandle(Thread thread) {
        this.thread = thread;
    }

    void setCancelHook(BlockStreamConsumer hook) {
        this.cancelHook = hook;
    }

    void setVerifiers(List<Thread> verifiers) {
        this.verifiers = List.copyOf(verifiers);
    }

    void cancel() {
        BlockStreamConsumer hook = this.cancelHook;
        if (hook != null) {
            hook.cancel();
        }
        thread.interrupt();
        for (Thread t : verifiers) {
            t.interrupt();
        }
    }
}
