package ApplicationFramework.contentsync;

import protocol.model.ContentEntry;
import protocol.model.ContentManifest;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/// Durable completed-state and per-path receipts for content materialization.
public final class MaterializationState {

  /// Magic bytes for the local materialization state format.
  public static final int MAGIC = 0x42474D53;
  /// The only supported schema version.
  public static final int SCHEMA_VERSION = 1;
  /// Length of every SHA-256 fingerprint stored by this class.
  public static final int FINGERPRINT_LENGTH = 32;
  /// Maximum encoded state size accepted by serialization and
  /// deserialization.
  public static final int MAX_STATE_BYTES = 64 * 1024 * 1024;

  /**
   * The trailing NUL ends the tag, so no tag can be a prefix of another tag followed by encoded
   * bytes, and manifest and file-entry digests of equal bytes differ.
   */
  private static final byte[] MANIFEST_DOMAIN =
      "ApplicationFramework/ContentDistribution/ContentManifest/v1\0"
          .getBytes(StandardCharsets.UTF_8);
  private static final byte[] FILE_ENTRY_DOMAIN =
      "ApplicationFramework/ContentDistribution/FileEntry/v1\0"
          .getBytes(StandardCharsets.UTF_8);

  private String contentVersion;
  private byte[] manifestFingerprint;
  private final Map<String, FileReceipt> fileReceipts;

  /// Creates an independent empty state.
  public MaterializationState() {
    // The map is created here and owned by this state; the private constructor keeps the map it is
    // given without copying it.
    this(null, null, new HashMap<String, FileReceipt>());
  }

  private MaterializationState(
      String contentVersion, byte[] manifestFingerprint,
      Map<String, FileReceipt> fileReceipts) {
    this.contentVersion = contentVersion;
    // Null is accepted here because a parsed state may have no completion record; setCompletion
    // passes false so that null is rejected there.
    this.manifestFingerprint = copyFingerprint(manifestFingerprint, true);
    this.fileReceipts = fileReceipts;
  }

  /// Returns whether the complete manifest has been materialized.
  public boolean isCompleted() {
    // Both fields are set together by setCompletion and cleared together by clearCompletion, so
    // one null means the other is null too.
    return contentVersion != null && manifestFingerprint != null;
  }

  /// Returns whether the supplied version and manifest fingerprint equal the
  /// stored completion record.
  public boolean matchesCompletion(String contentVersion,
      byte[] manifestFingerprint) {
    // A null argument never matches, even when this state has no completion record.
    return contentVersion != null && contentVersion.equals(
        this.contentVersion)
        && Arrays.equals(this.manifestFingerprint, manifestFingerprint);
  }

  /// Clears the completion record.
  public void clearCompletion() {
    contentVersion = null;
    manifestFingerprint = null;
  }

  /// Marks the supplied content completed.
  ///
  /// @param contentVersion the non-blank completed version string
  /// @param manifestFingerprint exactly [#FINGERPRINT_LENGTH] bytes
  /// @throws IllegalArgumentException if either value is invalid
  public void setCompletion(String contentVersion,
      byte[] manifestFingerprint) {
    // The 65536 character cap mirrors the string limit of the encoded form; utf8Length still
    // rejects a version whose UTF-8 form exceeds 65536 bytes when it is serialized.
    if (contentVersion == null || contentVersion.isBlank()
        || contentVersion.length() > 65536) {
      throw new IllegalArgumentException(
          "Invalid completed content version");
    }
    this.contentVersion = contentVersion;
    // The fingerprint is copied, so later changes to the caller's array do not alter the stored
    // record.
    this.manifestFingerprint = copyFingerprint(manifestFingerprint, false);
  }

  /// Returns the receipt for a normalized path, or {@code null}.
  public FileReceipt getReceipt(String filename) {
    // The lookup is by the exact key with no normalization, so callers must pass a key from
    // toReceiptPath or the read misses.
    return fileReceipts.get(filename);
  }

  /// Stores a receipt for the normalized form of this path, replacing any
  /// previous one.
  public void putReceipt(String filename, byte[] fingerprint,
      long mtime, long size, int nanos) {
    // The key is normalized and validated here, so a null, blank or overlong path throws before
    // the count limit is checked.
    String receiptKey = receiptKey(filename);
    // Replacing an existing key is allowed at the cap; only a new key past 100,000 receipts is
    // refused.
    if (!fileReceipts.containsKey(receiptKey)
        && fileReceipts.size() >= 100000) {
      throw new IllegalStateException(
          "Materialization receipt count exceeds limit");
    }
    fileReceipts.put(receiptKey, new FileReceipt(
        fingerprint, mtime, size, nanos));
  }

