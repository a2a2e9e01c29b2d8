/*
 * Runs real syncs through ContentSyncer over a live connector to a TestServer that serves a
 * temporary folder. The folder holds a small text file, a random 2.5 MiB file and a three-byte
 * file. Each sync builds a fresh syncer and metadata store over the same cache folder, so anything
 * carried between syncs has to live there. Block requests pass through stream, which records every
 * requested hash and routes each streamed block through the replaceable streamed function. Tests
 * use that function to corrupt blocks or cancel a sync. The last test drives ContentMaterializer
 * directly through an interrupted write and its resumption.
 */
package ApplicationFramework.contentsync;

import ApplicationFramework.AssistanceConnector;
import ApplicationFramework.TestContext;
import CommonLibrary.Serialization.Message;
import CommonLibrary.hashing.BlockHasher;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import server.TestServer;
import transport.message.request.ContentBlockRequest;
import transport.message.response.ContentBlock;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Syncs through ContentSyncer as the application joins it, over the connector to the stand-in
 * server serving a content folder.
 */
class ContentSyncerTest {

    /**
     * Application id 7 and one version, 1. The store queries below use the same (short) 1.
     */
    private static final int APPLICATION = 7;
    private static final List<Short> VERSIONS = List.of((short) 1);

    @TempDir
    Path dir;
    private Path served;
    private Path content;
    private Path cache;
    private TestServer server;
    private AssistanceConnector connector;
    /** Every block hash asked of the server. */
    private final List<byte[]> requested = Collections.synchronizedList(new ArrayList<>());
    /** Changes what the server streams on its way to the client. */
    private volatile UnaryOperator<Message> streamed = UnaryOperator.identity();

    @BeforeEach
    void setUp() throws IOException {
        served = Files.createDirectories(dir.resolve("served"));
        content = dir.resolve("content");
        cache = dir.resolve("cache");
        Files.writeString(served.resolve("readme.txt"), "content for the test\n");
        // (5 << 20) / 2 is 2,621,440 bytes. At the 2 << 20 block size used further down, that is
        // one 2 MiB block and one 0.5 MiB block. The seed keeps the bytes the same on every run.
        byte[] large = new byte[(5 << 20) / 2];
        new Random(7).nextBytes(large);
        Files.createDirectories(served.resolve("data"));
        Files.write(served.resolve("data/large.bin"), large);
        Files.write(served.resolve("data/small.bin"), new byte[] {1, 2, 3});
        server = new TestServer(dir.resolve("home"), "--content", served.toString(), "--reports", dir.resolve("reports").toString());
        connector = new AssistanceConnector(new TestContext(dir.resolve("CrashReports")), response -> { });
        connector.refresh();
    }

    @AfterEach
    void tearDown() throws IOException {
        // The connector is closed before the server it talks to.
        connector.close();
        server.close();
    }

    @Test
    void aSyncReproducesTheContentAndASecondSyncIsAlreadyCurrent() throws IOException {
        assertEquals(DownloadSource.COMPLETED, sync(true).outcome());
        assertSameFiles(served, content);

        requested.clear();
        assertEquals(DownloadSource.ALREADY_CURRENT, sync(true).outcome());
        // An already-current copy requests no blocks at all.
        assertTrue(requested.isEmpty());
    }

    @Test
    void aCompletedVerifiedCopyIsSyncableAndListsItsFiles() throws IOException {
        assertFalse(isSyncable());
        // Before any sync, the store lists no paths for this application, version and variant.
        assertEquals(Set.of(), ContentSyncer.collectBlockPaths(store(), APPLICATION, (short) 1, "full", content));
        sync(true);

        assertTrue(isSyncable());
        assertEquals(Set.of(content.resolve("readme.txt"), content.resolve("data/large.bin"),
                content.resolve("data/small.bin")),
                ContentSyncer.collectBlockPaths(store(), APPLICATION, (short) 1, "full", content));
        // Changing one byte in a synced file is enough to make the copy no longer syncable.
        Files.write(content.resolve("data/small.bin"), new byte[] {1, 2, 4});
        assertFalse(isSyncable());
    }

    @Test
    void aChangedFileIsFetchedAgainAndAnUnchangedOneIsNot() throws IOException {
        sync(true);
        byte[] large = Files.readAllBytes(served.resolve("data/large.bin"));
        // Flipping the last byte changes only the second block, which runs from 2 << 20 to the
        // end. The assertions below expect exactly that one hash to be requested.
        large[large.length - 1] ^= 1;
        Files.write(served.resolve("data/large.bin"), large);
        requested.clear();

        assertEquals(DownloadSource.COMPLETED, sync(true).outcome());
        assertSameFiles(served, content);
        assertEquals(1, requested.size());
        assertArrayEquals(new BlockHasher().digest(java.util.Arrays.copyOfRange(large, 2 << 20, large.length)),
                requested.getFirst());
    }

    @Test
    void aBlockWithAWrongHashFailsTheSync() {
        // Every block keeps its hash but has its first byte flipped, so the data no longer matches
        // the hash.
        streamed = message -> {
            ContentBlock block = (ContentBlock) message;
            byte[] data = block.getData().clone();
            data[0] ^= 1;
            return new ContentBlock(block.getHash(), data);
        };

        assertEquals(DownloadSource.BLOCK_VERIFICATION_FAILED, sync(true).outcome());
        assertFalse(isSyncable());
    }

