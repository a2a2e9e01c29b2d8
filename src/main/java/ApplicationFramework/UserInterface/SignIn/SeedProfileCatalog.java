package ApplicationFramework.UserInterface.SignIn;

import accounts.Account;
import accounts.UserProfile;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Derivation of the seed-profile selector from a set of {@link SeedCandidate}s:
 * the storage root, the display labels and the active candidate's index.
 */
public final class SeedProfileCatalog {

    /** Marker shown next to the active account. */
    public static final String ACTIVE_MARKER = "[active]";

    /** Selection index meaning "use no seed profile". */
    public static final int NO_PROFILE_INDEX = -1;

    /** Label index meaning "there are no candidates". */
    public static final int NOT_FOUND_INDEX = -1;

    private final List<SeedCandidate> candidates;
    private final List<String> labels;
    private final int activeIndex;

    private SeedProfileCatalog(
            List<SeedCandidate> candidates,
            List<String> labels,
            int activeIndex) {
        this.candidates = candidates;
        this.labels = labels;
        this.activeIndex = activeIndex;
    }

    /**
     * The per-application-id folder under the root directory.
     */
    public static Path profileDirectory(int applicationId) {
        if (applicationId < 0) {
            throw new IllegalArgumentException("applicationId must not be negative");
        }
        String applicationIdFolder = Integer.toString(applicationId);
        return rootDirectory().resolve(applicationIdFolder);
    }

    /** Root folder for seed profiles: a fixed path on Windows, under the user's home elsewhere. */
    public static Path rootDirectory() {
        if (CommonLibrary.Functions.Platform.isWindows()) {
            return Path.of("C:\\ApplicationAssistanceServer", "Data", "SeedUserProfiles");
        }
        return Path.of(System.getProperty("user.home"), "ApplicationAssistanceServer", "Data", "SeedUserProfiles");
    }

    /** Builds a catalog: a copy of the candidates plus labels and the active index. */
    public static SeedProfileCatalog create(List<SeedCandidate> candidates, int activeUserId) {
        Objects.requireNonNull(candidates, "candidates");
        List<SeedCandidate> storedCandidates = List.copyOf(candidates);
        List<String> displayLabels = buildLabels(storedCandidates, activeUserId);
        int activeCandidateIndex = findActiveIndex(storedCandidates, activeUserId);
        return new SeedProfileCatalog(storedCandidates, displayLabels, activeCandidateIndex);
    }

    /** Converts a profile to a candidate; the app id is read from the profile. */
    public static SeedCandidate toCandidate(UserProfile profile) {
        Objects.requireNonNull(profile, "profile");
        Account account = profile.getAccount();
        int candidateUserId = account.getId();
        String candidateUserName = account.getUserName();
        String candidateDisplayName = account.getDisplayName();
        int candidateApplicationId = profile.getApplicationId();
        return new SeedCandidate(candidateUserId, candidateUserName, candidateDisplayName, candidateApplicationId);
    }

    public List<SeedCandidate> getCandidates() {
        return candidates;
    }

    public List<String> getLabels() {
        return labels;
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    public boolean isEmpty() {
        return candidates.isEmpty();
    }

    /**
     * Resolves a combo selection index to the corresponding candidate.
     *
     * <p>{@link #NO_PROFILE_INDEX}, any out-of-range index and the empty catalog
     * all resolve to "no profile" ({@code null}).</p>
     */
    public SeedCandidate selectCandidate(boolean noProfile, int selectedIndex) {
        if (noProfile) {
            return null;
        }
        if (selectedIndex < 0 || selectedIndex >= candidates.size()) {
            return null;
        }
        return candidates.get(selectedIndex);
    }

    /** One label per candidate: name, active marker, display name and both ids. */
    public static List<String> buildLabels(List<SeedCandidate> candidates, int activeUserId) {
        Objects.requireNonNull(candidates, "candidates");
        List<String> labels = new ArrayList<>();
        for (SeedCandidate candidate : candidates) {
            labels.add(formatLabel(candidate, activeUserId));
        }
        return List.copyOf(labels);
    }

    /**
     * First candidate whose user id equals {@code activeUserId}; when none
     * matches, falls back to index 0, and to {@link #NOT_FOUND_INDEX} for an
     * empty list.
     */
    public static int findActiveIndex(List<SeedCandidate> candidates, int activeUserId) {
        Objects.requireNonNull(candidates, "candidates");
        if (candidates.isEmpty()) {
            return NOT_FOUND_INDEX;
        }
        for (int index = 0; index < candidates.size(); index++) {
            if (candidates.get(index).getUserId() == activeUserId) {
                return index;
            }
        }
        return 0;
    }

    private static String formatLabel(SeedCandidate candidate, int activeUserId) {
        String userName = candidate.getUserName();
        String displayName = candidate.getDisplayName();
        int userId = candidate.getUserId();
        int applicationId = candidate.getApplicationId();
        StringBuilder labelBuilder = new StringBuilder();
        labelBuilder.append(userName);
        if (userId == activeUserId) {
            labelBuilder.append("  ");
            labelBuilder.append(ACTIVE_MARKER);
        }
        labelBuilder.append("  ");
        labelBuilder.append(displayName);
        labelBuilder.append("  userId=");
        labelBuilder.append(userId);
        labelBuilder.append(" appId=");
        labelBuilder.append(applicationId);
        return labelBuilder.toString();
    }
}
