/*
 * Caches profile responses per user id in a process-wide singleton backed by a static map.
 * cacheOnlineUserInfo seeds an entry from list data with placeholder values and preloads its
 * images. getPersonaHomeData delivers any cached entry at once and then calls
 * updatePersonaHomeData, which starts a thread that issues the network request. A successful
 * response overwrites the entry and calls the same callback again, so a caller can be called
 * twice: first with cached or seeded data, then with fresh data. loginOut clears the video-click
 * flag, the callback and the map.
 */
package zyxd.ycm.live.ui.activity;

import app.util.ActivityStack;
import app.util.AppLog;
import app.util.ImageLoader;
import app.util.ToastUtils2;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;

import com.jaltavel.baselibrary.bean.DynamicInfo;
import com.jaltavel.baselibrary.bean.EditUserBaseInfo;
import com.jaltavel.baselibrary.bean.GuardInfo;
import com.jaltavel.baselibrary.bean.OnlineUserInfo;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.callback.CallBackPersonaRes;
import com.jaltavel.baselibrary.callback.CallbackInt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import zyxd.ycm.live.utils.AppUtil;

public class PersonaHomePageData implements PersonaHomePageDataImpl {
    private static final String TAG = "PersonaHomePageData_";
    private boolean isClickVideo;
    private CallbackInt homeCallback;
    private static PersonaHomePageData ourInstance;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static PersonaHomePageData getInstance() {
        if (ourInstance == null) {
            synchronized (PersonaHomePageData.class) {
                ourInstance = new PersonaHomePageData();
            }
        }
        return ourInstance;
    }

    private PersonaHomePageData() {
    }

    /**
     * 个人主页数据
     */
    private static HashMap<Long, PersonaRespond> personaHomeMap;

    @Override
    public void cacheOnlineUserInfo(OnlineUserInfo onLineUserInfo) {
        // Null input is ignored and leaves the cache unchanged.
        if (onLineUserInfo == null) {
            return;
        }
        if (personaHomeMap == null) {
            personaHomeMap = new HashMap<>();
        }

        //个人信息
        long userId = onLineUserInfo.getA();
        // An existing entry is never replaced here, so a full server response is not overwritten
        // by seed data.
        if (!personaHomeMap.containsKey(userId)) {
            String name = onLineUserInfo.getB();
            int level = onLineUserInfo.getD();
            int loginLevel = onLineUserInfo.getE();
            String signature = onLineUserInfo.getN();
            String city = onLineUserInfo.getC();
            //照片url
            List<String> picUrlList = onLineUserInfo.getS();
            //动态信息
            List<DynamicInfo> dynamicList = onLineUserInfo.getT();
            int lookNum = onLineUserInfo.getJ();
            int fansNum = onLineUserInfo.getM();

            // Placeholder base info built only from empty strings and zeros.
            EditUserBaseInfo baseInfo = new EditUserBaseInfo("", 0, 0, "", "", "", "", "", "", "", "", "", 0, "", 0, "", "", "", "", "", "", "");
            boolean official = onLineUserInfo.getK();

            String monologue = onLineUserInfo.getQ();
            String hobby = onLineUserInfo.getR();
            int experienceTime = onLineUserInfo.getU();
            boolean online = onLineUserInfo.getW();
            boolean inRoom = onLineUserInfo.getX();
            GuardInfo guardInfo = new GuardInfo(new ArrayList<>(), "", "", 0, "", "", 0, false);
            boolean isUseReply = onLineUserInfo.getAccost();
            ArrayList<String> diyTags = new ArrayList<>();

            // Only the fields read from the online info are real; the rest are zeros, empty
            // strings, empty lists or nulls until requestData replaces the entry.
            PersonaRespond persona = new PersonaRespond(name, level, loginLevel, 0, signature, "", "", city, 0, 0, "", picUrlList, dynamicList, new ArrayList(), 0,
                    0L, 0, 0, "", 0, lookNum, fansNum, 1, 0, 0, baseInfo, 0, "",
                    official, 0, false, monologue, hobby, experienceTime, 0, 0, online, 0, "", 0, inRoom, "", false, "",
                    guardInfo, 0, 0, 0, 0, 0, isUseReply, false, 0L, 0, 0, 0,
                    0L, 0L, false, "", 0L, 0L, 0, 0, 0,
                    false, false, 0, 0, "", "", "", "",
                    false, diyTags, "", "", 0, 0, 0,
                    0, 40, "", "", "", "", "",
                    null, null, 0, false, 0, false, null, Collections.emptyList(), "",
                    0);

            // Each photo URL is resolved through getUrlPath and preloaded, so the profile can show
            // images from the seed entry.
            if (picUrlList != null && picUrlList.size() > 0) {
                for (String picUrl : picUrlList) {
                    String urlPath = AppUtil.getUrlPath(ActivityStack.getApplication(), picUrl);
                    ImageLoader.preloadImage(urlPath);
                    AppLog.logFlow("个人主页预加载1：" + urlPath);
                }
            }

            // Each dynamic entry's getB() value is resolved and preloaded the same way.
            if (dynamicList != null && dynamicList.size() > 0) {
                for (DynamicInfo dynamicInfo : dynamicList) {
                    String picUrl = dynamicInfo.getB();
                    String urlPath = AppUtil.getUrlPath(ActivityStack.getApplication(), picUrl);
                    ImageLoader.preloadImage(urlPath);
                    AppLog.logFlow("个人主页预加载2：" + urlPath);
                }
            }
            personaHomeMap.put(userId, persona);
        }
    }


