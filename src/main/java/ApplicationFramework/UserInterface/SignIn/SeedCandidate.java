/*
 * An immutable value of four fields, set once by the constructor and read through getters; it
 * defines no equals or hashCode, so two candidates with equal fields are still distinct objects.
 */
package ApplicationFramework.UserInterface.SignIn;

/** One seed profile offered by the seed-profile selector. */
public final class SeedCandidate {

    private final int userId;
    private final String userName;
    private final String displayName;
    private final int applicationId;

    public SeedCandidate(int userId, String userName, String displayName, int applicationId) {
        this.userId = userId;
        this.userName = userName;
        this.displayName = displayName;
        this.applicationId = applicationId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getApplicationId() {
        return applicationId;
    }
}
