/*
 * Immutable event carrying one user id, set once in the constructor and read through getUserId.
 */
package zyxd.fish.chat.data.bean;

/**
 * Asks the conversation list to delete the conversation with this user.
 */
public final class DeleteConversation {
    private final long userId;

    public DeleteConversation(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
