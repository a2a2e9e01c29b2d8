package server;

import CommonLibrary.Functions.Platform;

import java.io.IOException;
import java.nio.file.Path;

/**
 * Runs the stand-in server in this JVM on localhost:8080, where a client in development mode looks
 * for it. While it is open, {@code user.home} is the given folder, so the server's public keys land
 * in {@code <home>/ApplicationAssistanceServer/Data/ServerKeys} where KeyVault reads them, and
 * development mode is on; {@link #close} stops the server and restores both properties.
 */
public final class TestServer implements AutoCloseable {

    private final String savedHome = System.getProperty("user.home");
    private final String savedDevelopment = System.getProperty(Platform.DEVELOPMENT_PROPERTY);
    private final String[] options;
    private AssistanceServer server;

    /** Starts the server with its command line options, e.g. {@code "--content", folder.toString()}. */
    public TestServer(Path home, String... options) throws IOException {
        this.options = options;
        System.setProperty("user.home", home.toString());
        System.setProperty(Platform.DEVELOPMENT_PROPERTY, "true");
        try {
            start();
        } catch (IOException | RuntimeException e) {
            close();
            throw e;
        }
    }

    /** Starts the server again after {@link #stop}, with new keys. */
    public void start() throws IOException {
        server = new AssistanceServer(options);
    }

    /** Stops the server and ends every connection to it; the properties stay set. */
    public void stop() throws IOException {
        if (server != null) server.close();
        server = null;
    }

    @Override
    public void close() throws IOException {
        try {
            stop();
        } finally {
            restore("user.home", savedHome);
            restore(Platform.DEVELOPMENT_PROPERTY, savedDevelopment);
        }
    }

    private static void restore(String name, String value) {
        if (value == null) System.clearProperty(name);
        else System.setProperty(name, value);
    }
}
