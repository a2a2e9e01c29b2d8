// Stand-in for the maker's account protocol: the credential a sign-in obtains, the server-signed access token.
package network.account;

import assistance.protocol.AccessToken;

import java.io.Serial;
import java.io.Serializable;

public final class AccountCredential implements Serializable {

    @Serial
    private static final long serialVersionUID = 1L;

    private final AccessToken token;

    public AccountCredential(AccessToken token) {
        this.token = token;
    }

    public AccessToken getToken() {
        return token;
    }

    /** The token's byte form, signature included. */
    public byte[] getEncoded() {
        return token.getEncoded();
    }
}
