// Stand-in for the maker's shared data library: the reply to a content request, one piece.
package shared.data.responses;

import CommonLibrary.Serialization.Message;
import shared.data.Content;

public final class ContentResponse extends Message {

    private final Content content;

    public ContentResponse(Content content) {
        this.content = content;
    }

    public Content getContent() {
        return content;
    }
}
