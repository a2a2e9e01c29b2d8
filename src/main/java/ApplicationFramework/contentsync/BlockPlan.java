/*
 * Builds, from a manifest's block hashes and a set of received indices, a table of the distinct
 * missing 32-byte hashes that deliveries can each claim once. create numbers distinct hashes in
 * first-seen order, packs their bytes into one array, indexes them in a linear-probing table, and
 * groups the manifest indices sharing each hash with an offset array. claimBlock finds a delivered
 * hash and atomically marks it claimed; pieceCountOf and pieceIndexAt answer only for claimed
 * blocks. The hash list view re-checks each hash against the packed copy on every read.
 */
package ApplicationFramework.contentsync;

import java.util.Arrays;
import java.util.BitSet;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

/// Package-private, allocation-bounded missing-block lookup.
final class BlockPlan {

  /// Sentinel returned when a delivered block hash is not missing or has
  /// already been claimed.
  static final int NONE = -1;
  /**
   * Table entries hold block + 1, so zero marks an empty slot; in claimed it marks an unclaimed
   * block.
   */
  private static final int EMPTY = 0;
  private static final int INITIAL_SLOTS = 1_024;
  private static final int MAX_BLOCKS = 4_194_304;
  /**
   * A table for MAX_BLOCKS items, sized at twice the item count, fits exactly at this limit.
   */
  private static final int MAX_TABLE_SLOTS = 2 * MAX_BLOCKS;

  /**
   * Packed hash bytes: block b occupies bytes b*32 through b*32+31.
   */
  private final byte[] blockData;
  private final int blockCount;
  private final int[] slotTable;
  /**
   * Prefix sums of piece counts, length blockCount + 1; block b's manifest indices lie in
   * pieceIndices from pieceOffsets[b] up to but not including pieceOffsets[b+1].
   */
  private final int[] pieceOffsets;
  private final int[] pieceIndices;
  private final AtomicIntegerArray claimed;
  private final AtomicInteger delivered = new AtomicInteger();
  private final List<byte[]> blockHashes;

  private BlockPlan(byte[][] blockHashes, byte[] blockData,
      int blockCount, int[] slotTable, int[] pieceOffsets,
      int[] pieceIndices) {
    this.blockData = blockData;
    this.blockCount = blockCount;
    this.slotTable = slotTable;
    this.pieceOffsets = pieceOffsets;
    this.pieceIndices = pieceIndices;
    claimed = new AtomicIntegerArray(blockCount);
    this.blockHashes = new BlockHashList(blockHashes, blockData, blockCount);
  }

  static BlockPlan create(List<byte[]> manifestHashes, BitSet received) {
    Objects.requireNonNull(manifestHashes, "blockHashes");
    Objects.requireNonNull(received, "receivedBlocks");
    int total = manifestHashes.size();
    if (total > MAX_BLOCKS) {
      throw new IllegalArgumentException("Too many blocks: " + total);
    }
    // Works on a copy so later caller changes cannot skew the count, and clears bits at or past
    // total so they cannot lower missing.
    BitSet receivedCopy = (BitSet) received.clone();
    if (receivedCopy.length() > total) {
      receivedCopy.clear(total, receivedCopy.length());
    }
    int missing = total - receivedCopy.cardinality();
    // The empty plan has no table, so claimBlock returns NONE and isComplete is true at once.
    if (missing == 0) {
      return new BlockPlan(new byte[0][], new byte[0], 0,
          new int[0], new int[] {0}, new int[0]);
    }

    var firstSeen = new byte[missing][];
    byte[] uniqueData = new byte[byteLength(Math.min(missing,
        INITIAL_SLOTS))];
    // Per-block piece counts here; reused below as per-block write cursors.
    int[] pieceCounts = new int[missing];
    int[] slots = new int[tableSize(missing)];
    int uniqueCount = 0;
    for (int i = 0; i < total; i++) {
      if (!receivedCopy.get(i)) {
        byte[] exactHash = checkBlockHash(manifestHashes.get(i), i);
        int block = findSlot(exactHash, uniqueData, slots);
        if (block == NONE) {
          block = uniqueCount++;
          // Capacity doubles, capped at missing; with 3,000 missing it holds 1,024 blocks, then
          // 2,048, then 3,000.
          if (block == uniqueData.length / 32) {
            uniqueData = Arrays.copyOf(uniqueData,
                byteLength(Math.min(missing, Math.max(block + 1,
                    block * 2))));
          }
          firstSeen[block] = exactHash;
          copyBlockHash(exactHash, block, uniqueData);
          insertSlot(block, uniqueData, slots);
        }
        pieceCounts[block]++;
      }
    }

    // The first table was sized for every missing index; duplicates may allow a smaller one, e.g.
    // 100 missing with 10 unique shrinks 256 slots to 32.
    int uniqueSlots = tableSize(uniqueCount);
    if (uniqueSlots != slots.length) {
      slots = new int[uniqueSlots];
      for (int block = 0; block < uniqueCount; block++) {
        insertSlot(block, uniqueData, slots);
      }
    }

    int[] offsets = new int[uniqueCount + 1];
    for (int block = 0; block < uniqueCount; block++) {
      offsets[block + 1] = offsets[block] + pieceCounts[block];
    }
    int[] pieces = new int[missing];
    // Each cursor starts at its block's offset, so the second pass writes indices grouped by
    // block, in ascending manifest order within each group.
    System.arraycopy(offsets, 0, pieceCounts, 0, uniqueCount);
    for (int i = 0; i < total; i++) {
      if (!receivedCopy.get(i)) {
        // The list is read a second time; a hash matching no unique block means it changed between
        // passes.
        int block = findSlot(manifestHashes.get(i), uniqueData, slots);
        if (block == NONE) {
          throw new ConcurrentModificationException(
              "Block hash changed while building the plan at index " + i);
        }
        pieces[pieceCounts[block]++] = i;
      }
    }

    // Trims arrays sized for missing down to the unique count.
    byte[][] exactFirstSeen = uniqueCount == firstSeen.length
        ? firstSeen : Arrays.copyOf(firstSeen, uniqueCount);
    int exactDataLength = byteLength(uniqueCount);
    byte[] exactUniqueData = exactDataLength == uniqueData.length
        ? uniqueData : Arrays.copyOf(uniqueData, exactDataLength);
    return new BlockPlan(exactFirstSeen, exactUniqueData, uniqueCount,
        slots, offsets, pieces);
  }

