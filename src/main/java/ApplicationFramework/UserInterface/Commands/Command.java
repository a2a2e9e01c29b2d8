package ApplicationFramework.UserInterface.Commands;

import ApplicationFramework.UserInterfaceHost;
import CommonLibrary.Functions.ClassNames;

import java.util.ArrayList;

/**
 * Base user-interface command that supports optional queueing,
 * enablement, and listener notification.
 *
 * @param <ApplicationType> application type that owns this command.
 */
public abstract class Command<ApplicationType extends UserInterfaceHost> {

    /** The application that can queue and record this command. */
    protected final ApplicationType application;
    /** Command name recorded in the command history. */
    protected final String commandName;

    /**
     * Listeners are called in registration order, and the same listener may be added more than
     * once.
     */
    private final ArrayList<CommandListener> listeners = new ArrayList<>();

    /** @param application application that owns this command. */
    protected Command(ApplicationType application) {
        this.application = application;
        // The history name is fixed at construction from the runtime class, so every instance of
        // one subclass records the same name.
        this.commandName = ClassNames.nameOf(this.getClass());
    }

    /** Runs the command and returns whether it should be recorded. */
    protected abstract boolean execute(boolean silent);

    /** Executes immediately when enabled and records it when successful. */
    public void tryQueue() {
        // A disabled command is neither executed nor registered.
        if(!this.isEnabled())
            return;

        var pending = this.application.getCommands();
        // The pending-history enabled flag is passed as the silent argument, and only a true
        // result adds a history entry.
        if(this.execute(pending.isEnabled()))
            pending.register(this);
    }

    /** Queues this command for later UI-task execution. */
    public void scheduleQueue() {
        // The command is wrapped so tryQueue, including its enabled check, runs later on the UI
        // task queue rather than now.
        this.application.getTasks().enqueue(new CommandRunner(this));
    }

    /** Returns whether the command can currently run. */
    public boolean isEnabled() { return true; }

    /** Returns whether the command's state is active; false by default. */
    public boolean isModified() { return false; }

    /** Returns whether UI hosts should display the command. */
    public boolean isVisible() { return true; }

    /** Registers a listener. */
    public void addListener(CommandListener listener) {
        listeners.add(listener);
    }

    public void notifyValueChanged(boolean value) {
        for (CommandListener listener : listeners)
            listener.onValueChanged(value);
    }

    public void notifyEnabledChanged(boolean enabled) {
        for (CommandListener listener : listeners)
            listener.onEnabledChanged(enabled);
    }

    public void notifyCommitted(boolean saved) {
        for (CommandListener listener : listeners)
            listener.onCommitted(saved);
    }
}
