/*
 * Keeps a process-wide list of IntimacyLevelInfo entries and maps intimacy level names to icon
 * resources. request fetches levels for a list of ids. parser then merges the response into the
 * shared list on a background thread, replacing entries whose getA matches and appending the rest,
 * and writes the result to AppDataCache. initIntimacy seeds the list from that cache only while it
 * is empty. Per-conversation lookups, reply checks and task scheduling go to IntimacyTaskManager,
 * and queryIntimacyInfo reads one entry from MMKV.
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import app.util.AppDataCache;
import app.util.AppLog;
import app.util.FamilyConfigCache;
import app.util.MmkvStore;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.IntimacyInfoRespond;
import com.jaltavel.baselibrary.bean.IntimacyLevelInfo;
import com.jaltavel.baselibrary.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuardManager {

    private static GuardManager ourInstance;
    /**
     * Owned by the singleton and rewritten in place by parser, so readers always see the same list
     * object.
     */
    private final List<IntimacyLevelInfo> intimacyList = new ArrayList<>();

    private GuardManager() {
    }

    public static GuardManager getInstance() {
        if (ourInstance == null) {
            synchronized (GuardManager.class) {
                ourInstance = new GuardManager();
            }
        }
        return ourInstance;
    }

    /**
     * In onSuccess the callback fires once the parse thread has started, not once it has finished,
     * and only for an IntimacyInfoRespond. onFail only logs.
     */
    private synchronized void request(List<String> idList, final Callback callback) {
        ApiRequests.requestIntimacyLevels(idList, null, 0, new ResultCallbackAdapter() {
            @Override
            public void onFail(String content, int retCode, int code) {
                super.onFail(content, retCode, code);
                AppLog.logFlow("获取用户亲密等级 结果：" + content);
            }

            @Override
            public void onSuccess(Object data, String content, int retCode, int code) {
                super.onSuccess(data, content, retCode, code);
                AppLog.logFlow("获取用户亲密等级 结果：" + data.toString());
                if (data instanceof IntimacyInfoRespond) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            parser((IntimacyInfoRespond) data);
                        }
                    }).start();
                    if (callback != null) {
                        callback.callback();
                    }
                }
            }
        });
    }

    private void initIntimacy() {
        // A non-empty list always wins over the cache, and an empty or null cache leaves the list
        // unchanged.
        if (intimacyList != null && intimacyList.size() > 0) {
            return;
        }
        List<IntimacyLevelInfo> cache = AppDataCache.getRelationList();
        if (cache != null && cache.size() > 0) {
            intimacyList.clear();
            intimacyList.addAll(cache);
        }
    }

    /**
     * Merges by getA. With an existing [A=1, A=2] and an update [A=2', A=3], index 1 becomes A=2'
     * and A=3 is appended, giving [A=1, A=2', A=3]. A null or empty update returns without
     * caching.
     */
    private void parser(IntimacyInfoRespond intimacyInfoRespond) {
        List<IntimacyLevelInfo> intimacyUpdateList = intimacyInfoRespond.getA();
        if (intimacyUpdateList != null && intimacyUpdateList.size() != 0) {
            // An empty list takes the whole update as it is, null entries included, and returns
            // before cacheRelationList.
            if (intimacyList.size() == 0) {
                intimacyList.addAll(intimacyUpdateList);
                return;
            } else {
                // The inner loop is bounded by the starting size, so entries appended during this
                // merge are never matched. Two update items with the same new getA are both
                // appended.
                int currentListSize = intimacyList.size();
                // work on copies so the shared list is replaced in one step
                List<IntimacyLevelInfo> currentTempList = new ArrayList<>(intimacyList);
                List<IntimacyLevelInfo> updateTempList = new ArrayList<>(intimacyList);

                for (IntimacyLevelInfo newData : intimacyUpdateList) {//新数据
                    boolean isReplace = false;
                    if (newData == null) {//如果为空，则不操作
                        continue;
                    }
                    for (int i = 0; i < currentListSize; i++) {
                        if (i < currentTempList.size()) {
                            try {
                                IntimacyLevelInfo oldData = currentTempList.get(i);
                                // getA values are compared with ==. Every matching index is
                                // overwritten, so duplicate old entries all take the new value.
                                if ((oldData != null) && newData.getA() == oldData.getA()) {
                                    isReplace = true;
                                    AppLog.logFlow("获取用户亲密等级 更新：" + newData.getA());
                                    updateTempList.set(i, newData);//更新新数据
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            break;
                        }
                    }
                    if (!isReplace) {
                        AppLog.logFlow("获取用户亲密等级 新增：" + newData.getA());
                        updateTempList.add(newData);//无则直接添加数据
                    }
                }
                //替换所有数据
                try {
                    // updateTempList begins as a copy of the non-empty list, so in this branch its
                    // size is always above zero.
                    if (updateTempList.size() > 0) {
                        intimacyList.clear();
                        intimacyList.addAll(updateTempList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Persists the merged list, which is what initIntimacy later restores.
            AppDataCache.cacheRelationList(intimacyList);
        }
    }

    public IntimacyLevelInfo getIntimacyInfo(String conversationId) {
        return IntimacyTaskManager.getInstance().getMedalInfo(conversationId);
    }

    public boolean isReply(Conversation conversation, int showNumber) {
        return IntimacyTaskManager.getInstance().isReply(conversation, showNumber);
    }

    /**
     * Returns 0 for a null, empty or unmapped level name; otherwise it returns the mipmap id
     * registered in the static block.
     */
    public static int getIntimacyIcon(String level) {
        if (TextUtils.isEmpty(level)) {
            return 0;
        }
        if (intimacyResMap.containsKey(level)) {
            Integer res = intimacyResMap.get(level);
            if (res != null) {
                return res;
            }
        }
        return 0;
    }

    /**
     * Filled once in the static block; a lookup only hits when the level text matches a key
     * exactly.
     */
    private static final HashMap<String, Integer> intimacyResMap = new HashMap<>();

    static {
        intimacyResMap.put("如胶似漆", R.mipmap.tccl_lib_intimacy_icon_level_6_7);
        intimacyResMap.put("比翼双飞", R.mipmap.tccl_lib_intimacy_icon_level_8);
        intimacyResMap.put("日久天长", R.mipmap.tccl_lib_intimacy_icon_level_9);
        intimacyResMap.put("守护伴侣", R.mipmap.tccl_lib_intimacy_icon_guard);
    }

    //外部调用更新数据(任务触发)
    public synchronized void addTask(List<Conversation> list, Callback callback) {
        if (callback != null) {
            IntimacyTaskManager.getInstance().addTask(list, callback);
        }
    }

    public IntimacyLevelInfo queryIntimacyInfo(String userId) {
        try {
            // The key joins a fixed prefix with userId through FamilyConfigCache. Any exception
            // while building the key or reading the value yields null.
            String key = FamilyConfigCache.instance.buildKey("key_intimacy_cache_", userId);
            return MmkvStore.instance.getParcelableFromMsg(key, IntimacyLevelInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public void recycle() {

    }
}
