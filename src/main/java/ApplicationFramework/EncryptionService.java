/*
 * lookup wraps the source's lookup in a FutureTask, starts it on a fresh daemon thread named
 * registered-key-lookup and waits on the calling thread up to timeoutMillis. Each call makes its
 * own thread, and every outcome, failures included, comes back as an EncryptionKeyResult rather
 * than an exception.
 */
package ApplicationFramework;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs a registered-key lookup on a daemon thread within a time limit; a lookup that times out,
 * fails or is interrupted gives a failed result.
 */
class EncryptionService {

    private final KeyLookupSource source;
    private final long timeoutMillis;

    EncryptionService(KeyLookupSource source, long timeoutMillis) {
        this.source = source;
        this.timeoutMillis = timeoutMillis;
    }

    EncryptionKeyResult lookup(int userId) {
        FutureTask<EncryptionKeyResult> lookup = new FutureTask<>(() -> source.lookup(userId));
        // Daemon, so a lookup still hanging after a timeout does not keep the JVM alive.
        new NamedThreadFactory("registered-key-lookup").newThread(lookup).start();
        try {
            return lookup.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            // cancel(true) interrupts the worker; whether it stops depends on the lookup heeding
            // the interrupt.
            lookup.cancel(true);
            return EncryptionKeyResult.failure("the registered-key lookup took longer than " + timeoutMillis + " ms");
        } catch (InterruptedException e) {
            lookup.cancel(true);
            // Restores the interrupt flag so that callers can still see it.
            Thread.currentThread().interrupt();
            return EncryptionKeyResult.failure("the registered-key lookup was interrupted");
        } catch (ExecutionException e) {
            return EncryptionKeyResult.failure("the registered-key lookup failed: " + e.getCause());
        }
    }
}
