/*
 * Tests the program update against a TestServer that serves Program.jar from an updates folder,
 * announces latest version 2, and has the built updater jar copied into Binary. Some tests sign in
 * within this JVM, call tryRefreshUpdate or handleUpdate, and inspect Update/Program.jar, the log
 * file and updatePending. Others launch Program in a child JVM, which takes the update and exits;
 * they then wait for the updater to replace Binary/Program.jar and start Program again. Every test
 * signs in first and then swaps in an unsigned token for version 0.0.1.
 */
package ApplicationFramework;

import CommonLibrary.Functions.Platform;
import CommonLibrary.Version;
import assistance.protocol.ReleasePlatform;
import assistance.protocol.UpdateBundle;
import assistance.protocol.responses.UpdateResponse;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import server.AssistanceServer;
import server.TestServer;

import java.io.UncheckedIOException;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HexFormat;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The program update from the stand-in server's update folder to the stand-in updater built by the
 * build (installed as Binary/ProgramUpdater.jar). The update check comes after the licence check, so
 * the application begins behind it with an unsigned token.
 */
class ProgramUpdateTest {

    /**
     * Resolved from the working directory, so the build must have produced this jar before the
     * tests run.
     */
    private static final Path UPDATER = Path.of("target/application-framework-1.0.0-updater.jar");

    @TempDir
    Path dir;
    private Path root;
    private TestServer server;
    private TestApplication app;
    /**
     * Both the file the server serves and the content expected in Binary once the update is
     * applied.
     */
    private final byte[] payload = "the new program".getBytes();

    @BeforeEach
    void startServer() throws Exception {
        root = dir.resolve("install");
        TestApplication.install(root);
        Path updates = Files.createDirectories(dir.resolve("updates"));
        Files.write(updates.resolve("Program.jar"), payload);
        server = new TestServer(dir.resolve("home"), "--updates", updates.toString(), "--latest-version", "2");
        Files.copy(UPDATER, Files.createDirectories(root.resolve("Binary")).resolve("ProgramUpdater.jar"));
    }

    @AfterEach
    void stop() throws Exception {
        // app is null when a test never assigned it.
        if (app != null) app.serverSession.close();
        server.close();
    }

    private static TestApplication signedIn(Path root) {
        TestApplication app = new TestApplication(root).start(true);
        assertTrue(app.ensureSignedIn());
        // Replaces the signed-in token with one for version 0.0.1, so the offered version 2 counts
        // as newer.
        app.accessToken = TestApplication.unsignedToken("0.0.1");
        return app;
    }

    /** The program in its own process: it recovers an interrupted update, or takes the update and postpones it to its exit. */
    public static final class Program {
        public static void main(String[] args) throws Exception {
            Path root = Path.of(System.getProperty("update.root"));
            try {
                // The updater's restart finds the started marker and only records restarted, so
                // the second run never updates again.
                if (Files.exists(root.resolve("started"))) {
                    Files.createFile(root.resolve("restarted"));
                } else {
                    Files.createFile(root.resolve("started"));
                    // Only when checkArchive returns false does the program sign in, fetch the
                    // update and shut down.
                    if (!ApplicationBase.checkArchive(root, args)) {
                        TestApplication app = signedIn(root);
                        app.tryRefreshUpdate();
                        if (Boolean.getBoolean("update.unsaved")) {
                            // A directory where the placement file belongs makes saving the window
                            // state fail; shutdown2 must throw, and the update still has to be
                            // applied.
                            Files.createDirectories(ApplicationBase.placementFileFor(app.paths.placementsDirectory));
                            assertThrows(UncheckedIOException.class, app::shutdown2);
                        } else app.shutdown2();
                    }
                }
            } catch (Throwable failure) {
                failure.printStackTrace();
                // Any failure gives exit code 1, which runProgram's exit-value check catches.
                System.exit(1);
            }
            System.exit(0);
        }
    }

