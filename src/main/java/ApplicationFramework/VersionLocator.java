/*
 * Reads the program version from the Program-Version attribute in the manifest of the JAR that
 * holds the given class. Every case where no version can be found yields 0.0.1: no code source or
 * location, a non-file URL, a path that is not a regular file such as a class directory, no
 * manifest or attribute, or a value Version.parse rejects. An I/O error while opening or reading
 * the JAR is instead thrown, wrapped in a RuntimeException.
 */
package ApplicationFramework;

import CommonLibrary.Version;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.CodeSource;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public final class VersionLocator {

    private VersionLocator() {}

    public static Version readVersion(Class<?> anchor) {
        Version fallback = new Version(0, 0, 1);
        CodeSource source = anchor.getProtectionDomain().getCodeSource();
        if (source == null) return fallback;
        URL location = source.getLocation();
        if (location == null) return fallback;
        if (!"file".equals(location.getProtocol())) return fallback;
        Path path;
        try {
            path = Path.of(location.toURI());
        } catch (URISyntaxException e) {
            return fallback;
        }
        if (!Files.isRegularFile(path)) return fallback;
        File file = path.toFile();
        try (JarFile jar = new JarFile(file)) {
            Manifest manifest = jar.getManifest();
            if (manifest == null) return fallback;
            String value = manifest.getMainAttributes().getValue("Program-Version");
            if (value == null) return fallback;
            return Version.parse(value).orElse(fallback);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
