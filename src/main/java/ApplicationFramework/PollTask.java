package ApplicationFramework;

import assistance.protocol.AccessToken;
import shared.data.SessionState;

import java.util.concurrent.Callable;

/**
 * Callable wrapper whose call returns the result of fetchAccessToken on the application.
 */
final class PollTask implements Callable<AccessToken> {

    private final ApplicationBase<?, ?, ?, ?, ?, ?> applicationBase;

    PollTask(ApplicationBase<?, ?, ?, ?, ?, ?> applicationBase) {
        this.applicationBase = applicationBase;
    }

    public SessionState poll() {
        return applicationBase.fetchAccessToken();
    }

    @Override
    public AccessToken call() {
        return (AccessToken) poll();
    }
}
