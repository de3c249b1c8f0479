/*
 * Refreshes the user's profile in two requests and caches each response as JSON in PrefCache.
 * submitEdit starts the detail request only when AppConfig.needRefreshBaseInfo is set and no
 * request is running. On success, EditInfoCallback stores the detail JSON and calls
 * scheduleUpdate; the PersonaInfoLoader result then reaches this class's onSuccess. That method
 * stores the base JSON, clears the flags and notifies the stored callback. Each stage retries
 * failures every 3 seconds, sharing retryCount, and loadPersona reads the base JSON back from the
 * argument or the cache.
 */
package app.chat;

import android.content.Context;
import android.text.TextUtils;

import app.callback.RequestCallback2;
import app.request.ApiRequests;
import app.request.PersonaInfoLoader;
import app.request.ResultCallbackAdapter;
import app.util.ActivityStack;
import app.util.AppConfig;
import app.util.AppLog;
import app.util.PrefCache;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.EditUserDetailRequest;
import com.jaltavel.baselibrary.bean.PersonaRespond;

public class PersonaEditManager implements RequestCallback2{

    private static String baseInfoKey = "editBaseInfoKey";
    static String detailInfoKey = "editDetailInfoKey";
    private static PersonaEditManager instance;
    private final PersonaInfoLoader scheduler;
    /**
     * Start time of the running request; a request older than 10 seconds is treated as finished.
     */
    private long lastRequestTime;
    private long userId;
    /**
     * Shared by both stages: reset to 0 on start and on each stage's success, and incremented on
     * each failure.
     */
    int retryCount;
    RequestCallback2 callback;
    /**
     * Static so the nested callback can clear it. It stays true from a started request until
     * success, final failure, or the 10-second timeout.
     */
    static boolean requesting;

    private PersonaEditManager(){
        userId = 0;
        retryCount = 0;
        scheduler = new PersonaInfoLoader();
    }

    public static PersonaEditManager getInstance(){
        if(instance == null){
            synchronized (PersonaEditManager.class){
                instance = new PersonaEditManager();
            }
        }
        return instance;
    }

    /**
     * A retry after a base-info failure repeats only the second stage, using the user id saved by
     * scheduleUpdate.
     */
    private void retryEditUser(){
        scheduleUpdate(userId);
    }

    final void scheduleUpdate(long userId){
        this.userId = userId;
        scheduler.loadPersonaInfo(userId,userId,this);
    }

    final void sendEditRequest(long userId){
        ApiRequests.requestEditUserDetail(new EditUserDetailRequest(userId),null,new EditInfoCallback(this,userId));
    }

    /**
     * While lastRequestTime is still 0 the difference is the whole current time, so the first call
     * always counts as timed out.
     */
    private boolean isRequestTimedOut(){
        return (System.currentTimeMillis() - lastRequestTime) >= 10 * 1000;
    }

    private synchronized void submitEdit(long userId,RequestCallback2 callback){
        // A null callback keeps the one stored earlier, and the callback is stored even when no
        // request starts below.
        if(callback!=null){
            this.callback = callback;
        }
        synchronized (PersonaEditManager.class){
            if(!AppConfig.needRefreshBaseInfo){ //无需刷新时不请求基本信息
                return;
            }
            // A request stuck for 10 seconds or more stops blocking new ones. For example, a call
            // 12 s after the last start forces the flag off and proceeds.
            if(isRequestTimedOut()){
                requesting = false;
            }
            if(requesting){
                return;
            }
            this.retryCount = 0;
            this.lastRequestTime = System.currentTimeMillis();
            requesting = true;
            sendEditRequest(userId);
        }
    }

    public PersonaRespond loadPersona(Context context, String personaJson){
        PersonaRespond cachedPersona = null;
        // An empty argument falls back to the cached base JSON. If that is empty too, or parsing
        // throws, the method returns null.
        if(TextUtils.isEmpty(personaJson)){
            //读取本地缓存的基本信息
            personaJson = PrefCache.getInstance().getString(baseInfoKey);
        }
        if(!TextUtils.isEmpty(personaJson)){
            try{
                Gson gson = new Gson();
                cachedPersona = gson.fromJson(personaJson, PersonaRespond.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return cachedPersona;
    }

    public void requestEdit(long userId){
        submitEdit(userId,null);
    }


    @Override
    public void onFail(String msg, int code, int any) {
        // retryCount climbs from 0 to 6 across failures. Each stage therefore gets a first try
        // plus six retries 3 seconds apart before the callback's onFail runs and the callback is
        // dropped.
        if(retryCount > 5){
            requesting = false;
            if(this.callback!=null){
                this.callback.onFail(msg,code,any);
                this.callback = null;
            }
            return;
        }
        retryCount++;
        ActivityStack.mainHandler.postDelayed(()->this.retryEditUser(),3000);
    }


    @Override
    public void onSuccess(Object object, String msg, int code, int any) {
        AppLog.logDebug("请求用户 requestEditBase--" + code + "---" + object);
        retryCount = 0;
        requesting = false;
        // With needRefreshBaseInfo false, later submitEdit calls return early for as long as it
        // stays false.
        AppConfig.needRefreshBaseInfo = false;
        Gson gson = new Gson();
        PrefCache.getInstance().putString(baseInfoKey,gson.toJson(object));
        if(this.callback!=null){
            // The callback gets no data, only code 1; the profile itself is in the cache and can
            // be read with loadPersona.
            this.callback.onSuccess(null, "", 1, 0);
        }
    }

    /**
     * Dropping the callback means a result still in flight reaches no caller; the request itself
     * keeps running.
     */
    public void detachCallback(){
        if(this.callback!=null){
            this.callback = null;
        }
    }

    /**
     * With both entries empty, loadPersona called without a JSON argument returns null.
     */
    public void clearCache(){
        PrefCache.getInstance().putString(baseInfoKey,"");
        PrefCache.getInstance().putString(detailInfoKey,"");
    }

    static class EditInfoCallback extends ResultCallbackAdapter{

        final PersonaEditManager manager;
        final long userId;

        EditInfoCallback(PersonaEditManager manager, long userId){
            this.manager = manager;
            this.userId = userId;
        }

        @Override
        public void onFail(String msg, int code, int any) {
            super.onFail(msg, code, any);
            // Same retry rule as the outer onFail, except a retry here resends the detail request
            // through RetryTask instead of the base-info load.
            if(manager.retryCount > 5){
                requesting = false;
                if(manager.callback!=null){
                    manager.callback.onFail(msg,code,any);
                    manager.callback = null;
                }
                return;
            }
            manager.retryCount++;
            ActivityStack.mainHandler.postDelayed(new RetryTask(this),3000);
        }

        @Override
        public void onSuccess(Object object, String msg, int code, int any) {
            super.onSuccess(object, msg, code, any);
            // Resetting the count gives the second stage its own full set of retries.
            manager.retryCount = 0;
            Gson gson = new Gson();
            PrefCache.getInstance().putString(detailInfoKey,gson.toJson(object));
            // Starts the second stage with this callback's user id; its result arrives at
            // PersonaEditManager.onSuccess or onFail.
            manager.scheduleUpdate(userId);
        }

        static class RetryTask implements Runnable{
            final EditInfoCallback callback;

            RetryTask(EditInfoCallback callback){
                this.callback = callback;
            }

            @Override
            public void run() {
                callback.manager.sendEditRequest(callback.userId);
            }
        }

    }
}
