// Stand-in for the maker's account protocol: an account's status.
package network.account.responses;

import CommonLibrary.Serialization.ConstantMessage;

public final class AccountStatusResponse extends ConstantMessage {

    public static final AccountStatusResponse ACTIVE = new AccountStatusResponse(1, "ACTIVE");
    public static final AccountStatusResponse REFUSED = new AccountStatusResponse(2, "REFUSED");

    private AccountStatusResponse(int id, String name) {
        super(id, name);
    }
}
