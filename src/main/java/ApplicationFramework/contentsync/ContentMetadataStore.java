/*
 * Stores three metadata files per content variant in a directory keyed by region id, afVersion and
 * variant name, and reads them back as null or a classified status instead of throwing. Every path
 * goes through resolveInstallationPath, which validates the variant and checks already-existing
 * directories for links or escapes; writers also go through ensureSafeDirectory, which creates
 * missing directories one level at a time under the same checks. Every write goes through
 * writeFileAtomically: a ".tmp" sibling is written, forced to disk, renamed over the target, and
 * the directory is synced. Multi-file writes put the version file last. invalidateContent holds an
 * exclusive lock on the coordination root while it writes an empty version file.
 */
package ApplicationFramework.contentsync;

import CommonLibrary.FileHandling.PathResolver;
import CommonLibrary.Serialization.SerializationScope;

import protocol.model.ContentManifest;
import files.FileMover;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.CopyOption;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.Normalizer;
import java.util.Arrays;

/**
 * Central storage for per-installation content metadata.
 *
 * Each content variant gets its own directory:
 *
 *   {@code {installationsRoot}/{regionId}/{afVersion}/{contentVariant}/}
 *
 * Files stored per variant (all written via temp-file + rename):
 *
 *   {@link #MANIFEST_FILE_NAME} ("manifest.bin") — the serialized
 *   {@link Target} manifest.
 *
 *   {@link #CONTENT_VERSION_FILE_NAME} ("contentVersion.txt") — a non-blank,
 *   whitespace-free identifier, bounded to 64 KiB (UTF-8). An empty value
 *   marks the content as invalidated.
 *
 *   {@link #MATERIALIZATION_STATE_FILE_NAME} ("materializationState.bin") —
 *   the serialized {@link MaterializationState}.
 */
public class ContentMetadataStore {

  /**
   * These names are joined to the variant directory; writeFileAtomically and lookupContentVersion
   * also use each name plus ".tmp" as the temporary sibling.
   */
  public static final String MANIFEST_FILE_NAME = "manifest.bin";
  public static final String CONTENT_VERSION_FILE_NAME = "contentVersion.txt";
  public static final String MATERIALIZATION_STATE_FILE_NAME =
      "materializationState.bin";

  /**
   * Caps the manifest at 64 MiB, checked against serializedSize and the real serialized length
   * when writing, and against the file size when reading.
   */
  private static final int MAX_MANIFEST_BYTES = 64 * 1024 * 1024;
  /**
   * Caps the version at 64 KiB of UTF-8. isValidContentVersion also uses it as a character-count
   * cap before it counts bytes.
   */
  private static final int MAX_VERSION_BYTES = 64 * 1024;

  /**
   * Holds every metadata directory and file.
   */
  private final Path installationsRoot;
  /**
   * Only invalidateContent uses this, as the location of the exclusive lock.
   */
  private final Path coordinationRoot;

  /**
   * @param installationsRoot root directory under which all per-installation
   *                           subdirectories are created. Must be non-null.
   */
  public ContentMetadataStore(Path installationsRoot) {
    // With a single root, the lock and the metadata share one directory.
    this(installationsRoot, installationsRoot);
  }

  /** Uses separate roots for content metadata and coordination locks. */
  public ContentMetadataStore(Path installationsRoot,
                              Path coordinationRoot) {
    // Both roots are checked up front because every path derivation and lock depends on them.
    if (installationsRoot == null || coordinationRoot == null) {
      throw new IllegalArgumentException(
          "Content metadata and coordination roots are required");
    }
    this.installationsRoot = installationsRoot;
    this.coordinationRoot = coordinationRoot;
  }

  /** Root under which per-installation content directories are resolved. */
  public Path getInstallationsRoot() { return installationsRoot; }

  /** Root where content coordination locks are stored. */
  public Path getCoordinationRoot() { return coordinationRoot; }

