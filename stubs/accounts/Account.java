// Stand-in for the maker's accounts library: a server account's id and names.
package accounts;

public final class Account {

    private final int id;
    private final String userName;
    private final String displayName;

    public Account(int id, String userName, String displayName) {
        this.id = id;
        this.userName = userName;
        this.displayName = displayName;
    }

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
