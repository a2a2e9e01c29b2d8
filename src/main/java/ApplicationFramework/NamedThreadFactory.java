package ApplicationFramework;

import java.util.concurrent.ThreadFactory;

/**
 * Creates daemon threads with the given name, so a crash-report worker never keeps the JVM alive.
 */
final class NamedThreadFactory implements ThreadFactory {

    private final String name;

    NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        return thread;
    }
}
