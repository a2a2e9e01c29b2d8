/*
 * Supplies content by asking an AssistanceConnector over one channel. readNext sends a
 * ContentRequest with the channel id and the caller's token, and returns the content of a
 * ContentResponse, or null for any other reply, including none.
 */
package ApplicationFramework;

import CommonLibrary.Serialization.Message;
import shared.ContentSource;
import shared.data.Content;
import shared.data.requests.ContentRequest;
import shared.data.responses.ContentResponse;

final class ResponseReader implements ContentSource {

    private final AssistanceConnector owner;
    private final int channelId;
    private final boolean encrypted;

    ResponseReader(AssistanceConnector owner, int channelId, boolean encrypted) {
        this.owner = owner;
        this.channelId = channelId;
        this.encrypted = encrypted;
    }

    @Override
    public Content readNext(long token) {
        ContentRequest request = new ContentRequest(channelId, token);
        Message response = fetch(request);
        if (response instanceof ContentResponse contentResponse) {
            return contentResponse.getContent();
        }
        return null;
    }

    /**
     * Unencrypted requests use send directly; encrypted ones use sendWithStatus and take
     * getResponse from its result, so a result without a response reaches readNext as null.
     */
    private Message fetch(ContentRequest request) {
        if (!encrypted) {
            return owner.send(request);
        }
        return owner.sendWithStatus(request).getResponse();
    }
}
