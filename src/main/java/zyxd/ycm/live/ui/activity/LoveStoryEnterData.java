/*
 * Keeps the home page love story entry data in memory for the process. getData answers from memory
 * when a response exists. Otherwise, when offline, it first tries the JSON copy saved in
 * CacheData, then schedules a network request on an IO thread. A successful request stores the
 * response in memory and as JSON, then posts it to the callback on the main handler. recycle
 * clears the memory copy so the next getData fetches again.
 */
package zyxd.ycm.live.ui.activity;

import android.text.TextUtils;

import app.filter.RxHelper;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.ActivityStack;
import app.util.AppContextHolder;
import app.util.AppLog;
import app.util.ClickDebouncer;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.LoveStoryEnterInfoRespond;
import com.jaltavel.baselibrary.callback.CallBackObj;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.NetUtil;

/**
 * 首页选择恋爱故事的入口
 */
public class LoveStoryEnterData {

    private static LoveStoryEnterData ourInstance;

    /**
     * Filled by a successful request or by the offline JSON copy; cleared only by recycle.
     */
    private LoveStoryEnterInfoRespond respond;



    private LoveStoryEnterData() {

    }

    public static LoveStoryEnterData getInstance() {
        if (ourInstance == null) {
            synchronized (LoveStoryEnterData.class){
                ourInstance = new LoveStoryEnterData();
            }
        }
        return ourInstance;
    }

    /**
     * Written only through setBackFromShareWeb and cleared by recycle; nothing else in this class
     * reads it.
     */
    private boolean backFromShareWeb = false;


    private void request(CallBackObj callBackObj) {
        // Only a LoveStoryEnterInfoRespond result is kept. A failure or any other type leaves
        // memory and cache unchanged and never calls the callback.
        ApiRequests.loadLoveStoryEntry(new ResultCallbackAdapter(){
            @Override
            public void onFail(String error, int taskIdOnFail, int typeIdOnFail) {
                super.onFail(error, taskIdOnFail, typeIdOnFail);
            }
            @Override
            public void onSuccess(Object object, String msg, int eventFlag, int resultCode) {
                super.onSuccess(object, msg, eventFlag, resultCode);
                if (object != null) {
                    if (object instanceof LoveStoryEnterInfoRespond) {
                        respond = (LoveStoryEnterInfoRespond) object;
                        String respondStr = new Gson().toJson(respond);
                        CacheData.INSTANCE.setLoveStoryInfo(respondStr);
                        ActivityStack.mainHandler.post(() -> {
                            if (callBackObj != null) {
                                callBackObj.onBack(respond);
                            }
                        });
                    }
                }
            }
        });
    }



    private void startInit(CallBackObj callBackObj) {
        // The lambda returns null because the scheduler expects a return value.
        RxHelper.INSTANCE.scheduleOnIo(()-> {
            // Requests without a callback that come too close after another are dropped
            // silently; a request with a callback always runs.
            if (callBackObj != null || !ClickDebouncer.isFastClick()) {
            request(callBackObj);
        }
        return null;
        });
    }
    public void getData(CallBackObj callBackObj) {
        // With a response in memory, the callback runs at once on the caller's thread and no
        // request is made.
        if (respond != null) {
            if (callBackObj != null) {
                callBackObj.onBack(respond);
            }
        } else {
            if (!NetUtil.isConnect(AppContextHolder.Companion.getContextRef())) {
                String info = CacheData.INSTANCE.getLoveStoryInfo();
                AppLog.logPrint("爱情故事缓存 数据：1");

                try {
                    // Bad JSON is caught and printed, and respond keeps its previous null. When
                    // offline with a valid copy, the callback can run twice: once from the cache
                    // here and again if the later request succeeds.
                    if (!TextUtils.isEmpty(info)) {
                        respond = new Gson().fromJson(info, LoveStoryEnterInfoRespond.class);
                        AppLog.logPrint("爱情故事缓存 数据2");
                        if (callBackObj != null) {
                            AppLog.logPrint("爱情故事缓存 数据3");
                            callBackObj.onBack(respond);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Scheduled whether or not the offline cache answered.
            startInit(callBackObj);
        }
    }

    /**
     * Prefetches without a callback, so the debounce in startInit may drop it.
     */
    public void init() {
        startInit(null);
    }

    public boolean isBackFromShareWeb() {
        return backFromShareWeb;
    }

    public void recycle() {
        backFromShareWeb = false;
        respond = null;
    }

    public void setBackFromShareWeb(boolean backFromShareWeb) {
        this.backFromShareWeb = backFromShareWeb;
    }

    /**
     * Returns the memory copy, or null if none exists yet; it does not start a fetch.
     */
    public LoveStoryEnterInfoRespond getData() {
        return respond;
    }

}
