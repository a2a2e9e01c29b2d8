package ApplicationFramework.UserInterface.SignIn;

import java.util.List;

/** One section of the diagnostics report; {@code live} marks sections whose values change while the program runs. */
public record MetricGroup(MetricSection sectionId, boolean live, List<MetricEntry> entries) {

    public MetricSection getSectionId() {
        return sectionId;
    }
}
