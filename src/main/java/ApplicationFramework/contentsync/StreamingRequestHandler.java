package ApplicationFramework.contentsync;

import CommonLibrary.Serialization.Message;

import java.util.function.Consumer;

/**
 * Handler for a request that may produce a streaming response.
 *
 * <p>The provided {@link Consumer} receives intermediate streaming data.</p>
 */
@FunctionalInterface
public interface StreamingRequestHandler {
    /**
     * Process a request and stream intermediate results to the provided consumer.
     *
     * @param request  incoming request
     * @param consumer receiver of intermediate results
     * @return final response
     */
    Message processStreamingRequest(Message request, Consumer<Message> consumer);
}
