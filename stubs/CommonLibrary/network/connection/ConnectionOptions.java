// Stand-in for the maker's network library: the tuning of a connection; the defaults are the only options here.
package CommonLibrary.network.connection;

public final class ConnectionOptions {
}
