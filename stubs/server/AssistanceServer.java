// Stand-in server ("Application Assistance"): the program that answers the client's requests on this machine.
package server;

import CommonLibrary.Functions.Platform;
import CommonLibrary.Serialization.Message;
import CommonLibrary.network.messages.HandshakeRequest;
import CommonLibrary.network.messages.HandshakeResponse;
import CommonLibrary.network.messages.Refusal;
import assistance.client.Frame;
import assistance.protocol.requests.IdentifyRequest;
import assistance.protocol.responses.IdentityResponse;
import assistance.protocol.responses.StatusReply;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Listens on the loopback address for {@link Frame}s and answers each request with the first
 * handler that knows it, or {@link Refusal#UNSUPPORTED}; requests of one connection are answered
 * at the same time, each on its own thread. A handler that fails answers
 * {@link StatusReply#TRANSFER_FAILED}.
 * <p>
 * At start it makes its Ed25519 key pairs and writes their public keys where a client in
 * development mode reads them. It keeps no access-token private key and issues no access token:
 * the access token is the program's licence, which only the real server grants.
 * <p>
 * Command line: {@code [--port N] [--content DIR] [--reports DIR] [--updates DIR] [--latest-version N]};
 * the folders default to {@code Content}, {@code CrashReports} and {@code Updates} beside the keys'
 * folder, the latest program version to 1.
 */
public final class AssistanceServer implements AutoCloseable {

    public static final int DEFAULT_PORT = 8080;

    private final ServerSocket listener;
    private final List<Handler> handlers;
    /** Signs update bundles; its public key is the client's update-release key. */
    private final KeyPair releaseKeys;
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
    private final ExecutorService workers = Executors.newVirtualThreadPerTaskExecutor();
    private final Thread acceptor = new Thread(this::accept, "assistance-server");

    /** Starts the server with the command line's options. */
    public AssistanceServer(String... args) throws IOException {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i < args.length; i += 2) {
            if (!args[i].startsWith("--") || i + 1 == args.length)
                throw new IllegalArgumentException("Expected --name value, not " + args[i]);
            options.put(args[i].substring(2), args[i + 1]);
        }
        Path data = Platform.isWindows()
                ? Path.of("C:\\ApplicationAssistanceServer", "Data")
                : Path.of(System.getProperty("user.home"), "ApplicationAssistanceServer", "Data");
        Path content = Files.createDirectories(folder(options, "content", data.resolve("Content")));
        Path reports = Files.createDirectories(folder(options, "reports", data.resolve("CrashReports")));
        Path updates = Files.createDirectories(folder(options, "updates", data.resolve("Updates")));
        int latestVersion = Integer.parseInt(options.getOrDefault("latest-version", "1"));
        int port = Integer.parseInt(options.getOrDefault("port", String.valueOf(DEFAULT_PORT)));
        options.remove("port");
        options.remove("latest-version");
        if (!options.isEmpty()) throw new IllegalArgumentException("Unknown options " + options.keySet());
        listener = new ServerSocket();
        listener.setReuseAddress(true);
        listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        // Only a start that can serve writes the keys, so a failed one leaves those in use.
        Path keys = Files.createDirectories(data.resolve("ServerKeys"));
        writePublicKey(keys.resolve("applicationassistance-handshake.public.key"));
        // The access-token private key is dropped here: no token can be signed.
        writePublicKey(keys.resolve("applicationassistance-access-token.public.key"));
        releaseKeys = writePublicKey(keys.resolve("application-update-release.public.key"));

        Map<Integer, PublicKey> registeredKeys = new ConcurrentHashMap<>();
        // One line per kind of request.
        handlers = List.of(
                (request, stream) -> request instanceof HandshakeRequest ? new HandshakeResponse(false) : null,
                // The licence: no stored access token is accepted.
                (request, stream) -> request instanceof IdentifyRequest ? new IdentityResponse(false, 0) : null,
                new ReportHandler(reports),
                new ContentHandler(content),
                new SessionHandler(latestVersion, updates, releaseKeys.getPrivate()),
                new AccountHandler(registeredKeys),
                new KeyHandler(registeredKeys),
                new UserContentHandler());
        acceptor.start();
        System.out.println("Stand-in server on " + listener.getInetAddress().getHostAddress() + ":" + port
                + "; keys in " + keys + ", content from " + content + ", crash reports to " + reports + ", updates from " + updates);
    }

    public static void main(String[] args) throws IOException {
        new AssistanceServer(args);
    }

    /** Stops listening and ends every connection. */
    @Override
    public void close() throws IOException {
        listener.close();
        workers.shutdownNow();
        try {
            acceptor.join(); // the port is free only once the blocked accept has returned
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // After the join, so that a connection accepted while closing is ended too.
        for (Socket connection : connections) connection.close();
    }

    private static Path folder(Map<String, String> options, String name, Path otherwise) {
        String value = options.remove(name);
        return value == null ? otherwise : Path.of(value).toAbsolutePath();
    }

    private static KeyPair writePublicKey(Path file) throws IOException {
        try {
            KeyPair pair = KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
            Files.write(file, pair.getPublic().getEncoded());
            return pair;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private void accept() {
        try {
            while (true) {
                Socket connection = listener.accept();
                connections.add(connection);
                workers.execute(() -> serve(connection));
            }
        } catch (IOException | RuntimeException e) {
            // closed
        }
    }

    private void serve(Socket connection) {
        try (connection) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(connection.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(connection.getOutputStream()));
            while (true) {
                Frame request = Frame.read(in);
                workers.execute(() -> answer(request, out));
            }
        } catch (IOException | RuntimeException e) {
            // the client has gone, or the server closes
        } finally {
            connections.remove(connection);
        }
    }

    private void answer(Frame request, DataOutputStream out) {
        Message reply;
        try {
            reply = handle(request.message(), streamed -> {
                try {
                    Frame.of(request.id(), Frame.STREAMED, streamed).write(out);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        } catch (UncheckedIOException e) {
            return; // the client has gone while replies streamed
        } catch (Exception e) {
            System.err.println("Request " + request.id() + " failed: " + e);
            reply = StatusReply.TRANSFER_FAILED;
        }
        try {
            Frame.of(request.id(), Frame.FINAL, reply).write(out);
        } catch (IOException e) {
            // the client has gone
        }
    }

    private Message handle(Message request, Consumer<Message> stream) throws Exception {
        for (Handler handler : handlers) {
            Message reply = handler.handle(request, stream);
            if (reply != null) return reply;
        }
        return Refusal.UNSUPPORTED;
    }
}