    @Test
    void aReadLeaseHeldOnAnotherThreadMakesTheNonBlockingSyncSkipAndTheBlockingOneWait() throws Exception {
        // Holds a content lease on the test thread while syncs run on other threads.
        ContentLock lease = ContentLock.openLock(cache, content);
        assertEquals(DownloadSource.SKIPPED_CONTENT_IN_USE,
                CompletableFuture.supplyAsync(() -> sync(false)).get(30, TimeUnit.SECONDS).outcome());

        CompletableFuture<SyncResult> waiting = CompletableFuture.supplyAsync(() -> sync(true));
        // The blocking sync is still waiting after 500 ms and finishes only once the lease is
        // closed.
        assertThrows(TimeoutException.class, () -> waiting.get(500, TimeUnit.MILLISECONDS));
        lease.close();
        assertEquals(DownloadSource.COMPLETED, waiting.get(30, TimeUnit.SECONDS).outcome());
    }

    @Test
    void invalidatingTheLedgerMakesTheNextSyncVerifyTheFilesAgainWithoutFetching() {
        sync(true);
        // After invalidation, the files already on disk are verified again. Nothing is fetched,
        // and the copy becomes syncable again.
        store().invalidateContent(APPLICATION, (short) 1, "full");
        assertFalse(isSyncable());
        requested.clear();

        assertEquals(DownloadSource.COMPLETED, sync(true).outcome());
        assertTrue(requested.isEmpty());
        assertTrue(isSyncable());
    }

    @Test
    void aSyncThatNeedsMoreSpaceThanIsFreeIsRefusedBeforeAnyFileIsWritten() {
        try (ContentSyncer syncer = new ContentSyncer(store(), new ResponseFunctionAdapter(this::answer),
                new NettyBlockSource(this::stream, APPLICATION), new BlockHasher(), null, path -> 1L)) {
            assertEquals(DownloadSource.INSUFFICIENT_DISK_SPACE,
                    syncer.syncContentToPath(APPLICATION, VERSIONS, "full", null, content).outcome());
        }
        // Refusal happens before the first file is written.
        assertFalse(Files.exists(content.resolve("readme.txt")));
    }

    @Test
    void cancellingWhileBlocksStreamEndsTheSyncCancelled() {
        ContentSyncer syncer = syncer();
        streamed = message -> {
            // Cancels from inside the callback as soon as the first block arrives.
            syncer.cancel();
            return message;
        };

        assertEquals(DownloadSource.CANCELLED,
                syncer.syncContentToPath(APPLICATION, VERSIONS, "full", null, content).outcome());
        assertFalse(isSyncable());
    }

    @Test
    void aMaterializationPublishesOnlyReverifiedResumedBlocksAndCanRetryAFailedMove() throws IOException {
        byte[] data = {1, 2, 3, 4};
        List<byte[]> hashes = List.of(new BlockHasher().digest(data));
        Path target = content.resolve("file.bin");
        // The arguments set a 4-byte block size, a single block hash and a single length of 4.
        ContentMaterializer interrupted = new ContentMaterializer(content, target, 4, hashes, List.of(4));
        interrupted.writeBlock(0, data, 4);
        // Progress is flushed, but this materializer is neither finished nor closed, which stands
        // for an interrupted run.
        interrupted.flushProgress();

        try (ContentMaterializer resumed = new ContentMaterializer(content, target, 4, hashes, List.of(4))) {
            resumed.finish();
            // Before reverification, finishing publishes nothing.
            assertFalse(Files.exists(target));
            // Reverifying accepts the one resumed block, whose data matches its hash.
            assertEquals(1, resumed.reverifyBlocks(new BlockHasher(), hashes, null));
            // This also creates target as a directory with an entry inside, which stands in the
            // way of the final move.
            Files.createDirectories(target.resolve("in the way"));
            assertThrows(RuntimeException.class, resumed::finish);
            Files.delete(target.resolve("in the way"));
            // The now-empty target directory has to go too before finish can publish the file.
            Files.delete(target);
            resumed.finish();
        }
        // The interrupted instance is closed only after the resumed one has published.
        interrupted.close();
        assertArrayEquals(data, Files.readAllBytes(target));
    }

    private ContentSyncer syncer() {
        return new ContentSyncer(store(), new ResponseFunctionAdapter(this::answer),
                new NettyBlockSource(this::stream, APPLICATION), new BlockHasher(), null);
    }

    private SyncResult sync(boolean blocking) {
        try (ContentSyncer syncer = syncer()) {
            return blocking
                    ? syncer.syncContentToPath(APPLICATION, VERSIONS, "full", null, content)
                    : syncer.syncContentNonBlocking(APPLICATION, VERSIONS, "full", null, content);
        }
    }

    private ContentMetadataStore store() {
        // A new store over the same cache folder on every call.
        return new ContentMetadataStore(cache.resolve("installations"), cache);
    }

    private boolean isSyncable() {
        return ContentSyncer.isSyncable(store(), APPLICATION, (short) 1, "full", content);
    }

    private Message answer(Message request) {
        return connector.send(request);
    }

    private Message stream(Message request, Consumer<Message> consumer) {
        // Records the hashes before forwarding, so tests can count what was fetched.
        if (request instanceof ContentBlockRequest blockRequest) requested.addAll(blockRequest.getHashes());
        // Each streamed message passes through streamed before it reaches the syncer.
        return connector.sendWithCallback(request, message -> consumer.accept(streamed.apply(message)));
    }

    private static void assertSameFiles(Path expected, Path actual) throws IOException {
        List<Path> files = files(expected);
        assertEquals(files, files(actual));
        for (Path file : files) {
            assertArrayEquals(Files.readAllBytes(expected.resolve(file)), Files.readAllBytes(actual.resolve(file)));
        }
    }

    private static List<Path> files(Path root) throws IOException {
        try (Stream<Path> walk = Files.walk(root)) {
            // Sorted relative paths let two trees with different roots compare equal.
            return walk.filter(Files::isRegularFile).map(root::relativize).sorted().toList();
        }
    }
}
