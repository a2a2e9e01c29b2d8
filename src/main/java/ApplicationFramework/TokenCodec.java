package ApplicationFramework;

import assistance.protocol.AccessToken;

import java.io.IOException;
import java.util.function.Function;

/**
 * Stores an access token in a {@link UserKeyFile} in its signed byte form and reads it back.
 */
public final class TokenCodec {

    private TokenCodec() {}

    public static void write(UserKeyFile file, AccessToken token) throws IOException {
        file.write(token.getEncoded());
    }

    /** Decodes the stored bytes, for example with {@code AccessToken::decode}. */
    public static <T> T read(UserKeyFile file, Function<byte[], T> decoder) throws IOException {
        return decoder.apply(file.read());
    }
}
