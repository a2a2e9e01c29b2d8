// Stand-in for the maker's account protocol: whether a user name is taken.
package network.account.responses;

import CommonLibrary.Serialization.ConstantMessage;

public final class UsernameCheckResponse extends ConstantMessage {

    public static final UsernameCheckResponse TAKEN = new UsernameCheckResponse(1, "TAKEN");
    public static final UsernameCheckResponse AVAILABLE = new UsernameCheckResponse(2, "AVAILABLE");

    private UsernameCheckResponse(int id, String name) {
        super(id, name);
    }
}
