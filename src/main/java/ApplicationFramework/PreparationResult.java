package ApplicationFramework;

import assistance.protocol.AccessToken;

/**
 * Outcome of waiting for the access preparation: the prepared token, or a failure.
 */
record PreparationResult(boolean success, AccessToken token) {

    boolean isSuccess() {
        return success;
    }
}
