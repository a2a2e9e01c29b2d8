package ApplicationFramework;

import CommonLibrary.Properties.PropertySet;
import CommonLibrary.Properties.strings.TextProperty;

/**
 * Each field passes this set as its owner, a key string and the default English text. The key is
 * always spelled the same as the field name. Changing one without the other makes the two
 * disagree, so rename both together.
 */
public class ApplicationMessages extends PropertySet
{
	public final TextProperty INBOX_FRIENDS_AND_INVITES_TOOLTIP = new TextProperty(this, "INBOX_FRIENDS_AND_INVITES_TOOLTIP", "Friends, received and sent invites, and sending new invites.");
	public final TextProperty INBOX_FAILED_TO_LOAD_SHARE_ELIGIBILITY = new TextProperty(this, "INBOX_FAILED_TO_LOAD_SHARE_ELIGIBILITY", "Could not determine who can receive shared message keys. Try again.");
	public final TextProperty INBOX_SECTION_FEEDBACK = new TextProperty(this, "INBOX_SECTION_FEEDBACK", "Feedback");
	public final TextProperty INBOX_SECTION_CHATS = new TextProperty(this, "INBOX_SECTION_CHATS", "Chats");
	public final TextProperty INBOX_SEND = new TextProperty(this, "INBOX_SEND", "Send");
	public final TextProperty INBOX_NO_MESSAGES_YET_TITLE = new TextProperty(this, "INBOX_NO_MESSAGES_YET_TITLE", "No messages yet");
	public final TextProperty INBOX_NO_MESSAGES_YET_HINT = new TextProperty(this, "INBOX_NO_MESSAGES_YET_HINT", "Start the conversation below");
	public final TextProperty INBOX_CREATE = new TextProperty(this, "INBOX_CREATE", "Create");
	public final TextProperty INBOX_FRIENDS_TAB = new TextProperty(this, "INBOX_FRIENDS_TAB", "Friends");
	public final TextProperty INBOX_RECEIVED_INVITES_TAB = new TextProperty(this, "INBOX_RECEIVED_INVITES_TAB", "Received invites");
	public final TextProperty INBOX_SENT_INVITES_TAB = new TextProperty(this, "INBOX_SENT_INVITES_TAB", "Sent invites");
	public final TextProperty INBOX_NO_FRIENDS_TITLE = new TextProperty(this, "INBOX_NO_FRIENDS_TITLE", "No friends yet");
	public final TextProperty INBOX_NO_FRIENDS_HINT = new TextProperty(this, "INBOX_NO_FRIENDS_HINT", "Add a friend by their username or email above.");
	public final TextProperty INBOX_NO_RECEIVED_INVITES_TITLE = new TextProperty(this, "INBOX_NO_RECEIVED_INVITES_TITLE", "No received invites");
	public final TextProperty INBOX_NO_RECEIVED_INVITES_HINT = new TextProperty(this, "INBOX_NO_RECEIVED_INVITES_HINT", "Friend requests sent to you will appear here.");
	public final TextProperty INBOX_NO_SENT_INVITES_TITLE = new TextProperty(this, "INBOX_NO_SENT_INVITES_TITLE", "No sent invites");
	public final TextProperty INBOX_NO_SENT_INVITES_HINT = new TextProperty(this, "INBOX_NO_SENT_INVITES_HINT", "Invites you send appear here until they are accepted or declined.");
	public final TextProperty INBOX_USERNAME_OR_EMAIL = new TextProperty(this, "INBOX_USERNAME_OR_EMAIL", "Username or email:");
	public final TextProperty INBOX_SEND_FRIEND_INVITE = new TextProperty(this, "INBOX_SEND_FRIEND_INVITE", "Send invite");
	public final TextProperty INBOX_ACCEPT_INVITE = new TextProperty(this, "INBOX_ACCEPT_INVITE", "Accept invite");
	public final TextProperty INBOX_DECLINE_INVITE = new TextProperty(this, "INBOX_DECLINE_INVITE", "Decline invite");
	public final TextProperty INBOX_CANCEL_INVITE = new TextProperty(this, "INBOX_CANCEL_INVITE", "Cancel invite");
	public final TextProperty INBOX_REMOVE_FRIENDSHIP = new TextProperty(this, "INBOX_REMOVE_FRIENDSHIP", "Remove friendship");
	public final TextProperty INBOX_LEAVE_CONVERSATION = new TextProperty(this, "INBOX_LEAVE_CONVERSATION", "Leave conversation");
	public final TextProperty INBOX_PENDING_INVITE_FROM = new TextProperty(this, "INBOX_PENDING_INVITE_FROM", "Pending Invite From");
	public final TextProperty INBOX_FRIEND_REQUEST = new TextProperty(this, "INBOX_FRIEND_REQUEST", "Friend request");
	/**
	 * This is short preview text for a chat row whose latest message cannot be read by the current
	 * account. Line 36 holds the full explanation shown for such a message in the thread.
	 */
	public final TextProperty INBOX_CHAT_PREVIEW_NO_ACCESS = new TextProperty(this, "INBOX_CHAT_PREVIEW_NO_ACCESS", "No preview (older messages were not encrypted for you)");
	public final TextProperty INBOX_CHAT_MESSAGE_HISTORY_NOT_SHARED = new TextProperty(this, "INBOX_CHAT_MESSAGE_HISTORY_NOT_SHARED", "This message was not encrypted for your account. Ask a participant to share conversation history if you need access.");
	public final TextProperty INBOX_PLEASE_SELECT_A_CONVERSATION = new TextProperty(this, "INBOX_PLEASE_SELECT_A_CONVERSATION", "Please select a conversation.");
	public final TextProperty INBOX_FAILED_TO_LOAD_INBOX = new TextProperty(this, "INBOX_FAILED_TO_LOAD_INBOX", "Failed to load inbox.");
	public final TextProperty INBOX_FAILED_TO_LOAD_CONVERSATION = new TextProperty(this, "INBOX_FAILED_TO_LOAD_CONVERSATION", "Failed to load conversation.");
	public final TextProperty INBOX_FAILED_TO_SEND_MESSAGE = new TextProperty(this, "INBOX_FAILED_TO_SEND_MESSAGE", "Message could not be sent.");
	public final TextProperty INBOX_FAILED_TO_CREATE_CONVERSATION = new TextProperty(this, "INBOX_FAILED_TO_CREATE_CONVERSATION", "Failed to create conversation.");
	public final TextProperty INBOX_FAILED_TO_SEND_FRIEND_INVITE = new TextProperty(this, "INBOX_FAILED_TO_SEND_FRIEND_INVITE", "Friend invite could not be sent.");
	public final TextProperty INBOX_FAILED_TO_RESPOND_TO_INVITE = new TextProperty(this, "INBOX_FAILED_TO_RESPOND_TO_INVITE", "Unable to respond to invite.");
	public final TextProperty INBOX_FAILED_TO_CANCEL_INVITE = new TextProperty(this, "INBOX_FAILED_TO_CANCEL_INVITE", "Unable to cancel invite.");
	public final TextProperty INBOX_FAILED_TO_REMOVE_FRIENDSHIP = new TextProperty(this, "INBOX_FAILED_TO_REMOVE_FRIENDSHIP", "Unable to remove friendship.");
	public final TextProperty INBOX_FAILED_TO_LEAVE_CONVERSATION = new TextProperty(this, "INBOX_FAILED_TO_LEAVE_CONVERSATION", "Unable to leave conversation.");
	public final TextProperty INBOX_UNABLE_TO_LOAD_THREAD = new TextProperty(this, "INBOX_UNABLE_TO_LOAD_THREAD", "Unable to load this thread.");
	/**
	 * Entries whose names end in WITH_COLON already include the trailing colon. Callers should not
	 * add another one.
	 */
	public final TextProperty INBOX_FILTER_WITH_COLON = new TextProperty(this, "INBOX_FILTER_WITH_COLON", "Filter:");
	public final TextProperty INBOX_CONFIRM_REMOVE_FRIENDSHIP = new TextProperty(this, "INBOX_CONFIRM_REMOVE_FRIENDSHIP", "Remove this friend?");
	public final TextProperty INBOX_CONFIRM_LEAVE_CONVERSATION = new TextProperty(this, "INBOX_CONFIRM_LEAVE_CONVERSATION", "Leave this conversation?");
	public final TextProperty INBOX_CONFIRM_CANCEL_INVITE = new TextProperty(this, "INBOX_CONFIRM_CANCEL_INVITE", "Cancel this friend invite?");
	public final TextProperty INBOX_CONFIRM_DECLINE_INVITE = new TextProperty(this, "INBOX_CONFIRM_DECLINE_INVITE", "Decline this friend invite?");
	public final TextProperty INBOX_FRIEND_OPERATION_DENIED = new TextProperty(this, "INBOX_FRIEND_OPERATION_DENIED", "The friend operation was denied.");
	public final TextProperty INBOX_CHAT_MESSAGE_DENIED = new TextProperty(this, "INBOX_CHAT_MESSAGE_DENIED", "The direct message operation was denied.");
	/**
	 * The entries from here to line 60 each describe one specific reason a friend invite or
	 * conversation operation was refused. The generic DENIED texts above cover any other refusal.
	 */
	public final TextProperty INBOX_FRIEND_INVITE_RECIPIENT_IS_EMPTY = new TextProperty(this, "INBOX_FRIEND_INVITE_RECIPIENT_IS_EMPTY", "Please enter a username or email.");
	public final TextProperty INBOX_FRIEND_INVITE_USERS_ARE_ALREADY_FRIENDS = new TextProperty(this, "INBOX_FRIEND_INVITE_USERS_ARE_ALREADY_FRIENDS", "You are already friends with this user.");
	public final TextProperty INBOX_FRIEND_INVITE_PENDING_INVITE_ALREADY_EXISTS = new TextProperty(this, "INBOX_FRIEND_INVITE_PENDING_INVITE_ALREADY_EXISTS", "There is already a pending friend invite for this user.");
	public final TextProperty INBOX_FRIEND_INVITE_RECIPIENT_USER_NOT_FOUND = new TextProperty(this, "INBOX_FRIEND_INVITE_RECIPIENT_USER_NOT_FOUND", "No user was found with that username or email.");
	public final TextProperty INBOX_CHAT_MESSAGE_ONLY_CREATOR_CAN_PERFORM_OPERATION = new TextProperty(this, "INBOX_CHAT_MESSAGE_ONLY_CREATOR_CAN_PERFORM_OPERATION", "Only the conversation creator can perform this action.");
	public final TextProperty INBOX_CHAT_MESSAGE_CREATOR_CANNOT_BE_REMOVED = new TextProperty(this, "INBOX_CHAT_MESSAGE_CREATOR_CANNOT_BE_REMOVED", "The conversation creator cannot be removed.");
	public final TextProperty INBOX_CONVERSATION_TITLE_WITH_COLON = new TextProperty(this, "INBOX_CONVERSATION_TITLE_WITH_COLON", "Conversation title:");
	/**
	 * The text says a title is required only for group conversations. Keep the wording in line
	 * with wherever that rule is checked.
	 */
	public final TextProperty INBOX_CONVERSATION_TITLE_IS_REQUIRED = new TextProperty(this, "INBOX_CONVERSATION_TITLE_IS_REQUIRED", "Conversation title is required for group conversations.");
	public final TextProperty INBOX_CHAT_MESSAGE_CONVERSATION_MUST_INCLUDE_CREATOR = new TextProperty(this, "INBOX_CHAT_MESSAGE_CONVERSATION_MUST_INCLUDE_CREATOR", "The conversation must include you as a participant.");
	public final TextProperty INBOX_CHAT_MESSAGE_CREATOR_IS_NOT_FRIENDS_WITH_EVERY_INVITED_PARTICIPANT = new TextProperty(this, "INBOX_CHAT_MESSAGE_CREATOR_IS_NOT_FRIENDS_WITH_EVERY_INVITED_PARTICIPANT", "You can only create a group conversation with friends.");
	/**
	 * Entries whose names end in ELLIPSIS already include the trailing "...". The same holds for
	 * the other ELLIPSIS entries below.
	 */
	public final TextProperty INBOX_PARTICIPANTS_ELLIPSIS = new TextProperty(this, "INBOX_PARTICIPANTS_ELLIPSIS", "Participants...");
	public final TextProperty INBOX_PARTICIPANTS_TITLE = new TextProperty(this, "INBOX_PARTICIPANTS_TITLE", "Conversation participants");
	public final TextProperty INBOX_SHARE_HISTORY_BUTTON = new TextProperty(this, "INBOX_SHARE_HISTORY_BUTTON", "Share history...");
	public final TextProperty INBOX_SHARE_HISTORY_TITLE = new TextProperty(this, "INBOX_SHARE_HISTORY_TITLE", "Share conversation history");
	public final TextProperty INBOX_SHARE_HISTORY_SELECT_PARTICIPANT_WITH_COLON = new TextProperty(this, "INBOX_SHARE_HISTORY_SELECT_PARTICIPANT_WITH_COLON", "Share previous messages with:");
	/**
	 * This is the label for an option offered while adding a participant. It differs from the
	 * separate share-history dialog titled at line 68.
	 */
	public final TextProperty INBOX_SHARE_HISTORY_WHEN_ADDING_PARTICIPANT = new TextProperty(this, "INBOX_SHARE_HISTORY_WHEN_ADDING_PARTICIPANT", "Share existing message history with this participant");
	/**
	 * This is shown when the current user has nothing they can re-encrypt for the chosen
	 * participant. It is distinct from the share failing.
	 */
	public final TextProperty INBOX_SHARE_HISTORY_NOTHING_TO_SHARE = new TextProperty(this, "INBOX_SHARE_HISTORY_NOTHING_TO_SHARE", "You have no messages in this conversation that you can re-encrypt for this participant.");
	/**
	 * {0} is a positional placeholder for the number of messages that were shared. Any replacement
	 * text must keep the placeholder, or the count will not appear.
	 */
	public final TextProperty INBOX_SHARE_HISTORY_SUCCESS = new TextProperty(this, "INBOX_SHARE_HISTORY_SUCCESS", "Shared access to {0} messages.");
	public final TextProperty INBOX_SELECT_FRIEND_WITH_COLON = new TextProperty(this, "INBOX_SELECT_FRIEND_WITH_COLON", "Select friend:");
	public final TextProperty INBOX_ADD_PARTICIPANT = new TextProperty(this, "INBOX_ADD_PARTICIPANT", "Add participant");
	public final TextProperty INBOX_REMOVE_PARTICIPANT = new TextProperty(this, "INBOX_REMOVE_PARTICIPANT", "Remove participant");
	public final TextProperty INBOX_CONFIRM_REMOVE_PARTICIPANT = new TextProperty(this, "INBOX_CONFIRM_REMOVE_PARTICIPANT", "Remove the selected participant from this conversation?");
	/**
	 * Line 82 is a related check for adding rather than removing. Both entries exist because the
	 * current user is refused in each direction.
	 */
	public final TextProperty INBOX_CANNOT_REMOVE_YOURSELF = new TextProperty(this, "INBOX_CANNOT_REMOVE_YOURSELF", "You cannot remove yourself from a conversation.");
	public final TextProperty INBOX_FAILED_TO_LOAD_PARTICIPANTS = new TextProperty(this, "INBOX_FAILED_TO_LOAD_PARTICIPANTS", "Unable to load participants.");
	public final TextProperty INBOX_FAILED_TO_ADD_PARTICIPANT = new TextProperty(this, "INBOX_FAILED_TO_ADD_PARTICIPANT", "Unable to add participant.");
	public final TextProperty INBOX_FAILED_TO_REMOVE_PARTICIPANT = new TextProperty(this, "INBOX_FAILED_TO_REMOVE_PARTICIPANT", "Unable to remove participant.");
	public final TextProperty INBOX_CHAT_MESSAGE_CREATOR_IS_NOT_FRIENDS_WITH_NEW_PARTICIPANT = new TextProperty(this, "INBOX_CHAT_MESSAGE_CREATOR_IS_NOT_FRIENDS_WITH_NEW_PARTICIPANT", "You can only add friends to the conversation.");
	public final TextProperty INBOX_CHAT_MESSAGE_REQUESTING_USER_EQUALS_NEW_PARTICIPANT = new TextProperty(this, "INBOX_CHAT_MESSAGE_REQUESTING_USER_EQUALS_NEW_PARTICIPANT", "You cannot add yourself as a new participant.");
	public final TextProperty INBOX_FRIEND_IS_ALREADY_A_PARTICIPANT = new TextProperty(this, "INBOX_FRIEND_IS_ALREADY_A_PARTICIPANT", "That friend is already a participant in this conversation.");
	public final TextProperty INBOX_FEEDBACK_ARCHIVED = new TextProperty(this, "INBOX_FEEDBACK_ARCHIVED", "Archived");
	public final TextProperty INBOX_ATTACHMENTS = new TextProperty(this, "INBOX_ATTACHMENTS", "Attachments");
	public final TextProperty INBOX_OPEN_ELLIPSIS = new TextProperty(this, "INBOX_OPEN_ELLIPSIS", "Open...");
	public final TextProperty INBOX_SAVE_ELLIPSIS = new TextProperty(this, "INBOX_SAVE_ELLIPSIS", "Save...");
	public final TextProperty INBOX_ATTACHMENT_NOT_AN_IMAGE = new TextProperty(this, "INBOX_ATTACHMENT_NOT_AN_IMAGE", "This attachment is not an image.");
	public final TextProperty INBOX_UNABLE_TO_OPEN_ATTACHMENT = new TextProperty(this, "INBOX_UNABLE_TO_OPEN_ATTACHMENT", "Unable to open this attachment.");
	public final TextProperty INBOX_UNABLE_TO_SAVE_ATTACHMENT = new TextProperty(this, "INBOX_UNABLE_TO_SAVE_ATTACHMENT", "Unable to save this attachment.");
	public final TextProperty INBOX_UNREAD_MESSAGES = new TextProperty(this, "INBOX_UNREAD_MESSAGES", "Unread messages");
	public final TextProperty INBOX_MESSAGE_UNABLE_TO_DECODE = new TextProperty(this, "INBOX_MESSAGE_UNABLE_TO_DECODE", "Unable to decode this message.");
}
