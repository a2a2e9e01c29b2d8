/*
 * Receives a server response message; as a functional interface, it can be given as a lambda.
 */
package ApplicationFramework;

import CommonLibrary.Serialization.Message;

@FunctionalInterface
public interface ResponseCallback {

    void accept(Message response);
}
