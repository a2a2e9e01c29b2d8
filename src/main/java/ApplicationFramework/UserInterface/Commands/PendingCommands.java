/*
 * Holds the history of executed commands and a flag, false until enable is called, that
 * Command.tryQueue passes to execute as its silent argument.
 */
package ApplicationFramework.UserInterface.Commands;

import java.util.ArrayList;
import java.util.List;

/**
 * Records executed commands as history entries and tracks an enabled flag.
 */
public abstract class PendingCommands {

    private boolean enabled = false;
    private final ArrayList<CommandReference> entries = new ArrayList<>();

    protected PendingCommands() { }

    public void enable() {
        this.enabled = true;
    }

    public boolean isEnabled() { return this.enabled; }

    public void register(Command<?> command) {
        this.entries.add(new CommandReference(command.commandName, null));
    }

    /**
     * Returns the live list, so any change a caller makes alters the history.
     */
    public List<CommandReference> getEntries() {
        return this.entries;
    }
}
