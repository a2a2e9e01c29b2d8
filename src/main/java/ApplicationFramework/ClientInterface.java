package ApplicationFramework;

/**
 * The whole client surface: session, listener, settings store and authenticator.
 */
public interface ClientInterface extends Session, ClientListener, SettingsStore, Authenticator {

    void showMessage(String message);
}
