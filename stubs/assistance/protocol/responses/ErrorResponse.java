// Stand-in for the maker's assistance protocol: the server's refusal of a request, one constant per reason.
package assistance.protocol.responses;

import CommonLibrary.Serialization.ConstantMessage;

public final class ErrorResponse extends ConstantMessage {

    /** The token is no longer known: the client signs in again. */
    public static final ErrorResponse SIGN_IN_REQUIRED = new ErrorResponse(1, "SIGN_IN_REQUIRED");

    /** The account holds no licence for this program. */
    public static final ErrorResponse MISSING_LICENCE = new ErrorResponse(2, "MISSING_LICENCE");

    private ErrorResponse(int id, String name) {
        super(id, name);
    }
}
