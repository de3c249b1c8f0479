/*
 * Caches talk, video, VIP and SVIP flags for each friend, parsed from custom profile fields
 * fetched through RelationshipManager in batches of up to 50 ids. getFriendsInfoList starts a run,
 * or, while ids remain in totalFriendUserIdList, only stores the list as a pending task.
 * startGetFriendsInfo cuts the next batch from that list and requests it with the shared
 * imCallback. The success and two-argument fail overrides of that callback call
 * startGetFriendsInfo again, so batches chain until the list is empty. A pending task replaces
 * whatever is left at the next batch boundary. All state is static, and recycle resets it.
 */
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import app.util.AppLog;
import app.util.CommonUtils;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.relationship.FriendInfo;
import com.tencent.imsdk.relationship.FriendInfoResult;
import com.tencent.imsdk.relationship.RelationshipManager;
import com.tencent.imsdk.relationship.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import zyxd.ycm.live.utils.AppUtil;

/* 更新好友信息管理类 */
public class IMFriendsInfoManager2 {

    /**
     * Keyed by user id. A value can be null for a friend whose result carried neither custom map.
     */
    private static Map<String, IMFriendsInfo> friendsInfoMap = new HashMap<>();
    /**
     * Set only when a list arrives while a run still has ids queued; startGetFriendsInfo checks it
     * before cutting the next batch.
     */
    private static boolean hasNewTask = false;//是否有最新数据要取

    // 总的好友数据
    private static CopyOnWriteArrayList<String> totalFriendUserIdList = new CopyOnWriteArrayList<>();
    // 缓存新进任务的数据，等待一个任务完毕后使用
    private static CopyOnWriteArrayList<String> newTaskFriendUserIdList = new CopyOnWriteArrayList<>();
    // 当前更新队列
    private static CopyOnWriteArrayList<String> updateFriendsUserIdList = new CopyOnWriteArrayList<>();

    /**
     * Created once on the first batch and reused for every later one. recycle nulls it so the next
     * run builds a new one.
     */
    private static IMCallback<List<FriendInfoResult>> imCallback;
    private static V2TIMValueCallback<List<FriendInfoResult>> v2Callback;

    /**
     * Scans a copy of friendsInfoMap rather than the map itself. Returns null both for an unknown
     * id and for a friend stored with a null value.
     */
    public static IMFriendsInfo getFriendInfo(String userId) {
        Map<String, IMFriendsInfo> map = new HashMap<>();
        map.putAll(friendsInfoMap);
        for (Map.Entry<String, IMFriendsInfo> pair : map.entrySet()) {
            if (pair == null) continue;
            if (pair.getKey().equals(userId)) {
                return pair.getValue();
            }
        }
        return null;
    }

    public static void getFriendsInfoList(CopyOnWriteArrayList<String> userIdList) {
        if (userIdList.size() <= 0) {
            return;
        }

        AppLog.logFlow("更新好友信息 开始：" + userIdList.size());

        // A run is active, so the ids are only parked. Only the latest list is kept: if lists A
        // and then B arrive during a run, A is discarded and B runs next.
        if (totalFriendUserIdList.size() > 0) {
            hasNewTask = true;
            newTaskFriendUserIdList.clear();
            newTaskFriendUserIdList.addAll(userIdList);
            return;
        }
        hasNewTask = false;
        // addAll has to come before the clear below, because startGetFriendsInfo passes
        // newTaskFriendUserIdList itself as userIdList.
        totalFriendUserIdList.addAll(userIdList);
        newTaskFriendUserIdList.clear();
        startGetFriendsInfo();
    }

    /**
     * Both methods are empty; v2Callback exists only to be wrapped by imCallback, whose overrides
     * do the real work. It must be created before initIMCallback, which reads it.
     */
    private static void initCallBack() {
        if (v2Callback != null) return;
        v2Callback = new V2TIMValueCallback<List<FriendInfoResult>>() {
            @Override
            public void onSuccess(List<FriendInfoResult> friendInfoResults) {
            }

            @Override
            public void onError(int code, String desc) {
            }
        };
    }

    private static void initIMCallback() {
        if (imCallback != null) return;
        // On success the next batch starts; after fail the loop also moves on to the next batch,
        // so ids do not stay in totalFriendUserIdList.
        imCallback = new IMCallback<List<FriendInfoResult>>(v2Callback) {
            @Override
            public void fail(int code, String msg) {
                super.fail(code, msg);
                startGetFriendsInfo();
            }

            @Override
            public void success(List<FriendInfoResult> list) {
                updateFriendsList(list);

                startGetFriendsInfo();
            }

            @Override
            public void fail(int code, String msg, List<FriendInfoResult> list) {
                super.fail(code, msg, list);
            }
        };
    }

    /**
     * A linear scan finds the user's existing entry. If that entry's value is null,
     * updateFriendsInfoMap replaces it with a new IMFriendsInfo.
     */
    private static void parseFriendsInfo(String userId, String key, String value) {
        for (Map.Entry<String, IMFriendsInfo> pair : friendsInfoMap.entrySet()) {
            if (pair.getKey().equals(userId)) {
                IMFriendsInfo info = pair.getValue();
                updateFriendsInfoMap(info, userId, key, value);
                return;
            }
        }
        IMFriendsInfo info = new IMFriendsInfo();
        updateFriendsInfoMap(info, userId, key, value);
    }

    /**
     * Each non-null byte array is decoded with the platform default charset, and null values are
     * skipped. Both custom maps write into the same entry, so a key present in both ends with the
     * value from the map parsed last.
     */
    private static void parseFriendsInfoCustom(HashMap<String, byte[]> map, String userId) {
        for (Map.Entry<String, byte[]> pair : map.entrySet()) {
            if (pair == null) continue;
            AppLog.logFlow("更新好友信息 标签：" + userId + "_" + pair.getKey());
            byte[] value = pair.getValue();
            if (value != null) {
                String valueString = new String(value);
                parseFriendsInfo(userId, pair.getKey(), valueString);
            }
        }
    }

