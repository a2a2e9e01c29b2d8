package ApplicationFramework;

import CommonLibrary.Functions.Platform;
import CommonLibrary.cryptography.KeyUtilities;
import CommonLibrary.cryptography.UserKeyPair;

import java.io.IOException;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.HexFormat;

/// Owns the install's pinned server public keys and the user key pair
/// persisted in `Encryption/user.keys`.
///
/// Every pinned key file is checked against its SHA-256 digest before its
/// bytes are parsed. A development server instead loads its keys from the
/// external server key directory.
public class KeyVault {

    /// Reads pinned key bytes from disk.
    private static final ByteFileReader keyFileReader = new NioByteFileReader();
    /**
     * Empty alternates array shared by the overloads that take none, so the digest loop and the
     * "(or ...)" formatting both see zero extra entries.
     */
    protected static final byte[][] noKeyHashes = new byte[0][];

    /// Most recent {@link IOException} seen by the user-key storage calls
    /// (load, store, clear).
    private volatile IOException lastIoException;

    /// Pinned SHA-256 digests of the three key files. A key file whose digest
    /// matches neither its primary digest nor one of its alternates is rejected
    /// before its bytes are parsed.
    private static final byte[] handshakeKeyHash =
            HexFormat.of().parseHex(
                    "6263269ee144aece3ea4a656c52bf8e6b53338983165288690af539b4ca05e04");

    private static final byte[] accessTokenKeyHash =
            HexFormat.of().parseHex(
                    "1edfb4e08b0f4799054bca73e0a1884fa5e5e4f44a649a738e3442efd6a42e94");

    /// Digest of the update-release signing key.
    private static final byte[] updateReleaseKeyHash =
            HexFormat.of().parseHex(
                    "af2c234cc8cedb9e04f93d45f9f35e89ffe1d23c2a5e1746f44ae726d2ff77fe");

    /// Alternate digests accepted besides the primary ones; each one is
    /// rendered as "(or <alt>)" by {@link #formatHashes}. Currently empty.
    private static final byte[][] handshakeAlternateHashes = new byte[0][];
    private static final byte[][] accessTokenAlternateHashes = new byte[0][];
    private static final byte[][] updateReleaseAlternateHashes = new byte[0][];

    /**
     * Null until loadKeys runs; verifyKeysDistinct dereferences all three, so it must not run
     * before they are assigned.
     */
    public PublicKey handshakeKey, accessTokenKey, updateReleaseKey;

    /// Cached user key bytes; wiped by `wipeSessionKeys()`.
    public byte[] userPublicKey;
    /**
     * Public and secret halves are 32 bytes each, matching the 64-byte layout of user.keys (public
     * first, then secret).
     */
    public byte[] userSecretKey;

    /// Resolves the three keys from the encryption directory:
    ///
    /// - `applicationassistance-handshake.key`
    /// - `applicationassistance-access-token.key`
    /// - `application-update-release.key`
    ///
    /// then checks that they are distinct and loads the user keys from
    /// `user.keys`.
    public void loadKeys(ApplicationPaths paths) {
        // The three loads run in sequence and any failure throws IllegalStateException, so later
        // keys and the user keys are never loaded after a bad key.
        handshakeKey = loadKey(
                paths.encryptionDirectory.resolve("applicationassistance-handshake.key"),
                handshakeKeyHash,
                handshakeAlternateHashes,
                "applicationassistance-handshake.key",
                "applicationassistance-handshake.public.key");
        accessTokenKey = loadKey(
                paths.encryptionDirectory.resolve("applicationassistance-access-token.key"),
                accessTokenKeyHash,
                accessTokenAlternateHashes,
                "applicationassistance-access-token.key",
                "applicationassistance-access-token.public.key");
        updateReleaseKey = loadKey(
                paths.encryptionDirectory.resolve("application-update-release.key"),
                updateReleaseKeyHash,
                updateReleaseAlternateHashes,
                "application-update-release.key",
                "application-update-release.public.key");
        // Rejects duplicated keys immediately.
        verifyKeysDistinct();
        // Its boolean result is ignored here, so a missing or unreadable user.keys leaves the user
        // keys null without failing loadKeys.
        loadUserKeys(paths);
    }

