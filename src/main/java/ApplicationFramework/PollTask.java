/*
 * A Callable that returns the session state from the ApplicationBase's fetchAccessToken each time
 * it runs. It implements the raw Callable type, so call hands the state back as an Object.
 */
package ApplicationFramework;

import shared.data.SessionState;

import java.util.concurrent.Callable;

final class PollTask implements Callable {

    private final ApplicationBase<?, ?, ?, ?, ?, ?> applicationBase;

    PollTask(ApplicationBase<?, ?, ?, ?, ?, ?> applicationBase) {
        this.applicationBase = applicationBase;
    }

    public SessionState poll() {
        return applicationBase.fetchAccessToken();
    }

    @Override
    public Object call() {
        return poll();
    }
}
