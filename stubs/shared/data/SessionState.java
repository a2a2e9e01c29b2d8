// Stand-in for the maker's shared data library: the signed-in session's state, which is its access token.
package shared.data;

/** Implemented by {@link assistance.protocol.AccessToken}, the one session state. */
public interface SessionState extends java.io.Serializable {
}
