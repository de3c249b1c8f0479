/*
 * Holds a user id, a group id and a visitor flag; only the group id can change after construction,
 * through setGroupId, while the other two stay fixed.
 */
package com.jaltavel.baselibrary.event;

public class OutChat {
    private final long userId;
    private long groupId;
    private final boolean visitor;

    public OutChat(long userId, long groupId, boolean visitor) {
        this.userId = userId;
        this.groupId = groupId;
        this.visitor = visitor;
    }

    public long getUserId() {
        return userId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public boolean isVisitor() {
        return visitor;
    }
}
