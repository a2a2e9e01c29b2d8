// Stand-in for the maker's content protocol: the status of a content manifest reply.
package protocol.model;

/** An enum, so each status stays the same instance after Java deserialization. */
public enum ResponseStatus {
    OK,
    ALREADY_CURRENT,
    UNKNOWN_VARIANT,
    UNAUTHORIZED_VARIANT,
    UNSUPPORTED_FORMAT,
    UNKNOWN_APPLICATION
}
