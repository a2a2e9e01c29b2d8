package ApplicationFramework.contentsync;

import CommonLibrary.hashing.BlockHasher;
import protocol.model.ContentEntry;
import protocol.model.ContentManifest;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

/// Read-only index of known old-file slices for one current content root.
///
/// Entries are visited in manifest iteration order. The first slice for a
/// fingerprint is kept and later slices with the same fingerprint are
/// skipped. Files are opened lazily and may be closed individually.
public final class FileContentIndex implements AutoCloseable {

  private final Map<FingerprintKey, FileSlice> slices;
  private final FingerprintKeyFactory keyFactory =
      new FingerprintKeyFactory();
  private final Map<Path, FileChannel> openChannels = new HashMap<>();
  private final Path root;
  private final Path realRoot;

  private FileContentIndex(Map<FingerprintKey, FileSlice> slices,
      Path root, Path realRoot) {
    this.slices = slices;
    this.root = root;
    this.realRoot = realRoot;
  }

  /// Creates an index from a current manifest and filesystem content root.
  ///
  /// A non-directory root produces an empty index. Entries rejected by
  /// `isRelevant` are skipped before path construction. A file path is accepted
  /// only when it lies inside the lexical root, no component is a symbolic
  /// link, and every component resolves inside the canonical root.
  ///
  /// @param manifest the current manifest supplying entries and fingerprints
  /// @param contentDirectory the current content root
  /// @param isRelevant the filename relevance predicate
  /// @return an index supporting read and close operations
  public static FileContentIndex create(
      ContentManifest manifest, Path contentDirectory,
      BiPredicate<Path, String> isRelevant) {
    // The first slice seen for each fingerprint wins and later duplicates are skipped, so manifest
    // order decides which file is used.
    Map<FingerprintKey, FileSlice> slices = new HashMap<>();
    FingerprintKeyFactory keyFactory = new FingerprintKeyFactory();
    Path canonicalRoot = contentDirectory.toAbsolutePath().normalize();
    Path realRoot;
    try {
      if (!Files.isDirectory(canonicalRoot)) {
        return new FileContentIndex(slices, canonicalRoot, null);
      }
      // The real root is resolved once; containment checks compare real component paths against it
      // to catch symlinked escapes.
      realRoot = canonicalRoot.toRealPath();
    } catch (IOException | SecurityException e) {
      return new FileContentIndex(slices, canonicalRoot, null);
    }
    for (ContentEntry entry : manifest.entries()) {
      Path file;
      try {
        if (!isRelevant.test(canonicalRoot, entry.path())) continue;
        file = canonicalRoot.resolve(Path.of(entry.path())).normalize();
      } catch (RuntimeException e) {
        continue;
      }
      if (!isInsideRoot(canonicalRoot, realRoot, file)) continue;
      List<byte[]> fingerprints = entry.blockHashes();
      List<Integer> sliceSizes = entry.blockSizes();
      if (fingerprints == null || sliceSizes == null
          || fingerprints.size() != sliceSizes.size()) continue;
      long offset = 0;
      for (int i = 0; i < fingerprints.size(); i++) {
        Integer size = sliceSizes.get(i);
        byte[] fingerprint = fingerprints.get(i);
        // A slice with no usable size ends the file's slices, because later offsets could no
        // longer be computed correctly.
        if (size == null || size <= 0) break;
        // Stops before the running offset could overflow a long.
        if (offset > Long.MAX_VALUE - size) break;
        if (fingerprint != null
            && fingerprint.length == 32
            && !slices.containsKey(
                keyFactory.wrap(fingerprint))) {
          slices.put(new FingerprintKey(fingerprint),
              new FileSlice(file, offset, size));
        }
        offset += size;
      }
    }
    return new FileContentIndex(slices, canonicalRoot, realRoot);
  }

  /// Returns the number of indexed fingerprints.
  public int sliceCount() { return slices.size(); }
  /// Returns whether a 32-byte SHA-256 fingerprint is indexed.
  public boolean hasFingerprint(byte[] fingerprint) {
    if (fingerprint == null || fingerprint.length != 32) {
      return false;
    }
    FingerprintKeyFactory key = keyFactory.wrap(fingerprint);
    return slices.containsKey(key);
  }

  void closeChannel(Path filePath) {
    if (filePath == null) return;
    // Only the absolute, normalized form is looked up, matching the normalized paths that create
    // stores.
    Path key = filePath.toAbsolutePath().normalize();
    FileChannel channel = openChannels.remove(key);
    if (channel == null) return;
    try {
      channel.close();
    } catch (IOException e) {
      // Closing is best-effort.
    }
  }

