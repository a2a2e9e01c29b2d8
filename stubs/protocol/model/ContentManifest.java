// Stand-in for the maker's content protocol: the content manifest, with the binary form the client stores.
package protocol.model;

import io.netty.buffer.ByteBuf;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The content version and its file entries. The entry list is kept as given. */
public final class ContentManifest implements Serializable {

    private final String contentVersion;
    private final List<ContentEntry> entries;

    public ContentManifest(String contentVersion, List<ContentEntry> entries) {
        this.contentVersion = contentVersion;
        this.entries = entries;
    }

    public String contentVersion() { return contentVersion; }
    public String getContentVersion() { return contentVersion; }
    public List<ContentEntry> entries() { return entries; }
    public List<ContentEntry> getEntries() { return entries; }
    public List<ContentEntry> getFiles() { return entries; }

    /** Binary form: content version (int length, UTF-8), entry count, then each entry's binary form. */
    public int serializedSize() {
        int size = Integer.BYTES + contentVersion.getBytes(StandardCharsets.UTF_8).length + Integer.BYTES;
        for (ContentEntry entry : entries) size += entry.encodedSize();
        return size;
    }

    public void writeTo(ByteBuf out) {
        writeString(out, contentVersion);
        out.writeInt(entries.size());
        for (ContentEntry entry : entries) entry.encode(out);
    }

    /** Reads one manifest written by {@link #writeTo}; malformed input throws a RuntimeException. */
    public static ContentManifest read(ByteBuf in) {
        String contentVersion = readString(in);
        int count = readCount(in);
        List<ContentEntry> entries = new ArrayList<>(count);
        for (int i = 0; i < count; i++) entries.add(ContentEntry.decode(in));
        return new ContentManifest(contentVersion, List.copyOf(entries));
    }

    /** The same bytes as {@link #serializedSize} and {@link #writeTo}; equal manifests encode equally. */
    public int encodedSize() { return serializedSize(); }
    public void encode(ByteBuf out) { writeTo(out); }

    static void writeString(ByteBuf out, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.writeBytes(bytes);
    }

    static String readString(ByteBuf in) {
        byte[] bytes = new byte[readCount(in)];
        in.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** A count or length no larger than the bytes left, so a bad value cannot force a large allocation. */
    static int readCount(ByteBuf in) {
        int count = in.readInt();
        if (count < 0 || count > in.readableBytes()) throw new IllegalArgumentException("Malformed manifest count: " + count);
        return count;
    }
}
