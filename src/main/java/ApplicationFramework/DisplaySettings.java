/*
 * Display settings as typed property fields with defaults: theme ContourDark, default windows and
 * atmosphere on, color-blind palette off, an empty graphics value and interface scale 100. Both
 * overrides return true, for accepting missing fields and for keeping unknown keys.
 */
package ApplicationFramework;

import CommonLibrary.Properties.Properties;
import CommonLibrary.Properties.fields.BooleanField;
import CommonLibrary.Properties.fields.IdentifierField;
import CommonLibrary.Properties.fields.IntegerField;
import CommonLibrary.Properties.fields.StringField;

public abstract class DisplaySettings extends Properties {

    public final IdentifierField THEME = new IdentifierField(this, "THEME", "ContourDark");
    public final BooleanField DEFAULT_WINDOWS = new BooleanField(this, "DEFAULT_WINDOWS", true);
    public final StringField GRAPHICS = new StringField(this, "GRAPHICS", "");
    public final BooleanField COLOR_BLIND_PALETTE = new BooleanField(this, "COLOR_BLIND_PALETTE", false);
    public final IntegerField USER_INTERFACE_SCALE =  new IntegerField(this, "USER_INTERFACE_SCALE", 100);
    public final BooleanField ATMOSPHERE = new BooleanField(this, "ATMOSPHERE", true);

    @Override
    protected boolean acceptsMissingFields() {
        return true;
    }

    @Override
    protected boolean keepsUnknownKeys() {
        return true;
    }
}
