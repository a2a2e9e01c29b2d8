// Stand-in for the maker's account protocol: why an account was not created (a created one is answered otherwise).
package network.account.responses;

import CommonLibrary.Serialization.ConstantMessage;

public final class AccountCreationResponse extends ConstantMessage {

    public static final AccountCreationResponse NAME_TAKEN = new AccountCreationResponse(1, "NAME_TAKEN");

    private AccountCreationResponse(int id, String name) {
        super(id, name);
    }
}