  /**
   * Resolves the canonical content directory for the supplied
   * artifact identity and materialization variant.
   *
   * @throws IllegalStateException an existing component is linked
   *         or resolves outside the installations root.
   */
  public Path resolveInstallationPath(final int regionId,
                                      final short afVersion,
                                      final String contentVariant) {
    // Validation comes first so the variant is one plain name with no separators or "..". The
    // result is exactly three components under the root, e.g. region 7, afVersion 3, variant
    // "base" gives root/7/3/base.
    validateVariant(contentVariant);
    // Absolute and normalized, so the startsWith and relativize calls compare paths of the same
    // form.
    final Path root = installationsRoot.toAbsolutePath().normalize();
    final Path target = root.resolve(Integer.toString(regionId))
        .resolve(Short.toString(afVersion))
        .resolve(contentVariant)
        .normalize();
    if (!target.startsWith(root)) {
      throw new IllegalArgumentException("Content installation path escapes its root");
    }
    // Only components that already exist are checked, so resolving a path for a read never creates
    // directories.
    verifyPathSafe(root, target);
    return target;
  }

  // ── Version ──────────────────────────────────────────────────────────────────

  /**
   * Reads the content version for the given variant.
   *
   * @param contentVariant the variant to read.
   *
   * @return the version string, or null if no valid version is recorded.
   */
  public String readContentVersion(
      final int regionId,
      final short afVersion,
      final String contentVariant) {
    // Yields the version string only when the status is VALID. Every other lookup below is built
    // with a null version.
    return lookupContentVersion(regionId, afVersion, contentVariant)
        .getVersion();
  }

  /** Strictly classifies the persisted content version. */
  public ContentVersionLookup lookupContentVersion(
      final int regionId,
      final short afVersion,
      final String contentVariant) {
    // Any IOException or RuntimeException becomes INVALID, including a rejected variant or unsafe
    // path from resolveInstallationPath.
    try {
      final Path versionFile = PathResolver.resolve(
          resolveInstallationPath(regionId, afVersion, contentVariant),
          new String[] {CONTENT_VERSION_FILE_NAME});
      // writeFileAtomically writes through this same ".tmp" name. If it exists, a version write
      // has not yet been renamed or cleaned up, and that is reported as EMPTY, the same as
      // invalidated content.
      final Path pendingWrite = versionFile.resolveSibling(
          versionFile.getFileName() + ".tmp");
      if (readAttributesIfPresent(pendingWrite) != null) {
        return new ContentVersionLookup(MetadataStatus.EMPTY, null);
      }
      // NOFOLLOW_LINKS makes a symbolic link show up as a link instead of as its target.
      final BasicFileAttributes attributes = readAttributesIfPresent(versionFile);
      if (attributes == null) {
        return new ContentVersionLookup(MetadataStatus.ABSENT, null);
      }
      // Directories, links and special files are all reported as INVALID, not ABSENT.
      if (attributes.isSymbolicLink() || !attributes.isRegularFile()) {
        return new ContentVersionLookup(MetadataStatus.INVALID, null);
      }
      // This returns null if the file stopped being a regular file after the check above. A file
      // over 64 KiB throws here, and the catch maps it to INVALID.
      final byte[] bytes = readBoundedFile(versionFile, MAX_VERSION_BYTES);
      if (bytes == null) {
        return new ContentVersionLookup(MetadataStatus.INVALID, null);
      }
      // A zero-length file is the marker that writeInvalidationMarker writes.
      if (bytes.length == 0) {
        return new ContentVersionLookup(MetadataStatus.EMPTY, null);
      }
      // The strict decoder throws on malformed UTF-8, and the catch turns that into INVALID.
      final String candidate = decodeUtf8(bytes);
      // The bytes must be exactly the UTF-8 encoding of the decoded string, and that string must
      // pass the same rules writeContentVersion applies.
      if (!isValidContentVersion(candidate)
          || !Arrays.equals(bytes,
              candidate.getBytes(StandardCharsets.UTF_8))) {
        return new ContentVersionLookup(MetadataStatus.INVALID, null);
      }
      return new ContentVersionLookup(MetadataStatus.VALID, candidate);
    } catch (final IOException | RuntimeException e) {
      return new ContentVersionLookup(MetadataStatus.INVALID, null);
    }
  }

  // ── Manifest ─────────────────────────────────────────────────────────────────

