/*
 * Exercises UpdaterLauncher against a real installation laid out in a temporary directory.
 * installUpdater writes Binary/ProgramUpdater.jar holding only RecordingUpdater and returns its
 * SHA-256 as lowercase hex, which the tests pass back as the expected updater digest. Most tests
 * hand UpdaterLauncher the recorder, so commands and working directories are captured instead of
 * started. The recovery-launch test starts a real process and polls for the file it writes. After
 * each refusal, assertNothingStaged checks that Binary again holds only the jar.
 */
package ApplicationFramework;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import CommonLibrary.restart.RestartArguments;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdaterLauncherTest {

    /**
     * 64 uppercase hex characters; the expected command below carries them as "ab".repeat(32), so
     * the launcher emits digests in lowercase.
     */
    private static final String CURRENT_DIGEST = "AB".repeat(32);

    @TempDir
    Path root;

    /**
     * The recorder appends to both lists together, so entry i of launched pairs with entry i of
     * workingDirectories.
     */
    private final List<List<String>> launched = new ArrayList<>();
    private final List<Path> workingDirectories = new ArrayList<>();
    private final UpdaterLauncher.Launcher recorder = (command, directory) -> {
        launched.add(command);
        workingDirectories.add(directory);
    };

    /** The updater that a real launch starts: it writes its arguments into its working directory. */
    public static final class RecordingUpdater {
        public static void main(String[] args) throws IOException {
            // Writing a temporary name and then moving it atomically means the polling test never
            // reads a half-written launched.txt.
            Files.write(Path.of("launched.tmp"), List.of(args));
            Files.move(Path.of("launched.tmp"), Path.of("launched.txt"), StandardCopyOption.ATOMIC_MOVE);
        }
    }

    /** Installs Binary/ProgramUpdater.jar holding RecordingUpdater and returns its SHA-256 hex. */
    private String installUpdater(String mainClass) throws Exception {
        Path jarPath = Files.createDirectories(root.resolve("Binary")).resolve("ProgramUpdater.jar");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // With mainClass null the manifest lacks Main-Class, so java -jar cannot start the jar.
        if (mainClass != null) {
            manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, mainClass);
        }
        // The nested class's binary name gives an entry such as
        // ApplicationFramework/UpdaterLauncherTest$RecordingUpdater.class, looked up from the
        // classpath root because of the leading slash; this one class is the jar's only entry.
        String entry = RecordingUpdater.class.getName().replace('.', '/') + ".class";
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(jarPath), manifest);
             InputStream classFile = RecordingUpdater.class.getResourceAsStream("/" + entry)) {
            jar.putNextEntry(new JarEntry(entry));
            classFile.transferTo(jar);
        }
        // The digest is taken after the try block has closed the jar, so it covers the finished
        // file; HexFormat.of() gives lowercase hex.
        return HexFormat.of().formatHex(
                MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(jarPath)));
    }

    private void launchUpdater(Path updaterPath, String updaterDigest) throws IOException {
        UpdaterLauncher.launchUpdater(root, updaterPath, CURRENT_DIGEST, updaterDigest, 42,
                root.resolve("work"), List.of("java", "-jar", "Program.jar"), recorder);
    }

    private void assertNothingStaged() throws IOException {
        try (Stream<Path> entries = Files.list(root.resolve("Binary"))) {
            assertEquals(List.of(root.resolve("Binary/ProgramUpdater.jar")), entries.toList());
        }
    }

    @Test
    void launchUpdaterStartsALockedPrivateCopyWithTheBuiltCommand() throws Exception {
        String digest = installUpdater(RecordingUpdater.class.getName());
        // The digest goes in uppercase, so the launcher is expected to compare digests without
        // regard to case.
        launchUpdater(root.resolve("Update"), digest.toUpperCase());

        List<String> command = launched.getFirst();
        // Element 2 of the command is the updater jar; the launcher is expected to put the staged
        // copy's path there.
        Path staged = Path.of(command.get(2));
        // toRealPath resolves any symbolic links in the temporary path, since the working
        // directory is expected in that resolved form.
        Path binary = root.toRealPath().resolve("Binary");
        assertEquals(List.of(binary), workingDirectories);
        assertEquals(binary, staged.getParent().getParent());
        assertTrue(staged.getParent().getFileName().toString().startsWith(UpdaterLauncher.LAUNCH_DIR_PREFIX));
        assertArrayEquals(Files.readAllBytes(root.resolve("Binary/ProgramUpdater.jar")), Files.readAllBytes(staged));
        // r-------- lets only the owner read the copy and r-x------ keeps its directory from being
        // written; reading these permissions needs a POSIX file system.
        assertEquals("r--------", PosixFilePermissions.toString(Files.getPosixFilePermissions(staged)));
        assertEquals("r-x------", PosixFilePermissions.toString(Files.getPosixFilePermissions(staged.getParent())));

        List<String> built = new ArrayList<>(UpdaterLauncher.buildUpdaterCommand(root, root.resolve("Update"),
                CURRENT_DIGEST, digest.toUpperCase(), 42, root.resolve("work"), List.of("java", "-jar", "Program.jar")));
        // List.set returns the element it replaced, so this one assertion checks that the built
        // command named the installed jar and also swaps in the staged path for the full
        // comparison that follows.
        assertEquals(root.resolve("Binary/ProgramUpdater.jar").toString(), built.set(2, staged.toString()));
        assertEquals(built, command);
        // Everything after the jar path: the --argv-v3 marker, root, update directory, both
        // digests in lowercase, 42, the work directory, then 3, which matches the three restart
        // arguments that end the command.
        assertEquals(List.of("--argv-v3", root.toString(), root.resolve("Update").toString(), "ab".repeat(32),
                digest, "42", root.resolve("work").toString(), "3", "java", "-jar", "Program.jar"),
                command.subList(3, command.size()));
    }

    @Test
    void launchUpdaterRefusesBadBindingsAndLeavesNothingStaged() throws Exception {
        String digest = installUpdater(RecordingUpdater.class.getName());
        IOException mismatch = assertThrows(IOException.class,
                () -> launchUpdater(root.resolve("Update"), "0".repeat(64)));
        // A digest that differs from the installed jar's is refused with an IOException, and no
        // staging directory may be left behind.
        assertTrue(mismatch.getMessage().contains("changed after update preparation"));
        assertNothingStaged();

        // An updater path other than root/Update, and a 64-character digest containing the non-hex
        // g, are both expected to fail as argument errors rather than IOExceptions.
        assertThrows(IllegalArgumentException.class, () -> launchUpdater(root.resolve("Other"), digest));
        assertThrows(IllegalArgumentException.class, () -> launchUpdater(root.resolve("Update"), digest.substring(1) + "g"));

        // A jar that java -jar cannot start fails the default validator on the staged copy.
        String withoutMain = installUpdater(null);
        // installUpdater overwrote the jar and withoutMain is its true digest, so the digest check
        // passes and the staged copy must still be removed after the failure.
        assertThrows(IOException.class, () -> launchUpdater(root.resolve("Update"), withoutMain));
        assertNothingStaged();
        // None of the refusals above may reach the recorder.
        assertTrue(launched.isEmpty());
    }

    @Test
    void launchRecoveryStartsTheUpdaterAfterAnInterruptedTransaction() throws Exception {
        String digest = installUpdater(RecordingUpdater.class.getName());
        String[] argv = {"--fresh"};
        assertFalse(UpdaterLauncher.hasPendingTransaction(root));
        // Without a journal directory there is nothing to recover and no process is started.
        assertFalse(UpdaterLauncher.launchRecovery(root, argv));

        Path journal = Files.createDirectory(root.resolve(UpdaterLauncher.TRANSACTION_JOURNAL));
        // The journal holds the updater's digest as its 32 raw bytes, not as hex text.
        Files.write(journal.resolve("recovery-agent-sha256"), HexFormat.of().parseHex(digest));
        assertTrue(UpdaterLauncher.hasPendingTransaction(root));
        // This uses the default launcher, so a real java process runs RecordingUpdater with Binary
        // as its working directory.
        assertTrue(UpdaterLauncher.launchRecovery(root, argv));

        Path output = root.resolve("Binary/launched.txt");
        // Polls up to 300 times at 100 ms, about 30 seconds; if the file never appears,
        // readAllLines below fails the test.
        for (int wait = 0; wait < 300 && !Files.exists(output); wait++) {
            Thread.sleep(100);
        }
        // The recovery command is expected to restart the program in this JVM's own working
        // directory.
        Path workingDirectory = Path.of(System.getProperty("user.dir")).toAbsolutePath().normalize();
        // The expected command is rebuilt with this process's pid; RecordingUpdater receives only
        // the arguments after the jar path, hence the comparison from index 3.
        List<String> expected = UpdaterLauncher.buildRecoveryCommand(root.toRealPath(),
                ProcessHandle.current().pid(), workingDirectory, RestartArguments.fromArgs(argv));
        assertEquals(expected.subList(3, expected.size()), Files.readAllLines(output));
        assertEquals(List.of("--recover-v1", root.toRealPath().toString()), expected.subList(3, 5));
        assertEquals("--fresh", expected.getLast());
    }

    @Test
    void recoveryRefusesAJournalThatDoesNotBindTheInstalledUpdater() throws Exception {
        String digest = installUpdater(RecordingUpdater.class.getName());
        List<String> restart = List.of("restart");
        // Without a journal, recoverAndLaunch reports false and launches nothing.
        assertFalse(UpdaterLauncher.recoverAndLaunch(root, 7, root, restart, recorder));

        Path journal = Files.createDirectory(root.resolve(UpdaterLauncher.TRANSACTION_JOURNAL));
        Path recorded = journal.resolve("recovery-agent-sha256");
        Files.write(recorded, new byte[32]);
        // A recorded digest that is not the installed jar's is refused with the same message as a
        // launch-time mismatch.
        IOException mismatch = assertThrows(IOException.class,
                () -> UpdaterLauncher.recoverAndLaunch(root, 7, root, restart, recorder));
        assertTrue(mismatch.getMessage().contains("changed after update preparation"));
        // The right digest written as 64 hex characters instead of 32 raw bytes is still refused.
        Files.writeString(recorded, digest);
        assertThrows(IOException.class, () -> UpdaterLauncher.recoverAndLaunch(root, 7, root, restart, recorder));
        assertNothingStaged();
        assertTrue(launched.isEmpty());
    }

    @Test
    void isVerifiedUpdaterChecksTheContainedJarsDigest() throws Exception {
        String digest = installUpdater(RecordingUpdater.class.getName());
        assertTrue(UpdaterLauncher.isVerifiedUpdater(root, digest.toUpperCase()));
        assertFalse(UpdaterLauncher.isVerifiedUpdater(root, "0".repeat(64)));
        // A string that is not hex yields false here, not the IllegalArgumentException that
        // launchUpdater throws.
        assertFalse(UpdaterLauncher.isVerifiedUpdater(root, "not a digest"));

        // An installation whose Binary is a link leading out of it is not verified.
        Path inner = Files.createDirectory(root.resolve("inner"));
        // The link leaves the jar bytes unchanged, so only the path resolving out of inner causes
        // the false. Creating symbolic links may need extra privileges on some systems.
        Files.createSymbolicLink(inner.resolve("Binary"), root.resolve("Binary"));
        assertFalse(UpdaterLauncher.isVerifiedUpdater(inner, digest));
    }
}