    /// Loads one required public key. Outside a development server the pinned
    /// file is read and its SHA-256 digest verified; a development server
    /// loads the named key from {@link #serverKeysDirectory()} instead.
    protected final PublicKey loadKey(Path pinnedPath, byte[] hash, String pinnedResourceName) {
        // With no separate development name, the pinned file name is also looked up in the server
        // key directory.
        return loadKey(pinnedPath, hash, noKeyHashes, pinnedResourceName, pinnedResourceName);
    }

    protected final PublicKey loadKey(
            Path pinnedPath, byte[] hash, byte[][] alternates, String pinnedResourceName) {
        return loadKey(pinnedPath, hash, alternates, pinnedResourceName, pinnedResourceName);
    }

    protected final PublicKey loadKey(
            Path pinnedPath, byte[] hash, String pinnedResourceName, String developmentResourceName) {
        return loadKey(pinnedPath, hash, noKeyHashes, pinnedResourceName, developmentResourceName);
    }

    /**
     * In development the digest check is skipped entirely and the key comes from the server key
     * directory. pinnedResourceName still names the key in the error message.
     */
    protected final PublicKey loadKey(
            Path pinnedPath, byte[] hash, byte[][] alternates, String pinnedResourceName,
            String developmentResourceName) {
        if (!isDevelopmentServer())
            return loadPinnedKey(pinnedPath, hash, alternates, pinnedResourceName);

        final Path developmentPath = serverKeysDirectory().resolve(developmentResourceName);
        try {
            // Only RuntimeException is wrapped here; the message carries the resolved development
            // path to help locate a missing file.
            return KeyUtilities.readPublicKey(developmentPath);
        } catch (final RuntimeException e) {
            throw new IllegalStateException(
                    "Unable to load development server key " + pinnedResourceName
                    + " at " + developmentPath + ": " + e.getMessage(), e);
        }
    }

    /**
     * Overridable so a subclass can force either branch of loadKey without changing the platform.
     */
    protected boolean isDevelopmentServer() {
        return Platform.isDevelopment();
    }

    /// Local Application Assistance Server key directory.
    protected Path serverKeysDirectory() {
        if (Platform.isWindows())
            return Path.of("C:\\ApplicationAssistanceServer", "Data", "ServerKeys")
                    .toAbsolutePath().normalize();
        // On non-Windows hosts the directory sits under the user's home, so different accounts see
        // different key directories.
        return Path.of(System.getProperty("user.home"), "ApplicationAssistanceServer",
                        "Data", "ServerKeys")
                .toAbsolutePath().normalize();
    }

    /// The handshake, access-token, and update-release keys must be three
    /// distinct keys. Runs after the three keys load; a duplicate is fatal.
    public final void verifyKeysDistinct() {
        // Each pair is checked, so any two equal keys fail even when the third differs. Null keys
        // here would throw NullPointerException from keysEqual.
        if (keysEqual(handshakeKey, accessTokenKey))
            throw new IllegalStateException(
                    "Application Assistance handshake and access-token keys must be distinct");
        if (keysEqual(handshakeKey, updateReleaseKey))
            throw new IllegalStateException(
                    "Application Assistance handshake and update-release keys must be distinct");
        if (keysEqual(accessTokenKey, updateReleaseKey))
            throw new IllegalStateException(
                    "Application Assistance access-token and update-release keys must be distinct");
    }

    /// Compares the encoded forms of two keys with
    /// `MessageDigest.isEqual`.
    private static boolean keysEqual(PublicKey a, PublicKey b) {
        // Byte-wise comparison of the encoded keys, so the same key decoded into two PublicKey
        // objects still counts as equal.
        return MessageDigest.isEqual(a.getEncoded(), b.getEncoded());
    }

    protected static PublicKey loadPinnedKey(Path path, byte[] hash, String resourceName) {
        return loadPinnedKey(path, hash, noKeyHashes, resourceName);
    }

    protected static PublicKey loadPinnedKey(
            Path path, byte[] hash, byte[][] alternates, String resourceName) {
        return loadVerifiedKey(path, hash, alternates, resourceName, keyFileReader);
    }

    private static boolean matchesDigest(byte[] actual, byte[] primary, byte[][] alternates) {
        // Accepts the primary digest or any of the alternates.
        boolean match = MessageDigest.isEqual(actual, primary);
        // The loop does not stop at the first hit, so every alternate is compared even after a
        // match.
        for (byte[] alt : alternates) match |= MessageDigest.isEqual(actual, alt);
        // With an empty alternates array only the primary digest is accepted.
        return match;
    }

