/*
 * Persists per-user data as Gson JSON strings and reads it back. Conversation text goes to
 * ConversationCache. Relation list and map go to CachePreferences under keys that end in the
 * CommonUtils user id. Banner and home-tab data go to HomeCache under keys that end in the
 * AppConfig3 user id. Writes go through async save calls and reads are synchronous, so each getter
 * must use the same key prefix and user-id source as its matching writer. Getters return null when
 * nothing is stored or parsing fails.
 */
package app.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.BannerList;
import com.jaltavel.baselibrary.bean.HomeTabObjectList;
import com.jaltavel.baselibrary.bean.RelationDataBean;
import com.jaltavel.baselibrary.bean.RelationMapBean;

import java.util.HashMap;
import java.util.List;

public abstract class AppDataCache {

    public static void saveConversation(String conversation) {
        // An empty conversation string is skipped, so the previously stored conversation stays in
        // place.
        if (!TextUtils.isEmpty(conversation)) {
            String conversationId = "Conversation_" + CommonUtils.getMyUserIdLong();
            AppLog.logDebug("会话信息本地_存储：" + conversationId);
            ConversationCache.getInstance().saveAsync(conversationId, conversation);
        }
    }

    public static void cacheRelationList(List relationList) {
        try {
            // A null or empty list returns without writing, which leaves any earlier cached list
            // readable.
            if (relationList == null || relationList.size() == 0) return;
            RelationDataBean bean = new RelationDataBean(relationList);
            // The list is wrapped in RelationDataBean so getRelationList can parse it back into
            // the same bean type.
            String result = new Gson().toJson(bean);
            if (!TextUtils.isEmpty(result)) {
                String key = "cacheRelation_" + CommonUtils.getMyUserIdLong();
                CachePreferences.getInstance().putValueAsync(key, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cacheRelationMap(HashMap map) {
        try {
            if (map == null || map.size() == 0) return;
            RelationMapBean bean = new RelationMapBean(map);
            String result = new Gson().toJson(bean);
            if (!TextUtils.isEmpty(result)) {
                String key = "cacheRelationMap_" + CommonUtils.getMyUserIdLong();
                CachePreferences.getInstance().putValueAsync(key, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static BannerList getBanner() {
        String key = "Banner_" + AppConfig3.INSTANCE.getMUserId();
        String str = HomeCache.getInstance().getString(key);
        // An empty or missing value returns null before Gson is called.
        if (TextUtils.isEmpty(str)) return null;
        try {
            Gson gson = new Gson();
            return gson.fromJson(str, BannerList.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static HomeTabObjectList getHomeTabIndex() {
        String key = "HomeTopIndex_" + AppConfig3.INSTANCE.getMUserId();
        String str = HomeCache.getInstance().getString(key);
        if (TextUtils.isEmpty(str)) return null;
        try {
            Gson gson = new Gson();
            return gson.fromJson(str, HomeTabObjectList.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List getRelationList() {
        String key = "cacheRelation_" + CommonUtils.getMyUserIdLong();
        // There is no emptiness check here. When nothing is stored, fromJson yields null,
        // bean.getA() throws, and the catch turns that into a null result.
        String list = CachePreferences.getInstance().getValue(key);
        try {
            Gson gson = new Gson();
            RelationDataBean bean = gson.fromJson(list, RelationDataBean.class);
            AppLog.logDebug("getRelationList_id:");
            return bean.getA();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads back what cacheRelationMap wrote, with the same null-on-missing path as
     * getRelationList.
     */
    public static HashMap getRelationMap() {
        String key = "cacheRelationMap_" + CommonUtils.getMyUserIdLong();
        String list = CachePreferences.getInstance().getValue(key);
        try {
            Gson gson = new Gson();
            RelationMapBean bean = gson.fromJson(list, RelationMapBean.class);
            AppLog.logDebug("getRelationList_id:");
            return bean.getA();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void cacheBanner(BannerList bannerList) {
        // There is no null check. Gson writes a null banner as the text "null", which getBanner
        // later parses back to null.
        String result = new Gson().toJson(bannerList);
        String key = "Banner_" + AppConfig3.INSTANCE.getMUserId();
        HomeCache.getInstance().saveAsync(key, result);
    }

    public static void cacheHomeTabIndex(HomeTabObjectList topList) {
        String result = new Gson().toJson(topList);
        String key = "HomeTopIndex_" + AppConfig3.INSTANCE.getMUserId();
        HomeCache.getInstance().saveAsync(key, result);
    }
}
