// Stand-in for the maker's inbox API: the kind of a feedback thread.
package api.inbox.feedback;

public enum FeedbackType {
    UNKNOWN,
    BUG_REPORT,
    FEATURE_REQUEST,
    GENERAL_FEEDBACK
}
