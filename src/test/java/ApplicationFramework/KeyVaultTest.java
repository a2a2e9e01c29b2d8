/*
 * Tests how KeyVault loads three server public keys and a user key pair, with user.home and the
 * development property redirected to a temporary root and restored after each test. In development
 * mode the keys are read from files under the home directory. Otherwise pinned key files in the
 * paths' encryption directory must pass a digest check before they are parsed. User keys are a
 * 32-byte public half and a 32-byte secret half kept in user.keys; storeUserKeys, loadUserKeys and
 * clearUserKeys report success as a boolean. restoreSession opens an AES-GCM wrapped pair with a
 * key derived from the identity keys and then persists it.
 */
package ApplicationFramework;

import CommonLibrary.Functions.Platform;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class KeyVaultTest {

    @TempDir
    Path root;

    private String savedHome;
    private String savedDevelopment;
    private ApplicationPaths paths;

    @BeforeEach
    void setUp() {
        savedHome = System.getProperty("user.home");
        // May be null when the property is unset; restore then clears it instead of setting it.
        savedDevelopment = System.getProperty(Platform.DEVELOPMENT_PROPERTY);
        System.setProperty("user.home", root.resolve("home").toString());
        // An empty anonymous subclass named "App", installed under the temporary root.
        paths = new ApplicationPaths("App", root.resolve("install")) {};
    }

    @AfterEach
    void restoreProperties() {
        restore("user.home", savedHome);
        restore(Platform.DEVELOPMENT_PROPERTY, savedDevelopment);
    }

    private static void restore(String name, String value) {
        // System.setProperty rejects a null value, so an unset property has to be cleared instead.
        if (value == null) System.clearProperty(name);
        else System.setProperty(name, value);
    }

    static PublicKey newServerKey() throws Exception {
        // A new Ed25519 key on each call, so keys in one test never repeat unless the test reuses
        // one on purpose.
        return KeyPairGenerator.getInstance("Ed25519").generateKeyPair().getPublic();
    }

    /** Writes the keys where a development server puts them and switches development mode on. */
    private void writeDevelopmentKeys(PublicKey handshake, PublicKey token, PublicKey release) throws Exception {
        System.setProperty(Platform.DEVELOPMENT_PROPERTY, "true");
        // Under the "home" directory that setUp made user.home.
        Path directory = root.resolve("home/ApplicationAssistanceServer/Data/ServerKeys");
        Files.createDirectories(directory);
        Files.write(directory.resolve("applicationassistance-handshake.public.key"), handshake.getEncoded());
        Files.write(directory.resolve("applicationassistance-access-token.public.key"), token.getEncoded());
        Files.write(directory.resolve("application-update-release.public.key"), release.getEncoded());
    }

    /**
     * 32 bytes, all equal to value, the length of each user key half; for example, filled(1) is 32
     * bytes of 0x01.
     */
    private static byte[] filled(int value) {
        byte[] bytes = new byte[32];
        Arrays.fill(bytes, (byte) value);
        return bytes;
    }

    @Test
    void loadsDevelopmentServerKeysAndStoredUserKeys() throws Exception {
        PublicKey handshake = newServerKey(), token = newServerKey(), release = newServerKey();
        writeDevelopmentKeys(handshake, token, release);
        // One vault stores the keys and a second reads them back, which shows they persist on
        // disk.
        assertTrue(new KeyVault().storeUserKeys(paths, filled(1), filled(2)));

        KeyVault vault = new KeyVault();
        vault.loadKeys(paths);

        assertArrayEquals(handshake.getEncoded(), vault.handshakeKey.getEncoded());
        assertArrayEquals(token.getEncoded(), vault.accessTokenKey.getEncoded());
        assertArrayEquals(release.getEncoded(), vault.updateReleaseKey.getEncoded());
        assertArrayEquals(filled(1), vault.userPublicKey);
        assertArrayEquals(filled(2), vault.userSecretKey);
    }

    @Test
    void refusesDuplicateOrMissingDevelopmentKeys() throws Exception {
        PublicKey shared = newServerKey();
        // The same key serves as both access-token key and release key, which must be refused.
        writeDevelopmentKeys(newServerKey(), shared, shared);
        IllegalStateException duplicate = assertThrows(IllegalStateException.class, () -> new KeyVault().loadKeys(paths));
        assertTrue(duplicate.getMessage().contains("access-token and update-release keys must be distinct"));

        Files.delete(root.resolve("home/ApplicationAssistanceServer/Data/ServerKeys/application-update-release.public.key"));
        IllegalStateException missing = assertThrows(IllegalStateException.class, () -> new KeyVault().loadKeys(paths));
        // The error names the key without the ".public" part of the file name.
        assertTrue(missing.getMessage().startsWith("Unable to load development server key application-update-release.key"));
    }

    @Test
    void refusesPinnedKeyFilesThatAreMissingOrFailTheirDigest() throws Exception {
        // Development mode is off, so the pinned files are read; with none present, the handshake
        // key is the first read to fail.
        System.setProperty(Platform.DEVELOPMENT_PROPERTY, "false");
        KeyVault vault = new KeyVault();
        IllegalStateException missing = assertThrows(IllegalStateException.class, () -> vault.loadKeys(paths));
        assertTrue(missing.getMessage().startsWith("Unable to read pinned key applicationassistance-handshake.key"));

        // A key that is not the pinned one: refused before it is parsed; nothing is loaded.
        Files.createDirectories(paths.encryptionDirectory);
        // A freshly generated key, whose digest cannot match the pinned one.
        Files.write(paths.encryptionDirectory.resolve("applicationassistance-handshake.key"), newServerKey().getEncoded());
        assertTrue(new KeyVault().storeUserKeys(paths, filled(1), filled(2)));
        // Stored user keys are not loaded either, because the failed handshake check stops loading
        // first; the same vault is reused to show that its fields stay null.
        IllegalStateException tampered = assertThrows(IllegalStateException.class, () -> vault.loadKeys(paths));
        assertTrue(tampered.getMessage().contains("failed integrity check"));
        assertNull(vault.handshakeKey);
        assertNull(vault.userPublicKey);
    }

    @Test
    void decodesPinnedKeyWhoseDigestMatches() throws Exception {
        PublicKey key = newServerKey();
        Path file = root.resolve("pinned.key");
        Files.write(file, key.getEncoded());
        // SHA-256 of the encoded key bytes, the digest that loadVerifiedKey compares the file
        // against.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getEncoded());

        PublicKey loaded = KeyVault.loadVerifiedKey(file, digest, "pinned.key", new NioByteFileReader());
        assertArrayEquals(key.getEncoded(), loaded.getEncoded());
    }

    @Test
    void storesLoadsAndClearsUserKeys() {
        KeyVault vault = new KeyVault();
        assertTrue(vault.storeUserKeys(paths, filled(3), filled(4)));
        assertTrue(vault.loadUserKeys(paths));
        assertArrayEquals(filled(3), vault.userPublicKey);
        assertArrayEquals(filled(4), vault.userSecretKey);

        // Clearing deletes user.keys and drops the fields, so a later load finds nothing and
        // returns false.
        assertTrue(vault.clearUserKeys(paths));
        assertNull(vault.userPublicKey);
        assertFalse(Files.exists(paths.encryptionDirectory.resolve("user.keys")));
        assertFalse(vault.loadUserKeys(paths));
    }

    @Test
    void refusesUserKeysOfTheWrongSize() throws Exception {
        KeyVault vault = new KeyVault();
        // A 31-byte public half is refused before anything is written.
        assertFalse(vault.storeUserKeys(paths, new byte[31], filled(4)));
        assertFalse(Files.exists(paths.encryptionDirectory.resolve("user.keys")));

        Files.createDirectories(paths.encryptionDirectory);
        // 63 bytes, one short of the 64 that the two halves fill.
        Files.write(paths.encryptionDirectory.resolve("user.keys"), new byte[63]);
        byte[] previous = filled(5);
        // A reference to the old array is kept outside the vault, so the test can see it zeroed in
        // place after the failed load.
        vault.userPublicKey = previous;
        assertFalse(vault.loadUserKeys(paths));
        assertNull(vault.userPublicKey);
        assertArrayEquals(new byte[32], previous);
    }

    /** Wraps a key pair in the form KeyUtilities.unwrapUserKeys opens. */
    private static byte[] wrap(byte[] publicKey, byte[] secretKey, byte[] identityPublicKeys) throws Exception {
        // filled(7) has 32 bytes, but only its first 12 serve as the GCM nonce and are copied into
        // the blob.
        byte[] nonce = filled(7);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The AES key is the SHA-256 digest of the identity keys, so different identity keys give
        // a different key.
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(identityPublicKeys), "AES"),
                new GCMParameterSpec(128, nonce, 0, 12));
        // Pads the public half to 64 bytes with zeros, then fills the second 32 bytes with the
        // secret half.
        byte[] pair = Arrays.copyOf(publicKey, 64);
        System.arraycopy(secretKey, 0, pair, 32, 32);
        byte[] sealed = cipher.doFinal(pair);
        // Layout: the 12-byte nonce, then the ciphertext with its 16-byte tag, 12 + 64 + 16 = 92
        // bytes in all.
        byte[] blob = Arrays.copyOf(nonce, 12 + sealed.length);
        System.arraycopy(sealed, 0, blob, 12, sealed.length);
        return blob;
    }

    @Test
    void restoresSessionFromWrappedKeysAndRefusesForeignOnes() throws Exception {
        byte[] identity = filled(9);
        byte[] blob = wrap(filled(3), filled(4), identity);
        KeyVault vault = new KeyVault();
        // filled(3) matches the public half inside the blob.
        assertTrue(vault.restoreSession(paths, blob, filled(3), identity));
        assertArrayEquals(filled(4), vault.userSecretKey);

        KeyVault reloaded = new KeyVault();
        // A new vault reads the same secret half from disk, showing restoreSession also stored it.
        assertTrue(reloaded.loadUserKeys(paths));
        assertArrayEquals(filled(4), reloaded.userSecretKey);

        // Other identity keys: refused, keys in memory and on disk kept.
        assertThrows(IllegalArgumentException.class, () -> reloaded.restoreSession(paths, blob, filled(3), filled(8)));
        assertArrayEquals(filled(4), reloaded.userSecretKey);
        assertTrue(vault.loadUserKeys(paths));
        assertArrayEquals(filled(4), vault.userSecretKey);
    }
}