    /**
     * Clears the cache and every queue, and drops both callbacks so they are rebuilt lazily.
     */
    public static void recycle() {
        friendsInfoMap.clear();
        hasNewTask = false;
        imCallback = null;
        v2Callback = null;
        totalFriendUserIdList.clear();
        newTaskFriendUserIdList.clear();
        updateFriendsUserIdList.clear();
    }

    // 开始获取好友资料
    private static void startGetFriendsInfo() {
        // A pending list takes over here: the rest of the current run is dropped, and the pending
        // ids start through getFriendsInfoList. Because totalFriendUserIdList has just been
        // emptied, that call takes the normal start path.
        if (hasNewTask && newTaskFriendUserIdList.size() > 0) {
            AppLog.logFlow("更新好友信息 重新更新");
            totalFriendUserIdList.clear();
            getFriendsInfoList(newTaskFriendUserIdList);
            return;
        }

        // The batch list is rebuilt on every call. It is the same list object that was passed to
        // the previous request.
        updateFriendsUserIdList.clear();
        int idSize = totalFriendUserIdList.size();
        if (idSize <= 0) {
            AppLog.logFlow("更新好友信息完毕");
            return;
        }
        for (int i = 0; i < idSize; i++) {
            if (i >= 50) //切割成每次50个
                break;
            updateFriendsUserIdList.add(totalFriendUserIdList.get(i));
        }
        int tempIdSize = updateFriendsUserIdList.size();
        if (tempIdSize <= 0) return;
        // Example with 120 queued ids: the first two batches take 50 each and remove them from the
        // front, leaving 20. The third batch takes those 20, which is fewer than 50, so the list
        // is cleared. With exactly 50 left, all 50 are removed one by one, and the next call logs
        // completion.
        if (tempIdSize < 50) { //获取到的数量小于50的时候，会小于可以请求的数据，需要清空队列不会有数据提交了
            totalFriendUserIdList.clear();
        } else {//删除请求的数据
            for (int i = 0; i < tempIdSize; i++) {
                // Always true here, since the batch size never exceeds idSize.
                if (i < idSize) {
                    totalFriendUserIdList.remove(0);
                }
            }
        }
        initCallBack();
        initIMCallback();

        AppLog.logFlow("更新好友信息 更新：" + tempIdSize);
        RelationshipManager.getInstance().getFriendsInfo(updateFriendsUserIdList, imCallback);

    }

    /**
     * A null info, as happens for entries stored with a null value, is replaced by a new one.
     * Unknown keys still store the entry but set no flag.
     */
    private static void updateFriendsInfoMap(IMFriendsInfo info, String userId, String key, String value) {
        if (info == null) {
            info = new IMFriendsInfo();
        }
        // Every key stores the entry, so a new user is added to the map by whichever field
        // arrives first.
        friendsInfoMap.put(userId, info); // 存储
        if ("Talk".equals(key)) { // 音频
            boolean audio = AppUtil.toBoolean(value);
            info.setHasTalk(audio);
        } else if ("Video".equals(key)) { // 视频
            boolean video = AppUtil.toBoolean(value);
            info.setHasVideo(video);
            AppLog.logFlow("更新好友信息 video：" + userId);
        } else if ("VipTime".equals(key)) { // vip
            long vipTime = CommonUtils.parseLongSafe(value);
            AppLog.logFlow("更新好友信息 vip：" + vipTime);
            // VIP holds only while the parsed VipTime is strictly greater than the server
            // timestamp; an equal value counts as expired.
            if (vipTime > AppUtil.getServerTimeStamp()) {
                info.setVip(true);
            } else {
                info.setVip(false);
            }
        } else if ("SvipTime".equals(key)) { // 超级vip
            long sVipTime = CommonUtils.parseLongSafe(value);
            AppLog.logFlow("更新好友信息 sVip：" + sVipTime);
            if (sVipTime > AppUtil.getServerTimeStamp()) {
                info.setSVip(true);
            } else {
                info.setSVip(false);
            }
        }
    }

    /**
     * Results with no user id or no FriendInfo are skipped and leave the map unchanged.
     */
    private static void updateFriendsList(List<FriendInfoResult> list) {
        if (list == null) {
            return;
        }
        int listSize = list.size();
        if (listSize <= 0) {
            return;
        }
        for (FriendInfoResult result : list) {
            if (result == null) continue;
            String friendUserId = result.getUserID();
            if (TextUtils.isEmpty(friendUserId)) continue;
            FriendInfo friendInfo = result.getFriendInfo();
            if (friendInfo == null) continue;
            HashMap<String, byte[]> customMap = friendInfo.getFriendCustomInfo();

            UserInfo userInfo = friendInfo.getUserInfo();
            HashMap<String, byte[]> customUserInfoMap = null;
            if (userInfo != null) {
                customUserInfoMap = userInfo.getCustomUserInfoString();
            }

            // Such a friend is stored with a null value and the loop moves on to the next result
            // in the same list.
            if (customMap == null && customUserInfoMap == null) {
                friendsInfoMap.put(friendUserId, null);
                continue;
            }

            // Friend custom fields are parsed before user custom fields, so on a shared key the
            // user profile value wins.
            if (customMap != null && customMap.size() > 0) {
                parseFriendsInfoCustom(customMap, friendUserId);
            }
            if (customUserInfoMap != null && customUserInfoMap.size() > 0) {
                parseFriendsInfoCustom(customUserInfoMap, friendUserId);
            }
        }
    }
}
