package ApplicationFramework;

import CommonLibrary.Functions.Platform;

import java.nio.file.Path;

/// Path layout of an installation directory.
///
/// Constructors:
///   - {@code ApplicationPaths(appName)} \u2014 resolves the root via
///     {@link Platform#installationRoot(Class)}.
///   - {@code ApplicationPaths(appName, root)} \u2014 lays out the install
///     under the given root; a {@code null} root falls back to the resolved
///     one.
///   - {@code ApplicationPaths(appName, root, overrides)} \u2014 additionally
///     replaces selected directories via {@link PathOverrides}.
public abstract class ApplicationPaths {
    /// Installation root.
    public Path root;

    /// Installation binary directory.
    public final Path binaryDirectory;

    /// Application directory: {@code <root>/<appName>}.
    public Path applicationDirectory;

    /// Active application log: {@code <root>/Logs/Application.log}.
    public Path logFile;

    /**
     * Always <root>/CrashReports; PathOverrides cannot redirect it.
     */
    public Path crashReportsDirectory;

    /**
     * These three are always derived from root and have no override.
     */
    public Path languagesDirectory;
    public Path placementsDirectory;
    public Path appearanceDirectory;

    /**
     * The final directories are fixed once built; the non-final ones can still be reassigned
     * later.
     */
    public final Path graphicsDirectory;
    public final Path encryptionDirectory;
    public final Path updateDirectory;
    public Path accessTokenFile;

    /**
     * Content and ContentCache can be overridden independently.
     */
    public final Path contentDirectory;
    public final Path contentCacheDirectory;

    /// Installation registry under the content-cache directory.
    public final Path installationsDirectory;

    public ApplicationPaths(final String appName) {
        // A null root makes the three-argument constructor resolve the installation root.
        this(appName, null);
    }

    public ApplicationPaths(final String appName, final Path root) {
        // An empty PathOverrides leaves every directory at its default under root.
        this(appName, root, new PathOverrides());
    }

    public ApplicationPaths(final String appName, final Path root,
                                    final PathOverrides overrides) {
        // root is resolved first because every later path is derived from it.
        this.root = (root != null) ? root : Platform.installationRoot(ApplicationPaths.class);
        this.binaryDirectory = this.root.resolve("Binary");
        this.applicationDirectory = this.root.resolve(appName);
        this.logFile = this.root.resolve("Logs").resolve("Application.log");
        this.crashReportsDirectory = this.root.resolve("CrashReports");
        this.languagesDirectory = this.root.resolve("Languages");
        this.placementsDirectory = this.root.resolve("Placements");
        this.appearanceDirectory = this.root.resolve("Appearance");
        this.graphicsDirectory = (overrides.graphicsPath != null)
                ? overrides.graphicsPath : this.root.resolve("Graphics");
        this.encryptionDirectory = (overrides.encryptionPath != null)
                ? overrides.encryptionPath : this.root.resolve("Encryption");
        this.updateDirectory = (overrides.updatePath != null)
                ? overrides.updatePath : this.root.resolve("Update");
        // The access-token file always sits under root, even when other directories are
        // overridden.
        this.accessTokenFile = this.root.resolve("AccessToken").resolve("AccessToken.binary");
        this.contentDirectory = (overrides.contentPath != null)
                ? overrides.contentPath : this.root.resolve("Content");
        this.contentCacheDirectory = (overrides.contentCachePath != null)
                ? overrides.contentCachePath : this.root.resolve("ContentCache");
        // Follows the ContentCache override, so moving the cache also moves the installation
        // registry.
        this.installationsDirectory =
                this.contentCacheDirectory.resolve("installations");
    }

}
