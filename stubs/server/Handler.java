// Stand-in server ("Application Assistance"): one kind of request that the stand-in server answers.
package server;

import CommonLibrary.Serialization.Message;

import java.util.function.Consumer;

public interface Handler {

    /**
     * Answers the request when it is of this handler's kind, else returns null. Intermediate
     * replies of a streamed answer go to {@code stream}; the returned message is the final reply.
     */
    Message handle(Message request, Consumer<Message> stream) throws Exception;
}