    /// Renders the accepted digests as one expectation: the primary digest in
    /// hex followed by an "(or <alt>)" entry per alternate.
    private static String formatHashes(byte[] primary, byte[][] alternates) {
        final var fmt = HexFormat.of();
        // Example: a primary digest and one alternate render as "<64 hex chars> (or <64 hex
        // chars>)".
        final StringBuilder sb = new StringBuilder(fmt.formatHex(primary));
        for (final byte[] alt : alternates)
            sb.append(" (or ").append(fmt.formatHex(alt)).append(")");
        return sb.toString();
    }

    /// Variant of {@link #loadPinnedKey(Path, byte[], String)} that takes a
    /// custom {@link ByteFileReader}.
    static PublicKey loadVerifiedKey(
            Path path, byte[] hash, String resourceName, ByteFileReader reader) {
        return loadVerifiedKey(path, hash, noKeyHashes, resourceName, reader);
    }

    static PublicKey loadVerifiedKey(
            Path path, byte[] hash, byte[][] alternates, String resourceName,
            ByteFileReader reader) {
        try {
            // The whole file is read into memory, since the digest has to cover exactly the bytes
            // that are then decoded.
            final byte[] keyBytes = reader.readBytes(path);
            // SHA-256 verification BEFORE parsing: a replaced key file must
            // not be parsed, let alone trusted.
            final byte[] actual = MessageDigest.getInstance("SHA-256").digest(keyBytes);
            // The error reports both the expected digests and the observed digest, so a rotated
            // key file can be told apart from a wrong file.
            if (!matchesDigest(actual, hash, alternates))
                throw new IllegalStateException(
                        "Pinned key " + resourceName + " failed integrity check. "
                                + "Expected SHA-256=" + formatHashes(hash, alternates)
                                + " but observed " + HexFormat.of().formatHex(actual)
                                + ". If this is a legitimate key rotation, update the "
                                + "corresponding EXPECTED_*_KEY_SHA256 constant in "
                                + "ApplicationEncryption. Otherwise the install's trust "
                                + "root has been tampered with — do NOT proceed.");
            // Only reached after a digest match; decoding errors from KeyUtilities propagate
            // unwrapped.
            return KeyUtilities.decodePublicKey(keyBytes);
        } catch (final IOException e) {
            throw new IllegalStateException(
                    "Unable to read pinned key " + resourceName + " at " + path
                    + ": " + e.getMessage(), e);
        } catch (final NoSuchAlgorithmException e) {
            // Every Java platform is required to provide SHA-256, so this path marks a broken
            // runtime.
            throw new IllegalStateException("SHA-256 algorithm unavailable on this JDK", e);
        }
    }

    // ── User-key storage ─────────────────────────────────────────────────

    /// Persists the given 32-byte public and secret keys to the user key
    /// file. Returns false when either key is missing or has the wrong length,
    /// or when the write fails.
    public boolean storeUserKeys(ApplicationPaths paths,
                                        byte[] userPublicKey,
                                        byte[] userSecretKey)
    {
        // Cleared up front so an earlier error is not reported after a validation failure that
        // returns false.
        lastIoException = null;
        if (userPublicKey == null || userPublicKey.length != 32)
            return false;
        if (userSecretKey == null || userSecretKey.length != 32)
            return false;
        // The file is opened before the buffer is built; a failure while opening is not caught
        // here.
        final UserKeyFile keyFile = openKeyFile(
                paths.encryptionDirectory.resolve("user.keys"));
        final byte[] combined =
                new byte[64];
        try {
            System.arraycopy(userPublicKey, 0, combined, 0, 32);
            System.arraycopy(userSecretKey, 0, combined, 32, 32);
            // Writes 64 bytes: public key at offset 0, secret key at offset 32, the same layout
            // loadUserKeys splits.
            keyFile.write(combined);
            lastIoException = null;
            return true;
        } catch (final IOException e) {
            lastIoException = e;
            return false;
        } finally {
            // Runs on success and on failure, so the combined secret copy never outlives this
            // call.
            java.util.Arrays.fill(combined, (byte) 0);
        }
    }

