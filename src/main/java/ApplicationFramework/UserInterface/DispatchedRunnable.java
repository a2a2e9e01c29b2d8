package ApplicationFramework.UserInterface;

import ApplicationFramework.UserInterfaceHost;

/**
 * Runnable helpers that run synchronously when the application's task
 * queue reports idle and otherwise dispatch through that queue.
 */
public abstract class DispatchedRunnable<ApplicationType extends UserInterfaceHost> implements Runnable {

    /** The application that provides the UI task queue. */
    protected final ApplicationType application;

    /** @param application application used to access UI tasks. */
    public DispatchedRunnable(ApplicationType application) {
        this.application = application;
    }

    /** Runs immediately when idle, otherwise enqueues this runnable. */
    public void runLater() {
        // When the queue reports idle the runnable runs on the caller's thread, so run() must
        // tolerate either the caller's thread or the queue's.
        var taskQueue = this.application.getTasks();
        if(taskQueue.isIdle())
            this.run();
        else
            taskQueue.enqueue(this);
    }

    /** Runs immediately when idle, otherwise submits this runnable to the task queue. */
    public void runAndWait() {
        // Checked exceptions from submit are rethrown wrapped in RuntimeException, so callers see
        // only unchecked failures.
        var taskQueue = this.application.getTasks();
        if(taskQueue.isIdle())
            this.run();
        else {
            try {
                taskQueue.submit(this);
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
