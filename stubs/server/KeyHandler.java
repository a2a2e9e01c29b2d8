// Stand-in server ("Application Assistance"): the registered public keys of the accounts it holds.
package server;

import CommonLibrary.Serialization.Message;
import assistance.protocol.RegisteredKey;
import assistance.protocol.requests.KeyRequest;
import assistance.protocol.responses.KeyResponse;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Answers a key request with the keys registered for the user ids asked for; unknown ids are left out. */
public final class KeyHandler implements Handler {

    private final Map<Integer, PublicKey> registered;

    /** {@code registered}: the public key each account registered, by its user id. */
    public KeyHandler(Map<Integer, PublicKey> registered) {
        this.registered = registered;
    }

    @Override
    public Message handle(Message request, Consumer<Message> stream) {
        if (!(request instanceof KeyRequest keyRequest)) return null;
        List<RegisteredKey> keys = new ArrayList<>();
        for (int userId : keyRequest.getUserIds()) {
            PublicKey key = registered.get(userId);
            if (key != null) keys.add(new RegisteredKey(userId, key));
        }
        return new KeyResponse(keys.toArray(RegisteredKey[]::new));
    }
}
