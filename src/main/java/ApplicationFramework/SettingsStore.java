/*
 * Stores settings by key with delete, put and set-if-absent, and exports them as a string,
 * optionally with private information.
 */
package ApplicationFramework;

public interface SettingsStore {

    void delete(String storeKey);
    void put(String storeKey, String value);
    void setIfAbsent(String storeKey, String defaultValue);

    String export(boolean sendPrivateInfo);
}
