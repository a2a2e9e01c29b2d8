/*
 * Starts a separate updater JVM from a private copy of the installed updater jar, either for a
 * normal update or to recover an interrupted update transaction. Both entry paths build a
 * fixed-order command line and copy Binary/ProgramUpdater.jar into a fresh, randomly named launch
 * directory under Binary, hashing it during the copy. The copy is checked against an expected
 * SHA-256 and its permissions are tightened; its identity, permissions and bytes are verified
 * again just before the command, with its jar argument swapped for the copy, goes to a Launcher. A
 * failure before launch removes the staged directory, and each staging first clears same-owner
 * launch directories older than a day. File checks read attributes without following links and
 * compare real paths, so a linked or replaced entry is rejected.
 */
package ApplicationFramework;

import CommonLibrary.FileHandling.PrivatePermissions;
import CommonLibrary.FileHandling.containment.ContainedPaths;
import CommonLibrary.Functions.OperatingSystem;
import CommonLibrary.restart.RestartArguments;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.DirectoryStream;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.DosFileAttributeView;
import java.nio.file.attribute.DosFileAttributes;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.nio.file.attribute.UserPrincipal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import lombok.SneakyThrows;

/**
 * All members are static; the only shared mutable state is the SecureRandom that names launch
 * directories.
 */
public final class UpdaterLauncher {
    /**
     * Marks the normal update layout from buildUpdaterCommand: root, Update directory, payload
     * digest, updater digest, pid, working directory, argument count, then the arguments.
     */
    public static final String ARGV_V3_FLAG = "--argv-v3";
    /**
     * Marks the recovery layout from buildRecoveryCommand: root, pid, working directory, argument
     * count, then the arguments.
     */
    public static final String RECOVER_V1_FLAG = "--recover-v1";
    /**
     * Resolved against the real root. hasPendingTransaction accepts any entry here, links
     * included, while readRecoveryDigest also requires it to be an ordinary, unlinked directory.
     */
    public static final Path TRANSACTION_JOURNAL = Path.of(".program-update-transaction-v1");

    /**
     * Its first name element, Binary, is the directory that holds the launch directories and is
     * the child process's working directory.
     */
    private static final Path UPDATER_JAR_PATH = Path.of("Binary", "ProgramUpdater.jar");
    /**
     * Lives inside the journal directory and must hold exactly 32 raw bytes, which
     * readRecoveryDigest turns into 64 lowercase hex characters.
     */
    private static final Path RECOVERY_DIGEST_PATH = Path.of("recovery-agent-sha256");
    /**
     * Enforced only by buildRecoveryCommand; buildUpdaterCommand sets no upper limit on the
     * argument count.
     */
    private static final int MAX_RESTART_ARGUMENTS = 4096;
    /**
     * Followed by 32 hex characters from randomHex(16); stale cleanup only looks at children of
     * Binary whose names start with this prefix.
     */
    static final String LAUNCH_DIR_PREFIX = ".program-updater-launch-v1-";
    /**
     * A file named with this prefix plus the jar name is the only extra entry
     * deleteLaunchDirectory tolerates beside the jar.
     */
    private static final String DOT_UNDERSCORE_PREFIX = "._";
    private static final String UPDATER_JAR_NAME = "ProgramUpdater.jar";
    /**
     * 86,400,000 ms; launch directories modified later than now minus this are left alone by
     * cleanup.
     */
    private static final long STALE_AGE_MILLIS = Duration.ofDays(1)
            .toMillis();
    /**
     * Shared generator for the random part of launch directory names.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * rwx------: a launch directory while it is being filled or emptied.
     */
    private static final Set<PosixFilePermission> OWNER_FULL_PERMISSIONS = Set.of(
            PosixFilePermission.OWNER_READ,
            PosixFilePermission.OWNER_WRITE,
            PosixFilePermission.OWNER_EXECUTE);
    /**
     * r-x------: final launch directory mode in restricted mode; verifyPermissions demands exactly
     * this set.
     */
    private static final Set<PosixFilePermission> OWNER_READ_EXECUTE_PERMISSIONS = Set.of(
            PosixFilePermission.OWNER_READ,
            PosixFilePermission.OWNER_EXECUTE);
    /**
     * rw-------: the staged jar while its bytes are written.
     */
    private static final Set<PosixFilePermission> OWNER_READ_WRITE_PERMISSIONS = Set.of(
            PosixFilePermission.OWNER_READ,
            PosixFilePermission.OWNER_WRITE);
    /**
     * r--------: final staged jar mode in restricted mode; verifyPermissions demands exactly this
     * set.
     */
    private static final Set<PosixFilePermission> OWNER_READ_PERMISSIONS = Set.of(
            PosixFilePermission.OWNER_READ);
    /**
     * Every write bit; removeWritePermissions strips these, and verifyPermissions looks for them
     * in unrestricted mode.
     */
    private static final Set<PosixFilePermission> WRITE_PERMISSIONS = Set.of(
            PosixFilePermission.OWNER_WRITE,
            PosixFilePermission.GROUP_WRITE,
            PosixFilePermission.OTHERS_WRITE);
    /**
     * Lowercase file store type names for which owner-only modes are not applied;
     * isOnAllowedFileStore lowercases the store type before the lookup.
     */
    private static final Set<String> VFAT_FILE_STORE_TYPES = Set.of("exfat", "msdos", "vfat");
    /**
     * Default used when a launchUpdater overload is given no validator.
     */
    private static final Validator DEFAULT_VALIDATOR = new DefaultValidator();
    /**
     * Default used by launchRecovery and by the launchUpdater overloads that take no launcher.
     */
    private static final Launcher PROCESS_LAUNCHER = new ProcessLauncher();

    private UpdaterLauncher() {
    }

    public static boolean launchRecovery(Path rootPath, String[] argsToUpdater) {
        if (!hasPendingTransaction(rootPath)) {
            return false;
        }
        List<String> restartArguments = RestartArguments.fromArgs(argsToUpdater);
        // toAbsolutePath plus normalize gives buildRecoveryCommand the absolute directory it
        // insists on.
        Path workingDirectory = Path.of(System.getProperty("user.dir"))
                .toAbsolutePath()
                .normalize();
        return recoverAndLaunch(
                rootPath,
                ProcessHandle.current().pid(),
                workingDirectory,
                restartArguments,
                PROCESS_LAUNCHER);
    }

    /**
     * A missing root or one that is not an ordinary directory makes resolveRealRoot throw, so this
     * does not simply return false for a bad root.
     */
    public static boolean hasPendingTransaction(Path rootPath) {
        return exists(resolveRealRoot(rootPath).resolve(TRANSACTION_JOURNAL));
    }

