/*
 * Exposes application-wide state and controls: the session token, retry count, version, public
 * key, error log and data directory, plus running and shutdown control.
 */
package ApplicationFramework;

import CommonLibrary.Version;
import CommonLibrary.logging.ErrorLog;
import assistance.protocol.AccessToken;

import java.nio.file.Path;
import java.security.PublicKey;

public interface ApplicationContext {

    AccessToken getSession();

    int getRetryCount();

    Version getVersion();

    PublicKey getPublicKey();
    ErrorLog getErrorLog();

    Path getDataDirectory();

    void setRunning(boolean shouldRun);

    void shutdown();
}
