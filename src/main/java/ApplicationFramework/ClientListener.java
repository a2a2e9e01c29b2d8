/*
 * Receives client events: enabled-state changes, server messages and status codes, plus responses
 * through the inherited ResponseCallback.
 */
package ApplicationFramework;

import shared.data.responses.ServerMessage;

public interface ClientListener extends ResponseCallback {

    void setEnabled(boolean isActive);

    void onMessage(ServerMessage message);

    void onStatusCode(int statusCode);
}
