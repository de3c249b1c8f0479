/*
 * Fetches the banner configuration from the server, keeps it in memory and in the app cache, and
 * hands each screen the banner list for its BannerLocation through a CallbackListBanner.
 * getBannerInfo chooses between the in-memory list, the offline cache and a network fetch. A
 * successful fetch goes through parser, which starts image preloading and then delivers through
 * callbackData. Downloaded bitmaps live in a static map keyed by image URL, which getImage and
 * getLoveStoryImage read. loadCallback is a one-shot listener: a finished preload fires it, and
 * any delivery or logout clears it.
 */
package zyxd.ycm.live.data;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.manager.BannerCacheManager;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.AppContextHolder;
import app.util.AppDataCache;
import app.util.AppLog;
import app.util.ImageLoader;

import com.jaltavel.baselibrary.bean.BannerBean;
import com.jaltavel.baselibrary.bean.BannerList;
import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackListBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zyxd.ycm.live.utils.NetUtil;

public class BannerInitData {

    private static final String TAG = "BannerInitData_";

    /**
     * Holds the last banner configuration from the server or the cache; it is null until loaded
     * and null again after loginOut.
     */
    private BannerList bannerDataList;
    /**
     * Static, so bitmaps outlive any single instance; only non-null bitmaps from the async loader
     * are put here.
     */
    private static Map<String, Bitmap> imageMap = new HashMap<>();
    private static BannerInitData ourInstance;
    /**
     * Listener waiting for a preloaded bitmap; set by setLoadCallback.
     */
    private Callback loadCallback;

    private BannerInitData() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static BannerInitData getInstance() {
        if (ourInstance == null) {
            synchronized (BannerInitData.class) {
                ourInstance = new BannerInitData();
            }
        }
        return ourInstance;
    }

    /**
     * Falls back to the app cache when nothing is in memory and keeps what it reads, so later
     * calls skip the cache lookup.
     */
    public BannerList getBannerDataList() {
        if (bannerDataList == null) {
            bannerDataList = getCacheData();
        }
        return bannerDataList;
    }

    /**
     * Answers at once from memory except for CHAT_PAGE_TOP, which is refetched whenever the device
     * is online. Offline, the cached configuration is used. With no cache a request is still made;
     * its failure lands in callbackData, and with nothing loaded the caller gets an empty list.
     */
    public void getBannerInfo(BannerLocation bannerLocation, CallbackListBanner callbackListBanner) {
        //判断当前数据是否存在
        if (bannerDataList != null && bannerLocation != BannerLocation.CHAT_PAGE_TOP) {
            callbackData(bannerLocation, callbackListBanner);
            return;
        }
        if (!NetUtil.isConnect(AppContextHolder.Companion.getContextRef())) {
            bannerDataList = getCacheData();
            if (bannerDataList != null) {
                callbackData(bannerLocation, callbackListBanner);
                return;
            } else {
                init(bannerLocation, callbackListBanner);
            }
        } else {
            init(bannerLocation, callbackListBanner);
        }
    }

    /**
     * Only the in-memory copy is dropped; the app cache is untouched, so getBannerDataList reloads
     * the old configuration afterwards.
     */
    public void loginOut() {
        if (bannerDataList != null) {
            bannerDataList = null;
        }
        if (imageMap != null) {
            imageMap.clear();
        }
        loadCallback = null;
    }

    //获取缓存的banner配置
    public BannerList getCacheData() {
        // Returns null when nothing has been cached.
        return AppDataCache.getBanner();
    }

    /**
     * Only reads the map and never starts a download.
     */
    public Bitmap getImage(String url) {
        if (imageMap.containsKey(url)) {
            return imageMap.get(url);
        } else {
            return null;
        }
    }

    //获取缘分故事图片
    public Bitmap getLoveStoryImage(String url) {
        // Returns null while the image is not cached yet and starts an async load, so a later call
        // with the same URL can get the bitmap. A null or empty URL returns null without loading.
        if (TextUtils.isEmpty(url)) return null;
        if (imageMap.containsKey(url)) {
            return imageMap.get(url);
        } else {
            BannerCacheManager.getInstance().loadBannerAsync(url, bitmap -> {
                if (bitmap != null) {
                    imageMap.put(url, bitmap);
                }
            });
        }
        return null;
    }

    public void init(BannerLocation bannerLocation, CallbackListBanner callbackListBanner) {
        AppLog.logFlow("初始化");
        startInit(bannerLocation, callbackListBanner);
    }

