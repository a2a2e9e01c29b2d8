package ApplicationFramework;

/**
 * Looks up an account's registered key through the application's own connection to Application
 * Assistance.
 */
class KeyLookupSource {

    private final ApplicationBase<?, ?, ?, ?, ?, ?> application;

    KeyLookupSource(ApplicationBase<?, ?, ?, ?, ?, ?> application) {
        this.application = application;
    }

    EncryptionKeyResult lookup(int userId) {
        return application.lookupRegisteredKey(userId);
    }
}
