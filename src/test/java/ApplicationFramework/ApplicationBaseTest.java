/*
 * Drives a TestApplication installed in a temporary directory against a TestServer and checks each
 * job the application runs: settings and language loading, sign-in refusals, token storage,
 * content sync with its lease and startup window, offline startup, renewal, key lookup, crash
 * reporting, appearance, themes and shutdown. startServer builds a fresh install, a served folder
 * holding one content file and a server for every test, and stop tears them down. started()
 * records the running application in app so stop can close its server session. Most refusals
 * surface as StartupRefusedException, and tests compare only its message through refusal().
 */
package ApplicationFramework;

import ApplicationFramework.UserInterface.Authentication.AccountRecord;
import ApplicationFramework.UserInterface.Authentication.SignInStrategy;
import ApplicationFramework.UserInterface.Authentication.SignInTask;
import ApplicationFramework.contentsync.DownloadSource;
import assistance.protocol.requests.KeyRequest;
import assistance.protocol.responses.KeyResponse;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import server.TestServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The application's jobs as a program runs them, against the stand-in server. The server refuses
 * every token and renewal (the licence); a job that comes after the licence check begins behind it
 * with an unsigned token.
 */
class ApplicationBaseTest {

    /**
     * JUnit gives each test a new directory, so the install, served content, reports folder and
     * server home never carry over between tests.
     */
    @TempDir
    Path dir;
    private Path root;
    private Path served;
    private Path reports;
    private TestServer server;
    /**
     * Only the instance held here has its session closed in stop, so applications kept in local
     * variables are not closed by teardown.
     */
    private TestApplication app;

    @BeforeEach
    void startServer() throws IOException {
        root = dir.resolve("install");
        // The install layout must exist before any TestApplication is built on root.
        TestApplication.install(root);
        served = Files.createDirectories(dir.resolve("served"));
        Files.writeString(served.resolve("data.txt"), "the program's content\n");
        reports = dir.resolve("reports");
        // The server publishes the served folder as content, stores uploaded crash reports in
        // reports and announces 7 as the latest version, which the renewal test expects the UI to
        // acknowledge.
        server = new TestServer(dir.resolve("home"), "--content", served.toString(),
                "--reports", reports.toString(), "--latest-version", "7");
    }

    @AfterEach
    void stop() throws IOException {
        // app stays null in tests that never call started(), and its session may be null if start
        // failed, so both are checked before closing to keep teardown from throwing over the real
        // failure.
        if (app != null && app.serverSession != null) app.serverSession.close();
        server.close();
    }

    private TestApplication started() {
        // Assigns as well as returns, so teardown sees the instance and tests can chain calls such
        // as started().ensureSignedIn().
        return app = new TestApplication(root).start(true);
    }

    private static long count(Path folder) throws IOException {
        // A folder that was never created counts as empty instead of making Files.list throw.
        if (!Files.isDirectory(folder)) return 0;
        try (Stream<Path> files = Files.list(folder)) {
            return files.count();
        }
    }

    private static String refusal(Runnable job) {
        // Any other exception type, or none at all, fails the test; callers only see the message
        // text.
        return assertThrows(StartupRefusedException.class, job::run).getMessage();
    }

    @Test
    void startupOpensTheLogLoadsSettingsKeysTheChosenLanguageAndThePlacement() throws IOException {
        Files.writeString(root.resolve("Program"), "APPEARANCE=Dark\nSEND_CRASH_REPORTS=true\n");
        Files.createDirectories(root.resolve("Placements"));
        Files.writeString(root.resolve("Placements/MainFrame.placement"), "MainFrame.width=800\n");
        started();

        // The only UI call during startup is the language prompt with false; Dark in the settings
        // file resolves to the ContourDark theme, the session is not yet connected, the UI starts
        // exactly once and the log records version 0.0.1.
        assertEquals(List.of("selectLanguage:false"), app.ui.calls);
        assertEquals("English", app.settings.LANGUAGE.get());
        assertEquals("Test program", app.localization.FRAME_TITLE.get());
        assertEquals("ContourDark", app.appearance.THEME.get());
        assertNotNull(app.security.handshakeKey);
        assertNotNull(app.windowPlacement);
        assertFalse(app.serverSession.isConnected());
        assertEquals(1, app.uiStarts);
        assertTrue(Files.readString(app.paths.logFile).contains("0.0.1"));
    }

