/*
 * Builds an AssistanceConnector on a TestContext with a presenter that records every message it is
 * handed, and runs it against a TestServer serving a content folder and storing crash reports.
 * refresh connects; send returns a response or null, sendWithStatus adds an outcome, and refusals
 * and communication errors go to the presenter instead of being thrown. Tests cover reconnection
 * after server restarts, refusals, a rejected stored token, an unreachable server, a blocked
 * version, crash-report upload and piecewise manifest transfer.
 */
package ApplicationFramework;

import CommonLibrary.Serialization.Message;
import CommonLibrary.Version;
import CommonLibrary.hashing.BlockHasher;
import CommonLibrary.network.messages.HandshakeResponse;
import CommonLibrary.network.messages.Refusal;
import assistance.client.CommunicationError;
import assistance.protocol.ContentBytes;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import protocol.model.ResponseStatus;
import protocol.wire.request.ManifestRequest;
import protocol.wire.response.ManifestResponse;
import server.TestServer;
import shared.data.CrashReport;
import transport.message.request.ContentBlockRequest;
import transport.message.response.ContentBlock;
import transport.message.response.ContentBlockResponse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.PublicKey;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

/** The connector as the application makes it, in development mode against the stand-in server. */
class AssistanceConnectorTest {

    /**
     * With no content version given the server sends the whole manifest; the last test passes the
     * received version instead and gets ALREADY_CURRENT.
     */
    private static final ManifestRequest MANIFEST = new ManifestRequest(1, (short) 1, "full", null);

    @TempDir
    Path dir;
    private Path content;
    private Path reports;
    private TestServer server;
    private TestContext context;
    private final List<Message> presented = Collections.synchronizedList(new ArrayList<>());
    private AssistanceConnector connector;

    /** A request the server does not know. */
    private static final class Unknown extends Message {
    }

    @BeforeEach
    void start() throws IOException {
        content = Files.createDirectories(dir.resolve("content"));
        Files.writeString(content.resolve("readme.txt"), "content for the test\n");
        reports = dir.resolve("reports");
        server = new TestServer(dir.resolve("home"), "--content", content.toString(), "--reports", reports.toString());
        context = new TestContext(dir.resolve("CrashReports"));
        connector = new AssistanceConnector(context, presented::add);
    }

    @AfterEach
    void stop() throws IOException {
        connector.close();
        server.close();
    }

    @Test
    void connectsSendsStreamsAndSendsAgainOnceTheServerClosedTheChannel() throws IOException {
        // prepareReconnect alone does not connect; refresh does, and it leaves context.running
        // null.
        connector.prepareReconnect();
        assertFalse(connector.isConnected());
        connector.refresh();
        assertTrue(connector.isConnected());
        assertNull(context.running);
        assertInstanceOf(ManifestResponse.class, connector.send(MANIFEST));

        // Each restart drops the old channel, and the next call reconnects on its own for both
        // plain and streamed requests.
        server.stop();
        server.start();
        assertInstanceOf(ManifestResponse.class, connector.send(MANIFEST));
        server.stop();
        server.start();
        byte[] readme = Files.readAllBytes(content.resolve("readme.txt"));
        List<Message> streamed = new ArrayList<>();
        // Each streamed ContentBlock goes to the consumer and the final ContentBlockResponse is
        // returned; the block asked for by the readme's digest carries the readme's bytes.
        assertInstanceOf(ContentBlockResponse.class, connector.sendWithCallback(
                new ContentBlockRequest(1, List.of(new BlockHasher().digest(readme))), streamed::add));
        assertArrayEquals(readme, ((ContentBlock) streamed.getFirst()).getData());
        assertEquals(List.of(), presented);

        // After close, send returns null rather than reconnecting, and a second close throws
        // nothing.
        connector.close();
        assertFalse(connector.isConnected());
        assertNull(connector.send(MANIFEST));
        connector.close();
    }

    @Test
    void refusalsGoToThePresenterAndOutcomesAreReported() {
        connector.refresh();
        // send hides the refusal behind null and hands Refusal.UNSUPPORTED to the presenter, while
        // sendWithStatus returns it with outcome REFUSED.
        assertNull(connector.send(new Unknown()));
        assertEquals(List.of(Refusal.UNSUPPORTED), presented);

        RequestResult refused = connector.sendWithStatus(new Unknown());
        assertEquals(RequestOutcome.REFUSED, refused.getOutcome());
        assertEquals(Refusal.UNSUPPORTED, refused.getResponse());
        assertEquals(RequestOutcome.RESPONSE_RECEIVED, connector.sendWithStatus(MANIFEST).getOutcome());

        // An interrupt set before sending gives INTERRUPTED and leaves the flag set;
        // Thread.interrupted both checks it and clears it for later tests.
        Thread.currentThread().interrupt();
        assertEquals(RequestOutcome.INTERRUPTED, connector.sendWithStatus(MANIFEST).getOutcome());
        assertTrue(Thread.interrupted());
    }

    @Test
    void aRefusedStoredTokenShutsTheApplicationDownAndIsNotTriedAgain() {
        // A stored token the server rejects makes refresh shut the application down once and mark
        // the connector resumed without connecting; a second refresh does not retry, and without a
        // token it connects normally.
        context.session = TestApplication.unsignedToken("1.0.0");

        connector.refresh();
        assertFalse(connector.isConnected());
        assertTrue(connector.isResumed());
        assertEquals(1, context.shutdowns);
        connector.refresh();
        assertEquals(1, context.shutdowns);

        context.session = null;
        connector.refresh();
        assertTrue(connector.isConnected());
        assertFalse(connector.isResumed());
    }

