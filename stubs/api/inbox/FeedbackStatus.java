// Stand-in for the maker's inbox API: the state of a feedback thread.
package api.inbox;

public enum FeedbackStatus {
    UNKNOWN,
    SUBMITTED,
    IN_PROGRESS,
    AWAITING_USER,
    REJECTED,
    RESOLVED
}
