// Stands in for the Tencent IM SDK: the acting user's friend list, kept in IMStore.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.common.IMStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class V2TIMFriendshipManager {

    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        if (IMStore.notLoggedIn(callback)) {
            return;
        }
        Map<String, String> friends = IMStore.friendsOf(IMStore.self());
        List<V2TIMFriendInfoResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            V2TIMFriendInfo info = new V2TIMFriendInfo();
            info.setUserID(userID);
            info.setFriendRemark(friends.get(userID));
            results.add(new V2TIMFriendInfoResult(info));
        }
        IMStore.ok(callback, results);
    }

    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        if (IMStore.notLoggedIn(callback)) {
            return;
        }
        IMStore.friendsOf(IMStore.self()).put(info.getUserID(), info.getFriendRemark());
        IMStore.ok(callback);
    }

    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        if (IMStore.notLoggedIn(callback)) {
            return;
        }
        // Added at once, where the SDK may need the other user's approval first.
        IMStore.friendsOf(IMStore.self()).put(application.getUserID(), application.getFriendRemark());
        IMStore.ok(callback, new V2TIMFriendOperationResult());
    }

    public void checkFriend(List<String> userIDList, int checkType, V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
        if (IMStore.notLoggedIn(callback)) {
            return;
        }
        String self = IMStore.self();
        List<V2TIMFriendCheckResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            // checkType is ignored, so both directions are always checked.
            int type = (IMStore.friendsOf(self).containsKey(userID) ? 1 : 0) + (IMStore.friendsOf(userID).containsKey(self) ? 2 : 0);
            results.add(new V2TIMFriendCheckResult(userID, type));
        }
        IMStore.ok(callback, results);
    }

    public void deleteFromFriendList(List<String> userIDList, int deleteType, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (IMStore.notLoggedIn(callback)) {
            return;
        }
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            // deleteType is ignored: a two-way delete still leaves the acting user in the other's
            // list.
            IMStore.friendsOf(IMStore.self()).remove(userID);
            results.add(new V2TIMFriendOperationResult());
        }
        IMStore.ok(callback, results);
    }
}