  List<byte[]> blockHashes() {
    return blockHashes;
  }

  int totalPieces() { return pieceIndices.length; }
  int blockCount() { return blockCount; }

  /// Atomically claims a missing block delivery.
  int claimBlock(byte[] blockHash) {
    if (blockHash == null || slotTable.length == 0) {
      return NONE;
    }
    int block = findSlot(blockHash, blockData, slotTable);
    // Only the caller that moves a block from EMPTY to 1 gets its number; repeat or concurrent
    // deliveries of that hash get NONE, so delivered counts each unique block once.
    if (block == NONE || !claimed.compareAndSet(block, EMPTY, 1)) {
      return NONE;
    }
    delivered.incrementAndGet();
    return block;
  }

  /// Returns a claimed block's piece count.
  int pieceCountOf(int blockIndex) {
    checkClaimed(blockIndex);
    return pieceOffsets[blockIndex + 1] - pieceOffsets[blockIndex];
  }

  /// Returns a claimed block's manifest piece index.
  ///
  /// The index refers to the hash list supplied to [#create].
  int pieceIndexAt(int blockIndex, int pieceIndex) {
    checkClaimed(blockIndex);
    Objects.checkIndex(pieceIndex,
        pieceOffsets[blockIndex + 1] - pieceOffsets[blockIndex]);
    return pieceIndices[pieceOffsets[blockIndex] + pieceIndex];
  }

  /// Whether every initially missing block has been claimed.
  boolean isComplete() { return delivered.get() == blockCount; }

  private void checkClaimed(int block) {
    Objects.checkIndex(block, blockCount);
    if (claimed.get(block) == EMPTY) {
      throw new IllegalStateException("Hash delivery has not been claimed");
    }
  }

  private static byte[] checkBlockHash(byte[] hash, int index) {
    if (hash == null || hash.length != 32) {
      throw new IllegalArgumentException(
          "Invalid block hash at index " + index + ": expected 32 bytes");
    }
    return hash;
  }

  private static int findSlot(byte[] hashToFind,
      byte[] data, int[] table) {
    if (hashToFind == null || table.length == 0) {
      return NONE;
    }
    int mask = table.length - 1;
    // Arrays.hashCode on bytes computes the same 31-based sum as slotHash, so a lookup starts
    // where insertSlot started for the same bytes.
    int slot = mixHash(Arrays.hashCode(hashToFind)) & mask;
    // Ends because each table has at least twice as many slots as inserted blocks, so an empty
    // slot always exists.
    while (true) {
      int stored = table[slot];
      if (stored == EMPTY) {
        return NONE;
      }
      int block = stored - 1;
      if (hashMatches(hashToFind, block, data)) {
        return block;
      }
      slot = (slot + 1) & mask;
    }
  }

  private static void insertSlot(int block, byte[] data, int[] table) {
    int mask = table.length - 1;
    int slot = mixHash(slotHash(block, data)) & mask;
    while (table[slot] != EMPTY) {
      slot = (slot + 1) & mask;
    }
    table[slot] = block + 1;
  }

  private static void copyBlockHash(byte[] hash,
      int block, byte[] data) {
    System.arraycopy(hash, 0, data, block * 32, 32);
  }

  /**
   * A null or non-32-byte hash never matches; BlockHashList uses this to verify reads.
   */
  static boolean hashMatches(byte[] hash, int block, byte[] data) {
    if (hash == null || hash.length != 32) {
      return false;
    }
    int offset = block * 32;
    for (int i = 0; i < 32; i++) {
      if (hash[i] != data[offset + i]) {
        return false;
      }
    }
    return true;
  }

  private static int slotHash(int block, byte[] data) {
    int hash = 1;
    int offset = block * 32;
    for (int i = 0; i < 32; i++) {
      hash = 31 * hash + data[offset + i];
    }
    return hash;
  }

  private static int byteLength(int blocks) {
    // multiplyExact throws on overflow rather than yielding a wrong array size.
    return Math.multiplyExact(blocks, 32);
  }

  /**
   * Folds high bits into low ones, since the mask keeps only low bits.
   */
  private static int mixHash(int hash) {
    return hash ^ (hash >>> 16);
  }

  private static int tableSize(int items) {
    // Smallest power of two, at least 2, not below twice items; 3 items give 8 slots. A power of
    // two lets & mask replace modulo.
    long target = 2L * items;
    if (target > MAX_TABLE_SLOTS) {
      throw new IllegalArgumentException("Too many missing blocks: " + items);
    }
    int size = 2;
    while (size < target) size <<= 1;
    return size;
  }
}
