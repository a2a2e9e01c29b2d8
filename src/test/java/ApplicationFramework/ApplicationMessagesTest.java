/*
 * Exercises ApplicationMessages with ApplicationSettings and ApplicationPaths over a temporary
 * Languages directory. setLanguage loads a named .language file over the built-in English texts
 * and refuses files that cannot serve. The localizing helpers turn enums, country codes, refusal
 * reasons and timestamps into English when nothing is loaded.
 */
package ApplicationFramework;

import CommonLibrary.Properties.PropertyLoadException;
import CommonLibrary.net.request.RefusalReason;
import api.inbox.FeedbackStatus;
import api.inbox.feedback.FeedbackType;
import api.inbox.feedback.SenderType;
import api.inbox.friends.FriendInviteError;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.OffsetDateTime;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ApplicationMessagesTest {

    @TempDir
    Path root;

    /**
     * Anonymous subclasses let the test create the settings and paths types directly.
     */
    private final ApplicationSettings settings = new ApplicationSettings() {};
    private final ApplicationMessages messages = new ApplicationMessages();

    private ApplicationPaths paths() throws IOException {
        // Creates Languages on every call so language() can write into it before any paths object
        // is kept.
        Files.createDirectories(root.resolve("Languages"));
        return new ApplicationPaths("Program", root) {};
    }

    private void language(String name, String... lines) throws IOException {
        Files.write(paths().languagesDirectory.resolve(name + ".language"), List.of(lines));
    }

    @Test
    void languageFileLoadsOverTheEnglishTextsAndTheNextLanguageFallsBackToEnglish() throws IOException {
        // A key with no matching field, such as LATER_KEY, is still kept in wording().texts();
        // LANGUAGE_TAG fr-CA yields a plural rule for language fr.
        language("fr", "# French", "FRAME_TITLE=Programme", "LANGUAGE_TAG=fr-CA", "DIALOG_OK=D'accord",
                "COUNTRY_JPN=Japon", "", "LATER_KEY=gardé");
        language("de", "FRAME_TITLE=Programm", "LANGUAGE_TAG=de");
        ApplicationPaths paths = paths();

        settings.setLanguage("fr", paths.languagesDirectory, messages);
        messages.load(paths, settings);

        assertEquals("fr", settings.LANGUAGE.get());
        assertEquals("D'accord", messages.DIALOG_OK.text());
        // Keys the file leaves out keep their English text, like DIALOG_CANCEL.
        assertEquals("Cancel", messages.DIALOG_CANCEL.get());
        assertEquals("fr", messages.pluralRule().language());
        assertEquals("gardé", messages.wording().texts().get("LATER_KEY"));
        assertEquals("Japon", messages.wording().texts().get("COUNTRY_JPN"));
        // localizeCountry accepts the lower-case code jpn, and the reverse map leads from the
        // translated name back to JPN.
        assertEquals("Japon", messages.localizeCountry("jpn"));
        assertEquals("JPN", messages.countryCodeTranslatedMaps().get("Japon"));

        // After switching to de, texts it leaves out fall back to English, not to the French
        // loaded before.
        settings.setLanguage("de", paths.languagesDirectory, messages);

        assertEquals("OK", messages.DIALOG_OK.get());
        assertEquals("Japan", messages.countryCodeToTranslatedMap().get("JPN"));
        assertEquals("de", messages.pluralRule().language());
    }

    @Test
    void languageFilesThatCannotServeAreRefusedAndTheLanguageStays() throws IOException {
        language("en", "FRAME_TITLE=Program");
        // xx lacks FRAME_TITLE, which has no English default, so it is refused naming that field;
        // zz has no file and fails with PropertyLoadException; in both cases LANGUAGE stays en.
        language("xx", "DIALOG_OK=Okay");
        Path directory = paths().languagesDirectory;
        settings.setLanguage("en", directory, messages);

        var noEnglish = assertThrows(IllegalArgumentException.class, () -> settings.setLanguage("xx", directory, messages));
        assertTrue(noEnglish.getMessage().endsWith("Missing fields, which have no English: FRAME_TITLE"));
        assertThrows(PropertyLoadException.class, () -> settings.setLanguage("zz", directory, messages));
        assertEquals("en", settings.LANGUAGE.get());
    }

    @Test
    void localizingHelpersOfTheNullLocalizationGiveTheEnglishTexts() {
        // nullLocalization has no FRAME_TITLE text, yet each helper answers in English, giving
        // Unknown for a null sender and the generic failure text for a null refusal reason.
        var english = ApplicationMessages.nullLocalization();

        assertNull(english.FRAME_TITLE.get());
        assertEquals("Admin", english.localizeSenderType(SenderType.ADMIN));
        assertEquals("Unknown", english.localizeSenderType(null));
        assertEquals("Feature request", english.localizeFeedbackType(FeedbackType.FEATURE_REQUEST));
        assertEquals("Awaiting User", english.localizeFeedbackStatus(FeedbackStatus.AWAITING_USER));
        assertEquals("BR", english.localizeFeedbackTypeAbbreviation(FeedbackType.BUG_REPORT));
        assertEquals("The server is busy. Try again in a moment.", english.requestRefusedMessage(RefusalReason.BUSY));
        assertEquals(english.REQUEST_REFUSED_FAILED.get(), english.requestRefusedMessage((RefusalReason) null));
        assertEquals("Please enter a username or email.", english.localizeFriendDenied(FriendInviteError.RECIPIENT_IS_EMPTY));

        String[] countries = english.getCountries();
        var codes = english.countryCodeTranslatedMaps();
        // Every listed country maps back to a code, and the code map holds one entry more than the
        // list.
        assertEquals(195, countries.length);
        for (String country : countries) assertNotNull(codes.get(country), country);
        assertEquals(196, english.countryCodeToTranslatedMap().size());
        // Surrounding spaces and lower case are accepted, and an unknown code is returned as
        // given.
        assertEquals("The Bahamas", english.localizeCountry(" bah "));
        assertEquals("xyz", english.localizeCountry("xyz"));

        OffsetDateTime now = OffsetDateTime.now();
        // null gives an empty string, now gives Just now, 310 seconds is 5 whole minutes, and a
        // date two years back shows as day, short month and year.
        OffsetDateTime longAgo = now.minusYears(2).withMonth(1).withDayOfMonth(15).withHour(12);
        assertEquals("", english.formatRelativeTimestamp(null));
        assertEquals("Just now", english.formatRelativeTimestamp(now));
        assertEquals("5 minutes ago", english.formatRelativeTimestamp(now.minusSeconds(310)));
        assertEquals("15 Jan " + longAgo.getYear(), english.formatRelativeTimestamp(longAgo));
    }
}
