package ApplicationFramework.UserInterface.SignIn;

/** The localized labels, fallback and unit text of the diagnostics report. */
public record ReportText(String usedLabel, String allocatedLabel, String maximumLabel, String unavailableText,
                         String dataModelSuffix) {
}
