// Stands in for the Tencent IM SDK: the core friend-profile query, answered from IMStore's profiles.
package com.tencent.imsdk.relationship;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.common.IMStore;

import java.util.ArrayList;
import java.util.List;

public class RelationshipManager {
    private static final RelationshipManager INSTANCE = new RelationshipManager();

    public static RelationshipManager getInstance() {
        return INSTANCE;
    }

    /**
     * Fills only the user ID and nickname in this stub; the SDK returns the full profile and
     * friend data.
     */
    public void getFriendsInfo(List<String> userIDList, IMCallback<List<FriendInfoResult>> callback) {
        if (IMStore.notLoggedIn(callback)) {
            return;
        }
        List<FriendInfoResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            UserInfo user = new UserInfo();
            user.setUserID(userID);
            user.setNickname(IMStore.profile(userID).getNickName());
            results.add(new FriendInfoResult(userID, new FriendInfo(user)));
        }
        IMStore.ok(callback, results);
    }
}