    /** Runs Program and waits until the updater has started it again. */
    private void runProgram(String unsaved) throws Exception {
        // Same java binary and class path as the test, with development mode on and the test's
        // user.home and install root passed down.
        Process program = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-D" + Platform.DEVELOPMENT_PROPERTY + "=true", "-Duser.home=" + System.getProperty("user.home"),
                "-Dupdate.root=" + root, "-Dupdate.unsaved=" + unsaved, "-cp", System.getProperty("java.class.path"), Program.class.getName())
                .redirectErrorStream(true).redirectOutput(dir.resolve("program.log").toFile()).start();
        assertTrue(program.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, program.exitValue());
        // Polls for up to 300 × 100 ms = 30 seconds, because the updater restarts Program only
        // after the first process has exited.
        for (int wait = 0; wait < 300 && !Files.exists(root.resolve("restarted")); wait++) Thread.sleep(100);
        assertTrue(Files.exists(root.resolve("restarted")));
        assertArrayEquals(payload, Files.readAllBytes(root.resolve("Binary/Program.jar")));
        assertFalse(Files.exists(root.resolve("Update/Program.jar")));
        // The update counts as done only when the new jar is in Binary, Update no longer holds it,
        // and no transaction is pending.
        assertFalse(UpdaterLauncher.hasPendingTransaction(root));
    }

    @Test
    void anOfferedUpdateIsVerifiedSettledIntoUpdateAndTheUserAskedToRestart() throws Exception {
        assertTrue((app = signedIn(root)).tryRefreshUpdate());

        assertArrayEquals(payload, Files.readAllBytes(root.resolve("Update/Program.jar")));
        // The Recorder answers askRestart with false, so the update stays pending instead of
        // restarting.
        assertEquals("askRestart", app.ui.calls.getLast());
        assertTrue(app.updatePending);
        assertTrue(Files.readString(app.paths.logFile).contains("Settled update 2.0.0"));
    }

    @Test
    void aFailedSecondServerStartLeavesTheReleaseKeyOfTheRunningOne() throws Exception {
        // A second server fails to bind the port in use, and a bad port or an unknown option also
        // fails; none of these may disturb the release key used afterwards.
        assertThrows(BindException.class, AssistanceServer::new);
        assertThrows(NumberFormatException.class, () -> new AssistanceServer("--port", "abc"));
        assertThrows(IllegalArgumentException.class, () -> new AssistanceServer("--bogus", "x"));

        assertTrue((app = signedIn(root)).tryRefreshUpdate());
        assertTrue(app.updatePending);
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "other   | 42 | 0 | 2.0.0 | the new program | Refusing application update: the release signature does not verify",
            "release | 7  | 0 | 2.0.0 | the new program | Refusing application update: the bundle is for user 7, not 42",
            "release | 42 | 1 | 2.0.0 | the new program | Refusing application update: the bundle is for ",
            "release | 42 | 0 | 0.0.1 | the new program | Refusing application update: version 0.0.1 is not newer than 0.0.1",
            "release | 42 | 0 | 2.0.0 | another program | Update result: Optional[the payload's SHA-256 is "})
    void aBundleFailingVerificationOrItsDigestIsRefusedAndLogged(
            String signer, int user, int otherPlatform, String version, String digestOf, String logged) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("Ed25519");
        KeyPair release = generator.generateKeyPair();
        (app = signedIn(root)).security.updateReleaseKey = release.getPublic();
        // otherPlatform 1 picks the next platform, wrapping over three values, so the bundle names
        // a platform other than the current one.
        ReleasePlatform platform = ReleasePlatform.values()[(ReleasePlatform.current().ordinal() + otherPlatform) % 3];

        // The declared digest is of digestOf while the payload stays the same, so only the last
        // row fails its digest check.
        app.handleUpdate(new UpdateResponse(UpdateBundle.signed(user, platform, Version.parse(version).orElseThrow(),
                "Program.jar", UpdateBundle.sha256(digestOf.getBytes()), payload,
                (signer.equals("other") ? generator.generateKeyPair() : release).getPrivate()), null, null));

        assertTrue(Files.readString(app.paths.logFile).contains(logged));
        assertFalse(app.updatePending);
        // Every refusal must leave nothing pending and nothing in Update.
        assertFalse(Files.exists(root.resolve("Update/Program.jar")));
    }

    @ParameterizedTest
    @CsvSource({"false", "true"})
    void aPostponedUpdateIsAppliedByTheUpdaterAtExitAndTheProgramStartedAgainEvenIfTheWindowStateIsNotSaved(String unsaved)
            throws Exception {
        runProgram(unsaved);
    }

    @Test
    void anInterruptedUpdateIsRecoveredWhenTheProgramStarts() throws Exception {
        // The installed updater's digest, checked against the root first and then written into the
        // journal.
        String updater = UpdateBundle.sha256(Files.readAllBytes(UPDATER));
        assertTrue(ApplicationBase.matchesHash(root, updater));
        // Builds an interrupted transaction: the payload already in Update and a journal holding
        // its digest as hex text and the updater's digest as raw bytes.
        Files.write(Files.createDirectories(root.resolve("Update")).resolve("Program.jar"), payload);
        Path journal = Files.createDirectory(root.resolve(UpdaterLauncher.TRANSACTION_JOURNAL));
        Files.writeString(journal.resolve("payload-sha256"), UpdateBundle.sha256(payload));
        Files.write(journal.resolve("recovery-agent-sha256"), HexFormat.of().parseHex(updater));

        runProgram("false");
    }
}
