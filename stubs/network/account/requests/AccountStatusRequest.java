// Stand-in for the maker's account protocol: asks for an account's status.
package network.account.requests;

import CommonLibrary.Serialization.Message;

public final class AccountStatusRequest extends Message {

    private final String username;

    public AccountStatusRequest(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
