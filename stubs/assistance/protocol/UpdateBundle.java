// Stand-in for the maker's assistance protocol: a program update as the server sends it (verification and settling are not written yet).
package assistance.protocol;

import CommonLibrary.Version;
import CommonLibrary.logging.Log;

import java.io.Serial;
import java.io.Serializable;
import java.nio.file.Path;
import java.security.PublicKey;
import java.util.Optional;

/**
 * The update's payload, absent when the server has no update. Checking the bundle against the
 * release key and settling its payload are not written yet, so every bundle with a payload is
 * refused by {@link #verify} and nothing is applied.
 */
public final class UpdateBundle implements Serializable {

    @Serial
    private static final long serialVersionUID = 1L;

    private final byte[] payload;

    /** A bundle with {@code payload}, or none when it is null. */
    public UpdateBundle(byte[] payload) {
        this.payload = payload;
    }

    public Optional<byte[]> getPayload() {
        return Optional.ofNullable(payload);
    }

    /** Why the bundle must not be applied to this installation, or empty when it may. */
    public Optional<String> verify(int userId, ReleasePlatform platform, Version currentVersion, PublicKey releaseKey) {
        return Optional.of("update bundles cannot be verified by this build");
    }

    /** Writes the payload into {@code updateDirectory}. */
    public UpdateSettlement settle(Path updateDirectory, Path binaryDirectory, Log log) {
        return new UpdateSettlement("update bundles cannot be settled by this build", null);
    }

    @Override
    public String toString() {
        return "UpdateBundle(" + (payload == null ? "no payload" : payload.length + " bytes") + ")";
    }
}
