package ApplicationFramework;

/**
 * Startup is refused: the message is the localized title for the user followed by the English
 * detail for the log.
 */
public class StartupRefusedException extends RuntimeException {

    public StartupRefusedException(String messageTitle, String detailSummary, Throwable cause) {
        super(messageTitle + ": " + detailSummary, cause);
    }
}