  /// Removes a normalized path's receipt and returns whether one existed.
  public boolean removeReceipt(String filename) {
    // Like getReceipt, this uses the key as given, without normalization.
    return fileReceipts.remove(filename) != null;
  }

  /// Intersects stored receipts with the supplied set of normalized paths.
  public void retainReceipts(Set<String> filenames) {
    // Any stored key not in the set is dropped; an empty set removes every receipt.
    fileReceipts.keySet().retainAll(filenames);
  }

  /// Returns the number of stored receipts.
  public int receiptCount() {
    return fileReceipts.size();
  }

  /// Serializes the state to the private persistence format.
  ///
  /// Strings are UTF-8 with a four-byte length. Receipts are sorted by path
  /// for deterministic output; all integer fields are big-endian.
  ///
  /// @throws IllegalStateException if the bounded output would exceed limits
  public byte[] toBytes() {
    try {
      // The same 100,000 cap that fromBytes enforces, so every output of this method can be read
      // back.
      if (fileReceipts.size() > 100000) {
        throw new IllegalStateException(
            "Materialization receipt count exceeds limit");
      }
      // Magic, schema, completion flag and receipt count.
      long length = Integer.BYTES * 3L + Byte.BYTES;
      if (isCompleted()) {
        // Completion adds a length prefix, the version bytes and 32 fingerprint bytes; e.g.
        // version "1.0" adds 4 + 3 + 32 = 39 bytes.
        length = addSize(length, Integer.BYTES
            + utf8Length(contentVersion) + FINGERPRINT_LENGTH);
      }
      ArrayList<String> receiptPaths =
          new ArrayList<>(fileReceipts.keySet());
      // Sorting makes equal states encode to identical bytes whatever the map's iteration order.
      Collections.sort(receiptPaths);
      for (String receiptKey : receiptPaths) {
        // Each receipt is 4 + path bytes + 32 + 16 + 4; e.g. path "a/b" takes 59 bytes.
        length = addSize(length, Integer.BYTES
            + utf8Length(receiptKey) + FINGERPRINT_LENGTH
            + Long.BYTES * 2L + Integer.BYTES);
      }
      if (length > MAX_STATE_BYTES) {
        throw new IllegalStateException(
            "Materialization state exceeds size limit");
      }

      // The size was precomputed under MAX_STATE_BYTES, so the cast to int cannot overflow and the
      // buffer does not grow.
      ByteArrayOutputStream bytes =
          new ByteArrayOutputStream((int) length);
      try (var out = new DataOutputStream(bytes)) {
        out.writeInt(MAGIC);
        out.writeInt(SCHEMA_VERSION);
        out.writeByte(isCompleted() ? 1 : 0);
        if (isCompleted()) {
          writeString(out, contentVersion);
          out.write(manifestFingerprint);
        }
        out.writeInt(receiptPaths.size());
        for (String receiptKey : receiptPaths) {
          FileReceipt receipt = fileReceipts.get(receiptKey);
          writeString(out, receiptKey);
          out.write(receipt.manifestFingerprint);
          out.writeLong(receipt.mtime());
          out.writeLong(receipt.size());
          out.writeInt(receipt.permissions());
        }
      }
      byte[] encoded = bytes.toByteArray();
      // A second check on the actual bytes, in case writeString's encoding differs from the
      // utf8Length estimate.
      if (encoded.length > MAX_STATE_BYTES) {
        throw new IllegalStateException(
            "Materialization state exceeds size limit");
      }
      return encoded;
    } catch (IOException e) {
      // The stream writes only to memory, so an IOException is not expected and is rethrown
      // unchecked.
      throw new RuntimeException(e);
    }
  }

