/*
 * Base application settings, declared as typed property fields with defaults, from appearance to
 * screen reader support. The LANGUAGE field is made in a constructor, either directly or by a
 * SettingFactory whose result is checked, and it starts as "-" until setLanguage stores a code.
 * Both overrides return true, for accepting missing fields and for keeping unknown keys.
 */
package ApplicationFramework;

import CommonLibrary.Properties.Properties;
import CommonLibrary.Properties.fields.BooleanField;
import CommonLibrary.Properties.fields.ChoiceField;
import CommonLibrary.Properties.fields.StringField;

import java.nio.file.Path;

public abstract class ApplicationSettings extends Properties {

    public final StringField APPEARANCE = new StringField(this, "APPEARANCE", "Dark");
    public final StringField APPLICATION_ASSISTANCE_HOST = new StringField(this, "APPLICATION_ASSISTANCE_HOST", "localhost").hidden();
    public final StringField APPLICATION_ASSISTANCE_PORT = new StringField(this, "APPLICATION_ASSISTANCE_PORT", "8080").hidden();
    public final BooleanField ALLOW_UNSAFE_PLACEMENT_SAVE = new BooleanField(this, "ALLOW_UNSAFE_PLACEMENT_SAVE", false);
    public final BooleanField ASK_TO_DOWNLOAD_CONTENT = new BooleanField(this, "ASK_TO_DOWNLOAD_CONTENT", true);
    public final BooleanField SEND_CRASH_REPORTS = new BooleanField(this, "SEND_CRASH_REPORTS", true);
    public final ChoiceField<ScreenReaderMode> SCREEN_READER_SUPPORT = new ChoiceField<>(this, "SCREEN_READER_SUPPORT", ScreenReaderMode.AUTOMATIC);

    public static final String LANGUAGE_KEY = "LANGUAGE";
    public final StringField LANGUAGE;

    private static final String UNSET_LANGUAGE = "-";

    public ApplicationSettings() {
        super();
        LANGUAGE = new StringField(this, LANGUAGE_KEY, UNSET_LANGUAGE);
    }

    /**
     * Lets a subclass choose how LANGUAGE is made. It throws unless the factory's field is held by
     * these settings and keyed LANGUAGE_KEY, so a field built for other settings or under another
     * key is refused.
     */
    protected ApplicationSettings(SettingFactory factory) {
        super();
        this.LANGUAGE = factory.createSetting(this, LANGUAGE_KEY, UNSET_LANGUAGE);
        if (!holds(LANGUAGE) || !LANGUAGE.getKey().equals(LANGUAGE_KEY))
            throw new IllegalArgumentException("The language field must be made for these settings under " + LANGUAGE_KEY);
    }

    @Override
    protected boolean acceptsMissingFields() {
        return true;
    }

    @Override
    protected boolean keepsUnknownKeys() {
        return true;
    }

    /**
     * Loads the language file first and only then stores the code, so if loadFile throws, the
     * setting keeps its old value; for example, "de" resolves to de.language inside
     * languageDirectory.
     */
    public void setLanguage(String language, Path languageDirectory, ApplicationMessages applicationMessages) {
        applicationMessages.loadFile(languageDirectory.resolve(language + ".language"), true);
        LANGUAGE.set(language);
        hasChangedField();
    }
}
