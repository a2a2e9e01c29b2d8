// Stand-in for the maker's transport library: the final status of a streamed block request.
package transport.status;

/** An enum, so each status stays the same instance after Java deserialization. */
public enum ResponseStatus {
    SUCCESS,
    TRY_AGAIN
}
