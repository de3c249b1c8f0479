/*
 * Loads the home tab configuration for the logged-in user and answers questions about it: tab
 * titles, the tab id for a fragment type, and whether the filter option shows. The list sits in a
 * static field shared by getHomeTab, getTabId and the title lookups. When it is null they call
 * init, which checks login state, then reads the cache offline or runs startInit on a new thread
 * online. A successful load notifies the caller, caches the list and starts the banner fetch with
 * BannerLocation.INIT. Failures fall back to the cache and retry. recycle drops the list so the
 * next request reloads it.
 */
package zyxd.ycm.live.data;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.ActivityStack;
import app.util.AppConfig2;
import app.util.AppContextHolder;
import app.util.AppDataCache;
import app.util.AppLog;

import com.jaltavel.baselibrary.bean.HomeTabObject;
import com.jaltavel.baselibrary.bean.HomeTabObjectList;
import com.jaltavel.baselibrary.bean.SiftInfo;
import com.jaltavel.baselibrary.callback.CallbackInt;

import java.util.List;

import home.FragmentType;
import home.HomeTabCallback;

import zyxd.ycm.live.utils.NetUtil;

public class HomeTopIndexData implements HomeTopIndexDataImpl {
    private static final String TAG = "HomeTopIndexData_";
    /**
     * Static, so it outlives the instance; both the network path and the cache path write it.
     */
    private static HomeTabObjectList homeTabObjectList;
    private static HomeTopIndexData ourInstance;
    /**
     * Counts immediate retries in the failure path of startInit; reset to 0 before each delayed
     * retry.
     */
    private int retryCount;

    private HomeTopIndexData() {
        retryCount = 0;
    }

    /**
     * Creates the shared instance on the first call and returns it afterwards.
     */
    public static HomeTopIndexData getInstance() {
        if (ourInstance == null) {
            synchronized (HomeTopIndexData.class) {
                ourInstance = new HomeTopIndexData();
            }
        }
        return ourInstance;
    }

    /**
     * Null means no tab data is loaded or the list is empty; an empty string means no tab has this
     * id.
     */
    public String getTitle(int tabId) {
        if (homeTabObjectList == null) {
            return null;
        }
        final List<HomeTabObject> homeTabList = homeTabObjectList.getA();
        if (homeTabList.size() <= 0) {
            return null;
        }
        for (HomeTabObject homeTabObject : homeTabList) {
            if (homeTabObject.getTabId() == tabId) {
                return homeTabObject.getTitle();
            }
        }
        return "";
    }

    /**
     * Returns the title of the first tab whose id differs from tabId. With tabs 1, 2, 3 in that
     * order, tabId 1 gives the title of tab 2 and tabId 2 gives the title of tab 1.
     */
    public String getNextTabTitle(int tabId) {
        if (homeTabObjectList == null) {
            return null;
        }
        final List<HomeTabObject> homeTabList = homeTabObjectList.getA();
        if (homeTabList.size() <= 0) {
            return null;
        }
        for (HomeTabObject homeTabObject : homeTabList) {
            if (homeTabObject.getTabId() != tabId) {
                return homeTabObject.getTitle();
            }
        }
        return "";
    }

    //获取tabid
    public void getTabId(FragmentType fragmentType, CallbackInt callbackInt) {
        // With no data loaded, the answer comes only after init succeeds. init returns silently
        // when the user is not logged in, so the callback may never run.
        if (null != homeTabObjectList) {
            if (callbackInt != null) parseTabId(homeTabObjectList, fragmentType, callbackInt);
        } else {
            init(new HomeTabCallback() {
                @Override
                public void onResult(HomeTabObjectList homeTabObjectList) {
                    if (callbackInt != null) {
                        parseTabId(homeTabObjectList, fragmentType, callbackInt);
                    }
                }
            });
        }
    }

    /**
     * An empty tab list answers TAB_ID_RECOMMEND. Otherwise the first matching tab wins, and
     * LOCAL_FRA accepts either the local or the activity tab id. If nothing matches, or the
     * fragment type is not one of the three handled, the callback is not called.
     */
    private void parseTabId(HomeTabObjectList homeTabObjectList, FragmentType fragmentType, CallbackInt callbackInt) {
        final List<HomeTabObject> homeTabList = homeTabObjectList.getA();
        if (homeTabList == null || homeTabList.size() == 0) {
            callbackInt.onBack(TAB_ID_RECOMMEND);
            return;
        }
        for (HomeTabObject homeTabObject : homeTabList) {
            if (homeTabObject == null) continue;
            int tabId = homeTabObject.getTabId();
            if (fragmentType == FragmentType.RECOMMEND_FRA && tabId == TAB_ID_RECOMMEND) {
                callbackInt.onBack(tabId);
                break;
            } else if (fragmentType == FragmentType.LOCAL_FRA && (tabId == TAB_ID_LOCAL || tabId == TAB_ID_ACTIVE)) {
                callbackInt.onBack(tabId);
                break;
            } else if (fragmentType == FragmentType.NEWCOMER && tabId == TAB_ID_NEWCOMER) {
                callbackInt.onBack(tabId);
                break;
            }
        }
    }

