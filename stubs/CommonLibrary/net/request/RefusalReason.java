// Stand-in for the maker's networking library: why the server refused a request.
package CommonLibrary.net.request;

public enum RefusalReason {
    UNSUPPORTED,
    BUSY,
    DENIED
}