    @Test
    void signInWithoutATokenIsRefused() {
        // Access preparation and its retry connect the session; with no stored or prepared token,
        // signIn refuses and tells the UI no token was installed.
        started().beginAccessPreparation();
        app.retryAccessPreparation();
        assertTrue(app.serverSession.isConnected());

        String message = refusal(app::signIn);

        assertTrue(message.startsWith("Unable to validate access: sign-in ended without"), message);
        assertTrue(app.ui.calls.contains("notifyTokenInstalled:false"));
    }

    @Test
    void signInWithATokenTheServerRefusesIsRefusedAndTheStoredTokenDeleted() throws IOException {
        started();
        // The same unsigned token is both written to disk and prepared, so signIn reaches the
        // server, whose rejection also deletes the stored copy.
        TokenCodec.write(app.openTokenStore(app.paths.accessTokenFile), TestApplication.unsignedToken("0.0.1"));
        app.preparedToken = TestApplication.unsignedToken("0.0.1");

        String message = refusal(app::signIn);

        assertTrue(message.startsWith("Unable to validate access: the server rejected the stored access token"), message);
        assertFalse(app.hasStoredAccessToken());

        // A prepared token for another version produces the version refusal instead.
        app.preparedToken = TestApplication.unsignedToken("9.9.9");
        assertTrue(refusal(app::signIn).endsWith("the stored access token is not valid for this version"));
    }

    @Test
    void aTokenFailingTheAuthenticityCheckIsNeitherSavedNorLoadedAndShutdownDeletesTheStoredOne() throws IOException {
        started();
        // saveAccessToken returns false and writes nothing for a token that fails the authenticity
        // check.
        assertFalse(app.saveAccessToken(TestApplication.unsignedToken("0.0.1")));
        assertFalse(app.hasStoredAccessToken());

        // Written directly with TokenCodec, the file exists, yet loadAccessToken yields null and
        // setAccessToken throws, so the unsigned token cannot enter the session either way;
        // shutdown still deletes the file.
        TokenCodec.write(app.openTokenStore(app.paths.accessTokenFile), TestApplication.unsignedToken("0.0.1"));
        assertTrue(app.hasStoredAccessToken());
        assertNull(app.loadAccessToken());
        assertThrows(IllegalArgumentException.class, () -> app.setAccessToken(TestApplication.unsignedToken("0.0.1")));

        app.shutdown();
        assertFalse(app.hasStoredAccessToken());
    }

    @Test
    void contentIsSyncedVerifiedLeasedAndClosedWithTheStartupWindow() throws IOException {
        // The sync copies data.txt from the served folder and asks the UI for a progress listener,
        // then releases it; a second default sync finds the content already current.
        started().ensureContentSynced();

        Path file = app.paths.contentDirectory.resolve("data.txt");
        assertTrue(app.isContentSynced());
        assertEquals("the program's content\n", Files.readString(file));
        assertEquals(List.of("selectLanguage:false", "currentListener", "releaseListener"), app.ui.calls);
        assertTrue(app.getCompletedContentFiles().contains(file.toAbsolutePath().normalize()));
        assertEquals(DownloadSource.ALREADY_CURRENT, app.syncDefaultContent().outcome());

        // touchContentLedger empties the completed-file set, so an explicit sync with empty
        // commands runs through to COMPLETED again.
        app.touchContentLedger();
        assertEquals(List.of(), List.copyOf(app.getCompletedContentFiles()));
        assertEquals(DownloadSource.COMPLETED, app.syncContent(new EmptyCommands()).outcome());

        // While the lease is held a sync is skipped as content in use; once the startup window
        // ends, the default sync is skipped for that reason instead.
        app.acquireContentLease();
        assertEquals(DownloadSource.SKIPPED_CONTENT_IN_USE, app.syncContent(new EmptyCommands()).outcome());
        app.releaseContentLease();

        app.endStartupWindow();
        assertEquals(DownloadSource.SKIPPED_OUTSIDE_STARTUP_WINDOW, app.syncDefaultContent().outcome());
    }

    @Test
    void offlineStartupUsesAVerifiedCopyAndIsRefusedWithoutOne() throws IOException {
        started().ensureContentSynced();
        // With the server gone, start(false) on the synced install still finds verified content,
        // while a fresh install with none is refused with the corpus message.
        app.serverSession.close();
        server.stop();

        TestApplication offline = new TestApplication(root).start(false);
        offline.ensureContentSynced();
        offline.releaseContentLease();

        Path fresh = dir.resolve("fresh");
        TestApplication.install(fresh);
        String message = refusal(new TestApplication(fresh).start(false)::ensureContentSynced);
        assertTrue(message.endsWith("and no verified content corpus is available"), message);
    }

