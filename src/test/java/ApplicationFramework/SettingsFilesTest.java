/*
 * Round-trips ApplicationSettings and DisplaySettings files through load, save and reload. It
 * checks that changed and loaded values survive and that keys the classes do not declare are kept.
 * It also checks that declared keys missing from a file are reported.
 */
package ApplicationFramework;

import CommonLibrary.Properties.PropertyFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SettingsFilesTest {

    @TempDir
    Path directory;

    @Test
    void settingsAndDisplaySettingsSaveWhatTheyLoadWithTheKeysTheyDoNotDeclare() throws IOException {
        // In the file the last value has an '=' and a backslash-n, which loading is expected to
        // turn into a real newline.
        Path file = Files.writeString(directory.resolve("Program"),
                "APPEARANCE=Light\nSEND_CRASH_REPORTS=false\nLANGUAGE=fr\nFROM_A_LATER_VERSION=a=b\\nc\n");
        var settings = new ApplicationSettings() {};
        settings.loadFile(file, false);

        assertEquals("Light", settings.APPEARANCE.get());
        assertFalse(settings.SEND_CRASH_REPORTS.get());
        // missingFields names declared keys that the file lacked.
        assertEquals(List.of("ALLOW_UNSAFE_PLACEMENT_SAVE", "ASK_TO_DOWNLOAD_CONTENT", "SCREEN_READER_SUPPORT"),
                settings.missingFields());

        settings.APPEARANCE.set("Dark");
        // Saved through the PropertyFile type.
        PropertyFile store = settings;
        store.save(file);
        var reloaded = new ApplicationSettings() {};
        reloaded.loadFile(file, false);

        assertEquals("Dark", reloaded.APPEARANCE.get());
        assertEquals("fr", reloaded.LANGUAGE.get());
        // Missing on the first load, this field gets its default of AUTOMATIC when saved, so after
        // the reload nothing is missing.
        assertEquals(ScreenReaderMode.AUTOMATIC, reloaded.SCREEN_READER_SUPPORT.get());
        assertEquals("a=b\nc", reloaded.unknownKeys().get("FROM_A_LATER_VERSION"));
        assertEquals(List.of(), reloaded.missingFields());

        Path appearance = Files.writeString(directory.resolve("Dark.appearance"),
                "THEME=ContourLight\nUSER_INTERFACE_SCALE=125\nNEW_STYLE=1\n");
        var display = new DisplaySettings() {};
        display.loadFile(appearance, false);
        display.save(appearance);

        // Asked after the save, the list still names the four keys the loaded file lacked.
        assertEquals(List.of("DEFAULT_WINDOWS", "GRAPHICS", "COLOR_BLIND_PALETTE", "ATMOSPHERE"), display.missingFields());
        String saved = Files.readString(appearance);
        // Saving keeps the loaded keys in their order and puts the undeclared key at the end.
        assertTrue(saved.startsWith("THEME=ContourLight\n"), saved);
        assertTrue(saved.contains("USER_INTERFACE_SCALE=125\n") && saved.endsWith("NEW_STYLE=1\n"), saved);
    }
}