  /**
   * Reads the {@link Target} manifest for the given variant.
   *
   * @param contentVariant the variant to read.
   *
   * @return the parsed manifest, or null if none exists or it cannot be
   *         parsed completely.
   */
  public ContentManifest readManifest(
      final int regionId,
      final short afVersion,
      final String contentVariant) {
    try {
      // A missing or non-regular file gives null here, and a symbolic link throws. Both end as a
      // null manifest.
      final byte[] bytes = readBoundedFile(PathResolver.resolve(
          resolveInstallationPath(regionId, afVersion, contentVariant),
          new String[] {MANIFEST_FILE_NAME}), MAX_MANIFEST_BYTES);
      // An empty manifest file is treated the same as no manifest.
      if (bytes == null || bytes.length == 0) {
        return null;
      }
      final ByteBuf buf = Unpooled.wrappedBuffer(bytes);
      try {
        final ContentManifest manifest;
        // ContentManifest.read runs inside a SerializationScope that is closed before leftover
        // bytes are checked.
        try (final SerializationScope scope = SerializationScope.open()) {
          manifest = ContentManifest.read(buf);
        }
        // Any unread trailing bytes mean the file is not exactly one manifest, so it is rejected.
        return buf.isReadable() ? null : manifest;
      } finally {
        // The wrapper is released even when read throws.
        buf.release();
      }
    } catch (final IOException | RuntimeException e) {
      // A parse failure, an oversize file and an unsafe path all give the same null as an absent
      // file.
      return null;
    }
  }

  /** Reads the persisted materialization state, or null if absent or unreadable. */
  public MaterializationState readMaterializationState(
      final int regionId, final short afVersion,
      final String contentVariant) {
    try {
      // The size cap here comes from MaterializationState, not from this class.
      final byte[] bytes = readBoundedFile(PathResolver.resolve(
          resolveInstallationPath(regionId, afVersion, contentVariant),
          new String[] {MATERIALIZATION_STATE_FILE_NAME}), MaterializationState.MAX_STATE_BYTES);
      // Unlike readManifest, an empty file is passed to fromBytes. Any exception it throws is
      // caught below and gives null.
      return bytes == null ? null : MaterializationState.fromBytes(bytes);
    } catch (final IOException | RuntimeException e) {
      return null;
    }
  }

  // ── Write ────────────────────────────────────────────────────────────────────

  /**
   * Writes both the manifest and the content version for the given
   * variant. Both files are written via a temporary sibling file that is renamed
   * over the target. The manifest is written first.
   *
   * If the manifest write fails, the version file is not written.
   *
   * @param contentVariant the variant to write under.
   * @param contentVersion the version string that corresponds to {@code manifest}.
   * @param manifest       the manifest to persist.
   */
  public void writeContentVersionAndManifest(
      final int regionId, final short afVersion,
      final String contentVariant, final String contentVersion,
      final ContentManifest manifest) {
    // If writeManifest throws, the exception propagates before the version file is touched, so a
    // new version is only written after its manifest is on disk.
    writeManifest(regionId, afVersion, contentVariant, manifest);
    writeContentVersion(regionId, afVersion, contentVariant, contentVersion);
  }

  /** Persists the manifest, materialization state and content version, in that order. */
  public void writeAllMetadata(
      final int regionId, final short afVersion,
      final String variant, final String version,
      final ContentManifest manifest,
      final MaterializationState materializationState) {
    // The version goes last, so it is replaced only after both the manifest and the state have
    // been written.
    writeManifest(regionId, afVersion, variant, manifest);
    writeMaterializationState(regionId, afVersion, variant,
        materializationState);
    writeContentVersion(regionId, afVersion, variant, version);
  }

  /** Validates and atomically publishes a non-blank version identity. */
  public void writeContentVersion(int regionId,
                                  short afVersion,
                                  String contentVariant,
                                  String contentVersion) {
    // Null, blank, whitespace, control characters and surrogates are rejected before any directory
    // is created.
    if (!isValidContentVersion(contentVersion)) {
      throw new IllegalArgumentException("Invalid content version");
    }
    final byte[] bytes = contentVersion.getBytes(StandardCharsets.UTF_8);
    // The encoded size must fit the limit lookupContentVersion reads back, or the stored version
    // would later read as INVALID.
    if (bytes.length > MAX_VERSION_BYTES) {
      throw new IllegalArgumentException("Content version exceeds serialized limit");
    }
    // ensureSafeDirectory creates any missing region, afVersion and variant directories.
    final Path versionFile = PathResolver.resolve(
        ensureSafeDirectory(regionId, afVersion, contentVariant),
        new String[] {CONTENT_VERSION_FILE_NAME});
    writeFileAtomically(versionFile, bytes);
  }

