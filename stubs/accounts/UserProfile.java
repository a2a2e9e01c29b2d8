// Stand-in for the maker's accounts library: a stored user profile (an account's access token and key material).
package accounts;

import assistance.protocol.AccessToken;

/** The key-encryption key in two copies, its protected form, and the access token, for one application. */
public final class UserProfile {

    private final Account account;
    private final int applicationId;
    private final byte[] kek;
    private final byte[] dkek;
    private final byte[] protectedKek;
    private final AccessToken accessToken;

    public UserProfile(Account account, int applicationId, byte[] kek, byte[] dkek, byte[] protectedKek,
                       AccessToken accessToken) {
        this.account = account;
        this.applicationId = applicationId;
        this.kek = kek;
        this.dkek = dkek;
        this.protectedKek = protectedKek;
        this.accessToken = accessToken;
    }

    public Account getAccount() {
        return account;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public byte[] getKek() {
        return kek;
    }

    public byte[] getDkek() {
        return dkek;
    }

    public byte[] getProtectedKek() {
        return protectedKek;
    }

    /** The profile's access token, or null when it has none. */
    public AccessToken getAccessToken() {
        return accessToken;
    }
}