  /// Parses a materialization state produced by [#toBytes()].
  ///
  /// The input must be non-empty, at most [#MAX_STATE_BYTES], carry the exact
  /// magic and schema version, at most 100,000 uniquely keyed receipts, and no
  /// trailing bytes.
  ///
  /// @throws IllegalArgumentException for malformed private state
  public static MaterializationState fromBytes(byte[] data) {
    // Reject before parsing so no allocation can be driven by input larger than the format limit.
    if (data == null || data.length == 0
        || data.length > MAX_STATE_BYTES) {
      throw new IllegalArgumentException(
          "Invalid materialization-state length");
    }
    try (var in = new DataInputStream(new ByteArrayInputStream(data))) {
      if (in.readInt() != MAGIC) {
        throw new IllegalArgumentException(
            "Invalid materialization-state magic");
      }
      if (in.readInt() != SCHEMA_VERSION) {
        throw new IllegalArgumentException(
            "Unsupported materialization-state schema");
      }
      String contentVersion = null;
      byte[] manifestFingerprint = null;
      // Reading the flag unsigned makes any byte other than 0 or 1 fail, rather than being treated
      // as true.
      int completion = in.readUnsignedByte();
      if (completion != 0 && completion != 1) {
        throw new IllegalArgumentException(
            "Invalid materialization completion flag");
      }
      if (completion == 1) {
        contentVersion = readString(in);
        if (contentVersion.isBlank()) {
          throw new IllegalArgumentException(
              "Blank completed content version");
        }
        manifestFingerprint = readExactBytes(in, FINGERPRINT_LENGTH,
            "Truncated manifest fingerprint");
      }
      int receiptCount = in.readInt();
      if (receiptCount < 0 || receiptCount > 100000) {
        throw new IllegalArgumentException(
            "Invalid materialization receipt count: " + receiptCount);
      }
      // The count is bounded to 100,000 above, so presizing these collections from input is
      // bounded.
      var fileReceipts = new HashMap<String, FileReceipt>(receiptCount);
      var receiptKeys = new HashSet<String>(receiptCount);
      for (int i = 0; i < receiptCount; i++) {
        // Paths are normalized on read, so two stored spellings of one path are caught as
        // duplicates.
        String filename = receiptKey(readString(in));
        if (!receiptKeys.add(filename)) {
          throw new IllegalArgumentException(
              "Duplicate materialization receipt path: " + filename);
        }
        byte[] fingerprint =
            readExactBytes(in, FINGERPRINT_LENGTH,
                "Truncated file-entry fingerprint");
        long mtime = in.readLong();
        long size = in.readLong();
        int nanos = in.readInt();
        fileReceipts.put(filename, new FileReceipt(
            fingerprint, mtime, size, nanos));
      }
      // The check for trailing bytes is done while the stream is still open, so extra data after
      // the last receipt is rejected rather than ignored.
      if (in.read() != -1) {
        throw new IllegalArgumentException(
            "Trailing bytes in materialization state");
      }
      return new MaterializationState(contentVersion,
          manifestFingerprint, fileReceipts);
    } catch (IOException e) {
      // Covers truncation inside readInt and readLong, where EOFException is not wrapped by
      // readExactBytes.
      throw new IllegalArgumentException(
          "Malformed materialization state", e);
    }
  }

  /// Computes the domain-separated manifest fingerprint.
  ///
  /// @return the SHA-256 digest of the domain tag and the encoded manifest
  /// @throws IllegalArgumentException if the manifest is absent or its
  ///         encoding exceeds [#MAX_STATE_BYTES]
  public static byte[] manifestFingerprint(ContentManifest manifest) {
    if (manifest == null) {
      throw new IllegalArgumentException("manifest is null");
    }
    // The size reported by the manifest only presizes the buffer; the real encoded length is
    // checked again after encode.
    int manifestSize = manifest.encodedSize();
    if (manifestSize < 0 || manifestSize > MAX_STATE_BYTES) {
      throw new IllegalArgumentException(
          "Manifest exceeds fingerprint size limit");
    }
    ByteBuf encoded = Unpooled.buffer(manifestSize);
    try {
      manifest.encode(encoded);
      if (encoded.readableBytes() > MAX_STATE_BYTES) {
        throw new IllegalArgumentException(
            "Manifest exceeds fingerprint size limit");
      }
      // Only the readable region is hashed, so the buffer's reader index decides which bytes
      // count.
      return sha256(MANIFEST_DOMAIN, encoded);
    } finally {
      // Released in finally so the buffer is freed even when the size check throws.
      encoded.release();
    }
  }

  /// Computes the domain-separated file-entry fingerprint.
  ///
  /// @return the SHA-256 digest of the domain tag and the encoded entry
  /// @throws IllegalArgumentException if the entry is absent or its encoding
  ///         exceeds [#MAX_STATE_BYTES]
  public static byte[] fileEntryFingerprint(ContentEntry fileEntry) {
    if (fileEntry == null) {
      throw new IllegalArgumentException("fileEntry is null");
    }
    int entrySize = fileEntry.encodedSize();
    if (entrySize < 0 || entrySize > MAX_STATE_BYTES) {
      throw new IllegalArgumentException(
          "File entry exceeds fingerprint size limit");
    }
    ByteBuf encoded = Unpooled.buffer(entrySize);
    try {
      fileEntry.encode(encoded);
      if (encoded.readableBytes() > MAX_STATE_BYTES) {
        throw new IllegalArgumentException(
            "File entry exceeds fingerprint size limit");
      }
      return sha256(FILE_ENTRY_DOMAIN, encoded);
    } finally {
      encoded.release();
    }
  }