    @Test
    void withoutTheServerRequestsFailAndNothingConnects() throws IOException {
        connector.refresh();
        // The first send after the stop hands a closed-channel CommunicationError to the
        // presenter; later calls report ASSISTANCE_UNAVAILABLE or a null response, and refresh
        // writes the connect failure to the context's errors.
        server.stop();

        assertNull(connector.send(MANIFEST));
        assertTrue(((CommunicationError) presented.getFirst()).isChannelClosed());
        assertFalse(connector.isConnected());
        assertEquals(RequestOutcome.ASSISTANCE_UNAVAILABLE, connector.sendWithStatus(MANIFEST).getOutcome());
        assertNull(connector.sendRequest(MANIFEST).getResponse());
        connector.refresh();
        assertFalse(connector.isConnected());
        assertTrue(context.errors.stream().anyMatch(entry -> entry.startsWith("Unable to connect to localhost:8080")));
    }

    @Test
    void aBlockedVersionClosesItsChannelAndNeverConnects() {
        // opened[0] counts channels the factory makes and opened[1] counts their closes.
        int[] opened = new int[2];
        SecureChannel retired = new SecureChannel() {
            public PublicKey getPublicKey() { return null; }
            // Every request, the handshake included, gets HandshakeResponse(true); the connector
            // treats that as a blocked version, closes the channel and makes no new one on the
            // second refresh.
            public Message sendRequest(Message message) { return new HandshakeResponse(true); }
            public Message sendRequest(Message message, Consumer<Message> consumer) { return sendRequest(message); }
            public boolean isConnected() { return true; }
            public void close() { opened[1]++; }
        };
        try (AssistanceConnector blocked = new AssistanceConnector(context, application -> {
            opened[0]++;
            return retired;
        }, presented::add)) {
            blocked.refresh();
            blocked.refresh();
            assertTrue(blocked.isBlocked());
            assertFalse(blocked.isConnected());
            assertArrayEquals(new int[] {1, 1}, opened);
        }
    }

    @Test
    void pendingCrashReportsAreUploadedInBatchesAndDeleted() throws IOException {
        // One CrashReporter report, one malformed file and 100 saved CrashReport objects are
        // pending; afterwards the folder is empty, the server holds 101 files and exactly one is
        // byte-identical to the CrashReporter report.
        CrashReporter.writeReport(3, 4, new Version(1, 0, 0), dir.resolve("missing.log"), "information",
                new IllegalStateException("failure"), context.data, context.getErrorLog());
        byte[] report = Files.readAllBytes(files(context.data).getFirst());
        Files.writeString(context.data.resolve("CrashReport-broken.report"), "Crash report\nClient: x\n");
        for (int i = 0; i < 100; i++)
            new CrashReport(i, 0, OffsetDateTime.now(), new Version(1, 0, 0), "", "", "").save(context.data);

        connector.refresh();
        connector.uploadPendingFiles();

        assertEquals(List.of(), files(context.data));
        List<Path> stored = files(reports);
        assertEquals(101, stored.size());
        assertEquals(1, stored.stream().filter(file -> Arrays.equals(report, read(file))).count());
    }

    @Test
    void theManifestIsTransferredPieceByPieceAndGoesOnFromHeldBytes() throws IOException {
        // 1100 files push the encoded manifest past 65536 bytes (1 << 16), and sendRequest must
        // still deliver the same entries as the plain send.
        for (int i = 0; i < 1100; i++) Files.writeString(content.resolve("file" + i + ".txt"), "file " + i);
        connector.refresh();
        ManifestResponse sent = (ManifestResponse) connector.send(MANIFEST);

        ManifestResponse transferred = (ManifestResponse) connector.sendRequest(MANIFEST).getResponse();
        assertEquals(ResponseStatus.OK, transferred.status());
        assertEquals(sent.contentVersion(), transferred.contentVersion());
        assertEquals(sent.manifest().entries(), transferred.manifest().entries());

        ByteBuf encoded = Unpooled.buffer();
        sent.manifest().writeTo(encoded);
        assertTrue(encoded.readableBytes() > 1 << 16);
        // The first 100 encoded bytes passed as held content let the transfer resume from them and
        // still yield the full entry list.
        ContentBytes held = new ContentBytes(Arrays.copyOf(ByteBufUtil.getBytes(encoded), 100));
        assertEquals(sent.manifest().entries(),
                ((ManifestResponse) connector.sendRequest(MANIFEST, held).getResponse()).manifest().entries());

        // Asking with the version just received gets ALREADY_CURRENT through the streamed path.
        ManifestRequest current = new ManifestRequest(1, (short) 1, "full", sent.contentVersion());
        assertEquals(ResponseStatus.ALREADY_CURRENT,
                ((ManifestResponse) connector.sendRequestStreamed(current).getResponse()).status());
    }

    private static List<Path> files(Path directory) throws IOException {
        try (Stream<Path> files = Files.list(directory)) {
            // Sorted so callers see the files in a stable order.
            return files.sorted().toList();
        }
    }

    private static byte[] read(Path file) {
        try {
            return Files.readAllBytes(file);
        } catch (IOException e) {
            // Rethrown unchecked so read can be used inside the stream filter lambda.
            throw new AssertionError(e);
        }
    }
}
