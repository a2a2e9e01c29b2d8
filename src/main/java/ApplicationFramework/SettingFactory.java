/*
 * Creates a string setting field on the given settings; ApplicationSettings uses it to build its
 * LANGUAGE field and checks the result.
 */
package ApplicationFramework;

import CommonLibrary.Properties.Properties;
import CommonLibrary.Properties.fields.StringField;

public interface SettingFactory {

    StringField createSetting(Properties settings, String key, String defaultValue);
}
