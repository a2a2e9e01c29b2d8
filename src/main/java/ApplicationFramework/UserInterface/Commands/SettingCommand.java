package ApplicationFramework.UserInterface.Commands;

import ApplicationFramework.UserInterfaceHost;

/**
 * Command that holds a setting value and applies it against the
 * current value when executed.
 *
 * @param <ApplicationType> application type that owns the setting command.
 * @param <SettingType> value type stored and applied by the setting command.
 */
public abstract class SettingCommand<ApplicationType extends UserInterfaceHost, SettingType> extends Command<ApplicationType> {

    /** Stored setting value. */
    protected SettingType setting;

    /** @param application application that owns this command. @param setting stored setting value. */
    public SettingCommand(ApplicationType application, SettingType setting) {
        super(application);
        this.setting = setting;
    }

    /** Retrieves the current setting managed by the command. */
    protected abstract SettingType getSetting();
    /** Applies the stored value, given the current one. */
    protected abstract void applySetting(SettingType stored, SettingType current);

    /**
     * Modified when the stored value differs from the current one. The comparison is by reference,
     * not equals, so boxed or otherwise distinct but equal values compare as different.
     */
    @Override public boolean isModified() {
        return this.setting != getSetting();
    }

    /**
     * Always returns true, so tryQueue registers every enabled setting command, and the silent
     * flag is ignored here.
     */
    @Override protected boolean execute(boolean silent) {
        // The current value is read before applying, so applySetting receives both the stored and
        // the prior value.
        var current = this.getSetting();
        applySetting(this.setting, current);
        return true;
    }

    /**
     * Updates the retained value.
     *
     * @param setting target value.
     */
    public void setSetting(SettingType setting) {
        this.setting = setting;
    }
}
