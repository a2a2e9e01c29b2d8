/*
 * Prepares text for crash reports: each spelling of the home directory becomes "<home>", and the
 * output is capped by its UTF-8 byte length. The constructor derives the spellings once. readTail,
 * sanitize and sanitizeStackTrace all run redactHomePaths and then a keepHead or keepTail cut.
 */
package ApplicationFramework;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class PathRedactor {

    static final String HOME_PLACEHOLDER = "<home>";
    /**
     * Home spellings sorted longest first, so where two overlap in a text, the longer one is
     * replaced whole; the list is empty when the home is null or rejected, and the text then
     * passes through unchanged.
     */
    private final List<String> homePaths;

    PathRedactor(String home) {
        homePaths = collectHomeVariants(home);
    }

    /**
     * Trims again after redaction, because "<home>" can be longer than a short home path and bad
     * bytes decode to three-byte replacement characters; either can push the text past 1 MiB.
     */
    String readTail(Path file) throws IOException {
        String tail = readTail(file, 1048576);
        tail = redactHomePaths(tail);
        tail = keepTail(tail, 1048576);
        return tail;
    }

    String sanitize(String value) {
        String sanitized = redactHomePaths(value);
        return keepHead(sanitized, 65536);
    }

    String sanitizeStackTrace(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        try (PrintWriter printWriter = new PrintWriter(stringWriter)) {
            throwable.printStackTrace(printWriter);
        }
        String stackTrace = stringWriter.toString();
        stackTrace = redactHomePaths(stackTrace);
        return keepHead(stackTrace, 512 * 1024);
    }

    String redactHomePaths(String value) {
        String redacted = value;
        for (String home : homePaths) redacted = replaceHome(redacted, home);
        return redacted;
    }

    // Keeps the end of the text within maxBytes of UTF-8, starting at a line boundary where one follows.
    static String keepTail(String text, int maxBytes) {
        long size = 0;
        int start = text.length();
        while (start > 0) {
            int codePoint = text.codePointBefore(start);
            int bytes = utf8Length(codePoint);
            if (size + bytes > maxBytes) break;
            size += bytes;
            start -= Character.charCount(codePoint);
        }

        // Walking back by code point keeps surrogate pairs whole. Example: "ab\ncd" with maxBytes
        // 3 stops before "b" with start 2; the char before it is not a newline, so the cut moves
        // past the next newline and the result is "cd". With no newline after the cut, the partial
        // line is kept.
        int cut = start;
        if (cut != 0 && text.charAt(cut - 1) != '\n') {
            int next = text.indexOf('\n', cut);
            if (next >= 0) cut = next + 1;
            return text.substring(cut);
        }
        return text.substring(cut);
    }

    /**
     * Keeps the longest prefix within maxBytes, cut at a code point boundary with no line
     * adjustment; for example, "aé" with maxBytes 2 gives "a", since é takes two bytes.
     */
    static String keepHead(String text, int maxBytes) {
        long size = 0;
        int index = 0;
        int length = text.length();
        while (index < length) {
            int codePoint = text.codePointAt(index);
            int bytes = utf8Length(codePoint);
            if (size + bytes > maxBytes) return text.substring(0, index);
            size += bytes;
            index += Character.charCount(codePoint);
        }
        return text;
    }

    private static int utf8Length(int codePoint) {
        if (codePoint < 0x80) return 1;
        if (codePoint < 0x800) return 2;
        if (codePoint < 0x10000) return 3;
        return 4;
    }

    /**
     * Reads only the last maxBytes bytes with positional reads, looping because one read may
     * return fewer bytes than asked. A 3,000,000-byte file with maxBytes 1,048,576 starts at
     * 1,951,424. A smaller file is read whole, and the int cast holds because the length never
     * exceeds maxBytes.
     */
    private static String readTail(Path file, int maxBytes) throws IOException {
        try (FileChannel channel = FileChannel.open(file, StandardOpenOption.READ)) {
            long size = channel.size();
            long start = Math.max(0, size - maxBytes);
            ByteBuffer buffer = ByteBuffer.allocate((int) (size - start));
            long position = start;
            while (buffer.hasRemaining()) {
                int read = channel.read(buffer, position);
                if (read < 0) break;
                position += read;
            }
            buffer.flip();

            // Replacing malformed bytes instead of throwing matters, because the start offset can
            // fall inside a multi-byte character.
            CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
                    .onMalformedInput(CodingErrorAction.REPLACE)
                    .onUnmappableCharacter(CodingErrorAction.REPLACE);
            String text = decoder.decode(buffer).toString();
            if (start == 0) return text;

            // Drop the partial first line when the read started mid-file.
            int firstNewline = text.indexOf('\n');
            if (firstNewline < 0) return text;
            return text.substring(firstNewline + 1);
        }
    }

    private static List<String> collectHomeVariants(String home) {
        List<String> variants = new ArrayList<>();
        if (home == null) return variants;
        // Trailing separators are dropped, so C:\Users\me\ becomes C:\Users\me, while / becomes an
        // empty string and C:\ becomes C:, and both of those are rejected next.
        String key = trimTrailingSeparators(home);
        // A blank home or a bare drive root would redact far too much.
        if (key.isBlank() || (key.length() == 2 && key.charAt(1) == ':')) return variants;
        // For C:\Users\my name this yields, longest first, the form with every backslash doubled,
        // C:/Users/my%20name, the original and C:/Users/my name; a home such as /home/me gives
        // just itself.
        variants.add(key);
        String slashForward = key.replace('\\', '/');
        addIfAbsent(variants, slashForward);
        addIfAbsent(variants, key.replace("\\", "\\\\"));
        addIfAbsent(variants, slashForward.replace(" ", "%20"));
        variants.sort(Comparator.comparingInt((String s) -> s.length()).reversed());
        return variants;
    }

    private static void addIfAbsent(List<String> variants, String value) {
        if (!variants.contains(value)) variants.add(value);
    }

    private static String trimTrailingSeparators(String value) {
        int end = value.length();
        while (end > 0 && (value.charAt(end - 1) == '/' || value.charAt(end - 1) == '\\')) end--;
        return value.substring(0, end);
    }

    /**
     * Copies the text between matches and resumes the search after each replaced match, so matches
     * never overlap; it returns the input itself when nothing matches.
     */
    private static String replaceHome(String value, String home) {
        int match = indexOfHome(value, home, 0);
        if (match < 0) return value;
        int length = value.length();
        StringBuilder result = new StringBuilder(length);
        int copy = 0;
        while (match >= 0) {
            result.append(value, copy, match);
            result.append(HOME_PLACEHOLDER);
            copy = match + home.length();
            match = indexOfHome(value, home, copy);
        }
        result.append(value, copy, length);
        return result.toString();
    }

    // Case-insensitive search for the home path where it is not followed by a letter or digit.
    private static int indexOfHome(String value, String home, int start) {
        // For home /home/me this matches /home/me/log and /HOME/ME. but not /home/me2, since a
        // digit follows; a home longer than the text leaves lastStart negative, so the loop never
        // runs.
        int homeLength = home.length();
        int lastStart = value.length() - homeLength;
        for (int i = start; i <= lastStart; i++) {
            if (value.regionMatches(true, i, home, 0, homeLength)) {
                int after = i + homeLength;
                if (after == value.length() || !Character.isLetterOrDigit(value.charAt(after))) return i;
            }
        }
        return -1;
    }
}