  /** Validates and atomically writes the materialization state. */
  public void writeMaterializationState(
      final int regionId, final short afVersion,
      final String contentVariant,
      final MaterializationState materializationState) {
    // A null state is rejected before ensureSafeDirectory can create directories.
    if (materializationState == null) {
      throw new IllegalArgumentException("Materialization state is null");
    }
    writeFileAtomically(PathResolver.resolve(
        ensureSafeDirectory(regionId, afVersion, contentVariant),
        new String[] {MATERIALIZATION_STATE_FILE_NAME}), materializationState.toBytes());
  }

  /** Validates and atomically publishes one size-bounded manifest. */
  public void writeManifest(
      final int regionId, final short afVersion,
      final String contentVariant, final ContentManifest manifest) {
    // The directory is created before the size checks, so a rejected manifest can still leave new
    // empty directories behind.
    final Path manifestFile = PathResolver.resolve(
        ensureSafeDirectory(regionId, afVersion, contentVariant),
        new String[] {MANIFEST_FILE_NAME});
    // The declared size is bounded before it is used as the buffer capacity. A negative or
    // over-limit size throws without allocating.
    final int manifestSize = manifest.serializedSize();
    if (manifestSize < 0 || manifestSize > MAX_MANIFEST_BYTES) {
      throw new IllegalArgumentException(
          "Content manifest exceeds persisted size limit");
    }
    final ByteBuf buf = Unpooled.buffer(manifestSize);
    final byte[] out;
    try {
      manifest.writeTo(buf);
      // The buffer can grow past its initial capacity, so the bytes actually written are checked
      // against the limit as well.
      if (buf.readableBytes() > MAX_MANIFEST_BYTES) {
        throw new IllegalArgumentException(
            "Content manifest exceeds persisted size limit");
      }
      // The bytes are copied into a plain array so the buffer can be released before the disk
      // write.
      out = new byte[buf.readableBytes()];
      buf.readBytes(out);
    } finally {
      buf.release();
    }
    if (out.length > MAX_MANIFEST_BYTES) {
      throw new IllegalArgumentException(
          "Content manifest exceeds persisted size limit");
    }
    writeFileAtomically(manifestFile, out);
  }

  /**
   * Makes the next lookup observe an explicitly empty version,
   * while holding the exclusive coordination lock.
   */
  public void invalidateContent(final int regionId, final short afVersion,
                                final String contentVariant) {
    // The variant is checked before locking, so a bad name fails without touching the coordination
    // root.
    validateVariant(contentVariant);
    // try-with-resources releases the lock on every exit. An IOException from the lock is rethrown
    // as IllegalStateException.
    try (final CoordinationLock unused = ContentSync.lockExclusive(coordinationRoot)) {
      writeInvalidationMarker(regionId, afVersion, contentVariant);
    } catch (final IOException e) {
      throw new IllegalStateException("Unable to coordinate content invalidation", e);
    }
  }

  /** Called only while the caller holds the exclusive coordination lock. */
  private void writeInvalidationMarker(int regionId, short afVersion,
                                       String contentDescriptor) {
    try {
      // If the path cannot be resolved safely, for example because a component is a link, the
      // method returns without writing anything.
      resolveInstallationPath(regionId, afVersion, contentDescriptor);
    } catch (final RuntimeException e) {
      return;
    }
    // An empty byte array is the invalidation marker that lookupContentVersion reports as EMPTY.
    writeFileAtomically(
        PathResolver.resolve(ensureSafeDirectory(
            regionId, afVersion, contentDescriptor), new String[] {CONTENT_VERSION_FILE_NAME}),
        new byte[0]);
    // Reading the file back confirms the marker. Any status other than EMPTY throws.
    if (lookupContentVersion(regionId, afVersion, contentDescriptor)
        .getStatus() != MetadataStatus.EMPTY) {
      throw new IllegalStateException(
          "Content invalidation marker could not be verified after writing");
    }
  }

