package ApplicationFramework.UserInterface.Authentication;

import CommonLibrary.Logging.ApplicationLogger;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * One-shot background unit that runs a single sign-in operation
 * via a {@link SignInStrategy}.
 *
 * <p>Runtime and linkage failures from the operation are logged to
 * the logger passed at construction and reported as code 12.</p>
 */
public final class SignInTask implements Callable {

    public static final String FAILED_MESSAGE = "Sign-in background operation failed";

    /**
     * Selects the strategy call in attempt(); any mode not matched there falls through to
     * recoverAccount.
     */
    private static final int MODE_PASSWORD = 0;
    private static final int MODE_RECORD = 1;
    private static final int MODE_CHANGE = 2;
    private static final int MODE_EXISTS = 3;
    private static final int MODE_STATUS = 4;

    private final SignInStrategy attempts;
    private final ApplicationLogger logger;
    private final int mode;
    private final String username;
    private final String recoveryCode;
    private final AccountRecord account;
    /**
     * A private copy made by the factories, so clearing it never touches the caller's array; null
     * for the query modes.
     */
    private final char[] password;

    /**
     * Guarded by this object's monitor together with finished.
     */
    private Error pendingError;
    private boolean finished;

    private SignInTask(SignInStrategy attempts,
                       ApplicationLogger logger,
                       int mode,
                       String username,
                       String recoveryCode,
                       AccountRecord account,
                       char[] password) {
        this.attempts = java.util.Objects.requireNonNull(attempts, "attempts");
        this.logger = java.util.Objects.requireNonNull(logger, "logger");
        this.mode = mode;
        this.username = username;
        this.recoveryCode = recoveryCode;
        this.account = account;
        this.password = password;
    }

    /** Password sign-in. */
    public static SignInTask forPassword(
            SignInStrategy attempts, ApplicationLogger logger, String username, char[] password) {
        // A null password throws NullPointerException here, before the task exists.
        return new SignInTask(
                attempts,
                logger,
                MODE_PASSWORD,
                username,
                null,
                null,
                Arrays.copyOf(password, password.length));
    }

    /** Account creation from a record. */
    public static SignInTask forRecord(
            SignInStrategy attempts, ApplicationLogger logger, AccountRecord record) {
        final char[] source = record.getPassword();
        // One copy is shared by the record copy and the task, so clearPassword also clears the
        // password the record holds.
        final char[] password = Arrays.copyOf(source, source.length);
        final var recordCopy = new AccountRecord(
                record.getRandomizedName(),
                record.getUsername(),
                record.getDisplayName(),
                record.getBirthday(),
                record.getUuid(),
                password);
        return new SignInTask(attempts, logger, MODE_RECORD, null, null, recordCopy, password);
    }

    /** Password change through account recovery with a recovery code. */
    public static SignInTask forChangePassword(
            SignInStrategy attempts,
            ApplicationLogger logger,
            String username,
            String recoveryCode,
            char[] password) {
        return new SignInTask(
                attempts,
                logger,
                MODE_CHANGE,
                username,
                recoveryCode,
                null,
                Arrays.copyOf(password, password.length));
    }

    /** Account existence query. */
    public static SignInTask forExists(
            SignInStrategy attempts, ApplicationLogger logger, String username) {
        return new SignInTask(attempts, logger, MODE_EXISTS, username, null, null, null);
    }

    /** Account status query. */
    public static SignInTask forStatus(
            SignInStrategy attempts, ApplicationLogger logger, String username) {
        return new SignInTask(attempts, logger, MODE_STATUS, username, null, null, null);
    }

    /**
     * Runs the operation on the current thread and returns its result
     * code. Any runtime or linkage failure is logged to the captured
     * logger and reported as 12; other errors are kept until
     * {@link #rethrowPending()} has run, or handed to the uncaught-exception
     * handler if it already has. The password copy is cleared afterwards.
     */
    public Integer execute() {
        // Completes at most one strategy call; the password is cleared on every exit, so running
        // the task again would use a zeroed password.
        try {
            return this.attempt();
        } catch(RuntimeException | LinkageError ex) {
            // Logged and mapped to 12 so the caller always gets a result code for ordinary
            // failures.
            this.logger.error(SignInTask.FAILED_MESSAGE, ex);
            return 12;
        } catch(Error err) {
            // Before rethrowPending the Error is kept so it can be reported once later; after it,
            // the Error goes straight to the handler, and it is rethrown either way.
            this.storePendingError(err);
            throw err;
        } finally {
            this.clearPassword();
        }
    }

    /** Wraps the given worker together with this task. */
    public Executor wrapExecutor(Executor worker) {
        final var ready = java.util.Objects.requireNonNull(worker, "worker");
        return new SignInExecutor(ready, this);
    }

    public void clearPassword() {
        if(this.password != null)
            Arrays.fill(this.password, '\0');
    }

    public synchronized void clearPendingError() {
        this.pendingError = null;
    }

    /**
     * Marks the task finished and, if the operation raised an
     * {@link Error}, hands it to the current thread's uncaught-exception
     * handler. Otherwise no-op.
     */
    public void rethrowPending() {
        // Taken and cleared under the lock so an Error reaches the handler at most once, whichever
        // of this method and storePendingError runs second.
        final Error err;
        synchronized(this) {
            this.finished = true;
            err = this.pendingError;
            this.pendingError = null;
        }
        if(err == null)
            return;
        final Thread thread = Thread.currentThread();
        // A thread without its own handler falls back to its thread group as the handler.
        thread.getUncaughtExceptionHandler().uncaughtException(thread, err);
    }

    private void storePendingError(Error err) {
        synchronized(this) {
            if(!this.finished) {
                this.pendingError = err;
                return;
            }
        }
        final Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, err);
    }

    private int attempt() {
        if(this.mode == MODE_EXISTS)
            return this.attempts.verifyAccount(this.username);
        if(this.mode == MODE_STATUS)
            return this.attempts.checkStatus(this.username);
        if(this.mode == MODE_PASSWORD)
            return this.attempts.signIn(this.username, this.password);
        if(this.mode == MODE_RECORD)
            return this.attempts.createAccount(this.account);
        return this.attempts.recoverAccount(this.username, this.recoveryCode, this.password);
    }

    @Override
    public Object call() {
        return this.execute();
    }
}
