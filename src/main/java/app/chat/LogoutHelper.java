/*
 * Clears per-user state on logout and takes the user back to the login screen. clearUserState
 * resets in-memory managers, CacheData fields, config flags, caches and stored preferences.
 * logoutToLogin runs it first and then opens the new login page, unless the current activity is a
 * login page that is not finishing. logoutIm is separate: it recycles IMAgent and logs out of the
 * Tencent IM SDK without acting on the result.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.atinfo.AtInfoCache;
import app.atinfo.SystemMessageManager;
import app.call.CallRepository;
import app.login.DressShowHelper;
import app.login.SystemInfoHelper;
import app.notify.NotifySettings;
import app.push.OfflinePushAgent;
import app.request.BannerCache;
import app.request.OnlineUserCache;
import app.request.OnlineUserCacheSecond;
import app.request.OnlineUserCacheThird;
import app.request.TopTableCache;
import app.util.Analytics;
import app.util.AppConfig;
import app.util.AppConfig2;
import app.util.AppConfig3;
import app.util.AppLog;
import app.util.AudioRecorder;
import app.util.CommonUtils;
import app.util.FamilyConfigCache;
import app.util.GlideLoader;
import app.util.PrefCache;
import app.util.UserInfo2;
import im.YoungModeManager;

import call.signaling.CallFlowManager;

import com.tencent.imsdk.conversation.ConversationAppHelper;
import com.tencent.imsdk.conversation.IMAgent;
import com.tencent.imsdk.conversation.IntimacyTaskManager;
import com.tencent.imsdk.conversation.NewConversationTask;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import zyxd.ycm.live.data.BannerInitData;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.data.HomeTopIndexData;
import zyxd.ycm.live.ui.activity.LoginActivity;
import zyxd.ycm.live.ui.activity.LoginActivityNew;
import zyxd.ycm.live.ui.activity.LoveStoryEnterData;
import zyxd.ycm.live.ui.activity.PersonaHomePageData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.HomeInit;
import zyxd.ycm.live.utils.MyUserInfoInit;

/**
 * 统一处理退出登录相关逻辑。
 */
public abstract class LogoutHelper {

