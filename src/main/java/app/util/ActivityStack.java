/*
 * Static holder of weak references to the application and the most recently set activities, with
 * lookup methods that return only an activity that is still alive and not finishing, and falls
 * back to the application for a context. setCurrentActivity feeds the reference that
 * getFragmentActivity, getCurrentContext, the fallback in getApplication and the waiting loop all
 * read. waitForActivity polls that reference on the main thread every 100ms and hands the first
 * usable activity to a callback. A separate keyed map holds strong references to registered
 * activities until finishAllRegistered finishes them all and drops the map.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.jaltavel.baselibrary.callback.CallbackActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Set;

public abstract class ActivityStack {
    private static WeakReference applicationRef;
    private static WeakReference<AppCompatActivity> compatActivityRef;
    private static WeakReference<AppCompatActivity> fragmentActivityRef;
    private static WeakReference<Activity> activityRef;
    private static Runnable pendingRetry;
    private static int retryCount = 0;
    /**
     * The three handler fields are one instance bound to the main looper, so a Runnable posted
     * through any of them can be removed through any other.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Handler mHandler = mainHandler;
    public static final Handler handler = mainHandler;

    /**
     * Holds strong references keyed by string. A duplicate key replaces the earlier activity. It
     * stays null until the first registerActivity and is set back to null by finishAllRegistered.
     */
    public static HashMap registeredActivities = null;

    public static void setApplication(Application app) {
        if (applicationRef != null) {
            applicationRef.clear();
            applicationRef = null;
        }
        applicationRef = new WeakReference(app);
    }

    /**
     * 设置当前Activity
     */
    public static void setCurrentActivity(AppCompatActivity activity) {
        TickCounter.restartIfIdle();

        if (fragmentActivityRef != null) {
            fragmentActivityRef.clear();
            fragmentActivityRef = null;
        }
        fragmentActivityRef = new WeakReference(activity);
    }

    /**
     * 获取当前未结束的Activity.
     *
     * @return FragmentActivity
     */
    static public FragmentActivity getFragmentActivity() {
        // Returns null when nothing was set, the activity was collected, or it is finishing; every
        // lookup below inherits this null.
        if (fragmentActivityRef!=null){
            AppCompatActivity activity=fragmentActivityRef.get();
            if (activity!=null && !activity.isFinishing()){
                return activity;
            }
        }
        return null;
    }

    public static FragmentActivity getCurrentFragmentActivity() {
        return getFragmentActivity();
    }

    public static Activity getTopActivity() {
        return getFragmentActivity();
    }

    public static android.content.Context getCurrentContext() {
        FragmentActivity activity = getFragmentActivity();
        // The application can itself be null, so callers still get null when neither reference is
        // available.
        return activity != null ? activity : getApplication();
    }

    public static void setActivity(Activity actiity) {
        // An invalid activity is ignored and the previously stored reference is kept.
        if (CommonUtils.isActivityInvalid(actiity)) return;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        activityRef = new WeakReference(actiity);
    }

    public static void setCompatActivity(AppCompatActivity actiity) {
        if (compatActivityRef != null) {
            compatActivityRef.clear();
            compatActivityRef = null;
        }
        compatActivityRef = new WeakReference(actiity);
    }

    public static void registerActivity(Activity activity, String key) {
        if (registeredActivities == null) {
            registeredActivities = new HashMap();
        }
        registeredActivities.put(key, activity);
        AppLog.logFlow("当前缓存的注册页面：" + registeredActivities.size());
    }

    private static void cancelPendingRetry() {
        if (pendingRetry != null) {
            mainHandler.removeCallbacks(pendingRetry);
            pendingRetry = null;
        }
    }

    public static void waitForActivity(CallbackActivity callback) {
        // Resetting the counter gives each new wait its full 30 attempts. Cancelling first drops a
        // retry still posted by an earlier wait, so that wait's callback is never called and only
        // one polling loop runs.
        retryCount = 0;
        cancelPendingRetry();
        tryBack(callback);
    }

    public static Application getApplication() {
        boolean exist = applicationRef != null;
        if (exist) {
            Application application = (Application) applicationRef.get();
            if (application != null) {
                return application; // 优先从 WeakReference 返回
            }
        }
        // WeakReference 无效时，尝试通过 FragmentActivity 获取
        FragmentActivity activity = getFragmentActivity();
        if (activity != null) {
            return activity.getApplication();
        }
        // 实在拿不到，返回 null
        return null;
    }

    public static AppCompatActivity getCompatActivity() {
        boolean exist = compatActivityRef != null;
        if (exist) {
            AppCompatActivity activity = compatActivityRef.get();
            if (activity != null && !activity.isFinishing()) return activity;
        }
        return null;
    }

    private static void retryWait(CallbackActivity callback) {
        tryBack(callback);
    }

    public static void finishAllRegistered() {
        AppLog.logFlow("当前缓存的注册页面：" + "回收：");
        // A null or empty registry only logs, so calling this twice in a row is harmless.
        if (registeredActivities == null || registeredActivities.size() == 0) {
            AppLog.logFlow("当前缓存的注册页面：" + "回收 null：");
            return;
        }
        // 步骤1：遍历所有的键
        for (String key : (Set<String>) registeredActivities.keySet()) {
            Activity activity = (Activity) registeredActivities.get(key);
            AppLog.logFlow("当前缓存的注册页面：" + "回收 key：" + key);
            // Each finish is wrapped separately so one failing activity does not stop the others
            // from being finished.
            if (activity != null && !activity.isFinishing()) {
                try {
                    AppLog.logFlow("当前缓存的注册页面：" + "回收 执行：" + key);
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (registeredActivities != null) {
            registeredActivities.clear();
            registeredActivities = null;
        }
    }

    // 等待前台Activity可用后回调，最多重试30次，每次间隔100ms
    private static void tryBack(CallbackActivity callback) {
        // The count rises before the check, so attempts 1 to 30 run. The first runs immediately
        // and each later one runs 100ms after the previous. If no activity appears, the 31st call,
        // about 3s in, returns without ever calling the callback.
        retryCount++;
        if (retryCount > 30) {
            return;
        }
        FragmentActivity foregroundActivity = getFragmentActivity();
        if (foregroundActivity == null) {
            // One Runnable is reused for every retry of a wait, so cancelPendingRetry can remove
            // it by identity.
            if (pendingRetry == null) {
                pendingRetry = () -> ActivityStack.retryWait(callback);
            }
            mainHandler.postDelayed(pendingRetry, 100L);
        } else {
            if (callback != null) callback.back(foregroundActivity);
            // Clearing pendingRetry after success makes the next wait build a fresh Runnable that
            // captures its own callback.
            cancelPendingRetry();
        }
    }
}
