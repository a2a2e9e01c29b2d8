// Stand-in for the maker's content protocol: one file of the content manifest.
package protocol.model;

import io.netty.buffer.ByteBuf;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * A relative '/' path, the file size, and per block its SHA-256 hash and size, in file order.
 * Entries are equal when all of these are, hash bytes compared by content.
 */
public final class ContentEntry implements Serializable {

    private final String path;
    private final long size;
    private final List<byte[]> blockHashes;
    private final List<Integer> blockSizes;

    public ContentEntry(String path, long size, List<byte[]> blockHashes, List<Integer> blockSizes) {
        this.path = path;
        this.size = size;
        this.blockHashes = blockHashes;
        this.blockSizes = blockSizes;
    }

    public String path() { return path; }
    public String getPath() { return path; }
    public long size() { return size; }
    public long getSize() { return size; }
    public long getTotalSize() { return size; }
    public List<byte[]> blockHashes() { return blockHashes; }
    public List<byte[]> getBlockHashes() { return blockHashes; }
    /** The file's blocks (one hash each). */
    public List<byte[]> segments() { return blockHashes; }
    public List<Integer> blockSizes() { return blockSizes; }
    public List<Integer> getBlockSizes() { return blockSizes; }

    /** Binary form: path (int length, UTF-8), size, block count, then per block hash (int length, bytes) and size. */
    public int encodedSize() {
        int hashBytes = 0;
        for (byte[] hash : blockHashes) hashBytes += Integer.BYTES + hash.length;
        return Integer.BYTES + path.getBytes(StandardCharsets.UTF_8).length + Long.BYTES + Integer.BYTES
                + hashBytes + blockSizes.size() * Integer.BYTES;
    }

    public void encode(ByteBuf out) {
        ContentManifest.writeString(out, path);
        out.writeLong(size);
        out.writeInt(blockHashes.size());
        for (int i = 0; i < blockHashes.size(); i++) {
            out.writeInt(blockHashes.get(i).length);
            out.writeBytes(blockHashes.get(i));
            out.writeInt(blockSizes.get(i));
        }
    }

    static ContentEntry decode(ByteBuf in) {
        String path = ContentManifest.readString(in);
        long size = in.readLong();
        int count = ContentManifest.readCount(in);
        List<byte[]> hashes = new ArrayList<>(count);
        List<Integer> sizes = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            byte[] hash = new byte[ContentManifest.readCount(in)];
            in.readBytes(hash);
            hashes.add(hash);
            sizes.add(in.readInt());
        }
        return new ContentEntry(path, size, List.copyOf(hashes), List.copyOf(sizes));
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ContentEntry entry) || entry.size != size || !Objects.equals(entry.path, path)
                || !Objects.equals(entry.blockSizes, blockSizes)) return false;
        if (blockHashes == null || entry.blockHashes == null) return blockHashes == entry.blockHashes;
        if (blockHashes.size() != entry.blockHashes.size()) return false;
        for (int i = 0; i < blockHashes.size(); i++) {
            if (!Arrays.equals(blockHashes.get(i), entry.blockHashes.get(i))) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, size, blockSizes);
    }
}