    @Test
    void behindTheLicenceCheckTheVersionIsAcknowledgedAndRenewalRefusedForTheMissingLicence() throws IOException {
        // ensureSignedIn succeeds with no token of its own, so an unsigned token is set and stored
        // by hand to drive renewal.
        assertTrue(started().ensureSignedIn());
        app.accessToken = TestApplication.unsignedToken("0.0.1");
        TokenCodec.write(app.openTokenStore(app.paths.accessTokenFile), app.accessToken);

        // Renewal makes the UI acknowledge version 7 from startServer, and tryRefreshUpdate then
        // leaves no update pending.
        app.renewAccessToken();
        assertTrue(app.ui.calls.contains("acknowledgeVersion:7"));
        assertTrue(app.tryRefreshUpdate());
        assertFalse(app.updatePending);

        // refreshSession turns the server's MISSING_LICENCE error into a refusal and clears both
        // the in-memory and the stored token.
        String message = refusal(app::refreshSession);

        assertEquals("Activation failed (missing licence): the server denied the access-token renewal with"
                + " ErrorResponse.MISSING_LICENCE", message);
        assertNull(app.accessToken);
        assertFalse(app.hasStoredAccessToken());
    }

    @Test
    void theRegisteredKeyLookupNeedsATokenTheServerAccepts() {
        // Failures come back as an unsuccessful result with a message rather than an exception:
        // first for no token, then for a token the server rejects at identify.
        EncryptionKeyResult withoutToken = started().fetchEncryptionKey(9);
        assertFalse(withoutToken.isSuccess());
        assertEquals("this launch has no access token to identify with", withoutToken.getMessage());

        app.accessToken = TestApplication.unsignedToken("0.0.1");
        EncryptionKeyResult refused = app.fetchEncryptionKey(9);
        assertFalse(refused.isSuccess());
        assertEquals("the server rejected the stored access token at identify", refused.getMessage());

        // Behind the licence check: the look-up's connections present no token.
        app = new TestApplication(root) {
            @Override
            protected AssistanceConnector createServerSession() {
                // The session is built from a TestContext rooted at dir and the application's ui
                // rather than from the application itself.
                return new AssistanceConnector(new TestContext(dir), ui);
            }
        }.start(true);
        app.serverSession.refresh();
        // Runs the sign-in task for a new account inline through Runnable::run with an error
        // handler that ignores everything, so the account has a registered key; the task must
        // return 4.
        assertEquals(4, SignInTask.forRecord(SignInStrategy.forApplication(app, Runnable::run), (message, cause) -> { },
                new AccountRecord("r-ada", "ada", "Ada", LocalDate.of(1990, 1, 2), UUID.randomUUID(),
                        "secret".toCharArray())).execute());
        KeyResponse registered = (KeyResponse) app.serverSession.send(new KeyRequest(new int[]{1}));
        app.accessToken = TestApplication.unsignedToken("0.0.1");
        // The key fetched through the application must equal the one the session gets directly for
        // id 1, while id 2 has none registered.
        assertArrayEquals(registered.getKeys()[0].getPublicKey().getEncoded(), app.fetchEncryptionKey(1).getKey().getEncoded());
        assertEquals("the account has no registered encryption key", app.fetchEncryptionKey(2).getMessage());
    }

    @Test
    void anErrorIsLoggedAndItsCrashReportUploadedUnlessReportsAreOff() throws IOException {
        assertTrue(started().ensureSignedIn());
        // After onError and report, the log holds the first failure, exactly one report reached
        // the server and none stays pending locally.
        app.onError(new IllegalStateException("first failure"));
        app.report(new IllegalStateException("second failure"));

        assertTrue(Files.readString(app.paths.logFile).contains("first failure"));
        assertEquals(1, count(reports));
        assertEquals(0, count(app.paths.crashReportsDirectory));

        // With SEND_CRASH_REPORTS off, report neither uploads nor keeps a local copy.
        app.settings.SEND_CRASH_REPORTS.set(false);
        app.report(new IllegalStateException("third failure"));
        assertEquals(0, count(app.paths.crashReportsDirectory));
        assertEquals(1, count(reports));
    }