  /// Copies a block slice only when its exact length and hash both match.
  ///
  /// Channels are cached per path, including failed opens, until [#close] or
  /// [#closeChannel(Path)] removes the cache entry. A negative size, a wrong
  /// digest length, a missing slice, a different slice length, a path outside
  /// the root, an unopenable file, a short read, or a hash mismatch returns
  /// `null`. Valid reads allocate a private array and leave the file position
  /// unchanged.
  ///
  /// @param fingerprint the expected SHA-256 fingerprint
  /// @param size the exact indexed slice length
  /// @param hasher a 32-byte SHA-256 raw hasher
  /// @return copied block bytes, or `null` on every failed condition
  public byte[] readBlock(byte[] fingerprint, int size,
      BlockHasher hasher) {
    if (size < 0 || fingerprint == null
        || fingerprint.length != 32) {
      return null;
    }
    FingerprintKeyFactory key = keyFactory.wrap(fingerprint);
    var slice = slices.get(key);
    if (slice == null) return null;
    if (slice.length() != size) return null;

    var channel = openChannel(slice.path());
    if (channel == null) return null;

    var buffer = ByteBuffer.allocate(size);
    try {
      long position = slice.offset();
      while (buffer.hasRemaining()) {
        // Positional reads leave the channel's own position alone and step through the slice until
        // it is filled.
        int read = channel.read(buffer, position + buffer.position());
        // A read of 0 or EOF ends the loop so a short file cannot spin forever.
        if (read <= 0) return null;
      }
    } catch (IOException e) {
      return null;
    }
    byte[] bytes = buffer.array();
    byte[] actualFingerprint = hasher.hash(bytes, 0, size);
    // The hash is recomputed because the file may have changed since the manifest was written.
    if (!Arrays.equals(actualFingerprint, fingerprint)) return null;
    return bytes;
  }

  @Override
  public void close() {
    for (FileChannel channel : openChannels.values()) {
      if (channel == null) continue;
      try {
        channel.close();
      } catch (IOException e) {
        // Release resources best-effort during shutdown.
      }
    }
    openChannels.clear();
  }

  private FileChannel openChannel(Path filePath) {
    // containsKey is used because a cached null records a failed open, so a failure is not
    // retried.
    if (openChannels.containsKey(filePath)) {
      return openChannels.get(filePath);
    }
    FileChannel channel = null;
    try {
      if (!isInsideRoot(root, realRoot, filePath)) {
        openChannels.put(filePath, null);
        return null;
      }
      channel = FileChannel.open(
          filePath, StandardOpenOption.READ,
          LinkOption.NOFOLLOW_LINKS);
      // Checked again after opening to narrow the window in which a path component could be
      // swapped for a link.
      if (!isInsideRoot(root, realRoot, filePath)) {
        channel.close();
        channel = null;
      }
    } catch (IOException | SecurityException
        | UnsupportedOperationException e) {
      channel = null;
    }
    openChannels.put(filePath, channel);
    return channel;
  }

  private static boolean isInsideRoot(
      Path lexicalRoot, Path canonicalRoot, Path filePath) {
    if (lexicalRoot == null || canonicalRoot == null
        || filePath == null) return false;
    Path lexicalFile = filePath.toAbsolutePath().normalize();
    // The root itself is refused, and the lexical check runs before any filesystem access.
    if (lexicalFile.equals(lexicalRoot)
        || !lexicalFile.startsWith(lexicalRoot)) return false;
    try {
      Path relative = lexicalRoot.relativize(lexicalFile);
      Path current = lexicalRoot;
      int relativeDepth = 0;
      for (Path component : relative) {
        current = current.resolve(component);
        relativeDepth++;
        BasicFileAttributes attributes = Files.readAttributes(current,
            BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
        // Attributes are read without following links, so a symlink at any depth is refused, not
        // followed.
        if (attributes.isSymbolicLink() || attributes.isOther()) {
          return false;
        }
        boolean finalComponent =
            relativeDepth == relative.getNameCount();
        // Every component except the last must be a real directory.
        if (!finalComponent && !attributes.isDirectory()) return false;
        if (!current.toRealPath().startsWith(canonicalRoot)) {
          return false;
        }
      }
      return Files.isRegularFile(lexicalFile,
          LinkOption.NOFOLLOW_LINKS)
          && lexicalFile.toRealPath().startsWith(canonicalRoot);
    } catch (IOException | SecurityException e) {
      return false;
    }
  }

  /// Where one indexed block lies: its file, byte offset and length.
  private record FileSlice(Path path, long offset, int length) {
  }
}
