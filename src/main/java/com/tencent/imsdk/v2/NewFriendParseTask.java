/*
 * Writes each fetched friend's gender into MmkvStore. The key is built per user by
 * FamilyConfigCache from key_user_sex and the user id. addTask runs under the instance lock while
 * recycle does not, so recycle can set its flag while a batch is running.
 */
package com.tencent.imsdk.v2;

import app.util.FamilyConfigCache;
import app.util.MmkvStore;
import com.tencent.imsdk.relationship.FriendInfoResult;
import com.tencent.imsdk.relationship.UserInfo;

import java.util.List;

/**
 * Stores the sex of each peer from fetched friend profiles.
 */
public class NewFriendParseTask {
    private static final NewFriendParseTask instance = new NewFriendParseTask();
    private boolean recycled;

    public static NewFriendParseTask getInstance() {
        return instance;
    }

    public synchronized void addTask(List<FriendInfoResult> results) {
        // Clearing the flag first means only a recycle made during this loop stops it. Results
        // without friend info or user info are skipped.
        recycled = false;
        if (results == null) return;
        for (FriendInfoResult result : results) {
            if (recycled) return;
            if (result.getFriendInfo() == null || result.getFriendInfo().getUserInfo() == null) continue;
            UserInfo info = result.getFriendInfo().getUserInfo();
            MmkvStore.INSTANCE.putInt(FamilyConfigCache.INSTANCE.buildKey("key_user_sex", result.getUserID()), info.getGender());
        }
    }

    public void recycle() {
        recycled = true;
    }
}
