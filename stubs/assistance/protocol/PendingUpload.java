// Stand-in for the maker's assistance protocol: one crash report file waiting for upload, as shared.data.CrashReport wrote it.
package assistance.protocol;

import CommonLibrary.Version;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

/** The bytes of one report file; valid when they hold exactly the format {@link shared.data.CrashReport} writes. */
public final class PendingUpload implements Serializable {

    private static final String[] LINES = {"Crash report", "Client: ", "Error: ", "Time: ", "Version: ",
            "Log: ", "Information: ", "Stack trace: "};

    private final byte[] bytes;

    private PendingUpload(byte[] bytes) {
        this.bytes = bytes;
    }

    /** The report files in the directory, by name; none when it does not exist. */
    public static List<Path> listPending(Path directory) throws IOException {
        List<Path> files = new ArrayList<>();
        if (!Files.isDirectory(directory)) return files;
        try (DirectoryStream<Path> reports = Files.newDirectoryStream(directory, "CrashReport-*.report")) {
            reports.forEach(files::add);
        }
        files.sort(null);
        return files;
    }

    /** The file's report, or null when it cannot be read. */
    public static PendingUpload read(Path file) {
        try {
            return new PendingUpload(Files.readAllBytes(file));
        } catch (IOException e) {
            return null;
        }
    }

    public static void delete(Path file) {
        try {
            Files.deleteIfExists(file);
        } catch (IOException ignored) {
            // left for the next sweep
        }
    }

    public boolean isValid() {
        String text = new String(bytes, StandardCharsets.UTF_8);
        int at = 0;
        try {
            for (String line : LINES) {
                int end = text.indexOf('\n', at);
                if (end < 0 || !text.startsWith(line, at)) return false;
                String value = text.substring(at + line.length(), end);
                at = end + 1;
                switch (line) {
                    case "Crash report" -> {
                        if (!value.isEmpty()) return false;
                    }
                    case "Client: ", "Error: " -> Integer.parseInt(value);
                    case "Time: " -> OffsetDateTime.parse(value);
                    case "Version: " -> {
                        if (Version.parse(value).isEmpty()) return false;
                    }
                    default -> {
                        // a count of chars, the text, then its line end
                        at += Integer.parseUnsignedInt(value);
                        if (text.charAt(at) != '\n') return false;
                        at++;
                    }
                }
            }
        } catch (RuntimeException malformed) {
            return false;
        }
        return at == text.length();
    }

    /** The file's size in bytes. */
    public long size() {
        return bytes.length;
    }

    public byte[] getBytes() {
        return bytes.clone();
    }
}