    /**
     * The journal is checked again against the real root, since it may have gone away after the
     * caller asked. The expected digest is read from the journal, not passed in, so stageUpdater
     * always gets a non-null digest on this path. Any failure from staging through verification
     * deletes the staged directory in the finally block.
     */
    static boolean recoverAndLaunch(
            Path rootPath,
            long observedPid,
            Path restartWorkingDirectory,
            List<String> restartArguments,
            Launcher launcher) {
        Path realRoot = resolveRealRoot(rootPath);
        if (!exists(realRoot.resolve(TRANSACTION_JOURNAL))) {
            return false;
        }
        LaunchArtifact artifact = null;
        boolean launched = false;
        try {
            // The command is built for the real root and then has its jar entry pointed at the
            // staged copy.
            artifact = stageUpdater(realRoot, readRecoveryDigest(realRoot), VFAT_FILE_STORE_TYPES);
            List<String> command = replaceJarPath(
                    buildRecoveryCommand(realRoot, observedPid, restartWorkingDirectory, restartArguments),
                    artifact.path());
            // Verifies again after building the command, right before launch, so a copy changed
            // since staging is refused.
            verifyStagedArtifact(artifact);
            Path workingDirectory = realRoot.resolve("Binary");
            // Set before the launch call, so the finally block keeps the staged directory even if
            // launch throws; only failures up to this point remove it.
            launched = true;
            launcher.launch(command, workingDirectory);
            return true;
        } finally {
            if (!launched && artifact != null) {
                cleanUpArtifact(artifact);
            }
        }
    }

    /**
     * Validates every input before touching the filesystem; errors are IllegalArgumentException.
     * Unlike buildUpdaterCommand, the working directory must already be absolute. For root
     * /opt/app, pid 42, directory /home/u and arguments [a, b] the result is [java, -jar,
     * /opt/app/Binary/ProgramUpdater.jar, --recover-v1, /opt/app, 42, /home/u, 2, a, b]. The
     * returned list is unmodifiable.
     */
    public static List<String> buildRecoveryCommand(
            Path rootPath,
            long observedPid,
            Path restartWorkingDirectory,
            List<String> restartArguments) {
        if (rootPath == null) {
            throw new IllegalArgumentException("rootPath must not be null");
        }
        if (observedPid <= 0) {
            throw new IllegalArgumentException("processId must be positive");
        }
        if (restartWorkingDirectory == null || !restartWorkingDirectory.isAbsolute()) {
            throw new IllegalArgumentException("restartWorkingDirectory must be absolute");
        }
        // Allowed sizes are 1 to 4096 inclusive; an empty list fails, as does one of 4097.
        if (restartArguments == null || restartArguments.isEmpty()
                || restartArguments.size() > MAX_RESTART_ARGUMENTS) {
            throw new IllegalArgumentException("restartArguments size must be inside [1, 4096]");
        }
        // Checked one by one because List.copyOf at the end would throw on a null with a less
        // specific error.
        for (String argument : restartArguments) {
            if (argument == null) {
                throw new IllegalArgumentException("restartArguments must not contain null");
            }
        }

        // The root is absolutized against the current directory but symlinks are not resolved
        // here; recoverAndLaunch passes an already real root.
        Path absoluteRoot = rootPath.toAbsolutePath().normalize();
        Path absoluteWorkingDirectory = restartWorkingDirectory.normalize();
        // Taken from java.home, so the child runs on the same Java runtime as this process.
        String javaExecutable = OperatingSystem.isWindows() ? "java.exe" : "java";
        Path javaExecutablePath = Path.of(
                        System.getProperty("java.home"),
                        "bin",
                        javaExecutable)
                .toAbsolutePath()
                .normalize();
        Path updaterJar = absoluteRoot.resolve(UPDATER_JAR_PATH);
        // Eight fixed entries plus the arguments; the capacity of 9 + size leaves one spare slot.
        List<String> command = new ArrayList<>(9 + restartArguments.size());
        command.add(javaExecutablePath.toString());
        command.add("-jar");
        command.add(updaterJar.toString());
        command.add(RECOVER_V1_FLAG);
        command.add(absoluteRoot.toString());
        command.add(Long.toString(observedPid));
        command.add(absoluteWorkingDirectory.toString());
        // The count equals the number of arguments that follow, e.g. "2" before [a, b].
        command.add(Integer.toString(restartArguments.size()));
        command.addAll(restartArguments);
        return List.copyOf(command);
    }

    /**
     * Fills in the default launcher and validator.
     */
    static void launchUpdater(
            Path rootPath,
            Path updaterPath,
            String payloadDigest,
            String updaterDigest,
            long observedPid,
            Path restartWorkingDirectory,
            List<String> restartArguments)
            throws IOException {
        launchUpdater(
                rootPath,
                updaterPath,
                payloadDigest,
                updaterDigest,
                observedPid,
                restartWorkingDirectory,
                restartArguments,
                PROCESS_LAUNCHER,
                DEFAULT_VALIDATOR);
    }

    /**
     * Fills in the default validator.
     */
    static void launchUpdater(
            Path rootPath,
            Path updaterPath,
            String payloadDigest,
            String updaterDigest,
            long observedPid,
            Path restartWorkingDirectory,
            List<String> restartArguments,
            Launcher launcher)
            throws IOException {
        launchUpdater(
                rootPath,
                updaterPath,
                payloadDigest,
                updaterDigest,
                observedPid,
                restartWorkingDirectory,
                restartArguments,
                launcher,
                DEFAULT_VALIDATOR);
    }

    /**
     * Fills in the default set of file store types that get no owner-only modes.
     */
    static void launchUpdater(
             Path rootPath,
             Path updaterPath,
             String payloadDigest,
             String updaterDigest,
             long observedPid,
             Path restartWorkingDirectory,
             List<String> restartArguments,
             Launcher launcher,
             Validator validator) throws IOException {
        launchUpdater(rootPath, updaterPath, payloadDigest, updaterDigest, observedPid,
                restartWorkingDirectory, restartArguments, launcher, validator, VFAT_FILE_STORE_TYPES);
    }

    /**
     * Builds and validates the command first, so bad arguments fail before any filesystem work. It
     * then stages the jar under the real root bound to updaterDigest, runs the validator on the
     * copy and verifies the copy again. The command keeps the absolute, normalized rootPath as
     * given; only its jar entry is replaced by the staged copy's path.
     */
    static void launchUpdater(
             Path rootPath,
             Path updaterPath,
             String payloadDigest,
             String updaterDigest,
             long observedPid,
             Path restartWorkingDirectory,
             List<String> restartArguments,
             Launcher launcher,
             Validator validator,
             Set<String> vfatFileStoreTypes) throws IOException {
        // Missing collaborators are reported as IOException, unlike argument errors from
        // buildUpdaterCommand, which are IllegalArgumentException.
        if (launcher == null || validator == null) {
            throw new IOException("Updater process launch configuration is missing");
        }
        List<String> command = buildUpdaterCommand(
                rootPath,
                updaterPath,
                payloadDigest,
                updaterDigest,
                observedPid,
                restartWorkingDirectory,
                restartArguments);
        // Resolved after the command is built, so argument errors win over a missing root.
        Path realRoot = resolveRealRoot(rootPath);
        LaunchArtifact artifact = null;
        boolean launched = false;
        try {
            // Validation and launch both use the private staged copy, never the installed jar.
            artifact = stageUpdater(realRoot, updaterDigest, vfatFileStoreTypes);
            Path launchedUpdater = artifact.path();
            // The validator opens the copy; verifyStagedArtifact on the next line re-hashes it, so
            // any change made meanwhile stops the launch.
            validator.validate(launchedUpdater);
            verifyStagedArtifact(artifact);
            // Index 2, the installed jar path, becomes the staged copy's path.
            command = replaceJarPath(
                    command,
                    launchedUpdater);
            Path workingDirectory = realRoot.resolve("Binary");
            // As in recoverAndLaunch, a launch failure leaves the staged directory to the stale
            // cleanup.
            launched = true;
            launcher.launch(command, workingDirectory);
        } finally {
            if (!launched && artifact != null) {
                cleanUpArtifact(artifact);
            }
        }
    }

