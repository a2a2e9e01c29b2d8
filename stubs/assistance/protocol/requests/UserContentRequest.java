// Stand-in for the maker's assistance protocol: the user's entities, by name, handed to the server to keep.
package assistance.protocol.requests;

import CommonLibrary.Serialization.Message;

import java.util.Map;
import java.util.TreeMap;

public final class UserContentRequest extends Message {

    private final TreeMap<String, byte[]> entities;

    public UserContentRequest(Map<String, byte[]> entities) {
        this.entities = new TreeMap<>(entities);
    }

    public Map<String, byte[]> getEntities() {
        return entities;
    }
}
