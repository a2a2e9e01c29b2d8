/*
 * A closable connection with a public key that sends request messages and returns replies; close
 * is redeclared without checked exceptions.
 */
package ApplicationFramework;

import CommonLibrary.Serialization.Message;

import java.security.PublicKey;
import java.util.function.Consumer;

interface SecureChannel extends AutoCloseable {

    PublicKey getPublicKey();

    Message sendRequest(Message message);
    Message sendRequest(Message message, Consumer<Message> consumer);

    boolean isConnected();

    @Override
    void close();
}