    /**
     * Checks run in this order: pid, argument list, working directory, both digests, then the two
     * paths, so the first failing one decides the message. The Update path must equal root/Update
     * once both are absolutized and normalized. With the current directory /home/u, root "app" and
     * updater "app/x/../Update" both normalize to /home/u/app and /home/u/app/Update, so that call
     * passes.
     */
    public static List<String> buildUpdaterCommand(
            Path rootPath,
            Path updaterPath,
            String payloadDigest,
            String updaterDigest,
            long observedPid,
            Path restartWorkingDirectory,
            List<String> restartArguments) {
        if (observedPid <= 0) {
            throw new IllegalArgumentException("processId must be positive");
        }
        if (restartArguments == null || restartArguments.isEmpty()) {
            throw new IllegalArgumentException("restartArguments must not be empty");
        }
        if (restartWorkingDirectory == null) {
            throw new IllegalArgumentException("restartWorkingDirectory must not be null");
        }
        // Both digests must be 64 hex characters; either case is accepted here and lowercased
        // below.
        if (!isSha256Hex(payloadDigest) || !isSha256Hex(updaterDigest)) {
            throw new IllegalArgumentException("Updater launch requires two SHA-256 digests");
        }
        if (rootPath == null || updaterPath == null) {
            throw new IllegalArgumentException("Updater root and update paths must not be null");
        }
        Path absoluteRoot = rootPath.toAbsolutePath().normalize();
        Path absoluteUpdaterPath = updaterPath.toAbsolutePath().normalize();
        if (absoluteRoot.equals(absoluteUpdaterPath)
                || !absoluteUpdaterPath.equals(absoluteRoot.resolve("Update"))) {
            throw new IllegalArgumentException("Updater path must be exactly the installation's Update directory");
        }
        // Unlike buildRecoveryCommand, a relative working directory is accepted and absolutized
        // here.
        Path absoluteWorkingDirectory = restartWorkingDirectory.toAbsolutePath().normalize();
        String javaExecutable = OperatingSystem.isWindows() ? "java.exe" : "java";
        Path javaExecutablePath = Path.of(
                        System.getProperty("java.home"),
                        "bin",
                        javaExecutable)
                .toAbsolutePath()
                .normalize();
        Path updaterJar = absoluteRoot.resolve(UPDATER_JAR_PATH);
        // Ten fixed entries plus the arguments; the capacity of 11 + size leaves one spare slot.
        List<String> command = new ArrayList<>(11 + restartArguments.size());
        command.add(javaExecutablePath.toString());
        command.add("-jar");
        command.add(updaterJar.toString());
        command.add(ARGV_V3_FLAG);
        command.add(absoluteRoot.toString());
        command.add(absoluteUpdaterPath.toString());
        // The inputs contain only hex characters, so lowercasing just maps A–F to a–f.
        command.add(payloadDigest.toLowerCase());
        command.add(updaterDigest.toLowerCase());
        command.add(Long.toString(observedPid));
        command.add(absoluteWorkingDirectory.toString());
        command.add(Integer.toString(restartArguments.size()));
        command.addAll(restartArguments);
        return List.copyOf(command);
    }

    /**
     * Hashes the installed jar in place, not a copy, and reports a match as a boolean; no input or
     * IO problem escapes as an exception. A null from ContainedPaths.resolve, or a path that is
     * not a regular file without following links, gives false.
     */
    public static boolean isVerifiedUpdater(Path rootPath, String updaterDigest) {
        if (rootPath == null || !isSha256Hex(updaterDigest)) {
            return false;
        }
        Path resolved = ContainedPaths.resolve(rootPath, UPDATER_JAR_PATH);
        if (resolved == null || !Files.isRegularFile(resolved, LinkOption.NOFOLLOW_LINKS)) {
            return false;
        }
        try (FileChannel channel = FileChannel.open(
                resolved,
                StandardOpenOption.READ,
                LinkOption.NOFOLLOW_LINKS)) {
            // The containment check is repeated after opening and again after hashing. The digest
            // then belongs to a path that stayed inside rootPath the whole time. Any mismatch,
            // IO error or runtime error yields false rather than an exception.
            if (!resolved.equals(ContainedPaths.resolve(rootPath, UPDATER_JAR_PATH))) {
                return false;
            }
            MessageDigest digest = newSha256Digest();
            // 64 KiB direct buffer; a read returning 0 bytes just loops again, and -1 ends the
            // loop.
            ByteBuffer buffer = ByteBuffer.allocateDirect(65_536);
            int read;
            while ((read = channel.read(buffer)) >= 0) {
                if (read == 0) {
                    continue;
                }
                buffer.flip();
                digest.update(buffer);
                buffer.clear();
            }
            if (!resolved.equals(ContainedPaths.resolve(rootPath, UPDATER_JAR_PATH))) {
                return false;
            }
            // parseHex ignores case, so an uppercase expected digest still matches. isEqual
            // compares the two 32-byte arrays.
            return MessageDigest.isEqual(HexFormat.of().parseHex(updaterDigest), digest.digest());
        } catch (IOException | RuntimeException ignored) {
            return false;
        }
    }

    /**
     * Accepts exactly 64 characters from 0-9, a-f and A-F, which is 32 bytes. Sixty-four 'F'
     * characters pass; 63 characters, or a single 'g', fail.
     */
    private static boolean isSha256Hex(String value) {
        if (value == null || value.length() != 64) {
            return false;
        }
        for (int index = 0; index < value.length(); index++) {
            char character = value.charAt(index);
            if (!(character >= '0' && character <= '9')
                    && !(character >= 'a' && character <= 'f')
                    && !(character >= 'A' && character <= 'F')) {
                return false;
            }
        }
        return true;
    }

