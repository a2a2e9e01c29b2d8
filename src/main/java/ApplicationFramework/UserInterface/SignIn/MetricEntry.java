package ApplicationFramework.UserInterface.SignIn;

/** One row of the diagnostics report; {@code label} names the row where the key alone does not (a collector's name), else null. */
public record MetricEntry(MetricKey key, String label, String value) {

    public MetricEntry(MetricKey key, String value) {
        this(key, null, value);
    }
}
