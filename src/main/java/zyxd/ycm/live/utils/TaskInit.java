/*
 * Fetches task configuration from the server and caches it in two places: in TaskManager, and as
 * JSON strings in AppConfig2. The newcomer gift and the comeback gift are stored as separate
 * entries. Both init overloads run the request on a new thread; only the second one reports
 * INIT_SUCCESS or INIT_FAIL to its callback. The getters and isShowDailySign read only the
 * persisted JSON, so they return null or false until a fetch has succeeded.
 */
package zyxd.ycm.live.utils;

import app.chat.TaskManager;

import android.text.TextUtils;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.AppConfig2;
import app.util.AppLog;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.ReComebackInfo;
import com.jaltavel.baselibrary.bean.SignInfo;
import com.jaltavel.baselibrary.bean.TaskResponds;
import com.jaltavel.baselibrary.bean.VideoGiftPackInfo;
import com.jaltavel.baselibrary.callback.CallbackInt;

public class TaskInit {
    /**
     * Result codes passed to CallbackInt.onBack.
     */
    public static final int INIT_SUCCESS = 1;
    public static final int INIT_FAIL = 0;


    /**
     * callback may be null. A response that is not a TaskResponds is reported as INIT_FAIL, just
     * like a request failure.
     */
    private void startInitConfig(CallbackInt callback) {

        ApiRequests.requestTaskInfo(new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int type, int code) {
                super.onFail(msg, type, code);
                if (callback != null) callback.onBack(INIT_FAIL);
            }

            @Override
            public void onSuccess(Object object, String msg, int type, int code) {
                super.onSuccess(object, msg, type, code);
                if (object instanceof TaskResponds){

                    TaskResponds info = (TaskResponds) object;
                    TaskManager.setTaskResponds(info);

                    AppLog.logFlow("任务初始化数据："+info);

                    VideoGiftPackInfo D = info.getD();
                    // The newcomer gift is persisted only when D is present and getA is true.
                    // Nothing here clears an older stored gift, so a previous value survives
                    // otherwise.
                    if (D != null){
                        if (D.getA()){

                            AppLog.logFlow("任务初始化数据,新手礼包："+D);

                            Gson gson = new Gson();
                            String giftPack = gson.toJson(D);
                            AppConfig2.INSTANCE.setNewcomerGiftInfo(giftPack);
                        }
                    }

                    if (info.getJ()){

                        // Built from fields K, L and J. It is saved only when J is true, and an
                        // earlier saved value is never removed.
                        ReComebackInfo reComebackInfo = new ReComebackInfo(info.getK(), info.getL(), info.getJ());

                        AppLog.logFlow("任务初始化数据,回归礼包："+reComebackInfo);

                        Gson gson = new Gson();
                        String back = gson.toJson(reComebackInfo);
                        AppConfig2.INSTANCE.setReComebackGiftInfo(back);
                    }

                    // The full response is persisted after the gift entries and before the success
                    // callback, so a caller notified of success can read it back at once.
                    Gson gson = new Gson();
                    String config = gson.toJson(info);
                    AppConfig2.INSTANCE.setTaskInitConfig(config);

                    if (callback != null) callback.onBack(INIT_SUCCESS);
                    return;
                }

                if (callback != null) callback.onBack(INIT_FAIL);
            }
        });
    }


    /**
     * Returns null when nothing is stored, and also when Gson throws on malformed JSON, after
     * printing the exception.
     */
    public TaskResponds getInitInfo(){
        String taskInitConfig = AppConfig2.INSTANCE.getTaskInitConfig();
        AppLog.logDebug("任务初始化数据信息= "+taskInitConfig);
        if (TextUtils.isEmpty(taskInitConfig)) return null;
        TaskResponds taskResponds = null;
        try {
            Gson gson = new Gson();
            taskResponds = gson.fromJson(taskInitConfig, TaskResponds.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return taskResponds;
    }

    /**
     * Parses the stored newcomer gift JSON. It returns null when the entry is empty or fails to
     * parse.
     */
    public VideoGiftPackInfo getNewcomerRewardsGift(){
        String newcomerGift = AppConfig2.INSTANCE.getNewcomerGiftInfo();
        AppLog.logDebug("新手礼包数据= "+newcomerGift);
        if (TextUtils.isEmpty(newcomerGift)) return null;
        VideoGiftPackInfo giftPack = null;
        try {
            Gson gson = new Gson();
            giftPack = gson.fromJson(newcomerGift, VideoGiftPackInfo.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return giftPack;
    }

    /**
     * Parses the stored comeback gift JSON. It returns null when the entry is empty or fails to
     * parse.
     */
    public ReComebackInfo getReComebackGiftInfo(){
        String reComebackInfo = AppConfig2.INSTANCE.getReComebackGiftInfo();
        AppLog.logDebug("回归礼包数据= "+reComebackInfo);
        if (TextUtils.isEmpty(reComebackInfo)) return null;
        ReComebackInfo info = null;
        try {
            Gson gson = new Gson();
            info = gson.fromJson(reComebackInfo, ReComebackInfo.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return info;
    }


    /**
     * No callback is passed, so the outcome is visible only through what gets persisted.
     */
    public void init() {
        new Thread(() -> {
            AppLog.logFlow("初始化");
            startInitConfig(null);
        }).start();
    }

    /**
     * Returns true only when the stored config exists, its sign info B is present, B.getA() is
     * true and B.getD() is false. Any missing piece yields false.
     */
    public boolean isShowDailySign() {

        TaskResponds initInfo = getInitInfo();
        if (initInfo != null){
            SignInfo signInfo = initInfo.getB();
            AppLog.logFlow("签到信息数据初始化："+signInfo);
            if (signInfo != null){
                if (signInfo.getA()){
                    if (!signInfo.getD()){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void init(CallbackInt callback) {
        new Thread(() -> {
            AppLog.logFlow("初始化");
            startInitConfig(callback);
        }).start();
    }



}