    /// {@link IOException} captured by the most recent storage call
    /// ({@link #storeUserKeys}, {@link #loadUserKeys}, or
    /// {@link #clearUserKeys}), or `null` when that call saw none.
    public IOException getLastIoException() {
        return lastIoException;
    }

    /// Reads `user.keys` into `userPublicKey` / `userSecretKey`. Returns
    /// false, with the in-memory keys wiped, when the file is missing, does
    /// not hold 64 bytes, or cannot be read; a read failure is kept for
    /// {@link #getLastIoException()}. The read buffer is zero-filled
    /// afterwards.
    public boolean loadUserKeys(ApplicationPaths paths) {
        // Uses the same file name and 64-byte size as storeUserKeys, so the two stay compatible.
        final UserKeyFile keyFile = openKeyFile(
                paths.encryptionDirectory.resolve("user.keys"));
        byte[] decrypted = null;
        try {
            lastIoException = null;
            if (!keyFile.exists()) {
                wipeSessionKeys();
                return false;
            }
            decrypted = keyFile.read();
            // Any other length, including an empty file, is rejected and the old in-memory keys
            // are still wiped.
            if (decrypted.length != 64) {
                wipeSessionKeys();
                return false;
            }

            // Drop any prior in-memory keys before replacing them.
            wipeSessionKeys();
            // Copies are taken so that the zero-filling of the read buffer in finally does not
            // wipe the stored keys.
            userPublicKey = Arrays.copyOfRange(decrypted, 0, 32);
            userSecretKey = Arrays.copyOfRange(decrypted, 32, 64);
            return true;
        } catch (final IOException e) {
            lastIoException = e;
            wipeSessionKeys();
            return false;
        } finally {
            // Null when exists() or read() threw before the buffer was assigned.
            if (decrypted != null) Arrays.fill(decrypted, (byte) 0);
        }
    }

    /// Opens the 64-byte user key file; overridable.
    protected UserKeyFile openKeyFile(Path path) {
        // The 64 here has to equal the two 32-byte halves written and read by the storage methods.
        return UserKeyFileFactory.open(path, 64);
    }

    /// Removes the user key file from disk. Failures are reported through the
    /// return value rather than thrown; the in-memory keys are wiped on every
    /// exit path.
    public boolean clearUserKeys(ApplicationPaths paths) {
        final Path path = paths.encryptionDirectory.resolve("user.keys");
        lastIoException = null;
        try {
            // Deletes through the same factory used for reading and writing.
            openKeyFile(path).delete();
            return true;
        } catch (final IOException e) {
            lastIoException = e;
            return false;
        } catch (final RuntimeException e) {
            // Runtime failures return false without recording an exception, so getLastIoException
            // may be null after a failed clear.
            return false;
        } finally {
            // Runs even when the delete fails, so memory is cleared regardless of what remains on
            // disk.
            wipeSessionKeys();
        }
    }

    /// Derives the user key pair from the given bytes and stores it both in
    /// memory and in the user key file. If
    /// {@link #storeUserKeys(ApplicationPaths, byte[], byte[])} fails, the
    /// in-memory keys are wiped before this method returns false.
    public boolean restoreSession(ApplicationPaths paths,
                                         byte[] blob,
                                         byte[] userPublicKey,
                                         byte[] identityPublicKeys)
    {
        // Exceptions from unwrapping propagate before any in-memory key is replaced.
        final UserKeyPair keys = KeyUtilities.unwrapUserKeys(
                blob, userPublicKey, identityPublicKeys);
        this.userPublicKey = keys.publicKey();
        this.userSecretKey = keys.secretKey();

        // Passes the fields themselves, so the wipe after a failed store clears exactly the arrays
        // that were just set.
        final boolean stored = storeUserKeys(paths, this.userPublicKey, this.userSecretKey);
        if (!stored) wipeSessionKeys();
        return stored;
    }

    /// Zero-fills any in-memory user keys and clears their references.
    /// Safe to call when either or both keys are null.
    public void wipeSessionKeys() {
        // Zero-fills the arrays before dropping the references, so other holders of the same
        // arrays see zeros too.
        if (userPublicKey != null) Arrays.fill(userPublicKey, (byte) 0);
        if (userSecretKey != null) Arrays.fill(userSecretKey, (byte) 0);
        userPublicKey = null;
        userSecretKey = null;
    }

}
