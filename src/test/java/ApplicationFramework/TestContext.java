/*
 * Stands in for the application in tests by recording what the code under test reports: error
 * lines go into a synchronized list, setRunning and shutdown calls land in volatile fields, and
 * getSession returns whatever the test assigns to session. Its other answers are fixed: one retry,
 * version 1.0.0 and no public key.
 */
package ApplicationFramework;

import CommonLibrary.Version;
import CommonLibrary.logging.ErrorLog;
import assistance.protocol.AccessToken;

import java.nio.file.Path;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The application a connector serves in tests: it records what the connector tells it. */
public final class TestContext implements ApplicationContext {

    public volatile AccessToken session;
    public final Path data;
    public final List<String> errors = Collections.synchronizedList(new ArrayList<>());
    /**
     * Stays null until setRunning is first called, so a test can tell no call from a call with
     * false.
     */
    public volatile Boolean running;
    public volatile int shutdowns;

    /** {@code data}: the directory of pending crash reports. */
    public TestContext(Path data) {
        this.data = data;
    }

    @Override
    public AccessToken getSession() {
        return session;
    }

    @Override
    public int getRetryCount() {
        return 1;
    }

    @Override
    public Version getVersion() {
        return new Version(1, 0, 0);
    }

    @Override
    public PublicKey getPublicKey() {
        return null;
    }

    @Override
    public ErrorLog getErrorLog() {
        return errors::add;
    }

    @Override
    public Path getDataDirectory() {
        return data;
    }

    @Override
    public void setRunning(boolean shouldRun) {
        running = shouldRun;
    }

    @Override
    public void shutdown() {
        shutdowns++;
    }
}