  static boolean isValidContentVersion(final String contentVersion) {
    // Checking the length first limits the scan below to 65536 chars.
    if (contentVersion == null ||
        contentVersion.length() > MAX_VERSION_BYTES ||
        contentVersion.isBlank()) {
      return false;
    }
    // The loop walks code points. A lone surrogate comes back from codePointAt as itself and is
    // caught by the range test. isSpaceChar also catches U+00A0, which isWhitespace does not.
    for (int i = 0; i < contentVersion.length();) {
      final int codePoint = contentVersion.codePointAt(i);
      if (Character.isWhitespace(codePoint) ||
          Character.isSpaceChar(codePoint) ||
          Character.isISOControl(codePoint) ||
          (codePoint >= Character.MIN_SURROGATE && codePoint <= Character.MAX_SURROGATE)) {
        return false;
      }
      i += Character.charCount(codePoint);
    }
    // The character cap alone is not enough. For example, 30,000 three-byte characters pass the
    // length test but encode to 90,000 bytes, which is over 65,536, so they are rejected here.
    return contentVersion.getBytes(StandardCharsets.UTF_8).length <=
        MAX_VERSION_BYTES;
  }

  // ── Internal ─────────────────────────────────────────────────────────────────

  /** Writes {@code bytes} to {@code target} via temp/fsync/atomic rename. */
  private void writeFileAtomically(final Path target, final byte[] bytes) {
    // This fixed temporary name is the one lookupContentVersion checks for a pending version
    // write.
    final Path tempFile = target.resolveSibling(target.getFileName() + ".tmp");
    try {
      // A link or special file at the temporary path is refused. prepareReplacement deletes a
      // leftover regular temporary file, so CREATE_NEW can succeed.
      rejectLinkedPath(tempFile);
      prepareReplacement(tempFile, "temporary content metadata file");
      // CREATE_NEW fails if an entry appears at the temporary path after the deletion above.
      // NOFOLLOW_LINKS refuses to follow links.
      try (final FileChannel channel = FileChannel.open(tempFile,
          StandardOpenOption.CREATE_NEW,
          StandardOpenOption.WRITE, LinkOption.NOFOLLOW_LINKS)) {
        final ByteBuffer buffer = ByteBuffer.wrap(bytes);
        // Writes repeat until the buffer is empty. A write that makes no progress throws instead
        // of looping forever.
        while (buffer.hasRemaining()) {
          if (channel.write(buffer) <= 0) {
            throw new IOException("Metadata write made no progress: " + tempFile);
          }
        }
        // The file content and metadata are forced to disk before the rename, so the renamed file
        // does not expose unflushed data.
        channel.force(true);
      }
      try {
        // If an atomic move is not supported, the fallback below is a plain replacing move.
        replaceFile(tempFile, target);
      } catch (final AtomicMoveNotSupportedException unsupported) {
        FileMover.move(tempFile, target,
            new CopyOption[] {StandardCopyOption.REPLACE_EXISTING});
      }
      // The parent directory is synced so the rename itself persists. Failures are ignored inside
      // syncDirectory.
      syncDirectory(target.getParent());
    } catch (final IOException e) {
      // Write methods therefore report I/O failures as an unchecked RuntimeException.
      throw new RuntimeException(e);
    } finally {
      try {
        // After a successful rename there is nothing left to delete. After a failure this removes
        // the partial file. If the delete fails, the leftover ".tmp" for the version makes lookups
        // return EMPTY until a later write clears it.
        Files.deleteIfExists(tempFile);
      } catch (final IOException ignored) {
      }
    }
  }

  /** Atomically moves {@code source} over {@code target}. */
  protected void replaceFile(final Path source, final Path target)
      throws AtomicMoveNotSupportedException {
    // Because this method is protected, it can be overridden. Throwing
    // AtomicMoveNotSupportedException from it makes writeFileAtomically use its non-atomic
    // fallback.
    FileMover.move(source, target, new CopyOption[] {StandardCopyOption.ATOMIC_MOVE,
        StandardCopyOption.REPLACE_EXISTING});
  }

