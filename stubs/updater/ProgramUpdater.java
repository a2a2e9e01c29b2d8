// Stand-in for the program updater (Binary/ProgramUpdater.jar): applies a settled update once the program has ended, then starts it again.
package updater;

import java.io.File;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;

/**
 * Started by UpdaterLauncher as {@code --argv-v3 <root> <root>/Update <payload SHA-256> <updater SHA-256>
 * <pid> <dir> <N> <N restart arguments>} or, after an interrupted update, {@code --recover-v1 <root>
 * <pid> <dir> <N> <N restart arguments>}. It waits for process {@code pid} to end. An update is first
 * journaled in {@code <root>/.program-update-transaction-v1} ({@code recovery-agent-sha256}: the
 * updater's SHA-256, 32 bytes; {@code payload-sha256}: the payload's, hex); recovery takes the payload's
 * SHA-256 from there. The file in {@code <root>/Update} with that SHA-256 is moved into
 * {@code <root>/Binary} under its name, replacing the one there, the journal is removed, and the
 * restart arguments are started in {@code dir}.
 */
public final class ProgramUpdater {

    public static void main(String[] args) throws Exception {
        boolean recover = args[0].equals("--recover-v1");
        Path root = Path.of(args[1]);
        int at = recover ? 2 : 5;
        ProcessHandle.of(Long.parseLong(args[at])).ifPresent(program -> program.onExit().join());
        Path journal = root.resolve(".program-update-transaction-v1");
        Path agent = journal.resolve("recovery-agent-sha256");
        Path payload = journal.resolve("payload-sha256");
        if (!recover) {
            Files.createDirectories(journal);
            Files.writeString(payload, args[3]);
            Files.write(agent, HexFormat.of().parseHex(args[4]));
        }
        String digest = Files.readString(payload);
        try (DirectoryStream<Path> update = Files.newDirectoryStream(root.resolve("Update"))) {
            for (Path file : update) {
                if (!Files.isRegularFile(file) || !HexFormat.of().formatHex(
                        MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file))).equals(digest)) continue;
                Files.move(file, root.resolve("Binary").resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Files.delete(payload);
        Files.delete(agent);
        Files.delete(journal);
        int count = Integer.parseInt(args[at + 2]);
        new ProcessBuilder(List.of(args).subList(at + 3, at + 3 + count)).directory(new File(args[at + 1])).inheritIO().start();
    }
}
