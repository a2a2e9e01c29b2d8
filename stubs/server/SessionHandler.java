// Stand-in server ("Application Assistance"): the session's requests, access-token renewal, version notice and update check.
package server;

import CommonLibrary.Serialization.Message;
import assistance.protocol.UpdateBundle;
import assistance.protocol.requests.RenewRequest;
import assistance.protocol.requests.UpdateCheckRequest;
import assistance.protocol.requests.VersionAcknowledgement;
import assistance.protocol.responses.ErrorResponse;
import assistance.protocol.responses.UpdateNotice;
import assistance.protocol.responses.UpdateResponse;

import java.util.function.Consumer;

/**
 * A renewal is always refused for the missing licence (this server issues no token); a version
 * acknowledgement is answered with the latest version this server was given; an update check
 * finds no update.
 */
public final class SessionHandler implements Handler {

    private final int latestVersion;

    public SessionHandler(int latestVersion) {
        this.latestVersion = latestVersion;
    }

    @Override
    public Message handle(Message request, Consumer<Message> stream) {
        if (request instanceof RenewRequest) return ErrorResponse.MISSING_LICENCE;
        if (request instanceof VersionAcknowledgement) return new UpdateNotice(latestVersion);
        if (request instanceof UpdateCheckRequest) return new UpdateResponse(new UpdateBundle(null), null, null);
        return null;
    }
}
