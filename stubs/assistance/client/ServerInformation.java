// Stand-in for the maker's assistance client library: what the client knows of the server, its public key.
package assistance.client;

import java.security.PublicKey;

public final class ServerInformation {

    private final PublicKey publicKey;

    public ServerInformation(PublicKey publicKey) {
        this.publicKey = publicKey;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }
}