  /**
   * Opening a directory for reading can fail on some platforms. Every failure here is ignored.
   */
  private static void syncDirectory(final Path directory) {
    try (final FileChannel channel =
             FileChannel.open(directory, StandardOpenOption.READ)) {
      channel.force(true);
    } catch (final IOException | RuntimeException ignored) {
      // Directory fsync is best effort.
    }
  }

  /**
   * Each level is created with createDirectory, not createDirectories, so it can be checked for
   * links before the walk descends into it. For root/7/3/base, the order is create and check 7,
   * then 3, then base.
   */
  private Path ensureSafeDirectory(final int regionId,
                                   final short afVersion,
                                   final String contentVariant) {
    final Path dir = resolveInstallationPath(
        regionId, afVersion, contentVariant);
    final Path root = installationsRoot.toAbsolutePath().normalize();
    try {
      // Only the root is created with createDirectories. The root's own ancestors are not checked
      // for links.
      if (!Files.exists(root)) {
        Files.createDirectories(root);
      }
      if (!Files.isDirectory(root)) {
        throw new IOException("Installations root is not a directory: " + root);
      }
      // The root's real path is computed once. Every component's real path must start with it.
      final Path realRoot = root.toRealPath();
      Path current = root;
      for (final Path component : root.relativize(dir)) {
        current = current.resolve(component);
        if (!Files.exists(current, LinkOption.NOFOLLOW_LINKS)) {
          try {
            // A directory created by another caller at the same time is accepted here and then
            // validated by the checks below.
            Files.createDirectory(current);
          } catch (final FileAlreadyExistsException ignored) {
            // Created concurrently; validated below.
          }
        }
        rejectLinkedPath(current);
        if (!Files.isDirectory(current, LinkOption.NOFOLLOW_LINKS)) {
          throw new IOException(
              "Metadata path component is not a directory: " + current);
        }
        if (!current.toRealPath().startsWith(realRoot)) {
          throw new IOException(
              "Metadata path resolves outside installations root: " + current);
        }
      }
      return dir;
    } catch (final IOException e) {
      throw new IllegalStateException("Unable to create safe content metadata directory", e);
    }
  }

  private static byte[] readBoundedFile(final Path file, final int maximum)
      throws IOException {
    // A symbolic link throws, while a missing or non-regular file returns null.
    if (Files.isSymbolicLink(file)) {
      throw new IOException("Refusing symbolic-link metadata path: " + file);
    }
    if (!Files.isRegularFile(file, LinkOption.NOFOLLOW_LINKS)) {
      return null;
    }
    try (final FileChannel channel = FileChannel.open(file, StandardOpenOption.READ,
        LinkOption.NOFOLLOW_LINKS)) {
      final long size = channel.size();
      // The size is checked before allocating, so an oversized file is rejected without being
      // read. The int cast below is within range because maximum is an int.
      if (size < 0 || size > maximum) {
        throw new IOException("Metadata file exceeds size limit: " + file);
      }
      final ByteBuffer buffer = ByteBuffer.allocate((int) size);
      while (buffer.hasRemaining()) {
        // End of file before the buffer is full means the file shrank. That breaks the loop and is
        // reported as truncation below.
        final int read = channel.read(buffer);
        if (read < 0) {
          break;
        }
        if (read == 0) {
          throw new IOException("Metadata read made no progress: " + file);
        }
      }
      if (buffer.hasRemaining()) {
        throw new IOException("Metadata file was truncated while reading: " + file);
      }
      // The buffer was allocated at exactly the file size, so its backing array holds only file
      // bytes.
      return buffer.array();
    }
  }

  private static BasicFileAttributes readAttributesIfPresent(final Path path)
      throws IOException {
    try {
      // An absent path gives null. Other I/O errors propagate to the caller.
      return Files.readAttributes(path, BasicFileAttributes.class,
          LinkOption.NOFOLLOW_LINKS);
    } catch (final NoSuchFileException absent) {
      return null;
    }
  }

  private static String decodeUtf8(final byte[] bytes)
      throws CharacterCodingException {
    // REPORT makes malformed input throw instead of being replaced with U+FFFD.
    return StandardCharsets.UTF_8.newDecoder()
        .onMalformedInput(CodingErrorAction.REPORT)
        .onUnmappableCharacter(CodingErrorAction.REPORT)
        .decode(ByteBuffer.wrap(bytes)).toString();
  }

