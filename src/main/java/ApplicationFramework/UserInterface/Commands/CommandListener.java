/*
 * Callbacks that Command fires on each registered listener, in the order they were added.
 */
package ApplicationFramework.UserInterface.Commands;

public interface CommandListener {
    void onEnabledChanged(boolean enabled);
    void onValueChanged(boolean modified);
    void onCommitted(boolean applied);
}
