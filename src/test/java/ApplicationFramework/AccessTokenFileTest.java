package ApplicationFramework;

import assistance.protocol.AccessToken;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.PublicKey;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The stored access token. No test here makes a signed token: every token carries a signature
 * that the server's key does not verify.
 */
class AccessTokenFileTest {

    private static final int USER_ID = 42;

    @TempDir
    Path root;

    /** The documented byte form with the given 64 signature bytes (no signature is computed). */
    private static byte[] tokenBytes(String version, long expiresAt, byte[] signature) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(USER_ID);
        out.writeInt(7);
        out.writeUTF(version);
        out.writeLong(expiresAt);
        out.write(signature);
        return bytes.toByteArray();
    }

    private UserKeyFile tokenStore() {
        return UserKeyFileFactory.open(new ApplicationPaths("App", root) {}.accessTokenFile, 65536);
    }

    @Test
    void writesReadsAndDeletesTheTokenFile() throws Exception {
        byte[] stored = tokenBytes("1.2.3", Long.MAX_VALUE, new byte[64]);
        UserKeyFile file = tokenStore();
        TokenCodec.write(file, AccessToken.decode(stored));

        assertTrue(file.exists());
        AccessToken read = TokenCodec.read(file, AccessToken::decode);
        assertArrayEquals(stored, read.getEncoded());
        assertEquals(7, read.getRemoteId());

        file.delete();
        assertFalse(tokenStore().exists());
    }

    @Test
    void refusesUnsignedAndTamperedTokens() throws Exception {
        PublicKey tokenKey = KeyVaultTest.newServerKey();
        byte[] forged = new byte[64];
        Arrays.fill(forged, (byte) 0x5a);
        byte[] tampered = tokenBytes("1.2.3", Long.MAX_VALUE, forged);
        tampered[3] ^= 1;

        assertFalse(AccessToken.decode(tokenBytes("1.2.3", Long.MAX_VALUE, new byte[64])).isAuthentic(USER_ID, tokenKey));
        assertFalse(AccessToken.decode(tokenBytes("1.2.3", Long.MAX_VALUE, forged)).isAuthentic(USER_ID, tokenKey));
        assertFalse(AccessToken.decode(tampered).isAuthentic(USER_ID ^ 1, tokenKey));
    }

    @Test
    void refusesGarbledTokensAndLeavesTheStoredFile() throws Exception {
        byte[] whole = tokenBytes("1.2.3", Long.MAX_VALUE, new byte[64]);
        assertThrows(IllegalArgumentException.class, () -> AccessToken.decode(Arrays.copyOf(whole, 20)));
        assertThrows(IllegalArgumentException.class, () -> AccessToken.decode(Arrays.copyOf(whole, whole.length + 1)));
        assertThrows(IllegalArgumentException.class, () -> AccessToken.decode(tokenBytes("1.x.3", Long.MAX_VALUE, new byte[64])));

        byte[] garbled = Arrays.copyOf(whole, whole.length - 1);
        UserKeyFile file = tokenStore();
        file.write(garbled);
        assertThrows(IllegalArgumentException.class, () -> TokenCodec.read(file, AccessToken::decode));
        assertArrayEquals(garbled, file.read());
    }

    @Test
    void refusesContentPastTheCapacityAndKeepsTheOldContent() throws Exception {
        UserKeyFile file = UserKeyFileFactory.open(root.resolve("user.keys"), 64);
        file.write(new byte[64]);
        assertThrows(IOException.class, () -> file.write(new byte[65]));
        assertArrayEquals(new byte[64], file.read());

        Files.write(root.resolve("user.keys"), new byte[65]);
        assertThrows(IOException.class, file::read);
    }
}
