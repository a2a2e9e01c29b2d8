package ApplicationFramework;

import java.nio.file.Path;

/// Optional replacements for the {@code Graphics / Encryption / Update
/// / Content / ContentCache} directories derived by {@link ApplicationPaths}.
///
/// {@code with*} methods only store the supplied path and return this
/// instance for chaining.
public final class PathOverrides {

    /// {@code null} skips the override; the derivation produces
    /// {@code <root>/Graphics}.
    Path graphicsPath;

    /// {@code null} skips the override; the derivation produces
    /// {@code <root>/Encryption}.
    Path encryptionPath;

    /// {@code null} skips the override; the derivation produces
    /// {@code <root>/Update}.
    Path updatePath;

    /// {@code null} skips the override; the derivation produces
    /// {@code <root>/Content}.
    Path contentPath;

    /// {@code null} skips the override; the derivation produces
    /// {@code <root>/ContentCache}.
    Path contentCachePath;

    /**
     * Passing null puts back the <root>/Graphics default. This setter and the ones below do no
     * validation.
     */
    public PathOverrides withGraphicsDirectory(final Path value) {
        this.graphicsPath = value;
        return this;
    }

    /**
     * The override decides where KeyVault looks for the pinned keys and user.keys.
     */
    public PathOverrides withEncryptionDirectory(final Path value) {
        this.encryptionPath = value;
        return this;
    }

    /**
     * A null value means <root>/Update.
     */
    public PathOverrides withUpdateDirectory(final Path value) {
        this.updatePath = value;
        return this;
    }

    /**
     * A null value means <root>/Content.
     */
    public PathOverrides withContentDirectory(final Path value) {
        this.contentPath = value;
        return this;
    }

    /**
     * Also moves the installations directory, which ApplicationPaths derives from this one.
     */
    public PathOverrides withContentCacheDirectory(final Path value) {
        this.contentCachePath = value;
        return this;
    }

}