  /// Converts a relative content path to the receipt-table key.
  ///
  /// @throws IllegalArgumentException if the path is absent, blank, or longer
  ///         than 65,536 characters
  public static String toReceiptPath(String filename) {
    return receiptKey(filename);
  }

  private static byte[] sha256(byte[] domain, ByteBuf encoded) {
    try {
      var digest = MessageDigest.getInstance("SHA-256");
      digest.update(domain);
      // nioBuffer gives a view over the bytes, so hashing does not copy the encoded data again.
      digest.update(encoded.nioBuffer(
          encoded.readerIndex(), encoded.readableBytes()));
      return digest.digest();
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(e);
    }
  }

  private static String receiptKey(String filename) {
    if (filename == null || filename.isBlank()
        || filename.length() > 65536) {
      throw new IllegalArgumentException(
          "Invalid materialization receipt path");
    }
    // The length cap is applied before normalization; the resulting key is whatever normalizePath
    // returns.
    return ContentVariantRules.toPortablePath(filename);
  }

  /**
   * Computes the UTF-8 encoded length without allocating; an unpaired surrogate counts as 1 byte,
   * matching the single replacement byte getBytes writes for it.
   */
  private static int utf8Length(String value) {
    int length = 0;
    for (int i = 0; i < value.length(); i++) {
      char character = value.charAt(i);
      if (character <= 0x7F) {
        length++;
      } else if (character <= 0x7FF) {
        length += 2;
      } else if (Character.isHighSurrogate(character)
          && i + 1 < value.length()) {
        // A valid pair is 4 bytes in total and both chars are consumed, e.g. one emoji equals 4
        // bytes.
        if (Character.isLowSurrogate(value.charAt(i + 1))) {
          length += 4;
          i++;
        } else {
          length++;
        }
      } else if (Character.isSurrogate(character)) {
        length++;
      } else {
        length += 3;
      }
      // Fails early, once the count passes the string limit, instead of scanning the rest of a
      // very long value.
      if (length > 65536) {
        throw new IllegalArgumentException(
            "Materialization-state string exceeds limit");
      }
    }
    return length;
  }

  private static void writeString(
      DataOutputStream out, String value) throws IOException {
    var bytes = value.getBytes(StandardCharsets.UTF_8);
    if (bytes.length > 65536) {
      throw new IllegalArgumentException(
          "Materialization-state string exceeds limit");
    }
    out.writeInt(bytes.length);
    out.write(bytes);
  }

  private static long addSize(long current, long addition) {
    if (addition < 0
        || current > MAX_STATE_BYTES - addition) {
      throw new IllegalStateException(
          "Materialization state exceeds size limit");
    }
    return current + addition;
  }

  private static String readString(
      DataInputStream in) throws IOException {
    int length = in.readInt();
    // Checked before allocation so a hostile length cannot cause a large array.
    if (length < 0 || length > 65536) {
      throw new IllegalArgumentException(
          "Invalid materialization-state string length: " + length);
    }
    byte[] bytes = readExactBytes(in, length,
        "Truncated materialization-state string");
    try {
      // A strict decoder rejects malformed bytes, where new String would silently substitute them.
      return StandardCharsets.UTF_8.newDecoder()
          .onMalformedInput(CodingErrorAction.REPORT)
          .onUnmappableCharacter(CodingErrorAction.REPORT)
          .decode(ByteBuffer.wrap(bytes)).toString();
    } catch (CharacterCodingException e) {
      throw new IllegalArgumentException(
          "Invalid UTF-8 in materialization state", e);
    }
  }

  private static byte[] copyFingerprint(
      byte[] value, boolean nullable) {
    if (value == null && nullable) {
      return null;
    }
    if (value == null || value.length != FINGERPRINT_LENGTH) {
      throw new IllegalArgumentException(
          "Fingerprint must contain exactly 32 bytes");
    }
    return Arrays.copyOf(value, value.length);
  }

  private static byte[] readExactBytes(
      DataInputStream in, int length,
      String truncationMessage) throws IOException {
    // Callers pass a fixed length or one already validated.
    var buffer = new byte[length];
    try {
      in.readFully(buffer);
    } catch (EOFException e) {
      throw new IllegalArgumentException(truncationMessage, e);
    }
    return buffer;
  }

  /// One published file's receipt: its file-entry fingerprint, and the
  /// modification time (seconds and nanoseconds) and size it had when
  /// published. The nanoseconds are kept in the permissions slot.
  public record FileReceipt(byte[] manifestFingerprint, long mtime, long size,
      int permissions) {
    boolean matchesFingerprint(byte[] fingerprint) {
      return Arrays.equals(manifestFingerprint, fingerprint);
    }

    long getSize() { return size; }

    long getEpochSecond() { return mtime; }

    int getNanos() { return permissions; }
  }
}
