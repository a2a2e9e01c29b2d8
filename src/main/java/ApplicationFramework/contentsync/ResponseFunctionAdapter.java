package ApplicationFramework.contentsync;

import CommonLibrary.Serialization.Message;
import protocol.wire.request.ManifestRequest;
import protocol.wire.response.ManifestResponse;

import java.util.function.Function;

/**
 * Adapter exposing a function that takes a request message and returns a response message as
 * a {@link ManifestFetcher}.
 */
public class ResponseFunctionAdapter implements ManifestFetcher {
  private final Function<Message, Message> function;

  public ResponseFunctionAdapter(Function<Message, Message> fn) {
    this.function = fn;
  }

  @Override
  public ManifestResponse fetchManifest(ManifestRequest request) {
    Message response = function.apply(request);
    if (response instanceof ManifestResponse) {
      return (ManifestResponse) response;
    }
    return null;
  }
}
