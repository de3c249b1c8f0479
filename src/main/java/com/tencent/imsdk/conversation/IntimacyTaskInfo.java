/*
 * A plain mutable bean with one batch of user ids and an int state flag. Nothing here checks the
 * state's range. setUserIdList stores the caller's list itself, so later changes to that list show
 * through the getter.
 */
package com.tencent.imsdk.conversation;

import java.util.List;

/** One batch of the intimacy lookup: the user ids asked together, state 0 waiting and 1 taken. */
public class IntimacyTaskInfo {
    private int taskState;
    private List<String> userIdList;

    public int getTaskState() {
        return taskState;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    public List<String> getUserIdList() {
        return userIdList;
    }

    public void setUserIdList(List<String> userIdList) {
        this.userIdList = userIdList;
    }
}
