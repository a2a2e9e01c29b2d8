// Stand-in for the maker's inbox API: who wrote a feedback message.
package api.inbox.feedback;

public enum SenderType {
    USER,
    ADMIN
}
