/*
 * Requests the server's switch configuration, spreads its fields into several static caches and an
 * EventBus post, and saves the whole response as JSON so later queries can read it back. Most
 * query methods call getInitInfo, which parses that saved JSON again on each call and returns null
 * when nothing is saved, so each query supplies its own fallback. Calling init without a callback
 * retries every five seconds on failure, while a caller-supplied callback gets a single INIT_FAIL
 * or INIT_SUCCESS. A user-auth-info request is sent alongside and only saves the auth entrance.
 * The singleton and its static CompositeDisposable share one lifetime, which setHasInit ends.
 */
package zyxd.ycm.live.utils;

import android.text.TextUtils;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.ActivityStack;
import app.util.AppConfig;
import app.util.AppConfig2;
import app.util.AppLog;
import app.util.FamilyConfigCache;
import app.util.ImageLoader;
import app.util.JsonUtil;
import app.util.ResourceConfig;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.BannerBean;
import com.jaltavel.baselibrary.bean.ConfigPage;
import com.jaltavel.baselibrary.bean.SwitchConfigRes;
import com.jaltavel.baselibrary.bean.UserAuthInfoRespond;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.utils.http.RequestCallback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.LoveStoryEnterData;

public class HomeInit implements HomeInitImpl {

    private static final String TAG = "HomeInit_";

    /**
     * Collects the switch-config request's Disposable; it is static, created with the singleton,
     * set to null by setHasInit and recreated by startInitConfig when missing.
     */
    private static CompositeDisposable disposable;

    /**
     * Result codes passed to a caller's CallbackInt from startInitConfig.
     */
    public static final int INIT_SUCCESS = 1;
    public static final int INIT_FAIL = 0;
    private static HomeInit ourInstance;
    /**
     * Position in the advertisement list that getAdvertisement returns; changed only by the two
     * setShowIndex methods.
     */
    private int showIndex = 0;

    /**
     * Creates the instance and its disposable container together, both on first use and after
     * setHasInit has cleared them.
     */
    public static HomeInit getInstance() {
        if (ourInstance == null) {
            synchronized (HomeInit.class) {
                ourInstance = new HomeInit();
                disposable = new CompositeDisposable();
            }
        }
        return ourInstance;
    }



    /**
     * Set to true only by a successful switch-config response; showUnReply returns showReply only
     * while this is true.
     */
    private boolean hasInit = false;
    private boolean showReply = false;


    public boolean isHasInit() {
        return hasInit;
    }

    /**
     * Writes the flag on the current instance and then drops the singleton, so the next
     * getInstance builds a new object whose hasInit and showReply are false and whose showIndex is
     * 0.
     */
    public void setHasInit(boolean hasInit) {
        this.hasInit = hasInit;
        ourInstance = null;
        disposable = null;
    }

    private HomeInit() {
    }

    /**
     * With no callback, a failed request schedules another init, so retries repeat every five
     * seconds until one succeeds.
     */
    public void init() {
        AppLog.logFlow("初始化");
        startInitConfig(null);

    }


    public void init(CallbackInt callbackInt) {
        AppLog.logFlow("初始化");
        startInitConfig(callbackInt);
    }

