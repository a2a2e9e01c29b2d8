// Stand-in for the maker's assistance protocol: the registered keys the server holds for the accounts asked for.
package assistance.protocol.responses;

import CommonLibrary.Serialization.Message;
import assistance.protocol.RegisteredKey;

public final class KeyResponse extends Message {

    private final RegisteredKey[] keys;

    public KeyResponse(RegisteredKey[] keys) {
        this.keys = keys;
    }

    public RegisteredKey[] getKeys() {
        return keys;
    }
}
