/*
 * Checks how the language catalog is built, either from a folder of language files or from a plain
 * list of names, and which entry it selects. The first test fills a temporary languages folder and
 * reads it once with the language setting untouched. It then persists a choice through the
 * settings, which also loads that file into the messages, and reads the folder again to see the
 * choice selected. The second test covers a missing folder and a list longer than the catalog
 * keeps.
 */
package ApplicationFramework.UserInterface.SignIn;

import ApplicationFramework.ApplicationMessages;
import ApplicationFramework.ApplicationPaths;
import ApplicationFramework.ApplicationSettings;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The language pulldown over the installed language files and the persisted language setting. */
class LanguageCatalogTest {

    @TempDir
    Path root;

    @Test
    void thePulldownListsTheLanguageFilesAndSelectsThePersistedLanguage() throws Exception {
        // The empty braces make an anonymous subclass, so the paths can be built here from the
        // program name and the temporary root.
        ApplicationPaths paths = new ApplicationPaths("Program", root) {};
        Path languages = Files.createDirectories(paths.languagesDirectory);
        Files.writeString(languages.resolve("fr.language"), "FRAME_TITLE=Programme\nDIALOG_OK=D'accord\n");
        Files.writeString(languages.resolve("de.language"), "DIALOG_OK=Gut\n");
        // None of the next three entries may be listed: a file named only ".language", a ".txt"
        // file, and a directory whose name ends in ".language".
        Files.writeString(languages.resolve(".language"), "");
        Files.writeString(languages.resolve("notes.txt"), "");
        Files.createDirectories(languages.resolve("old.language"));
        ApplicationSettings settings = new ApplicationSettings() {};
        ApplicationMessages messages = new ApplicationMessages();

        LanguageCatalog unset = LanguageCatalog.fromDirectory(languages, settings.LANGUAGE.get());
        // Names come back sorted, so "de" comes before "fr" even though "fr" was written first.
        assertEquals(List.of("de", "fr"), unset.getLanguages());
        assertEquals(0, unset.getSelectedIndex());

        // nameAt(false, 1) yields "fr". setLanguage loads that file into the messages, so
        // DIALOG_OK reads "D'accord".
        settings.setLanguage(unset.nameAt(false, 1), languages, messages);
        assertEquals("D'accord", messages.DIALOG_OK.text());
        assertEquals(1, LanguageCatalog.fromDirectory(languages, settings.LANGUAGE.get()).getSelectedIndex());
        // nameAt returns null when its flag is true, and also when the index lies past the two
        // entries.
        assertNull(unset.nameAt(true, 1));
        assertNull(unset.nameAt(false, 2));
    }

    @Test
    void aMissingFolderGivesNoSelectionAndALongListKeepsTheFirstLanguages() {
        // A folder that does not exist gives an empty catalog with NO_INDEX, even though "fr" is
        // asked for.
        LanguageCatalog none = LanguageCatalog.fromDirectory(root.resolve("absent"), "fr");
        assertTrue(none.isEmpty());
        assertEquals(LanguageCatalog.NO_INDEX, none.getSelectedIndex());

        List<String> names = new ArrayList<>();
        // Names are added from lang99 down to lang00, so the catalog has to sort them before it
        // cuts the list.
        for (int i = 99; i >= 0; i--) names.add(String.format("lang%02d", i));
        LanguageCatalog many = LanguageCatalog.fromNames(names, "lang70");
        assertEquals(LanguageCatalog.MAX_LANGUAGES, many.getLanguages().size());
        assertEquals("lang00", many.getLanguages().getFirst());
        // After sorting, the first MAX_LANGUAGES names are kept and the count of the rest is
        // reported, so the kept list starts at lang00.
        assertEquals(36, many.getOmittedCount());
        // lang70 is among the omitted names, so selection falls back to index 0. lang05 is kept
        // and is selected at its sorted index, 5.
        assertEquals(0, many.getSelectedIndex());
        assertEquals(5, LanguageCatalog.fromNames(names, "lang05").getSelectedIndex());
    }
}