  /** Rejects traversal and any non-portable or ambiguous path component. */
  private static void validateVariant(final String contentVariant) {
    // The string checks run first. The trim comparison rejects leading or trailing characters at
    // or below U+0020, and the NFC check rejects names with more than one Unicode spelling.
    if (contentVariant == null || contentVariant.isBlank() ||
        contentVariant.length() > 65536 ||
        contentVariant.indexOf('/') >= 0 || contentVariant.indexOf('\\') >= 0 ||
        contentVariant.equals(".") || contentVariant.equals("..") ||
        !contentVariant.equals(contentVariant.trim()) ||
        !Normalizer.isNormalized(contentVariant, Normalizer.Form.NFC)) {
      throw new IllegalArgumentException(
          "Content variant must be one safe path component");
    }
    final Path component;
    try {
      // Path.of throws InvalidPathException for characters the platform cannot use, and that
      // becomes an IllegalArgumentException.
      component = Path.of(contentVariant);
    } catch (final RuntimeException e) {
      throw new IllegalArgumentException("Invalid content variant", e);
    }
    // The variant must form exactly one relative name that normalization leaves unchanged.
    if (component.isAbsolute() || component.getNameCount() != 1 ||
        !component.normalize().equals(component)) {
      throw new IllegalArgumentException(
          "Content variant must be one normalized path component");
    }
    ContentVariantRules.validatePathComponent(contentVariant);
    // The final allowlist is a-z, 0-9, '-', '_' and '.'. For example, "win-x64" passes and "Base"
    // fails.
    for (int i = 0; i < contentVariant.length(); i++) {
      final char c = contentVariant.charAt(i);
      final boolean accepted = (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') ||
          c == '-' || c == '_' || c == '.';
      if (!accepted) {
        throw new IllegalArgumentException(
            "Content variant must use a lowercase ASCII identifier");
      }
    }
    // The first character must be a lowercase letter or digit, so ".cache", "-x" and "_x" are
    // rejected.
    final char first = contentVariant.charAt(0);
    if (!((first >= 'a' && first <= 'z') || (first >= '0' && first <= '9'))) {
      throw new IllegalArgumentException(
          "Content variant must begin with a lowercase letter or digit");
    }
  }

  private static void verifyPathSafe(final Path root, final Path target) {
    try {
      // Before the root exists there is nothing to check, and no directories are created.
      if (!Files.exists(root, LinkOption.NOFOLLOW_LINKS)) {
        return;
      }
      final Path realRoot = root.toRealPath();
      Path current = root;
      for (final Path component : root.relativize(target)) {
        current = current.resolve(component);
        // Missing components are skipped, and the later components under them are missing too.
        if (!Files.exists(current, LinkOption.NOFOLLOW_LINKS)) {
          continue;
        }
        rejectLinkedPath(current);
        if (!current.toRealPath().startsWith(realRoot)) {
          throw new IOException(
              "Metadata path resolves outside installations root: " + current);
        }
      }
    } catch (final IOException e) {
      throw new IllegalStateException("Unsafe content metadata path", e);
    }
  }

  /**
   * isOther covers special files that are neither regular files, directories nor links. Those are
   * refused along with symbolic links.
   */
  private static void rejectLinkedPath(final Path path) throws IOException {
    final BasicFileAttributes attributes = readAttributesIfPresent(path);
    if (attributes != null &&
        (attributes.isSymbolicLink() || attributes.isOther())) {
      throw new IOException("Refusing linked metadata path: " + path);
    }
  }

  private static void prepareReplacement(final Path path,
                                         final String description)
      throws IOException {
    // Nothing is done for a missing path. An existing regular file is deleted, and any other kind
    // of entry throws.
    if (!Files.exists(path, LinkOption.NOFOLLOW_LINKS)) {
      return;
    }
    if (!Files.readAttributes(path, BasicFileAttributes.class,
        LinkOption.NOFOLLOW_LINKS).isRegularFile()) {
      throw new IOException("Refusing to replace non-regular " + description +
          ": " + path);
    }
    Files.delete(path);
  }

}
