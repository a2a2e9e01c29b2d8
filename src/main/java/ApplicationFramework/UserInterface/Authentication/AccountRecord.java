package ApplicationFramework.UserInterface.Authentication;

import java.time.LocalDate;
import java.util.UUID;

/**
 * The registration data of a new account. The uuid is the account's recovery code. The password
 * array is kept by reference, so clearing the caller's array clears the record's.
 */
public final class AccountRecord {

    private final String randomizedName;
    private final String username;
    private final String displayName;
    private final LocalDate birthday;
    private final UUID uuid;
    private final char[] password;

    public AccountRecord(String randomizedName, String username, String displayName, LocalDate birthday, UUID uuid,
                         char[] password) {
        this.randomizedName = randomizedName;
        this.username = username;
        this.displayName = displayName;
        this.birthday = birthday;
        this.uuid = uuid;
        this.password = password;
    }

    public String getRandomizedName() {
        return randomizedName;
    }

    public String getUsername() {
        return username;
    }

    public String getDisplayName() {
        return displayName;
    }

    public LocalDate getBirthday() {
        return birthday;
    }

    public UUID getUuid() {
        return uuid;
    }

    public char[] getPassword() {
        return password;
    }
}
