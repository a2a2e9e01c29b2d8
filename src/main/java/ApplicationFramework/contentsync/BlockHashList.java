package ApplicationFramework.contentsync;

import java.util.AbstractList;
import java.util.ConcurrentModificationException;
import java.util.Objects;
import java.util.RandomAccess;

/// List view of the unique missing block hashes. Each read checks that the
/// hash still matches the copy captured when the deduplicated missing-block
/// table was created.
final class BlockHashList extends AbstractList<byte[]>
    implements RandomAccess {

  private final byte[][] blocks;
  private final byte[] hashData;
  private final int blockTotal;

  BlockHashList(byte[][] blocks, byte[] hashData, int size) {
    this.blocks = blocks;
    this.hashData = hashData;
    blockTotal = size;
  }

  /**
   * Each read checks the stored array against the bytes captured when the plan was built, and
   * throws if the array was changed.
   */
  public byte[] blockAt(int index) {
    Objects.checkIndex(index, blockTotal);
    byte[] hash = blocks[index];
    if (!BlockPlan.hashMatches(hash, index, hashData)) {
      throw new ConcurrentModificationException(
          "Manifest block hash changed while a request was active");
    }
    return hash;
  }

  @Override public int size() { return blockTotal; }

  @Override public byte[] get(int index) {
    return blockAt(index);
  }
}
