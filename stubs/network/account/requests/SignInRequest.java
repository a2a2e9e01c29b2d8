// Stand-in for the maker's account protocol: a sign-in with the authentication hash of a password.
package network.account.requests;

import CommonLibrary.ClientSettings;
import CommonLibrary.Serialization.Message;

public final class SignInRequest extends Message {

    private final String username;
    private final byte[] clientHash;
    private final String platformName;
    private final int version;
    private final int iterations;
    private final ClientSettings settings;

    public SignInRequest(String username, byte[] clientHash, String platformName, int version, int iterations,
                         ClientSettings settings) {
        this.username = username;
        this.clientHash = clientHash.clone();
        this.platformName = platformName;
        this.version = version;
        this.iterations = iterations;
        this.settings = settings;
    }

    public String getUsername() {
        return username;
    }

    public byte[] getClientHash() {
        return clientHash.clone();
    }
}
