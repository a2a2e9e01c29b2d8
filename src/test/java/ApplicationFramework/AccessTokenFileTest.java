/*
 * Tests that a token written through TokenCodec to the access-token file reads back with the same
 * encoding and that deleting the file removes it. They also test that a truncated token fails to
 * decode while the stored bytes stay as written.
 */
package ApplicationFramework;

import assistance.protocol.AccessToken;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The stored access token. No test here makes a signed token: every token carries a signature
 * that the server's key does not verify.
 */
class AccessTokenFileTest {

    @TempDir
    Path root;

    private UserKeyFile tokenStore() {
        // Each call opens a new store on the same path, so the check after delete sees what is on
        // disk, not the state of the earlier handle.
        return UserKeyFileFactory.open(new ApplicationPaths("App", root) {}.accessTokenFile, 65536);
    }

    @Test
    void writesReadsAndDeletesTheTokenFile() throws Exception {
        AccessToken stored = TestApplication.unsignedToken("1.2.3");
        UserKeyFile file = tokenStore();
        TokenCodec.write(file, stored);

        assertTrue(file.exists());
        assertArrayEquals(stored.getEncoded(), TokenCodec.read(file, AccessToken::decode).getEncoded());

        file.delete();
        assertFalse(tokenStore().exists());
    }

    @Test
    void refusesGarbledTokensAndLeavesTheStoredFile() throws Exception {
        byte[] whole = TestApplication.unsignedToken("1.2.3").getEncoded();
        // Dropping the last byte leaves an encoding one byte short of a whole token; a 100-byte
        // token becomes 99 bytes.
        byte[] garbled = Arrays.copyOf(whole, whole.length - 1);
        UserKeyFile file = tokenStore();
        file.write(garbled);
        assertThrows(IllegalArgumentException.class, () -> TokenCodec.read(file, AccessToken::decode));
        assertArrayEquals(garbled, file.read());
    }
}
