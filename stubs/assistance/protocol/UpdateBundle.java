// Stand-in for the maker's assistance protocol: a program update as the server sends it, signed by the server's release key.
package assistance.protocol;

import CommonLibrary.Version;
import CommonLibrary.logging.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serial;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.HexFormat;
import java.util.Optional;

/**
 * The update for one user and platform: a version, the payload (one file, by name) and its SHA-256.
 * The server's Ed25519 signature by its release key is over these bytes (as written by
 * {@link java.io.DataOutputStream}):
 * <pre>
 *   int  userId    the installation user id (PlatformInfo.getUserId())
 *   UTF  platform  the ReleasePlatform's name
 *   UTF  version   "major.minor.patch"
 *   UTF  name      the payload's file name
 *   UTF  sha256    the payload's SHA-256, lowercase hex
 * </pre>
 * The payload is bound to them by its SHA-256, which {@link #settle} checks on the written file. A
 * bundle without payload means no update.
 */
public final class UpdateBundle implements Serializable {

    @Serial
    private static final long serialVersionUID = 2L;

    private final int userId;
    private final ReleasePlatform platform;
    private final Version version;
    private final String name;
    private final String sha256;
    private final byte[] payload;
    private final byte[] signature;

    private UpdateBundle(int userId, ReleasePlatform platform, Version version, String name, String sha256,
                         byte[] payload, byte[] signature) {
        this.userId = userId;
        this.platform = platform;
        this.version = version;
        this.name = name;
        this.sha256 = sha256;
        this.payload = payload;
        this.signature = signature;
    }

    /** No update. */
    public static UpdateBundle none() {
        return new UpdateBundle(0, null, null, null, null, null, null);
    }

    /** The bundle of {@code payload} named {@code name} whose SHA-256 is {@code sha256}, signed by {@code releaseKey}. */
    public static UpdateBundle signed(int userId, ReleasePlatform platform, Version version, String name, String sha256,
                                      byte[] payload, PrivateKey releaseKey) throws GeneralSecurityException {
        UpdateBundle bundle = new UpdateBundle(userId, platform, version, name, sha256, payload, null);
        Signature signer = Signature.getInstance("Ed25519");
        signer.initSign(releaseKey);
        signer.update(bundle.signedBytes());
        return new UpdateBundle(userId, platform, version, name, sha256, payload, signer.sign());
    }

    /** The SHA-256 of {@code bytes}, lowercase hex. */
    public static String sha256(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public Optional<byte[]> getPayload() {
        return Optional.ofNullable(payload);
    }

    /** Why the bundle must not be applied to this installation, or empty when it may. */
    public Optional<String> verify(int userId, ReleasePlatform platform, Version currentVersion, PublicKey releaseKey) {
        try {
            Signature verifier = Signature.getInstance("Ed25519");
            verifier.initVerify(releaseKey);
            verifier.update(signedBytes());
            if (signature == null || !verifier.verify(signature)) return Optional.of("the release signature does not verify");
        } catch (GeneralSecurityException | RuntimeException e) {
            return Optional.of("the release signature cannot be checked: " + e);
        }
        if (this.userId != userId) return Optional.of("the bundle is for user " + this.userId + ", not " + userId);
        if (this.platform != platform) return Optional.of("the bundle is for " + this.platform + ", not " + platform);
        if (version.compareTo(currentVersion) <= 0)
            return Optional.of("version " + version + " is not newer than " + currentVersion);
        return Optional.empty();
    }

    /**
     * Writes the payload into {@code updateDirectory} under its name and checks the written file's
     * SHA-256; the settled payload also records the SHA-256 of {@code binaryDirectory}'s
     * ProgramUpdater.jar, the updater that is to apply it.
     */
    public UpdateSettlement settle(Path updateDirectory, Path binaryDirectory, Log log) {
        try {
            Path file = Files.createDirectories(updateDirectory).resolve(name);
            if (!updateDirectory.equals(file.getParent())) return new UpdateSettlement("bad payload name " + name, null);
            Files.write(file, payload);
            String written = sha256(Files.readAllBytes(file));
            if (!written.equals(sha256)) {
                Files.delete(file);
                return new UpdateSettlement("the payload's SHA-256 is " + written + ", not " + sha256, null);
            }
            String updater = sha256(Files.readAllBytes(binaryDirectory.resolve("ProgramUpdater.jar")));
            log.log("Settled update " + version + " into " + file);
            return new UpdateSettlement(null, new SettledPayload(name, sha256, updater));
        } catch (IOException e) {
            return new UpdateSettlement("unable to settle the update: " + e, null);
        }
    }

    private byte[] signedBytes() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(userId);
            out.writeUTF(platform.name());
            out.writeUTF(version.toString());
            out.writeUTF(name);
            out.writeUTF(sha256);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return payload == null ? "UpdateBundle(no payload)"
                : "UpdateBundle(" + name + " " + version + " for " + platform + ", " + payload.length + " bytes, SHA-256 " + sha256 + ")";
    }
}
