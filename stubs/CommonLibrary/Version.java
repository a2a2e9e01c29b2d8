// Stand-in for the maker's version type: a program version of three numbers.
package CommonLibrary;

import java.io.Serializable;
import java.util.Optional;

public final class Version implements Comparable<Version>, Serializable {

    private final int major;
    private final int minor;
    private final int patch;

    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    /** Parses {@code major.minor.patch}; anything else is empty. */
    public static Optional<Version> parse(String text) {
        if (text == null) return Optional.empty();
        String[] parts = text.trim().split("\\.");
        if (parts.length != 3) return Optional.empty();
        try {
            int[] numbers = new int[3];
            for (int i = 0; i < 3; i++) {
                numbers[i] = Integer.parseInt(parts[i]);
                if (numbers[i] < 0 || !parts[i].chars().allMatch(Character::isDigit)) return Optional.empty();
            }
            return Optional.of(new Version(numbers[0], numbers[1], numbers[2]));
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }

    @Override
    public int compareTo(Version other) {
        if (major != other.major) return Integer.compare(major, other.major);
        if (minor != other.minor) return Integer.compare(minor, other.minor);
        return Integer.compare(patch, other.patch);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Version version && compareTo(version) == 0;
    }

    @Override
    public int hashCode() {
        return (major * 31 + minor) * 31 + patch;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + patch;
    }
}
