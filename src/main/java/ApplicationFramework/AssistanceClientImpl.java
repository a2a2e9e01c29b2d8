/*
 * Adapts an ApplicationAssistanceClient to SecureChannel by forwarding every method unchanged to
 * the one client given at construction; it keeps no state of its own, so connection state belongs
 * to that client.
 */
package ApplicationFramework;

import CommonLibrary.Serialization.Message;
import assistance.client.ApplicationAssistanceClient;

import java.security.PublicKey;
import java.util.function.Consumer;

/**
 * The secure channel over one Application Assistance client connection.
 */
final class AssistanceClientImpl implements SecureChannel {

    /**
     * The wrapped connection; close on this channel closes it.
     */
    private final ApplicationAssistanceClient client;

    AssistanceClientImpl(ApplicationAssistanceClient client) {
        this.client = client;
    }

    @Override
    public PublicKey getPublicKey() {
        return client.getPublicKey();
    }

    @Override
    public Message sendRequest(Message message) {
        return client.sendRequest(message);
    }

    @Override
    public Message sendRequest(Message message, Consumer<Message> consumer) {
        return client.sendRequest(message, consumer);
    }

    @Override
    public boolean isConnected() {
        return client.isConnected();
    }

    @Override
    public void close() {
        client.close();
    }
}
