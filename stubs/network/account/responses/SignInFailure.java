// Stand-in for the maker's account protocol: why a sign-in failed; a right password is BLOCKED while the account holds no licence.
package network.account.responses;

import CommonLibrary.Serialization.ConstantMessage;

public final class SignInFailure extends ConstantMessage {

    public static final SignInFailure UNKNOWN_USER = new SignInFailure(1, "UNKNOWN_USER");
    public static final SignInFailure INVALID_CREDENTIALS = new SignInFailure(2, "INVALID_CREDENTIALS");
    public static final SignInFailure BLOCKED = new SignInFailure(3, "BLOCKED");

    private SignInFailure(int id, String name) {
        super(id, name);
    }
}