    @Test
    void languageAndAppearanceAreChosenLoadedAndSaved() throws IOException {
        // Writing Other.language makes Other available, and the UI answers the prompt with
        // whatever ui.language holds.
        Files.writeString(root.resolve("Languages/Other.language"), "FRAME_TITLE=Other program\n");
        started().ui.language = "Other";
        assertTrue(app.promptLanguage());
        assertEquals("Other program", app.localization.FRAME_TITLE.get());

        // A null answer dismisses the prompt, which returns false; applyLanguage on a missing file
        // still returns true, keeps Other and shows the load problem.
        app.ui.language = null;
        assertFalse(app.promptLanguage());
        assertTrue(app.applyLanguage("Missing"));
        assertEquals("Other", app.settings.LANGUAGE.get());
        assertTrue(app.ui.calls.getLast().startsWith("showProblem:Problem loading localization:"), app.ui.calls.getLast());

        // An unknown appearance name shows a problem when loaded, but saving still writes
        // Absent.appearance with the changed scale.
        app.settings.APPEARANCE.set("Absent");
        app.loadAppearance();
        assertTrue(app.ui.calls.getLast().startsWith("showProblem:Problem loading appearance:The appearance \"Absent\" was not found"));
        app.appearance.USER_INTERFACE_SCALE.set(150);
        app.saveAppearance();
        assertTrue(Files.readString(root.resolve("Appearance/Absent.appearance")).contains("USER_INTERFACE_SCALE=150"));
    }

    @Test
    void themesAreListedAndFoundByTheirSavedNamesAndAliases() {
        // The expected sizes fix the theme list lengths for these flag values; GnomeDark resolves
        // to ContourDark, Slate resolves to itself and an unknown name throws.
        assertEquals(20, ApplicationBase.getThemes(false).size());
        assertEquals(24, ApplicationBase.buildThemeList(true, true).size());
        assertTrue(new TestApplication(root).getThemeChoices().size() >= 20);
        assertEquals("ContourDark", ApplicationBase.findTheme("GnomeDark").getName());
        assertEquals("Slate", ApplicationBase.findTheme("Slate").getName());
        assertThrows(IllegalArgumentException.class, () -> ApplicationBase.findTheme("Absent"));
    }

    @Test
    void shutdownStopsTheSessionReleasesKeysAndSavesPlacementAndSettings() throws Exception {
        assertTrue(started().ensureSignedIn());
        // A non-null user key and a held lease let the test observe that shutdown releases both.
        app.security.userPublicKey = new byte[32];
        app.acquireContentLease();

        // confirm completes with true; by then the session is closed, the key cleared, and
        // placement and settings saved, and a restart syncs to COMPLETED, so the lease was
        // released.
        assertTrue(app.confirm().toCompletableFuture().get());

        assertFalse(app.serverSession.isConnected());
        assertNull(app.security.userPublicKey);
        assertTrue(Files.exists(root.resolve("Placements/MainFrame.placement")));
        assertTrue(Files.readString(root.resolve("Program")).contains("LANGUAGE=English"));
        assertTrue((app = new TestApplication(root).start(true)).ensureSignedIn());
        assertEquals(DownloadSource.COMPLETED, app.syncDefaultContent().outcome());
    }

    @Test
    void aBadSettingsFileIsShownAsAProblemAndStartupGoesOnWithTheDefaults() throws IOException {
        // perhaps is not a boolean, so loading reports a problem and every value falls back to its
        // default: crash reports on and appearance Dark even though the file says Light.
        Files.writeString(root.resolve("Program"), "APPEARANCE=Light\nSEND_CRASH_REPORTS=perhaps\n");
        TestApplication first = new TestApplication(root).start(false);
        TestApplication second = new TestApplication(root);
        // The second start skips the language check, and both starts must still open the UI
        // exactly once.
        second.languageCheck = false;
        second.start(false);

        for (TestApplication started : List.of(first, second)) {
            assertTrue(started.ui.calls.stream().anyMatch(call -> call.startsWith("showProblem:Problem loading settings:")),
                    started.ui.calls.toString());
            assertTrue(started.settings.SEND_CRASH_REPORTS.get());
            assertEquals("Dark", started.settings.APPEARANCE.get());
            assertEquals(1, started.uiStarts);
        }
    }

    @Test
    void aDismissedLanguageChoiceRefusesStartup() {
        TestApplication dismissed = new TestApplication(root);
        // A null answer dismisses the language prompt, so startup refuses with that reason and
        // never starts the UI.
        dismissed.ui.language = null;

        String message = refusal(() -> dismissed.start(false));

        assertEquals("A language must be selected to start the program.: the language selection was dismissed"
                + " without a choice", message);
        assertEquals(0, dismissed.uiStarts);
    }
}
