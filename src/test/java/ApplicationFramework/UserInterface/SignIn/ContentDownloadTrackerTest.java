/*
 * Tests ContentDownloadTracker, which takes a content sync's events and republishes them to a
 * ContentSink. shown keeps each sink call as "visible downloaded/total" or "finish", and failures
 * keeps the messages passed to the tracker's error callback. The first test runs a real
 * ContentSyncer against a ContentHandler serving a directory in this process; the others call the
 * tracker's callbacks directly.
 */
package ApplicationFramework.UserInterface.SignIn;

import ApplicationFramework.contentsync.ContentMetadataStore;
import ApplicationFramework.contentsync.ContentSyncer;
import ApplicationFramework.contentsync.DownloadSource;
import ApplicationFramework.contentsync.NettyBlockSource;
import ApplicationFramework.contentsync.ResponseFunctionAdapter;
import CommonLibrary.Serialization.Message;
import CommonLibrary.hashing.BlockHasher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import protocol.model.ContentEntry;
import protocol.model.ContentManifest;
import server.ContentHandler;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.*;

/** The login window's content-download progress, fed by a content sync. */
class ContentDownloadTrackerTest {

    @TempDir
    Path dir;

    /** What the window is shown, one line per call. */
    private final List<String> shown = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();

    private final ContentSink sink = new ContentSink() {
        @Override
        public void onContent(boolean visible, int downloaded, int total) {
            shown.add(visible + " " + downloaded + "/" + total);
        }

        @Override
        public void onFinish() {
            shown.add("finish");
        }
    };

    /**
     * The callback receives a message and its cause; only the message is kept.
     */
    private final ContentDownloadTracker tracker = new ContentDownloadTracker((message, cause) -> failures.add(message));

    @Test
    void aSyncShowsTheManifestThenEachBlockThenTheEnd() throws Exception {
        Path served = Files.createDirectories(dir.resolve("served"));
        // (5 << 20) / 2 is 2,621,440 zero bytes; with small.txt the test expects four blocks in
        // all.
        Files.write(served.resolve("large.bin"), new byte[(5 << 20) / 2]);
        Files.writeString(served.resolve("small.txt"), "small");
        ContentHandler handler = new ContentHandler(served);
        // Attaching before the sync means events reach the sink as they happen instead of being
        // replayed.
        tracker.attach(sink);

        // Manifest requests go through handle with no stream, so a manifest reply that streamed
        // anything would fail the test; block requests stream through NettyBlockSource.
        try (ContentSyncer syncer = new ContentSyncer(new ContentMetadataStore(dir.resolve("installations"), dir),
                new ResponseFunctionAdapter(request -> handle(handler, request, null)),
                new NettyBlockSource((request, stream) -> handle(handler, request, stream), 7), new BlockHasher(), null)) {
            assertEquals(DownloadSource.COMPLETED,
                    syncer.syncContentToPath(7, List.of((short) 1), "full", tracker, dir.resolve("content")).outcome());
        }

        // The attach shows 0/0, the manifest raises the total to 4 while still visible, each block
        // then gives one hidden update, and finish closes the sequence.
        assertEquals(List.of("true 0/0", "true 0/4", "false 1/4", "false 2/4", "false 3/4", "false 4/4", "finish"), shown);
        assertTrue(tracker.isFinished() && !tracker.isDownloading());
        assertTrue(failures.isEmpty());
    }

    @Test
    void eventsBeforeTheSinkAreReplayedAndNothingFollowsTheEnd() {
        ContentEntry entry = new ContentEntry("a", 3, List.of(new byte[32], new byte[32]), List.of(2, 1));
        // The entry holds two blocks and the manifest lists it twice, so the total is 4.
        tracker.onLeaseBegin(new ContentManifest("1", List.of(entry, entry)), "1");
        tracker.attach(sink);
        // 7 of 4 is expected to show as 4/4, and the failure then ends the download with finish;
        // the later progress and cancel add nothing, and attaching again replays only the final
        // 4/4 and finish.
        tracker.onProgress(7, 4);
        tracker.onFailure(DownloadSource.CANCELLED, null);
        tracker.onProgress(1, 4);
        tracker.cancel();
        tracker.attach(sink);

        assertEquals(List.of("true 0/4", "false 4/4", "finish", "false 4/4", "finish"), shown);
    }

    @Test
    void aFailingSinkIsReportedAndThePercentNeverRoundsUpToTheEnd() {
        tracker.attach(new ContentSink() {
            @Override
            public void onContent(boolean visible, int downloaded, int total) {
                throw new IllegalStateException("window gone");
            }

            @Override
            public void onFinish() {
            }
        });
        // Both the replay on attach and this progress update throw in the sink; each is reported
        // once and onProgress still returns normally.
        tracker.onProgress(1, 2);
        assertEquals(List.of("Content download could not replay its state",
                "Content download could not publish its progress"), failures);

        // Only a finished download reaches 100: 99 of 100 stays 99, and 0 of 0 gives 0 instead of
        // dividing by zero.
        assertEquals(99, ContentDownloadTracker.percent(99, 100));
        assertEquals(0, ContentDownloadTracker.percent(0, 0));
        assertEquals(100, ContentDownloadTracker.percent(5, 5));
    }

    /**
     * Checked exceptions from the handler are wrapped so the call fits the lambdas passed to the
     * syncer.
     */
    private static Message handle(ContentHandler handler, Message request, Consumer<Message> stream) {
        try {
            return handler.handle(request, stream == null ? message -> fail("a manifest reply streams nothing") : stream);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