    private void requestData(long userId, CallBackPersonaRes callBackPersonaRes) {

        // On failure only the message is toasted; the cached entry stays as it was.
        ApiRequests.getPersonaHome(userId, new ResultCallbackAdapter() {
            @Override
            public void onFail(String message, int code, int custom) {
                super.onFail(message, code, custom);
                ToastUtils2.showMessage(message);
            }

            @Override
            public void onSuccess(Object result, String method, int custom, int subCode) {
                super.onSuccess(result, method, custom, subCode);
                // Recreates the map if loginOut dropped it while the request was running.
                if (personaHomeMap == null) {
                    personaHomeMap = new HashMap<>();
                }

                // Non-PersonaRespond results are ignored; a null callback still lets the cache be
                // updated.
                if (result instanceof PersonaRespond) {
                    PersonaRespond personaData = (PersonaRespond) result;
                    personaHomeMap.put(userId, personaData);
                    if (callBackPersonaRes != null) {
                        AppLog.logFlow(TAG + "回调刷新:" + Thread.currentThread().getName());
                        callBackPersonaRes.onCallBack(personaData);
                    }
                }
            }
        });
    }

    public CallbackInt getHomeCallback() {
        return homeCallback;
    }

    @Override
    public void getPersonaHomeData(long userId, CallBackPersonaRes callBackPersonaRes) {
        //取本地数据
        if (personaHomeMap == null) {
            personaHomeMap = new HashMap<>();
        }
        // A key mapped to null is skipped, and nothing is delivered early.
        if (personaHomeMap.containsKey(userId)) {
            //获取之前保存的信息
            PersonaRespond personaData = personaHomeMap.get(userId);
            if (personaData != null && callBackPersonaRes != null) {
                AppLog.logFlow(TAG + "回调缓存");
                callBackPersonaRes.onCallBack(personaData);
            }
        }
        // Runs whether or not the cache had an entry, which is why callers can receive a second
        // callback.
        updatePersonaHomeData(userId, callBackPersonaRes);
    }

    public boolean isClickVideo() {
        return isClickVideo;
    }

    /**
     * Resets the flags first, then drops the map; the next access creates a new one.
     */
    public void loginOut() {
        onDestroy();
        if (personaHomeMap != null) {
            personaHomeMap.clear();
            personaHomeMap = null;
        }
    }

    public void onDestroy() {
        isClickVideo = false;
        homeCallback = null;
    }

    public void setClickVideo(boolean clickVideo) {
        isClickVideo = clickVideo;
    }

    public void setHomeCallback(CallbackInt homeCallback) {
        this.homeCallback = homeCallback;
    }

    @Override
    public void updatePersonaHomeData(long userId, CallBackPersonaRes callBackPersonaRes) {
        // Each call starts a new thread whose only job is to issue the request, so repeated calls
        // send parallel requests.
        new Thread(() -> {
            AppLog.logFlow(TAG + "请求开始：" + Thread.currentThread().getName());
            requestData(userId, callBackPersonaRes);
        }).start();
    }

}
