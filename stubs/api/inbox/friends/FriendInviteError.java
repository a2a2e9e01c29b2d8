// Stand-in for the maker's inbox API: why a friend invitation was refused.
package api.inbox.friends;

public enum FriendInviteError {
    USERS_ARE_ALREADY_FRIENDS,
    PENDING_INVITE_ALREADY_EXISTS,
    RECIPIENT_IS_EMPTY,
    RECIPIENT_USER_NOT_FOUND
}
