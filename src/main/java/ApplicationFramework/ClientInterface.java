package ApplicationFramework;

import ApplicationFramework.contentsync.SyncListener;
import CommonLibrary.Serialization.Serializable;
import assistance.protocol.responses.UpdateNotice;

/**
 * The whole client surface: session, listener, settings store and authenticator.
 */
public interface ClientInterface extends Session, ClientListener, SettingsStore, Authenticator {

    void showMessage(String message);

    /** Sets the handler of status replies; null removes it. */
    void setStatusHandler(Serializable statusHandler);

    void showError(String message);

    /** Called at the end of a sign-in without a prepared token, telling whether a token is now stored. */
    void notifyTokenInstalled(boolean tokenOnDisk);

    /** The listener of the dialog that shows the startup content sync, or null when none is open. */
    SyncListener currentListener();

    /** Called once the startup content sync has ended. */
    void releaseListener();

    void endSession();

    void showProblem(String title, String detail);

    /**
     * Asks the user for a language: false at startup, when one is needed, true when the user asked
     * to change it. Returns the language's code (its file name without ".language"), or null when
     * the choice was dismissed.
     */
    String selectLanguage(boolean changing);

    void showUpdateNotice(UpdateNotice notice);

    /** Told the latest program version the server knows, by the renewal poll. */
    void acknowledgeVersion(int latestVersion);

    void showNotice(String title, String message);

    /** Asks whether to restart now to apply a downloaded update. */
    boolean askRestart(String body, String title, String restartOption, String cancelOption);

    /** Ends the program with the status. */
    void exit(int status);
}