    /**
     * Answers synchronously from memory when the list is loaded; otherwise goes through init under
     * the same login and network rules.
     */
    public void getHomeTab(HomeTabCallback homeTabCallback) {
        if (null != homeTabObjectList) {
            homeTabCallback.onResult(homeTabObjectList);
        } else {
            init(homeTabCallback);
        }
    }

    /**
     * All three login checks must pass before any loading. Offline, only the cache is read, and it
     * is stored in the static field even when there is no callback. Online, the request starts
     * from a new thread.
     */
    public void init(HomeTabCallback homeTabCallback) {
        if (CacheData.INSTANCE.getMUserId() == 0) {
            AppLog.logFlow(TAG + "不是登录态1");
            return;
        }
        if (!CacheData.INSTANCE.isLogin()) {
            AppLog.logFlow(TAG + "不是登录态2");
            return;
        }
        if (!AppConfig2.INSTANCE.isLogonHome()) {
            AppLog.logFlow(TAG + "不是登录态3");
            return;
        }
        if (!NetUtil.isConnect(AppContextHolder.Companion.getContextRef())) {
            homeTabObjectList = AppDataCache.getHomeTabIndex();
            if (null != homeTabObjectList && null != homeTabCallback) {
                AppLog.logFlow(TAG + "初始化 使用缓存");
                homeTabCallback.onResult(homeTabObjectList);

            }
        } else {
            new Thread(() -> {
                AppLog.logFlow(TAG + "初始化");
                startInit(homeTabCallback);
            }).start();
        }
    }

    private void startInit(HomeTabCallback homeTabCallback) {
        long userId = CacheData.INSTANCE.getMUserId();
        // Checked again here because each retry calls back into this method.
        if (userId <= 0) return;
        ApiRequests.loadHomeTabs(userId, null, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object object, String requestCode, int seqNum, int duration) {
                super.onSuccess(object, requestCode, seqNum, duration);
                AppLog.logFlow(TAG + "onSuccess：" + object);
                if (object == null) return;
                if (object instanceof HomeTabObjectList) {
                    homeTabObjectList = (HomeTabObjectList) object;
                    if (null != homeTabCallback) {
                        homeTabCallback.onResult(homeTabObjectList);
                    }
                    AppDataCache.cacheHomeTabIndex(homeTabObjectList);
                    //首页数据回来了 初始化banner
                    BannerInitData.getInstance().init(BannerLocation.INIT, null);
                    //预加载首页数据
                    preloadHomeData();
                } else {
                    return;
                }
            }

            @Override
            public void onFail(String msg, int requestCode, int seqNum) {
                super.onFail(msg, requestCode, seqNum);
                AppLog.logFlow(TAG + "onFail：" + requestCode + "_msg:" + msg);
                // The cached list is delivered on the main thread, so the callback can receive it
                // once for each failed attempt while retries continue.
                homeTabObjectList = AppDataCache.getHomeTabIndex();
                if (null != homeTabObjectList) {
                    ActivityStack.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != homeTabCallback && null != homeTabObjectList) {
                                homeTabCallback.onResult(homeTabObjectList);
                            }
                        }
                    });
                }
                // Retries immediately while the count is at most 3, then waits 3 seconds and
                // resets it. Starting from 0, the failures raise it to 1, 2, 3 and 4 with an
                // immediate retry each, and the fifth failure schedules the delayed retry. The
                // cycle repeats while requests keep failing.
                if (retryCount > 3) {
                    ActivityStack.mainHandler.postDelayed(() -> {
                        retryCount = 0;
                        startInit(homeTabCallback);
                    }, 3000);
                } else {
                    retryCount++;
                    startInit(homeTabCallback);
                }
            }
        });
    }

    private void preloadHomeData() {
        if (homeTabObjectList == null) return;
        final List<HomeTabObject> homeTabList = homeTabObjectList.getA();
        if (homeTabList == null || homeTabList.size() == 0) return;
        for (HomeTabObject homeTabObject : homeTabList) {
            if (homeTabObject.getDefaultFlag() == 1) {
                homeTabObject.getTabId();
                break;
            }
        }
    }

    /**
     * Drops only the in-memory list; the cached copy stays and is used offline.
     */
    public void recycle() {
        homeTabObjectList = null;
    }

    /**
     * Tab ids as the server sends them; LOCAL_FRA maps to either 2 or 4.
     */
    public static final int TAB_ID_RECOMMEND = 1;//推荐
    public static final int TAB_ID_LOCAL = 2;//同城
    public static final int TAB_ID_NEWCOMER = 3;//新人
    public static final int TAB_ID_ACTIVE = 4;//活动

    /**
     * True when nothing is loaded yet; otherwise true only when the filter list from the server is
     * non-empty.
     */
    @Override
    public boolean showScreenAge() {
        boolean scrAge = false;
        if (homeTabObjectList != null) {
            List<SiftInfo> siftInfo = homeTabObjectList.getB(); //后台配置的是否要 展示 筛选
            if (siftInfo != null && siftInfo.size() != 0) {
                scrAge = true;
            } else {
                scrAge = false;
            }
        } else {
            scrAge = true;
        }
        return scrAge;
    }
}
