package ApplicationFramework;

/**
 * Identity of this installation: the user id that its access token is issued to, and that
 * identifies it to the server, in crash reports and in the content metadata.
 */
public class PlatformInfo {

    private final int userId;

    public PlatformInfo(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }
}
