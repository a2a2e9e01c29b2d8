// Stand-in server ("Application Assistance"): the user-content synchronization, keeping the latest copy of each entity.
package server;

import CommonLibrary.Serialization.Message;
import assistance.SyncStatus;
import assistance.protocol.requests.UserContentRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/** Keeps, in memory, the entities handed to it by name, and answers with how many it holds. */
public final class UserContentHandler implements Handler {

    private final Map<String, byte[]> entities = new ConcurrentHashMap<>();

    @Override
    public Message handle(Message request, Consumer<Message> stream) {
        if (!(request instanceof UserContentRequest content)) return null;
        entities.putAll(content.getEntities());
        return new SyncStatus(true, content.getEntities().size() + " entities received, " + entities.size() + " held");
    }
}
