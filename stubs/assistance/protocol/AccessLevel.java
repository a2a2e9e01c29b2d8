// Stand-in for the maker's assistance protocol: the access levels the server grants, by rank.
package assistance.protocol;

public enum AccessLevel {

    /** The lowest level that lets the program run. */
    PRE_TESTER(1);

    private final int rank;

    AccessLevel(int rank) {
        this.rank = rank;
    }

    public int rank() {
        return rank;
    }
}
