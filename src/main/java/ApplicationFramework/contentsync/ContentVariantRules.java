/*
 * Provides static checks that keep relative paths portable across file systems. toPortablePath
 * rejects absolute, drive-style and non-normalized input, runs each segment through
 * validatePathComponent, and rebuilds the path with '/' separators and NFC segments. It also
 * detects links and special files without following links, and builds a case-folded key for
 * comparing names.
 */
package ApplicationFramework.contentsync;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.Normalizer;
import java.util.Locale;

final class ContentVariantRules {
    private static final String RESERVED_CHARS = "<>:\"/\\|?*";
    private static final int MAX_COMPONENT_LENGTH = 255;
    private static final int MAX_COMPONENT_BYTES = 255;

    private ContentVariantRules() {
    }

    /**
     * Reads the attributes of the link itself rather than its target, and any IOException, such as
     * a missing file, gives false.
     */
    static boolean isLinkOrSpecial(Path path) {
        try {
            BasicFileAttributes attributes = Files.readAttributes(path, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
            return attributes.isSymbolicLink() || attributes.isOther();
        }
        catch (IOException e) {
            return false;
        }
    }

    static String toPortablePath(String value) {
        if (value == null || value.isBlank()) {
            throw new IllegalArgumentException("Portable path is null or blank");
        }
        if (value.indexOf('\\') >= 0) {
            throw new IllegalArgumentException("Portable path contains a backslash");
        }
        // A leading slash or any colon, as in a drive prefix, is refused before the path is
        // parsed.
        if (value.charAt(0) == '/' || value.indexOf(':') >= 0) {
            throw new IllegalArgumentException("Portable path must be relative");
        }
        Path path;
        try {
            path = Path.of(value);
        }
        catch (InvalidPathException e) {
            throw new IllegalArgumentException("Portable path is invalid", e);
        }
        Path normalized = path.normalize();
        // Input must already be normalized, so "a/./b" becomes "a/b" and fails the equality.
        // "../x" passes here but is refused later, because its ".." segment breaks the
        // trailing-dot rule.
        if (path.isAbsolute() || normalized.getNameCount() == 0 || !normalized.equals(path)) {
            throw new IllegalArgumentException("Portable path must be normalized and relative");
        }
        StringBuilder portable = new StringBuilder();
        for (Path component : normalized) {
            String componentName = component.toString();
            validatePathComponent(componentName);
            if (!portable.isEmpty()) {
                portable.append('/');
            }
            portable.append(Normalizer.normalize(componentName, Normalizer.Form.NFC));
        }
        return portable.toString();
    }

    static void validatePathComponent(String component) {
        // Refusing a trailing space or dot also rejects the "." and ".." segments.
        if (component == null || component.isEmpty() || component.endsWith(" ") || component.endsWith(".")) {
            throw new IllegalArgumentException("Path contains a non-portable component");
        }
        for (int i = 0; i < component.length(); i++) {
            char value = component.charAt(i);
            // UTF-16 surrogates must come as a high-low pair, and the pair is skipped as one
            // character, while a lone low surrogate counts as malformed.
            if (Character.isHighSurrogate(value)) {
                if (i + 1 >= component.length() || !Character.isLowSurrogate(component.charAt(i + 1))) {
                    throw new IllegalArgumentException("Path contains malformed Unicode");
                }
                i++;
            }
            else if (Character.isLowSurrogate(value)) {
                throw new IllegalArgumentException("Path contains malformed Unicode");
            }
            else if (Character.isISOControl(value) || RESERVED_CHARS.indexOf(value) >= 0) {
                throw new IllegalArgumentException("Path contains a non-portable character");
            }
        }
        String normalized = Normalizer.normalize(component, Normalizer.Form.NFC);
        // Both limits apply after NFC, so 100 characters of three UTF-8 bytes each make 300 bytes
        // and fail, even though the length is only 100.
        if (normalized.length() > MAX_COMPONENT_LENGTH || normalized.getBytes(StandardCharsets.UTF_8).length > MAX_COMPONENT_BYTES) {
            throw new IllegalArgumentException("Path component exceeds the portable length limit");
        }
        // Device names are matched on the upper-cased text before the first dot, so "con.txt" and
        // "Com1.log" are both refused.
        int extension = normalized.indexOf('.');
        String baseName = (extension >= 0 ? normalized.substring(0, extension) : normalized).toUpperCase(Locale.ROOT);
        if (baseName.equals("CON") || baseName.equals("PRN") || baseName.equals("AUX")
                || baseName.equals("NUL") || baseName.equals("CONIN$") || baseName.equals("CONOUT$") || baseName.equals("CLOCK$")
                || startsWithDeviceNumber(baseName, "COM") || startsWithDeviceNumber(baseName, "LPT")) {
            throw new IllegalArgumentException("Path uses a reserved device name");
        }
    }

    /**
     * Upper-cases between two NFC passes, so names that differ only in letter case or in composed
     * versus decomposed form map to the same string.
     */
    static String normalizeForComparison(String value) {
        return Normalizer.normalize(Normalizer.normalize(value, Normalizer.Form.NFC)
                .toUpperCase(Locale.ROOT), Normalizer.Form.NFC);
    }

    private static boolean startsWithDeviceNumber(String value, String prefix) {
        // Only the prefix plus exactly one digit 1-9, or superscript one, two or three, matches,
        // so "COM0" and "COM10" are allowed.
        if (value.length() != prefix.length() + 1 || !value.startsWith(prefix)) {
            return false;
        }
        char suffix = value.charAt(prefix.length());
        return suffix >= '1' && suffix <= '9' || suffix == '\u00b9' || suffix == '\u00b2' || suffix == '\u00b3';
    }
}
