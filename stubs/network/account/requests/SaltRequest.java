// Stand-in for the maker's account protocol: asks for the salt of an account's password.
package network.account.requests;

import CommonLibrary.Serialization.Message;

public final class SaltRequest extends Message {

    private final String username;

    public SaltRequest(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