    /**
     * On success the new list replaces the in-memory one and is written to the cache before
     * delivery. A null or non-BannerList result returns without calling the callback. On failure,
     * whatever is already in memory, possibly null, is delivered.
     */
    private void startInit(BannerLocation bannerLocation, CallbackListBanner callbackListBanner) {
        ApiRequests.requestBanner(new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object object, String requestCode, int seqNum, int duration) {
                super.onSuccess(object, requestCode, seqNum, duration);
                AppLog.logFlow(TAG + "onSuccess:" + object);
                if (object == null) {
                    return;
                }
                if (object instanceof BannerList) {
                    bannerDataList = (BannerList) object;
                    AppDataCache.cacheBanner(bannerDataList);
                    parser(bannerLocation, callbackListBanner);
                } else {
                    return;
                }
            }

            @Override
            public void onFail(String msg, int requestCode, int seqNum) {
                super.onFail(msg, requestCode, seqNum);
                AppLog.logFlow(TAG + "onFail:" + requestCode + "_" + msg);
                callbackData(bannerLocation, callbackListBanner);
            }
        });
    }

    /**
     * Preloading here covers the home-top banners whatever location was asked for.
     */
    private void parser(BannerLocation bannerLocation, CallbackListBanner callbackListBanner) {
        List<BannerBean> bannerBeans = bannerDataList.getHomeTopBanner();
        //预加载图片
        preloadImage(bannerBeans);
        callbackData(bannerLocation, callbackListBanner);
    }

    /**
     * Loads images one after another: each finished download removes the head of a copied list and
     * recurses on the rest. For [A, B, C] it loads A, recurses on [B, C], then on [C], then stops
     * on the empty list. A URL already in imageMap ends the whole chain, so with B cached, C is
     * not loaded here.
     */
    private void preloadImage(List<BannerBean> bannerBeans) {
        if (bannerBeans == null || bannerBeans.size() == 0) return;
        // The copy means removing items never touches the caller's list, which may be the live
        // configuration list.
        ArrayList<BannerBean> arrayList = new ArrayList<>(bannerBeans);
        BannerBean bannerBean = bannerBeans.get(0);
        String url = bannerBean.getImg();
        if (imageMap.containsKey(url)) return;
        //预加载图片
        ImageLoader.preloadImage(url);

        BannerCacheManager.getInstance().loadBannerAsync(url, bitmap -> {
            AppLog.logFlow(TAG + "当前banner下载成功");
            if (bitmap != null) {
                imageMap.put(url, bitmap);
            }
            // Only the first finished download fires the listener, because it is cleared right
            // after.
            if (loadCallback != null) {
                loadCallback.callback();
            }
            loadCallback = null;
            if (arrayList.size() > 0) arrayList.remove(0);
            preloadImage(arrayList);
        });
    }

    /**
     * INIT or a null callback delivers nothing, which is the case when the home-tab load warms up
     * the banners. Every other BannerLocation has a case below. HOME_INSERT reads getHomeBanner
     * and TASK_PAGE_TOP reads getTaskBanner.
     */
    private void callbackData(BannerLocation bannerLocation, CallbackListBanner callbackListBanner) {
        if (callbackListBanner == null || bannerLocation == BannerLocation.INIT) {
            loadCallback = null;
            return;
        }
        if (bannerDataList == null) {
            callbackListBanner.onBack(new ArrayList<>());
            return;
        }
        switch (bannerLocation) {
            case DYNAMIC:
                callbackListBanner.onBack(bannerDataList.getDynamicBanner());
                // DYNAMIC also starts preloading its own images after delivery.
                preloadImage(bannerDataList.getDynamicBanner());
                break;
            case CHAT_PAGE_TOP:
                callbackListBanner.onBack(bannerDataList.getChatPageTopBanner());
                break;
            case CHAT_PAGE_AD:
                callbackListBanner.onBack(bannerDataList.getChatPageAdBanner());
                break;
            case CHAT_PAGE_AD_FAMILY:
                callbackListBanner.onBack(bannerDataList.getChatPageAdFamilyBanner());
                break;
            case CHAT_PAGE_AD_FAMILY2:
                callbackListBanner.onBack(bannerDataList.getChatPageAdFamily2Banner());
                break;
            case SPLASH:
                callbackListBanner.onBack(bannerDataList.getSplashBanner());
                break;
            case HOME_DIALOG:
                callbackListBanner.onBack(bannerDataList.getHomeDialogBanner());
                break;
            case HOME_TOP:
                callbackListBanner.onBack(bannerDataList.getHomeTopBanner());
                break;
            case FAMILY_SQUARE:
                callbackListBanner.onBack(bannerDataList.getFamilySquareBanner());
                break;
            case MINE:
                callbackListBanner.onBack(bannerDataList.getMineBanner());
                break;
            case HOME_INSERT:
                callbackListBanner.onBack(bannerDataList.getHomeBanner());
                break;
            case TASK_PAGE_TOP:
                callbackListBanner.onBack(bannerDataList.getTaskBanner());
                break;
            case RECHARGE:
                callbackListBanner.onBack(bannerDataList.getRechargeBanner());
                break;
            case VOICE_ROOM:
                callbackListBanner.onBack(bannerDataList.getVoiceRoomBanner());
                break;
        }
        loadCallback = null;
    }

    /**
     * The callback runs immediately in both branches. When no bitmap is cached yet it is also
     * kept, so preloadImage can fire it again when a download finishes, unless a delivery or
     * logout clears it first.
     */
    public void setLoadCallback(Callback callback) {
        if (imageMap.size() > 0) {
            callback.callback();
            loadCallback = null;
        } else {
            callback.callback();
            this.loadCallback = callback;
        }
    }
}
