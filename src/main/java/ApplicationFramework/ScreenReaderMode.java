package ApplicationFramework;

/**
 * How the program supports screen readers; a choice of the application settings.
 */
public enum ScreenReaderMode {
    AUTOMATIC
}
