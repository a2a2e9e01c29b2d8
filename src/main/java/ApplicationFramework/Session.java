/*
 * A session lifecycle: start and stop, plus a SyncListener handle.
 */
package ApplicationFramework;

import ApplicationFramework.contentsync.SyncListener;

public interface Session {

    SyncListener getHandle();

    void start();
    void stop();
}
