// Stand-in for the maker's account protocol: the verdict on an account recovery.
package network.account.responses;

import CommonLibrary.Serialization.ConstantMessage;

public final class AccountRecoveryResponse extends ConstantMessage {

    public static final AccountRecoveryResponse ACCEPTED = new AccountRecoveryResponse(1, "ACCEPTED");
    public static final AccountRecoveryResponse REFUSED = new AccountRecoveryResponse(2, "REFUSED");
    public static final AccountRecoveryResponse INVALID_CODE = new AccountRecoveryResponse(3, "INVALID_CODE");

    private AccountRecoveryResponse(int id, String name) {
        super(id, name);
    }
}
