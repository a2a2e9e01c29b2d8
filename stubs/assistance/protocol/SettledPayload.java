// Stand-in for the maker's assistance protocol: an update payload written into the Update directory, with its SHA-256.
package assistance.protocol;

public final class SettledPayload {

    private final String name;
    private final String expectedSha256;

    public SettledPayload(String name, String expectedSha256) {
        this.name = name;
        this.expectedSha256 = expectedSha256;
    }

    public String getName() {
        return name;
    }

    public String getExpectedSha256() {
        return expectedSha256;
    }
}
