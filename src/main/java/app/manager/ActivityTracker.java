package app.manager;

import android.app.Activity;
import android.text.TextUtils;

import app.util.AppConfig;
import app.util.AppCoroutines;
import app.util.AppLog;
import app.util.ActivityStack;
import app.util.UserInfo2;

import com.jaltavel.baselibrary.bean.RestartAppEvent;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.callback.CallbackInt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import org.greenrobot.eventbus.EventBus;

/**
 * Tracks the resumed and paused activity names to tell whether the app is in the foreground, and
 * persists them through UserInfo2 so the state outlives a process restart.
 */
public abstract class ActivityTracker {
    public static boolean chatActive;
    private static long lastActiveTime;
    /**
     * Set on resume; pendingActivity is set on pause. Equal names mean the last page paused
     * without any other page resuming.
     */
    private static String currentActivity; //被恢复时的启动者
    private static String pendingActivity;//被暂停的时候的启动者
    private static CallBackObj backCallback;
    private static CallbackInt intCallback;
    private static long backgroundStartTime;


    /**
     * Persists both names off the main thread; the return value is unused.
     */
    private static Object syncSessionState(CoroutineScope restartBaseStarter, Continuation continuation) {
       UserInfo2.INSTANCE.setAppOnFrontPage(currentActivity);
       UserInfo2.INSTANCE.setAppOnBackGroundPage(pendingActivity);
        return null;
    }

    public static String getActivityName(Activity activity) {
        if (activity != null){
            return activity.getLocalClassName();
        }
        return "";
    }

    public static boolean isAppForeground() {
        // Background is reported only when both names are known and equal; any unknown state
        // counts as foreground.
        if (!TextUtils.isEmpty(currentActivity) && !TextUtils.isEmpty(pendingActivity)) {
            if (currentActivity.equals(pendingActivity)) {
                AppLog.logDebug("当前应用在后台");
                return false;
            } else {
                return true;
            }
        }else {
            // Refills empty fields from the persisted values, for example after the process was
            // recreated.
            if (TextUtils.isEmpty(currentActivity)){
                currentActivity = UserInfo2.INSTANCE.getAppOnFrontPage();
            }
            if ((TextUtils.isEmpty(pendingActivity))){
                pendingActivity = UserInfo2.INSTANCE.getAppOnBackGroundPage();
            }
            if (!TextUtils.isEmpty(currentActivity) && !TextUtils.isEmpty(pendingActivity)){
                if (currentActivity.equals(pendingActivity)) {
                    AppLog.logDebug("当前应用在后台");
                    return false;
                } else {
                    return true;
                }
            }

        }
        //默认应用在前台
        return true;
    }

    /**
     * 当前是否正在通话中*/
    public static boolean isInCall(){
        String mAcName = getActivityName(ActivityStack.getFragmentActivity());
        AppLog.logDebug("当前的页面aaa 1：" + mAcName);
        if (TextUtils.isEmpty(mAcName)) return false;
        // Matches by substring of the local class name, so any page whose name contains these
        // words counts as a call.
        if (mAcName.contains("AnswerActivity") || mAcName.contains("ActivityCall")) {
            // 存在通话页面
            AppLog.logDebug("正在通话中");
            return true;
        } else {
            // 没有通话页面
            return false;
        }
    }

    public static boolean isOnPage(String clsName){
        String mAcName = getActivityName( ActivityStack.getFragmentActivity());
        AppLog.logDebug("当前的页面aaa 1：" + mAcName);
        if (TextUtils.isEmpty(mAcName)) return false;
        // Substring match as well; an empty clsName matches every non-empty page name.
        if (mAcName.contains(clsName)) {
            AppLog.logDebug("正在通话中");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置启动者*/
    public static void startSession(Activity activity){
        intCallback = null;
        // Clears the paused name so the new page is treated as being in the foreground.
        pendingActivity = "";
        PhoneRingPlayer.getInstance().resetRinging();
        currentActivity = getActivityName(activity);
        AppCoroutines.launchOnIo(ActivityTracker::syncSessionState);
    }

    /**
     * 页面恢复时检查后台时长并记录当前页面*/
    public static void onActivityResumed(Activity activity) {
        AppLog.logDebug("当前应用在 现在加载的会话列表刷新：page onResume:" + isAppForeground());
        // Must be checked before the fields are reset below, since the reset makes the app look
        // foregrounded.
        boolean executeOnStart = !isAppForeground();
        if (executeOnStart) {
            // In seconds. If no pause was recorded, backgroundStartTime is 0 and this becomes the
            // full epoch time, which exceeds the limit.
            long backgroundTime = (System.currentTimeMillis() - backgroundStartTime) / 1000;
            AppLog.logDebug("当前应用在 后台时长时长:" + backgroundTime);
            // 切换到后台超过 10 分钟
            if (backgroundTime >= 600) {
                // 发送事件通知界面做必要处理
                EventBus.getDefault().post(new RestartAppEvent());
            }
        }
        // 重置后台开始时间
        backgroundStartTime = 0;
        // Clearing this marks the app as foregrounded for isAppForeground.
        pendingActivity = "";
        intCallback = null;
        currentActivity = getActivityName(activity);
        if (currentActivity.contains("ChatActivity")) {
            AppConfig.onVoiceChatPage = true;
        } else {
            AppConfig.onVoiceChatPage = false;
        }
        lastActiveTime = 0;
        UserInfo2.INSTANCE.setAppOnFrontPage(currentActivity);
        UserInfo2.INSTANCE.setAppOnBackGroundPage(pendingActivity);
        if (backCallback != null) {
            backCallback.onBack("onResume");
        }
    }

    public static void onActivityPaused(Activity activity) {
        //设置后台暂停的Activity
        backgroundStartTime = System.currentTimeMillis();
            // A later resume of another page overwrites currentActivity, so the two names differ
            // again; only a pause with no resume leaves them equal.
            pendingActivity = getActivityName(activity);
            lastActiveTime = System.currentTimeMillis();
        UserInfo2.INSTANCE.setAppOnBackGroundPage(pendingActivity);
    }

    public static void setBackCallback(CallBackObj backCallback) {
        ActivityTracker.backCallback = backCallback;
    }

    public static void setIntCallback(CallbackInt intCallback) {
        ActivityTracker.intCallback = intCallback;
    }

}