    /**
     * Fires two independent requests; only the switch-config result reaches the callback, and the
     * auth-info request finishes on its own.
     */
    private void startInitConfig(CallbackInt callback) {
        // Needed because setHasInit nulls the static container while this instance may still be in
        // use.
        if (disposable == null) {
            disposable = new CompositeDisposable();
        }
        Disposable switchConfigDisposable = ApiRequests.switchConfig(null, new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int any) {
                AppLog.logFlow("初始化失败");
                if (callback == null) {
                    // Only the callback-less path retries; with a callback the caller gets
                    // INIT_FAIL and decides what to do.
                    ActivityStack.mainHandler.postDelayed(() -> {
                        AppLog.logFlow("初始化失败 重试");
                        init();
                    }, 5000);
                } else {
                    callback.onBack(INIT_FAIL);
                }
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int any) {
                super.onSuccess(obj, msg, code, any);
                SwitchConfigRes config = (SwitchConfigRes) obj;
                // Posted before the JSON is saved below, so a subscriber that runs on this thread
                // and calls getInitInfo still reads the previous cache.
                EventBus.getDefault().post(config);
                ResourceConfig.isBoyMode = config.weChatPayGone();
                ResourceConfig.boyList = config.getPageEntry();
                CacheData.INSTANCE.setShowFamily(config.showFamily());
                AppConfig.showDynamicEnergyTag = config.getShowDynamicEnergyTag();
                //缓存开关接口返回要用的数据
                Gson gson = new Gson();
                // The full response is stored so getInitInfo can rebuild it; most query methods
                // below read this snapshot, not the static fields set above.
                String jsonConfig = gson.toJson(config);
                AppConfig2.INSTANCE.setShowDynamicEnergyTag(config.getShowDynamicEnergyTag());
                AppConfig2.INSTANCE.setHomeInitConfig(jsonConfig);
                AppConfig2 cache = AppConfig2.INSTANCE;
                cache.setReply(config.getShowReply());
                // Both fields are set before the callback runs, so a caller reacting to
                // INIT_SUCCESS already sees the new showUnReply value.
                hasInit = true;
                showReply = config.getShowReply();
                cache.setShowNextUnreadOnChat(config.getShowNextUnreadOnChat());
                // The callback fires before the love-story setup, the banner preload and the menu
                // caching below, so code run inside the callback still sees the previous mine-page
                // menu cache.
                if (callback != null) {
                    callback.onBack(INIT_SUCCESS);
                }
              initLoveStoryEnter(config);
                preloadAdvertisementBg(config);
                List<ConfigPage> menuConfig = config.getMyPageConfigs();
                // A null or empty menu list leaves the previously cached menu in place.
                if (menuConfig != null && !menuConfig.isEmpty()) {
                    CacheData.INSTANCE.setMinePageMenuConfig(JsonUtil.INSTANCE.toJson(menuConfig));
                }
            }
        });
        if (switchConfigDisposable != null) {
            disposable.add(switchConfigDisposable);
        }

        // Not added to the disposable container; a result of any other type is ignored.
        ApiRequests.getUserAuthInfo(new ResultCallbackAdapter(){
            @Override
            public void onSuccess(Object obj, String response, int success, int failed) {
                super.onSuccess(obj, response, success, failed);
                if(obj instanceof UserAuthInfoRespond){
                    UserAuthInfoRespond authInfoRespond = (UserAuthInfoRespond)obj;
                    FamilyConfigCache.INSTANCE.saveAuthEntrance(authInfoRespond.getAuthPageEntrance());
                }
            }
        });
    }

    @Override
    public void initLoveStoryEnter(SwitchConfigRes config) {
        if (config.getShowLoveStoryEnter()) {
            LoveStoryEnterData.getInstance().init();
        }
    }

    /**
     * Falls back to 200 when nothing is cached or the cached value is 0; for example, a cached 150
     * returns 150, and a cached 0 returns 200.
     */
    public int getLoveStoryTextLengthLess() {
        int minTextLength = 200;
        SwitchConfigRes config = getInitInfo();
        if (config != null) {
            minTextLength = config.getLoveStoryTextLengthLess();
        }
        if (minTextLength == 0) {
            minTextLength = 200;
        }
        return minTextLength;
    }

    /**
     * Same fallback rule with 3: a cached 0 or no cache gives 3, and a cached 5 gives 5.
     */
    public int loveStoryPicNumLess() {
        int minImgNum = 3;
        SwitchConfigRes config = getInitInfo();
        if (config != null) {
            minImgNum = config.getLoveStoryPicNumLess();
        }
        if (minImgNum == 0) {
            minImgNum = 3;
        }
        return minImgNum;
    }

    @Override
    public boolean showOnlineNotify() {
        SwitchConfigRes config = getInitInfo();
        if (config != null) {
            return config.getShowOnlineNotify();
        }
        return false;
    }

    @Override
    public boolean showQuickHello() {
        SwitchConfigRes config = getInitInfo();
        if (config != null) {
            return config.getShowQuickHello();
        }
        return false;
    }

    @Override
    public boolean showNewComerGift() {
        SwitchConfigRes config = getInitInfo();
        if (config != null) {
            return config.getShowNewComerGift();//是否显示新人有礼入口
        }
        return false;
    }

    /**
     * 新人有奖活动的显示状态，无配置时为-1
     */
    @Override
    public int getShowNewRewardState() {
        SwitchConfigRes config = getInitInfo();
        if (config != null && config.getNewRewardTask() != null) {
            AppLog.logFlow("当前认证可见后：" + config.getNewRewardTask());
            // Returns the task's A field; isShowRewardStepDialog treats the value 2 as the one
            // that shows the step dialog.
            return config.getNewRewardTask().getA();
        }
        return -1;
    }

    @Override
    public boolean isShowRewardStepDialog() {
        SwitchConfigRes config = getInitInfo();
        if (config != null && config.getNewRewardTask() != null) {
            AppLog.logFlow("当前认证可见后：" + config.getNewRewardTask());
            // Any other value, a missing task or no cache gives false.
            if (config.getNewRewardTask().getA() == 2) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getNewComerRewardsGiftPath() {
        SwitchConfigRes config = getInitInfo();
        return "";
    }

    @Override
    public boolean isShowWindowFloat() {
        SwitchConfigRes config = getInitInfo();
        if (config != null) {
            return config.getShowWindowFloat();
        }
        return false;
    }

    /**
     * The verification checks default to true when no config is cached, unlike the show queries,
     * which default to false.
     */
    @Override
    public boolean isVerifyRealName() {
        SwitchConfigRes config = getInitInfo();
        if (config != null) {
            return config.getVerifyRealName();
        }
        return true;
    }

    @Override
    public boolean isVerifyRealPerson() {
        SwitchConfigRes config = getInitInfo();
        if (config != null) {
            AppLog.logFlow("真人认证弹框--老版本--接口数据返回= " + config.getVerifyRealPerson());
            // Each call also copies the flag into CacheData, so reading it has a side effect.
            CacheData.INSTANCE.setShowVerifyGirlDialog(config.getVerifyRealPerson());
            return config.getVerifyRealPerson();
        }
        return true;
    }

    @Override
    public boolean isVerifyPhone() {
        SwitchConfigRes config = getInitInfo();
        if (config != null) {
            return config.getVerifyPhone();
        }
        return true;
    }


    @Override
    public boolean showUnReply() {
        // Reads the in-memory flag rather than the cached JSON, so it stays false in a fresh
        // instance until that instance's own request succeeds, even if an earlier response is
        // still saved.
        if (hasInit) {
            return showReply;
        } else {
            return false;
        }
    }

    @Override
    public boolean showNextUnreadOnChat() {
        SwitchConfigRes config = getInitInfo();
        if (config != null) {
            return config.getShowNextUnreadOnChat();
        }
        return false;
    }

    @Override
    public boolean showQuickCallVideo() {
        SwitchConfigRes config = getInitInfo();
        if (config != null) {
            return config.getShowQuickCallVideo();
        }
        return false;
    }
    @Override
    public SwitchConfigRes getInitInfo() {
        // Parses a new object on every call; an empty cache gives null, and a parse failure is
        // printed and also gives null.
        String jsonConfig = AppConfig2.INSTANCE.getHomeInitConfig();
        AppLog.logDebug("开关接口缓存的内容= " + jsonConfig);
        if (TextUtils.isEmpty(jsonConfig))
            return null;
        SwitchConfigRes config = null;
        Gson gson = new Gson();
        try {
            config = gson.fromJson(jsonConfig, SwitchConfigRes.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    @Override
    public boolean showTopicEnter() {
        SwitchConfigRes config = getInitInfo();
        if (config != null) {
            return config.getShowTopicEnter();//是否话题话题入口
        }
        return false;
    }

    @Override
    public BannerBean getAdvertisement() {
        SwitchConfigRes config = getInitInfo();
        if (config != null) {

            // For example, with three banners and showIndex 0 the first banner is returned; after
            // three setShowIndex() calls showIndex is 3 and null is returned, with no wrap-around.
            List<BannerBean> listBean = config.getAdvertisements();
            if (listBean != null && !listBean.isEmpty()) {
                if (showIndex < listBean.size()) {
                    return listBean.get(showIndex);
                }
            }
        }
        return null;
    }

    @Override
    public void updateHomeConfig(RequestCallback callback) {
        // Delegates entirely to MyUserInfoInit.
        MyUserInfoInit.getInstance().updateHomeConfig(callback);
    }

    @Override
    public void preloadAdvertisementBg(SwitchConfigRes config) {
        if (config != null) {
            List<BannerBean> listBean = config.getAdvertisements();
            if (listBean != null && !listBean.isEmpty()) {
                // Starts one thread per banner with a non-empty image URL, so four banners
                // carrying three URLs start three threads.
                listBean.forEach((bannerBean) -> {
                    String imgUrl = bannerBean.getImg();
                    if (!TextUtils.isEmpty(imgUrl)) {
                        new Thread(() -> {
                            ImageLoader.preloadImage(imgUrl);
                        }).start();
                    }
                });

            }

        }
    }

    /**
     * Advances the banner position by one with no upper bound; the int overload sets it directly,
     * for example back to 0.
     */
    public void setShowIndex() {
        showIndex++;
    }


    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }
    @Override
    public boolean showLoveStory() {
        // Returns false regardless of the cached config; the love-story entry is set up by
        // initLoveStoryEnter when getShowLoveStoryEnter is true.
        return false;
    }

}
