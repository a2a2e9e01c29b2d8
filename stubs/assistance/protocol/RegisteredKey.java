// Stand-in for the maker's assistance protocol: the public key an account registered, under its user id.
package assistance.protocol;

import java.io.Serial;
import java.io.Serializable;
import java.security.PublicKey;

public final class RegisteredKey implements Serializable {

    @Serial
    private static final long serialVersionUID = 1L;

    private final int userId;
    private final PublicKey publicKey;

    public RegisteredKey(int userId, PublicKey publicKey) {
        this.userId = userId;
        this.publicKey = publicKey;
    }

    public int getUserId() {
        return userId;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }
}
