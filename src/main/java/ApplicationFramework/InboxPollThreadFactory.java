/*
 * Creates daemon threads named "inbox-poll", so these polling threads do not keep the JVM from
 * exiting.
 */
package ApplicationFramework;

import java.util.concurrent.ThreadFactory;

class InboxPollThreadFactory implements ThreadFactory {

    InboxPollThreadFactory(ApplicationBase applicationBase) {
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "inbox-poll");
        thread.setDaemon(true);
        return thread;
    }
}
