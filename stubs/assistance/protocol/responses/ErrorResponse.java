// Stand-in for the maker's assistance protocol: the server's refusal of a request, one constant per reason.
package assistance.protocol.responses;

import CommonLibrary.Serialization.Message;

/** Constants are equal by their code, also after deserialization. */
public final class ErrorResponse extends Message {

    /** The token is no longer known: the client signs in again. */
    public static final ErrorResponse SIGN_IN_REQUIRED = new ErrorResponse(1, "SIGN_IN_REQUIRED");

    /** The account holds no licence for this program. */
    public static final ErrorResponse MISSING_LICENCE = new ErrorResponse(2, "MISSING_LICENCE");

    private final int code;
    private final String name;

    private ErrorResponse(int code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ErrorResponse error && error.code == code;
    }

    @Override
    public int hashCode() {
        return code;
    }

    @Override
    public String toString() {
        return name;
    }
}
