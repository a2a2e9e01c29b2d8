// Stand-in for the maker's assistance protocol: an update payload written into the Update directory, with its SHA-256 and the updater's.
package assistance.protocol;

public final class SettledPayload {

    private final String name;
    private final String expectedSha256;
    private final String updaterSha256;

    public SettledPayload(String name, String expectedSha256, String updaterSha256) {
        this.name = name;
        this.expectedSha256 = expectedSha256;
        this.updaterSha256 = updaterSha256;
    }

    public String getName() {
        return name;
    }

    public String getExpectedSha256() {
        return expectedSha256;
    }

    /** The SHA-256 of Binary/ProgramUpdater.jar when the payload was settled. */
    public String getUpdaterSha256() {
        return updaterSha256;
    }
}
