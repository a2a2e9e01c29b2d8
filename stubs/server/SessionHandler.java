// Stand-in server ("Application Assistance"): the session's requests, access-token renewal, version notice and update check.
package server;

import CommonLibrary.Serialization.Message;
import CommonLibrary.Version;
import assistance.protocol.UpdateBundle;
import assistance.protocol.requests.RenewRequest;
import assistance.protocol.requests.UpdateCheckRequest;
import assistance.protocol.requests.VersionAcknowledgement;
import assistance.protocol.responses.ErrorResponse;
import assistance.protocol.responses.UpdateNotice;
import assistance.protocol.responses.UpdateResponse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.PrivateKey;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Stream;

/**
 * A renewal is always refused for the missing licence (this server issues no token); a version
 * acknowledgement is answered with the latest version this server was given; an update check is
 * answered with the first file (by name) of the update folder as the payload of version
 * {@code <latest>.0.0}, for the user the request's token names and the platform it asks for, signed
 * by the release key, or with no bundle when the folder holds no file.
 */
public final class SessionHandler implements Handler {

    private final int latestVersion;
    private final Path updates;
    private final PrivateKey releaseKey;

    public SessionHandler(int latestVersion, Path updates, PrivateKey releaseKey) {
        this.latestVersion = latestVersion;
        this.updates = updates;
        this.releaseKey = releaseKey;
    }

    @Override
    public Message handle(Message request, Consumer<Message> stream) throws Exception {
        if (request instanceof RenewRequest) return ErrorResponse.MISSING_LICENCE;
        if (request instanceof VersionAcknowledgement) return new UpdateNotice(latestVersion);
        if (request instanceof UpdateCheckRequest check) return update(check);
        return null;
    }

    private UpdateResponse update(UpdateCheckRequest check) throws Exception {
        Optional<Path> file;
        try (Stream<Path> files = Files.list(updates)) {
            file = files.filter(Files::isRegularFile).sorted().findFirst();
        }
        if (file.isEmpty() || check.getToken() == null) return new UpdateResponse(UpdateBundle.none(), null, null);
        Version version = new Version(latestVersion, 0, 0);
        String name = file.get().getFileName().toString();
        byte[] payload = Files.readAllBytes(file.get());
        return new UpdateResponse(UpdateBundle.signed(check.getToken().getUserId(), check.getPlatform(), version, name,
                UpdateBundle.sha256(payload), payload, releaseKey), version, "Program update " + name);
    }
}
