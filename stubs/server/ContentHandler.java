// Stand-in server ("Application Assistance"): the content manifest and blocks, built from a content folder.
package server;

import CommonLibrary.Serialization.Message;
import CommonLibrary.hashing.BlockHasher;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import protocol.model.ContentEntry;
import protocol.model.ContentManifest;
import protocol.model.ResponseStatus;
import protocol.wire.request.ManifestRequest;
import protocol.wire.response.ManifestResponse;
import shared.data.Content;
import shared.data.requests.ContentRequest;
import shared.data.responses.ContentResponse;
import transport.message.request.ContentBlockRequest;
import transport.message.response.ContentBlock;
import transport.message.response.ContentBlockResponse;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;

/**
 * Serves the files below one folder as the content: every file is cut into blocks of
 * {@link #BLOCK_SIZE} bytes (the last one shorter), and the content version is the SHA-256 of all
 * paths, sizes and block hashes, so it changes whenever the content does. The folder is read again
 * for every manifest request. A manifest is also transferred piece by piece: a ContentRequest
 * gets the {@link #PIECE_SIZE} bytes of its binary form that begin at the request's token, a
 * transfer that begins at token 0 building it again.
 */
public final class ContentHandler implements Handler {

    static final int BLOCK_SIZE = 1 << 20;
    static final int PIECE_SIZE = 1 << 16;

    private final Path folder;
    private final BlockHasher hasher = new BlockHasher();
    /** Where each block of the last manifest lies, by hash. */
    private volatile Map<ByteBuffer, Block> blocks = Map.of();
    /** The binary form of the manifest being transferred in pieces. */
    private volatile byte[] transferred;

    public ContentHandler(Path folder) {
        this.folder = folder;
    }

    @Override
    public Message handle(Message request, Consumer<Message> stream) throws IOException {
        if (request instanceof ManifestRequest manifestRequest) {
            ContentManifest manifest = buildManifest();
            String version = manifest.contentVersion();
            if (version.equals(manifestRequest.knownVersion())) {
                return new ManifestResponse(ResponseStatus.ALREADY_CURRENT, version, null);
            }
            return new ManifestResponse(ResponseStatus.OK, version, manifest);
        }
        if (request instanceof ContentBlockRequest blockRequest) {
            if (blocks.isEmpty()) buildManifest();
            Map<ByteBuffer, Block> known = blocks;
            // A hash the content does not hold is left out; the client finds it missing.
            for (byte[] hash : blockRequest.getHashes()) {
                Block block = known.get(ByteBuffer.wrap(hash));
                if (block != null) stream.accept(new ContentBlock(hash, block.read()));
            }
            return new ContentBlockResponse(transport.status.ResponseStatus.SUCCESS);
        }
        if (request instanceof ContentRequest pieceRequest) {
            byte[] manifest = transferred;
            if (pieceRequest.getToken() == 0 || manifest == null) {
                ContentManifest built = buildManifest();
                ByteBuf encoded = Unpooled.buffer(built.serializedSize());
                built.writeTo(encoded);
                transferred = manifest = ByteBufUtil.getBytes(encoded);
            }
            int from = (int) Math.min(Math.max(pieceRequest.getToken(), 0), manifest.length);
            byte[] piece = Arrays.copyOfRange(manifest, from, Math.min(from + PIECE_SIZE, manifest.length));
            return new ContentResponse(new Content(piece, manifest.length));
        }
        return null;
    }

    private synchronized ContentManifest buildManifest() throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(folder)) {
            files = walk.filter(Files::isRegularFile).sorted().toList();
        }
        MessageDigest version = sha256();
        Map<ByteBuffer, Block> index = new HashMap<>();
        List<ContentEntry> entries = new ArrayList<>();
        for (Path file : files) {
            List<String> names = new ArrayList<>();
            for (Path name : folder.relativize(file)) names.add(name.toString());
            String path = String.join("/", names);
            List<byte[]> hashes = new ArrayList<>();
            List<Integer> sizes = new ArrayList<>();
            long size = 0;
            try (InputStream in = Files.newInputStream(file)) {
                for (byte[] data = in.readNBytes(BLOCK_SIZE); data.length > 0; data = in.readNBytes(BLOCK_SIZE)) {
                    byte[] hash = hasher.digest(data);
                    index.putIfAbsent(ByteBuffer.wrap(hash), new Block(file, size, data.length));
                    hashes.add(hash);
                    sizes.add(data.length);
                    size += data.length;
                }
            }
            entries.add(new ContentEntry(path, size, hashes, sizes));
            version.update((path + "\0" + size + "\0").getBytes(StandardCharsets.UTF_8));
            for (byte[] hash : hashes) version.update(hash);
        }
        blocks = index;
        return new ContentManifest(HexFormat.of().formatHex(version.digest()), entries);
    }

    private static MessageDigest sha256() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private record Block(Path file, long offset, int length) {
        /** The bytes now at the block's place; a file that shrank gives fewer. */
        byte[] read() throws IOException {
            ByteBuffer data = ByteBuffer.allocate(length);
            try (FileChannel channel = FileChannel.open(file)) {
                while (data.hasRemaining() && channel.read(data, offset + data.position()) > 0) {
                    // reads until the block is full or the file ends
                }
            }
            return Arrays.copyOf(data.array(), data.position());
        }
    }
}