    /**
     * context may be null; the app context from AppUtil is used instead, and the preference,
     * recording and cache clearing below is skipped only when both are null.
     */
    public static void clearUserState(Context context) {
        FamilyConfigCache.saveFamilyGroupEntrance(null);

        InAppPushManager.getInstance().resetState(); // 重置推送状态

        HomeInit.getInstance().setHasInit(false);
        Analytics.profileSignOff();
        AtInfoCache.INSTANCE.clear();
        HomeInit.getInstance().setShowIndex(0);
        IntimacyTaskManager.getInstance().loginOut();

        NewConversationTask.getInstance().loginOut();

        AppLog.logFlow("视频通话流程_IM初始化流程_退出登录啊2");
        BannerInitData.getInstance().loginOut();
        MyUserInfoInit.getInstance().recycle();
        HomeTopIndexData.getInstance().recycle();

        LoveStoryEnterData.getInstance().recycle();

        AppConfig.selectedIndex = 0;
        AppConfig.guideShown = false;

        AppConfig.selectedIndex = 0;
        AppConfig.noticeShown = false;

        // 埋点登出
        UmengHelper.INSTANCE.onLogout();
        DataUtil.setCloseRecommendState();
        CommonUtils.resetUserCache();

        ConversationAppHelper.loadLastFamilyMessage = false;

        ConversationAppHelper.groupConversation.clear();

        ConversationAppHelper.resetFiltrate();

        IMAgent.recycle();

        UserInfo2.instance.setLoginState(false);
        AppConfig.imReady = false;

        FriendRemindManager.getInstance().reset();

        // CacheData goes back to defaults: counters and times become 0, strings become empty, and
        // the verify states, verify type, login type and sex become -1.
        CacheData.INSTANCE.setAccost_num(0);
        CacheData.INSTANCE.setAccost_msg("");
        CacheData.INSTANCE.setLoginstate(0);
        CacheData.INSTANCE.setAccount("");
        CacheData.INSTANCE.setVideoVerifyState(-1);
        CacheData.INSTANCE.setRealNameVerifyState(-1);
        CacheData.INSTANCE.setShowVerifyGirlDialog(true);
        CacheData.INSTANCE.setVerifyType(-1);
        CacheData.INSTANCE.setShowFamily(false);
        CacheData.INSTANCE.setLoginType(-1);
        CacheData.INSTANCE.setLoginNumber("");
        CacheData.INSTANCE.setUserPhoneNumber("");
        CacheData.INSTANCE.setUnReadMsg(0L);
        CacheData.INSTANCE.setShowGetMoneyDialog(false);
        CacheData.INSTANCE.setMSex(-1);
        CacheData.INSTANCE.setMInviteUserId("");
        AppConfig.updateChecked = false;
        CacheData.INSTANCE.setLogin(false);
        CacheData.INSTANCE.setRgTime(0L);
        CacheData.INSTANCE.setActivityQiXiValue(0L);
        CacheData.INSTANCE.setShowHomeOnlineNotify(false);
        CacheData.INSTANCE.setVideoTime(0);

        AppConfig3.INSTANCE.setCachedText("");
        CallFlowManager.onLogout();
        CallRepository.clearCache();

        AppConfig2.INSTANCE.setCacheLoaded(false);

        // appContext is also used after this block, outside the null check.
        Context appContext = context != null ? context : AppUtil.getContext();
        if (appContext != null) {
            AudioRecorder audioRecorder = new AudioRecorder();
            audioRecorder.clearRecordings(appContext);

            DataUtil.cacheNickName(appContext, null);
            CommonUtils.saveMyMoney(appContext, 0L);
            PrefCache.getInstance().putBoolean("outLoginPage", false);

            TopTableCache.getInstance().clear();

            OnlineUserCache.getInstance().clear();
            OnlineUserCacheThird.getInstance().clear();
            OnlineUserCacheSecond.getInstance().clear();

            BannerCache.getInstance().clearBanner();

            // These two flags are read before PrefCache.clear and written back after it, so they
            // survive logout while the rest of PrefCache is cleared.
            boolean showRemindTab = PrefCache.getInstance().getBoolean("showRemindTab", false);
            boolean showRemindDialog = PrefCache.getInstance().getBoolean("showRemindDialog", false);

            PrefCache.getInstance().clear();

            PrefCache.getInstance().putBoolean("showRemindTab", showRemindTab);
            PrefCache.getInstance().putBoolean("showRemindDialog", showRemindDialog);

            NotifySettings.getInstance(appContext).clear();
        }
        
        AppLog.logFlow("视频通话流程_IM初始化流程_退出登录啊1");

        AppConfig2.INSTANCE.setHomeDialogShown(false);
        AppConfig2.INSTANCE.setSignDialogShown(false);
        AppConfig2.INSTANCE.setTaskDialogShown(false);

        AppConfig2.INSTANCE.setRechargeDialogShown(false);
        AppConfig2.INSTANCE.setRewardDialogShown(false);
        DialogShownFlags.homeBoyDialogShowing = false;
        DialogShownFlags.homeDynamicDialogShowing = false;
        AppConfig2.INSTANCE.setCachedTips("");
        AppConfig2.INSTANCE.setVideoGuideShown(false);

        GlideLoader.getInstance().resetPlaceholders();

        AppConfig2.INSTANCE.setFamilyGuideShown(false);

        // 清除系统消息
        SystemMessageManager.INSTANCE.clearAll();

        YoungModeManager.reset();

        TaskManager.clearRefresh();

        DressShowHelper.getInstance().clearSelected();

        DailyPopupManager.getInstance().dismissDialog();

        CommonUtils.resetFeatureOneCache();

        CommonUtils.resetFeatureTwoCache();

        AppConfig2.INSTANCE.setPushDialogShown(false);
        AppConfig2.INSTANCE.setSelectedTab(-1);

        CommonUtils.saveCheckIos(-1);
        CommonUtils.saveHuaweiBaseUrl(appContext, "");
        SystemInfoHelper.getInstance().reset();
        AppConfig2.INSTANCE.setCachedConfig("");

        OfflinePushAgent.getInstance().onLaunch(appContext);

        DailyPopupManager.getInstance().dismissDialog();

        CacheData.INSTANCE.setHasUnreadReport(false);

        // 退出登录时，清除用户的个人主页缓存数据
        PersonaHomePageData.getInstance().loginOut();

        DialogShownFlags.homeGirlDialogShowing = false;
    }

    public static void logoutToLogin(Activity activity, int reason) {
        AppLog.logFlow("视频通话流程_IM初始化流程_退出登录啊1");
        // State is cleared even when no page opens afterwards, and reason is not used here.
        clearUserState(activity);
        if (activity != null) {
            // A login activity that is not finishing is already on screen, so there is nowhere to
            // navigate; a finishing one falls through and a new login page opens.
            if (!activity.isFinishing() && (activity instanceof LoginActivity || activity instanceof LoginActivityNew)) {
                return;
            }
        }
        navigateToLogin(activity);
    }
    
    private static void navigateToLogin(Activity activity) {
        // With a null activity, state is still cleared but no page opens.
        if (activity == null) return;
        
        try {
            String klassName = activity.getLocalClassName();
            // An activity whose class name contains LoginPageNew also stops navigation.
            if (klassName.contains("LoginPageNew")) {
                return;
            }

            Intent intent = new Intent(activity, LoginActivityNew.class);
            // NEW_TASK together with CLEAR_TASK removes the existing task's activities, so back
            // cannot return to pages from the logged-out session.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            AppUtil.startLoginActivity(activity, intent, true, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logoutIm() {
        // IM退出登录
        IMAgent.recycle();
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }
}
