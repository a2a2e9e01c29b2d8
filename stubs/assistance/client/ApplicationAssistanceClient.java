// Stand-in for the maker's assistance client library: one connection to the server, requests and their replies over TCP.
package assistance.client;

import CommonLibrary.Serialization.Message;
import CommonLibrary.logging.ErrorLog;
import CommonLibrary.network.ServerAddress;
import CommonLibrary.network.connection.ConnectionOptions;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.PublicKey;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * One TCP connection to the server, carrying {@link Frame}s. Several threads may send at once:
 * each request gets its own id, and a reader thread routes the replies with that id back to the
 * thread that sent it, which hands the streamed ones to its consumer and returns the final one.
 * Failures come back as a {@link CommunicationError}, never thrown.
 */
public final class ApplicationAssistanceClient {

    /** Replies a caller has not taken yet; when they are full the reader waits for that caller. */
    private static final int QUEUED_REPLIES = 16;
    /** Put into the queue of every waiting caller when the connection ends. */
    private static final Frame CLOSED = new Frame(0, Frame.FINAL, new byte[0]);

    private final Socket socket;
    private final DataOutputStream out;
    private final ServerInformation server;
    private final ErrorLog log;
    private final AtomicInteger lastId = new AtomicInteger();
    private final Map<Integer, BlockingQueue<Frame>> waiting = new ConcurrentHashMap<>();
    private volatile boolean open = true;

    private ApplicationAssistanceClient(Socket socket, ServerInformation server, ErrorLog log) throws IOException {
        this.socket = socket;
        this.server = server;
        this.log = log;
        out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        Thread reader = new Thread(() -> readReplies(in), "assistance-client-reader");
        reader.setDaemon(true);
        reader.start();
    }

    /** Connects within the timeout; returns null, after logging why, when the server cannot be reached. */
    public static ApplicationAssistanceClient connect(ServerAddress address, ServerInformation server, ErrorLog log,
            ConnectionOptions options, Duration timeout) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(address.host(), address.port()), (int) timeout.toMillis());
            return new ApplicationAssistanceClient(socket, server, log);
        } catch (IOException | RuntimeException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // nothing was opened
            }
            if (log != null) log.write("Unable to connect to " + address + ": " + Diagnostics.describeFailure(e));
            return null;
        }
    }

    public PublicKey getPublicKey() {
        return server.getPublicKey();
    }

    public boolean isConnected() {
        return open;
    }

    /** Sends a request and returns its final reply; streamed replies are dropped. */
    public Message sendRequest(Message request) {
        return sendRequest(request, streamed -> { });
    }

    /** Sends a request, hands each streamed reply to the consumer on this thread and returns the final reply. */
    public Message sendRequest(Message request, Consumer<Message> consumer) {
        int id = lastId.incrementAndGet();
        BlockingQueue<Frame> replies = new ArrayBlockingQueue<>(QUEUED_REPLIES);
        waiting.put(id, replies);
        try {
            // Checked after registering, so a close either sees this caller or is seen here.
            if (!open) return CommunicationError.channelClosed();
            Frame frame;
            try {
                frame = Frame.of(id, Frame.REQUEST, request);
            } catch (IOException e) {
                return CommunicationError.failed(e);
            }
            try {
                frame.write(out);
            } catch (IOException e) {
                close();
                return CommunicationError.channelClosed();
            }
            while (true) {
                Frame reply = replies.take();
                if (reply == CLOSED) return CommunicationError.channelClosed();
                Message message;
                try {
                    message = reply.message();
                } catch (IOException e) {
                    return CommunicationError.failed(e);
                }
                if (reply.kind() == Frame.FINAL) return message;
                consumer.accept(message);
            }
        } catch (InterruptedException e) {
            return CommunicationError.interrupted();
        } finally {
            // Replies still to come for this id are dropped by the reader.
            waiting.remove(id);
            replies.clear();
        }
    }

    public void close() {
        open = false;
        try {
            socket.close();
        } catch (IOException ignored) {
            // the socket is unusable either way
        }
        for (BlockingQueue<Frame> replies : waiting.values()) {
            replies.clear();
            replies.offer(CLOSED);
        }
    }

    private void readReplies(DataInputStream in) {
        try {
            while (true) {
                Frame reply = Frame.read(in);
                BlockingQueue<Frame> replies = waiting.get(reply.id());
                if (replies != null) replies.put(reply);
            }
        } catch (IOException | InterruptedException e) {
            if (open && log != null) log.write("The connection to the server ended: " + Diagnostics.describeFailure(e));
        } finally {
            close();
        }
    }
}