    /**
     * A new instance per call, since a MessageDigest carries state between update and digest.
     */
    private static MessageDigest newSha256Digest() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException failure) {
            throw new IllegalStateException("Every supported JDK must provide SHA-256", failure);
        }
    }

    @SneakyThrows
    private static Path resolveRealRoot(Path rootPath) {
        if (rootPath == null) {
            throw new IOException("Application root is missing");
        }
        Path absoluteRoot = rootPath.toAbsolutePath().normalize();
        Path realRoot = absoluteRoot.toRealPath();
        BasicFileAttributes rootAttributes = Files.readAttributes(
                realRoot,
                BasicFileAttributes.class,
                LinkOption.NOFOLLOW_LINKS);
        if (!rootAttributes.isDirectory()
                || rootAttributes.isSymbolicLink()
                || rootAttributes.isOther()) {
            throw new IOException("Application root is not an ordinary directory: " + absoluteRoot);
        }
        return realRoot;
    }

    /**
     * Copies the installed jar into a new launch directory while hashing it, binds the hash to
     * updaterDigest when one is given, tightens permissions, and returns a snapshot of the copy's
     * identity. The returned artifact has already passed verifyStagedArtifact once. Any failure
     * after the launch directory exists deletes it before the IOException is rethrown.
     */
    @SneakyThrows
    private static LaunchArtifact stageUpdater(
             Path rootPath,
             String updaterDigest,
             Set<String> vfatFileStoreTypes) {
        // A null digest is allowed; a non-null one must be 64 hex characters, which also makes the
        // parseHex below succeed.
        if (updaterDigest != null && !isSha256Hex(updaterDigest)) {
            throw new IOException("ProgramUpdater SHA-256 binding is invalid");
        }
        Path binaryPath = resolveBinaryDirectory(rootPath);
        // Decided once and stored in the artifact, so later verification checks the same mode that
        // staging applied.
        boolean restrictPermissions = isOnAllowedFileStore(binaryPath, vfatFileStoreTypes);
        // Runs before the new directory exists, so the directory being created here is never a
        // cleanup candidate.
        cleanStaleLaunchDirectories(binaryPath);
        Path originalUpdater = rootPath.resolve(UPDATER_JAR_PATH);
        BasicFileAttributes originalBefore = readNoFollowAttributes(originalUpdater);
        // The jar must be a regular file, not a link or special entry, and both real-path forms
        // must give back the path unchanged, so no component between the real root and the jar is
        // a link.
        if (!isOrdinaryFile(originalBefore)
                || !originalUpdater.toRealPath(LinkOption.NOFOLLOW_LINKS).equals(originalUpdater)
                || !originalUpdater.toRealPath().equals(originalUpdater)) {
            throw new IOException(
                    "ProgramUpdater is not an ordinary contained file: " + originalUpdater);
        }
        Path launchDirectory = null;
        try {
            try (FileChannel sourceChannel = FileChannel.open(
                    originalUpdater,
                    StandardOpenOption.READ,
                    LinkOption.NOFOLLOW_LINKS)) {
                // Re-reading after the open and comparing key, size and modification time with the
                // earlier snapshot ties the opened channel to the file that passed the checks
                // above.
                BasicFileAttributes openedSource = readNoFollowAttributes(originalUpdater);
                if (!isSameFile(originalBefore, openedSource)) {
                    throw new IOException("ProgramUpdater changed while it was being opened");
                }
                // Created only after the source is open and matched, so earlier failures leave
                // nothing to delete.
                launchDirectory = createLaunchDirectory(binaryPath);
                Path launchedUpdater = launchDirectory.resolve(UPDATER_JAR_NAME);
                ContentDigest copied;
                try (FileChannel targetChannel = createStagedChannel(launchedUpdater)) {
                    copied = copyAndDigest(sourceChannel, targetChannel);
                    // Flush the copied bytes before the staged file is made read-only or immutable.
                    targetChannel.force(true);
                }
                // The byte count copied must equal the size seen before opening; a jar that grew
                // from 1000 to 1200 bytes during the copy fails with 1200 ≠ 1000.
                if (copied.size() != originalBefore.size()) {
                    throw new IOException("ProgramUpdater changed size while it was being staged");
                }
                byte[] copiedDigestBytes = copied.digest();
                HexFormat hexFormat = HexFormat.of();
                byte[] expectedDigest = updaterDigest == null ? null : hexFormat.parseHex(updaterDigest);
                // Without an expected digest, the staged copy is only checked against its own digest later.
                if (expectedDigest != null && !MessageDigest.isEqual(expectedDigest, copiedDigestBytes)) {
                    throw new IOException(
                            "ProgramUpdater.jar changed after update preparation; refusing to launch it");
                }
                // restrictPermissions is false only when the store exposes POSIX attributes but its type is
                // exfat, msdos or vfat. Owner-only modes cannot be relied on there, so write bits
                // are removed instead, and on macOS the user-immutable flag is set.
                if (restrictPermissions) {
                    restrictStagedFile(launchedUpdater, false);
                } else {
                    removeWritePermissions(launchedUpdater);
                    markUserImmutable(launchedUpdater);
                }
                // Read after the last permission or flag change, so the stored snapshot matches
                // the copy's final state.
                BasicFileAttributes stagedAttributes = readNoFollowAttributes(launchedUpdater);
                if (!isOrdinaryFile(stagedAttributes)) {
                    throw new IOException("Staged ProgramUpdater is not an ordinary file");
                }
                // Only in restricted mode does the directory drop to r-x------; otherwise it keeps
                // the mode it was created with.
                if (restrictPermissions) {
                    restrictLaunchDirectory(launchDirectory, false);
                }
                Object expectedFileKey = stagedAttributes.fileKey();
                long expectedSize = stagedAttributes.size();
                FileTime expectedModifiedTime = stagedAttributes.lastModifiedTime();
                // The copy's own hash, which verifyStagedArtifact compares against whether or not
                // an expected digest was given.
                String expectedDigestHex = hexFormat.formatHex(copiedDigestBytes);
                LaunchArtifact artifact = new LaunchArtifact(
                        launchedUpdater,
                        expectedFileKey,
                        expectedSize,
                        expectedModifiedTime,
                        expectedDigestHex,
                        restrictPermissions);
                verifyStagedArtifact(artifact);
                return artifact;
            }
        } catch (IOException | RuntimeException failure) {
            if (launchDirectory != null) {
                deleteQuietly(launchDirectory);
            }
            if (failure instanceof IOException ioFailure) {
                throw ioFailure;
            }
            throw new IOException("Unable to prepare a private ProgramUpdater launch artifact", failure);
        }
    }

    /**
     * Resolves Binary under the root and requires it to be an ordinary directory whose two
     * real-path forms equal the path itself, i.e. not a link and not reached through one.
     */
    private static Path resolveBinaryDirectory(Path rootPath) throws IOException {
        Path binaryPath = rootPath.resolve(UPDATER_JAR_PATH.getName(0));
        BasicFileAttributes attributes = readNoFollowAttributes(binaryPath);
        if (!isOrdinaryDirectory(attributes)
                || !binaryPath.toRealPath(LinkOption.NOFOLLOW_LINKS).equals(binaryPath)
                || !binaryPath.toRealPath().equals(binaryPath)) {
            throw new IOException("ProgramUpdater parent is not an ordinary directory: " + binaryPath);
        }
        return binaryPath;
    }

    /**
     * The journal must be an ordinary, unlinked directory, and its digest file an ordinary file of
     * exactly 32 bytes. Identity is compared before opening, after opening and after reading. The
     * return value is 64 lowercase hex characters; bytes 0x00, 0x01 … 0x1f would give "000102…1f".
     */
    @SneakyThrows
    private static String readRecoveryDigest(Path rootPath) {
        Path transactionDirectory = rootPath.resolve(TRANSACTION_JOURNAL);
        BasicFileAttributes journalAttributes = readNoFollowAttributes(transactionDirectory);
        if (!isOrdinaryDirectory(journalAttributes)
                || !transactionDirectory.toRealPath(LinkOption.NOFOLLOW_LINKS).equals(transactionDirectory)
                || !transactionDirectory.toRealPath().equals(transactionDirectory)) {
            throw new IOException("Update transaction journal is not an ordinary directory");
        }
        Path digestPath = transactionDirectory.resolve(RECOVERY_DIGEST_PATH);
        BasicFileAttributes before = readNoFollowAttributes(digestPath);
        if (!isOrdinaryFile(before) || before.size() != 32) {
            throw new IOException("Update transaction has no valid recovery-agent digest");
        }
        // Filled by a loop, since a single channel read may return fewer bytes than requested.
        byte[] digest = new byte[32];
        try (FileChannel channel = FileChannel.open(
                digestPath,
                StandardOpenOption.READ,
                LinkOption.NOFOLLOW_LINKS)) {
            if (!isSameFile(before, readNoFollowAttributes(digestPath))) {
                throw new IOException("Recovery-agent digest changed while it was being opened");
            }
            ByteBuffer buffer = ByteBuffer.wrap(digest);
            while (buffer.hasRemaining()) {
                if (channel.read(buffer) < 0) {
                    throw new IOException("Recovery-agent digest is truncated");
                }
            }
            // One more read must report end of file, so a file that grew past 32 bytes after the
            // size check is refused.
            if (channel.read(ByteBuffer.allocate(1)) != -1) {
                throw new IOException("Recovery-agent digest is oversized");
            }
        }
        if (!isSameFile(before, readNoFollowAttributes(digestPath))) {
            throw new IOException("Recovery-agent digest changed while it was being read");
        }
        return HexFormat.of().formatHex(digest);
    }

    /**
     * Tries up to 32 random names; only a name collision leads to another attempt, and any other
     * IOException propagates immediately. Each name carries 16 random bytes, i.e. 32 hex
     * characters.
     */
    private static Path createLaunchDirectory(Path binaryPath) throws IOException {
        for (int attempt = 0; attempt < 32; attempt++) {
            Path candidate = binaryPath.resolve(LAUNCH_DIR_PREFIX + randomHex(16));
            try {
                // With POSIX attributes the directory is created already as rwx------, so it is
                // never open to others; otherwise it is restricted right after creation through
                // PrivatePermissions.
                if (supportsPosixPermissions(binaryPath)) {
                    FileAttribute<Set<PosixFilePermission>> permissions =
                            PosixFilePermissions.asFileAttribute(OWNER_FULL_PERMISSIONS);
                    Files.createDirectory(candidate, permissions);
                } else {
                    Files.createDirectory(candidate);
                    restrictLaunchDirectory(candidate, true);
                }
                return candidate;
            } catch (FileAlreadyExistsException ignored) {
                // Name collision: try another random name.
            }
        }
        throw new IOException("Unable to reserve a fresh ProgramUpdater launch directory");
    }

    /**
     * CREATE_NEW fails if any entry, a link included, already has this name. Under POSIX the file
     * is created rw-------. Otherwise it is restricted after opening; if that fails, the channel
     * is closed and the error rethrown, and the caller's cleanup removes the file along with its
     * directory.
     */
    private static FileChannel createStagedChannel(Path path) throws IOException {
        Set<OpenOption> options = Set.of(
                StandardOpenOption.CREATE_NEW,
                StandardOpenOption.WRITE,
                LinkOption.NOFOLLOW_LINKS);
        if (supportsPosixPermissions(path.getParent())) {
            FileAttribute<Set<PosixFilePermission>> permissions =
                    PosixFilePermissions.asFileAttribute(OWNER_READ_WRITE_PERMISSIONS);
            return FileChannel.open(path, options, permissions);
        }
        FileChannel channel = FileChannel.open(path, options);
        try {
            restrictStagedFile(path, true);
            return channel;
        } catch (IOException | RuntimeException failure) {
            channel.close();
            throw failure;
        }
    }

    /**
     * Copies every byte from source to target and returns the byte count and SHA-256 of exactly
     * what was read.
     */
    private static ContentDigest copyAndDigest(
            FileChannel sourceChannel,
            FileChannel targetChannel
    ) throws IOException {
        MessageDigest digest = newSha256Digest();
        ByteBuffer buffer = ByteBuffer.allocateDirect(65_536);
        long size = 0L;
        int read;
        while ((read = sourceChannel.read(buffer)) >= 0) {
            if (read == 0) {
                continue;
            }
            size += read;
            buffer.flip();
            // update consumes the buffer it is given, so the digest reads a read-only duplicate;
            // fed the buffer itself, it would leave nothing for the write loop.
            digest.update(buffer.asReadOnlyBuffer());
            // A channel write may accept only part of the buffer, so writing repeats until it is
            // empty.
            while (buffer.hasRemaining()) {
                targetChannel.write(buffer);
            }
            buffer.clear();
        }
        return new ContentDigest(size, digest.digest());
    }

    /**
     * Checks, in order, that the launch directory is still an ordinary, unlinked directory, that
     * the jar still matches the stored snapshot and is unlinked, and that the permissions still
     * hold. It then re-hashes the jar, matching the snapshot after the open and again after the
     * read. The byte count and digest must equal those stored at staging; any difference throws.
     */
    @SneakyThrows
    private static void verifyStagedArtifact(LaunchArtifact artifact) {
        Path launchedUpdater = artifact.path();
        Path launchDirectory = launchedUpdater.getParent();
        BasicFileAttributes directoryAttributes = readNoFollowAttributes(launchDirectory);
        if (!isOrdinaryDirectory(directoryAttributes)
                || !launchDirectory.toRealPath(LinkOption.NOFOLLOW_LINKS).equals(launchDirectory)
                || !launchDirectory.toRealPath().equals(launchDirectory)) {
            throw new IOException("Staged ProgramUpdater directory changed before launch");
        }
        BasicFileAttributes fileAttributes = readNoFollowAttributes(launchedUpdater);
        if (!artifact.matches(fileAttributes)
                || !launchedUpdater.toRealPath(LinkOption.NOFOLLOW_LINKS).equals(launchedUpdater)
                || !launchedUpdater.toRealPath().equals(launchedUpdater)) {
            throw new IOException("Staged ProgramUpdater identity changed before launch");
        }
        // Uses the mode chosen at staging, not a fresh lookup, so a changed file store type cannot
        // switch which rules apply.
        verifyPermissions(launchDirectory, launchedUpdater, artifact.permissionsRestricted());
        ContentDigest contentDigest;
        try (FileChannel channel = FileChannel.open(
                launchedUpdater,
                StandardOpenOption.READ,
                LinkOption.NOFOLLOW_LINKS)) {
            if (!artifact.matches(readNoFollowAttributes(launchedUpdater))) {
                throw new IOException("Staged ProgramUpdater changed while it was being opened");
            }
            contentDigest = digestChannel(channel);
        }
        if (!artifact.matches(readNoFollowAttributes(launchedUpdater))
                || contentDigest.size() != artifact.size()) {
            throw new IOException("Staged ProgramUpdater changed while it was being verified");
        }
        // The stored hex was produced by formatHex, so parsing it back gives the copy's 32-byte
        // hash.
        byte[] expectedDigest = HexFormat.of().parseHex(artifact.digestHex());
        if (!MessageDigest.isEqual(expectedDigest, contentDigest.digest())) {
            throw new IOException("Staged ProgramUpdater bytes changed before launch");
        }
    }

    /**
     * Same loop as copyAndDigest without the write, so the digest may consume the buffer directly.
     */
    private static ContentDigest digestChannel(FileChannel channel) throws IOException {
        MessageDigest digest = newSha256Digest();
        ByteBuffer buffer = ByteBuffer.allocateDirect(65_536);
        long size = 0L;
        int read;
        while ((read = channel.read(buffer)) >= 0) {
            if (read == 0) {
                continue;
            }
            size += read;
            buffer.flip();
            digest.update(buffer);
            buffer.clear();
        }
        return new ContentDigest(size, digest.digest());
    }

    /**
     * Index 2 holds the jar path in both command layouts, after the java executable and "-jar".
     */
    private static List<String> replaceJarPath(List<String> command, Path launchedUpdater) {
        List<String> replacement = new ArrayList<>(command);
        replacement.set(2, launchedUpdater.toString());
        return List.copyOf(replacement);
    }

    /**
     * Everything here is best effort and swallows errors. Entries with the prefix that are links
     * are deleted at once; other entries must be directories last modified before now minus one
     * day and owned by the same principal as Binary. An entry modified two days ago qualifies; one
     * modified an hour ago is kept.
     */
    private static void cleanStaleLaunchDirectories(Path binaryPath) {
        long deleteBeforeMillis = System.currentTimeMillis() - STALE_AGE_MILLIS;
        try (DirectoryStream<Path> children = Files.newDirectoryStream(binaryPath)) {
            for (Path child : children) {
                Path fileName = child.getFileName();
                if (fileName == null || !fileName.toString().startsWith(LAUNCH_DIR_PREFIX)) {
                    continue;
                }
                try {
                    BasicFileAttributes attributes = readNoFollowAttributes(child);
                    if (attributes.isSymbolicLink()) {
                        // Deleting the link removes the link itself, not what it points to.
                        Files.deleteIfExists(child);
                        continue;
                    }
                    if (attributes.lastModifiedTime().toMillis() > deleteBeforeMillis
                            || !isOrdinaryDirectory(attributes)) {
                        continue;
                    }
                    UserPrincipal currentOwner = Files.getOwner(binaryPath);
                    if (!Files.getOwner(child).equals(currentOwner)) {
                        continue;
                    }
                    deleteLaunchDirectory(child);
                } catch (IOException | RuntimeException ignored) {
                    // Cleanup is best-effort and must never prevent the update attempt.
                }
            }
        } catch (IOException | RuntimeException ignored) {
            // Stale directory cleanup is best-effort.
        }
    }

    /**
     * A link is removed as a link. An ordinary, unlinked directory is emptied and removed only
     * when it holds at most one jar and one "._" sidecar with the expected names; anything else
     * leaves it untouched. Before deleting, the directory's identity is compared with the first
     * snapshot and its real paths are checked again.
     */
    private static void deleteLaunchDirectory(Path directory) throws IOException {
        BasicFileAttributes directoryAttributes = readNoFollowAttributes(directory);
        if (directoryAttributes.isSymbolicLink()) {
            Files.deleteIfExists(directory);
            return;
        }
        if (!isOrdinaryDirectory(directoryAttributes)
                || !directory.toRealPath(LinkOption.NOFOLLOW_LINKS).equals(directory)
                || !directory.toRealPath().equals(directory)) {
            return;
        }
        Path updaterJar = null;
        Path dotUnderscoreSidecar = null;
        // Only the staged jar and its "._" sidecar are removed; any other entry leaves the directory in place.
        try (DirectoryStream<Path> children = Files.newDirectoryStream(directory)) {
            for (Path child : children) {
                Path fileName = child.getFileName();
                // A missing file name becomes "", which matches neither accepted name and so stops
                // the deletion.
                String name = fileName == null ? "" : fileName.toString();
                // A sidecar entry that is not an ordinary file falls through to the jar check
                // below, fails the name test and stops the deletion.
                if (name.equals(DOT_UNDERSCORE_PREFIX + UPDATER_JAR_NAME) && dotUnderSidecarCanBeDeleted(child, dotUnderscoreSidecar)) {
                    dotUnderscoreSidecar = child;
                    continue;
                }
                if (!name.equals(UPDATER_JAR_NAME) || !updaterJarCanBeDeleted(child, updaterJar)) {
                    return;
                }
                updaterJar = child;
            }
        }
        // The same-directory check compares the file key, when the platform reports one, with the
        // snapshot taken before the scan.
        BasicFileAttributes directoryRecheck = readNoFollowAttributes(directory);
        if (!isOrdinaryDirectory(directoryRecheck) || !isSameDirectory(directoryAttributes, directoryRecheck) || !directory.toRealPath(LinkOption.NOFOLLOW_LINKS).equals(directory) || !directory.toRealPath().equals(directory)) {
            return;
        }
        // Restores owner write on the directory, which may have been left r-x------, so its
        // entries can be removed.
        restrictLaunchDirectory(directory, true);
        if (updaterJar != null) {
            // Clears the macOS user-immutable flag or the DOS read-only bit that staging may have
            // set, either of which would block deletion.
            makeWritable(updaterJar);
            Files.deleteIfExists(updaterJar);
        }
        if (dotUnderscoreSidecar != null) {
            Files.deleteIfExists(dotUnderscoreSidecar);
        }
        makeWritable(directory);
        Files.deleteIfExists(directory);
    }

    /**
     * A second jar entry is refused. A link is accepted because deleteIfExists removes the link,
     * not its target.
     */
    private static boolean updaterJarCanBeDeleted(Path child, Path previousUpdaterJar) throws IOException {
        if (previousUpdaterJar != null) {
            return false;
        }
        BasicFileAttributes attributes = readNoFollowAttributes(child);
        return isOrdinaryFile(attributes) || attributes.isSymbolicLink();
    }

    /**
     * A second sidecar or a non-regular one is refused.
     */
    private static boolean dotUnderSidecarCanBeDeleted(Path child, Path previousSidecar) throws IOException {
        if (previousSidecar != null) {
            return false;
        }
        return isOrdinaryFile(readNoFollowAttributes(child));
    }

    /**
     * Removes the whole launch directory that holds the staged copy.
     */
    private static void cleanUpArtifact(LaunchArtifact artifact) {
        deleteQuietly(artifact.path().getParent());
    }

    /**
     * Errors are swallowed so that they never replace the failure that triggered the cleanup.
     */
    private static void deleteQuietly(Path launchDirectory) {
        try {
            deleteLaunchDirectory(launchDirectory);
        } catch (IOException | RuntimeException ignored) {
            // The original launch failure remains the useful error to surface.
        }
    }

    /**
     * writable selects rwx------ or r-x------. Without POSIX attributes the writable flag goes to
     * PrivatePermissions.restrictDirectory, and its failure is rethrown wrapped in an IOException.
     */
    @SneakyThrows
    private static void restrictLaunchDirectory(Path directory, boolean writable) {
        Set<PosixFilePermission> permissions = writable
                ? OWNER_FULL_PERMISSIONS : OWNER_READ_EXECUTE_PERMISSIONS;
        if (supportsPosixPermissions(directory)) {
            Files.setPosixFilePermissions(directory, permissions);
            return;
        }
        try {
            PrivatePermissions.restrictDirectory(directory, writable);
        } catch (IOException compatibilityFailure) {
            throw new IOException(
                    "Unable to restrict ProgramUpdater launch directory",
                    compatibilityFailure);
        }
    }

    /**
     * Under POSIX, writable selects rw------- or r--------. Otherwise
     * PrivatePermissions.restrictFile is applied and the DOS read-only bit is then set to the
     * opposite of writable, e.g. writable false makes the file read-only.
     */
    private static void restrictStagedFile(Path file, boolean writable) throws IOException {
        Set<PosixFilePermission> permissions = writable
                ? OWNER_READ_WRITE_PERMISSIONS : OWNER_READ_PERMISSIONS;
        if (supportsPosixPermissions(file)) {
            Files.setPosixFilePermissions(file, permissions);
            return;
        }
        try {
            PrivatePermissions.restrictFile(file);
        } catch (IOException compatibilityFailure) {
            throw new IOException(
                    "Unable to restrict staged ProgramUpdater permissions",
                    compatibilityFailure);
        }
        setDosReadOnly(file, !writable);
    }

    /**
     * A store without a DOS attribute view is an error, since the read-only bit is part of the
     * non-POSIX restriction.
     */
    private static void setDosReadOnly(Path file, boolean readOnly) throws IOException {
        DosFileAttributeView dosView = Files.getFileAttributeView(
                file,
                DosFileAttributeView.class,
                LinkOption.NOFOLLOW_LINKS);
        if (dosView == null) {
            throw new IOException("Unable to mark the staged ProgramUpdater read-only");
        }
        dosView.setReadOnly(readOnly);
    }

    /**
     * Under POSIX only the macOS immutable flag is cleared; mode bits are left as they are because
     * removing an entry needs write access to its directory, not to the entry. Without POSIX, a
     * set DOS read-only bit is cleared, and without a DOS view nothing is done.
     */
    private static void makeWritable(Path path) throws IOException {
        if (supportsPosixPermissions(path)) {
            clearUserImmutable(path);
            return;
        }
        DosFileAttributeView dosView = Files.getFileAttributeView(
                path,
                DosFileAttributeView.class,
                LinkOption.NOFOLLOW_LINKS);
        if (dosView == null) {
            return;
        }
        DosFileAttributes dosAttributes = dosView.readAttributes();
        if (dosAttributes.isReadOnly()) {
            dosView.setReadOnly(false);
        }
    }

    /**
     * Without POSIX views on both paths the DOS rules apply. In unrestricted mode only the file is
     * checked, since its directory was never made read-only. In restricted mode both modes must
     * match exactly.
     */
    private static void verifyPermissions(
            Path directory,
            Path file,
            boolean permissionsRestricted
    ) throws IOException {
        if (!supportsPosixPermissions(directory) || !supportsPosixPermissions(file)) {
            verifyDosPermissions(directory, file);
            return;
        }
        if (!permissionsRestricted) {
            Set<PosixFilePermission> filePermissions = Files.getPosixFilePermissions(
                    file,
                    LinkOption.NOFOLLOW_LINKS);
            // Both conditions must hold to fail: a file showing rw-r--r-- but made non-writable by
            // the immutable flag passes.
            if ((!Collections.disjoint(filePermissions, WRITE_PERMISSIONS)
                    && Files.isWritable(file))) {
                throw new IOException("Staged ProgramUpdater permissions changed before launch");
            }
            return;
        }
        Set<PosixFilePermission> directoryPermissions = Files.getPosixFilePermissions(
                directory,
                LinkOption.NOFOLLOW_LINKS);
        Set<PosixFilePermission> filePermissions = Files.getPosixFilePermissions(
                file,
                LinkOption.NOFOLLOW_LINKS);
        if (!directoryPermissions.equals(OWNER_READ_EXECUTE_PERMISSIONS)
                || !filePermissions.equals(OWNER_READ_PERMISSIONS)) {
            throw new IOException("Staged ProgramUpdater permissions changed before launch");
        }
    }

    /**
     * All three conditions must hold: the directory and the file pass
     * PrivatePermissions.isRestricted, and the file carries the DOS read-only bit. A file with no
     * DOS view counts as not read-only.
     */
    @SneakyThrows
    private static void verifyDosPermissions(Path directory, Path file) {
        boolean directoryRestricted = PrivatePermissions.isRestricted(directory);
        boolean fileRestricted = PrivatePermissions.isRestricted(file);
        DosFileAttributeView dosView = Files.getFileAttributeView(
                file,
                DosFileAttributeView.class,
                LinkOption.NOFOLLOW_LINKS);
        boolean readOnly = dosView != null && dosView.readAttributes().isReadOnly();
        if (!directoryRestricted || !fileRestricted || !readOnly) {
            throw new IOException("Staged ProgramUpdater permissions changed before launch");
        }
    }

    /**
     * Decided by whether a POSIX attribute view exists for the path, checked without following
     * links.
     */
    private static boolean supportsPosixPermissions(Path path) {
        return Files.getFileAttributeView(
                path,
                PosixFileAttributeView.class,
                LinkOption.NOFOLLOW_LINKS) != null;
    }

    /**
     * Returns true, meaning owner-only modes apply, for stores without POSIX attributes and for
     * POSIX stores whose type is not in the set. A type reported as "VFAT" lowercases to "vfat"
     * and gives false; "ext4" gives true.
     */
    @SneakyThrows
    private static boolean isOnAllowedFileStore(Path path, Set<String> vfatFileStoreTypes) {
        if (!supportsPosixPermissions(path)) {
            return true;
        }
        String fileStoreType = Files.getFileStore(path).type().toLowerCase(Locale.ROOT);
        return !vfatFileStoreTypes.contains(fileStoreType);
    }

    /**
     * Only acts on macOS and only while the file is still writable. After chflags the file must no
     * longer be writable, otherwise staging fails.
     */
    @SneakyThrows
    private static void markUserImmutable(Path path) {
        if (!OperatingSystem.isMac() || !Files.isWritable(path)) {
            return;
        }
        runChflags("uchg", path);
        if (Files.isWritable(path)) {
            throw new IOException("Unable to mark the staged ProgramUpdater read-only on its drive");
        }
    }

    /**
     * Only acts on macOS, on a file that is not writable, whose parent is on a POSIX store of one
     * of the listed types, i.e. where markUserImmutable would have been applied. A path without a
     * parent is left unchanged.
     */
    private static void clearUserImmutable(Path path) {
        if (!OperatingSystem.isMac() || Files.isWritable(path)) {
            return;
        }
        Path parent = path.getParent();
        if (parent == null || isOnAllowedFileStore(parent, VFAT_FILE_STORE_TYPES)) {
            return;
        }
        runChflags("nouchg", path);
    }

    /**
     * Runs /usr/bin/chflags by absolute path, discards its output and waits up to 30 seconds. A
     * timeout kills the process forcibly and throws; an interrupt restores the thread's interrupt
     * flag and throws; a non-zero exit code throws.
     */
    @SneakyThrows
    private static void runChflags(String flag, Path path) {
        List<String> command = List.of("/usr/bin/chflags", flag, path.toString());
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.redirectErrorStream(true);
        builder.redirectOutput(ProcessBuilder.Redirect.DISCARD);
        Process process = builder.start();
        try {
            if (!process.waitFor(30, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                throw new IOException("chflags " + flag + " did not end for the staged ProgramUpdater");
            }
        } catch (InterruptedException exception) {
            Thread.currentThread().interrupt();
            throw new IOException(
                    "Interrupted while marking the staged ProgramUpdater",
                    exception);
        }
        int exitCode = process.exitValue();
        if (exitCode != 0) {
            throw new IOException("chflags " + flag + " failed with exit code " + exitCode
                    + " for the staged ProgramUpdater");
        }
    }

    /**
     * Keeps every other bit: rw-rw-r-- becomes r--r--r--.
     */
    private static void removeWritePermissions(Path file) throws IOException {
        Set<PosixFilePermission> permissions = Files.getPosixFilePermissions(
                file,
                LinkOption.NOFOLLOW_LINKS);
        Set<PosixFilePermission> readOnlyPermissions = new HashSet<>(permissions);
        readOnlyPermissions.removeAll(WRITE_PERMISSIONS);
        Files.setPosixFilePermissions(file, readOnlyPermissions);
    }

    /**
     * Describes a link itself rather than its target.
     */
    private static BasicFileAttributes readNoFollowAttributes(Path path) throws IOException {
        return Files.readAttributes(path, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
    }

    /**
     * Also excludes entries the platform reports as other, i.e. neither regular file, directory
     * nor link.
     */
    private static boolean isOrdinaryDirectory(BasicFileAttributes attributes) {
        return attributes.isDirectory()
                && !attributes.isSymbolicLink()
                && !attributes.isOther();
    }

    /**
     * Same exclusions as isOrdinaryDirectory, for regular files.
     */
    private static boolean isOrdinaryFile(BasicFileAttributes attributes) {
        return attributes.isRegularFile()
                && !attributes.isSymbolicLink()
                && !attributes.isOther();
    }

    /**
     * When either snapshot has no file key, only size and modification time tie the two together.
     * The later snapshot must also still be an ordinary file.
     */
    private static boolean isSameFile(BasicFileAttributes before, BasicFileAttributes after) {
        Object beforeKey = before.fileKey();
        Object afterKey = after.fileKey();
        return (beforeKey == null || afterKey == null || beforeKey.equals(afterKey))
                && before.size() == after.size()
                && before.lastModifiedTime().equals(after.lastModifiedTime())
                && isOrdinaryFile(after);
    }

    /**
     * Directories are compared by file key and type only, since their size and modification time
     * change as entries come and go.
     */
    private static boolean isSameDirectory(BasicFileAttributes before, BasicFileAttributes after) {
        Object beforeKey = before.fileKey();
        Object afterKey = after.fileKey();
        return (beforeKey == null || afterKey == null || beforeKey.equals(afterKey)) && isOrdinaryDirectory(after);
    }

    /**
     * Two hex characters per byte, so 16 bytes give 32 characters.
     */
    private static String randomHex(int byteCount) {
        byte[] bytes = new byte[byteCount];
        RANDOM.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    /**
     * True for any entry, a dangling link included. Only NoSuchFileException becomes false; any
     * other IOException escapes undeclared.
     */
    @SneakyThrows
    private static boolean exists(Path path) {
        try {
            Files.readAttributes(path, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
            return true;
        } catch (NoSuchFileException ignored) {
            return false;
        }
    }

    /** Starts the command in the working directory without waiting for it. */
    @FunctionalInterface
    interface Launcher {
        void launch(List<String> command, Path workingDirectory);
    }

    /** Starts a real child process. Its output is discarded, since this process exits right after. */
    static final class ProcessLauncher implements Launcher {
        /**
         * The started Process is not kept, and a failure to start escapes as an undeclared
         * IOException.
         */
        @Override
        @SneakyThrows
        public void launch(List<String> command, Path workingDirectory) {
            new ProcessBuilder(command)
                    .directory(workingDirectory.toFile())
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start();
        }
    }

    /** Checks the staged copy before launch and rejects it by throwing. */
    @FunctionalInterface
    interface Validator {
        void validate(Path launchedUpdater) throws IOException;
    }

    /** The staged copy must be a jar that {@code java -jar} can start: one naming its Main-Class. */
    static final class DefaultValidator implements Validator {
        /**
         * Opening fails with an IOException when the file is not a readable jar; a jar without a
         * manifest or without a Main-Class attribute is also refused.
         */
        @Override
        public void validate(Path launchedUpdater) throws IOException {
            try (JarFile jar = new JarFile(launchedUpdater.toFile())) {
                Manifest manifest = jar.getManifest();
                if (manifest == null || manifest.getMainAttributes().getValue(Attributes.Name.MAIN_CLASS) == null) {
                    throw new IOException("Staged ProgramUpdater names no Main-Class");
                }
            }
        }
    }

    /** The staged copy and its identity as captured after all permission changes. */
    private record LaunchArtifact(
            Path path,
            Object fileKey,
            long size,
            FileTime modifiedTime,
            String digestHex,
            boolean permissionsRestricted) {
        /**
         * Compares against the snapshot taken after staging: replacing the file, or any write that
         * changes its size or modification time, makes this false.
         */
        boolean matches(BasicFileAttributes attributes) {
            Object key = attributes.fileKey();
            // As in isSameFile, a missing file key on either side is accepted.
            return (fileKey == null || key == null || fileKey.equals(key))
                    && size == attributes.size()
                    && modifiedTime.equals(attributes.lastModifiedTime())
                    && isOrdinaryFile(attributes);
        }
    }

    /** The byte count and SHA-256 of what was read. */
    private record ContentDigest(long size, byte[] digest) {
    }
}
