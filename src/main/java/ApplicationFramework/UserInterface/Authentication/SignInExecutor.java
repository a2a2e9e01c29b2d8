package ApplicationFramework.UserInterface.Authentication;

import java.util.concurrent.Executor;

/**
 * Runs work on the worker and then ends the task's wait for errors: an {@link Error} the task
 * parked is handed to the worker thread's uncaught-exception handler.
 */
final class SignInExecutor implements Executor {

    private final Executor worker;
    private final SignInTask task;

    SignInExecutor(Executor worker, SignInTask task) {
        this.worker = worker;
        this.task = task;
    }

    @Override
    public void execute(Runnable command) {
        this.worker.execute(() -> {
            try {
                command.run();
            } finally {
                this.task.rethrowPending();
            }
        });
    }
}
