/*
 * Tests VersionLocator.readVersion against a jar built on the fly. The jar holds only the Anchor
 * class, with a manifest that may carry a Program-Version. Anchor is loaded from that jar through
 * its own class loader, and the version is read from it. A missing attribute, a two-part version,
 * or a class not loaded from such a jar all yield 0.0.1.
 */
package ApplicationFramework;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import static org.junit.jupiter.api.Assertions.*;

class VersionLocatorTest {

    /**
     * Empty class whose compiled bytes are copied into the temporary jar.
     */
    static class Anchor {}

    @TempDir
    Path directory;

    private String versionFromJarWith(String programVersion) throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        if (programVersion != null) manifest.getMainAttributes().putValue("Program-Version", programVersion);
        // The class file's resource path, with package dots turned into slashes.
        String entry = Anchor.class.getName().replace('.', '/') + ".class";
        Path jar = Files.createTempFile(directory, "program", ".jar");
        try (OutputStream file = Files.newOutputStream(jar);
             JarOutputStream out = new JarOutputStream(file, manifest);
             InputStream in = Anchor.class.getClassLoader().getResourceAsStream(entry)) {
            out.putNextEntry(new JarEntry(entry));
            in.transferTo(out);
        }
        // With the platform loader as parent, the test classpath is out of reach, so Anchor has to
        // come from the new jar.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {jar.toUri().toURL()},
                ClassLoader.getPlatformClassLoader())) {
            return VersionLocator.readVersion(loader.loadClass(Anchor.class.getName())).toString();
        }
    }

    @Test
    void readsProgramVersionFromTheJarManifest() throws Exception {
        assertEquals("2.3.4", versionFromJarWith("2.3.4"));
    }

    @Test
    void fallsBackTo001WithoutAReadableVersionOrJar() throws Exception {
        assertEquals("0.0.1", versionFromJarWith(null));
        // "2.3" has only two parts and is not accepted as a version.
        assertEquals("0.0.1", versionFromJarWith("2.3"));
        // Anchor as loaded by the test's own class loader yields the fallback version.
        assertEquals("0.0.1", VersionLocator.readVersion(Anchor.class).toString());
    }
}
