// Stand-in for the maker's network library: a server's host name and port.
package CommonLibrary.network;

public record ServerAddress(String host, int port) {

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
