// Stand-in for the maker's client library: the version of the sign-in protocol this client speaks.
package CommonLibrary;

public final class ClientVersion {

    public static final int CURRENT = 1;

    private ClientVersion() {}
}
