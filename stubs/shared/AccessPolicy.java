// Stand-in for the maker's shared library: whether a transfer may go on.
package shared;

public interface AccessPolicy {
    boolean isAllowed();
}
