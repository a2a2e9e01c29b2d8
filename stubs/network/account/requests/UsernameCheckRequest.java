// Stand-in for the maker's account protocol: asks whether a user name is taken.
package network.account.requests;

import CommonLibrary.Serialization.Message;

public final class UsernameCheckRequest extends Message {

    private final String username;
    private final boolean exact;

    public UsernameCheckRequest(String username, boolean exact) {
        this.username = username;
        this.exact = exact;
    }

    public String getUsername() {
        return username;
    }
}
