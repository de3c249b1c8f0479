/*
 * Static helpers for an Android app's screens. They cover screen and bar metrics, per-action
 * throttles, URL and asset-path building, preference-backed settings, navigation by class name,
 * media pickers and previews, SVGA playback, and analytics events. Metrics and user data are
 * cached in static fields, with a second layer in AppConfig3, AppConfig2, UserInfo2 or PrefCache.
 * Many getters therefore check the field first, then the store, then compute the value and write
 * it back. resetUserCache and resetAllCaches clear the per-user fields, and the next getter call
 * reloads them. The fields are plain statics with no locking. View work is moved to the main
 * thread through runOnMainThread or ActivityStack.mainHandler in removeViewAsync, delayClickEnable
 * and measureAudioDurationDelayed.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.luck.picture.lib.PictureSelectorPreviewFragment;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.umeng.analytics.MobclickAgent;
import com.jaltavel.baselibrary.bean.ImMsgInfo;
import com.jaltavel.baselibrary.bean.VideoImageLikeInfo;
import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.event.ChatPageEventRsp;
import com.jaltavel.baselibrary.manager.MyLinearLayoutManager;
import com.jaltavel.baselibrary.utils.preview.CustomPreviewFragment;

import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;

import com.luck.picture.lib.entity.LocalMedia;
import compat.ColorCompat;
import app.filter.UserRemarkCache;
import app.chat.PermissionRequester;
import org.greenrobot.eventbus.EventBus;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.config.SelectMimeType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and, being abstract, cannot be instantiated directly; callers use
 * CommonUtils.method(). Its static fields are process-wide caches, read and written from whatever
 * thread calls in.
 */
public abstract class CommonUtils {
    /**
     * Set by setApplication or filled lazily by getApplication through reflection.
     */
    private static Application application;
    /**
     * Pixel sizes from initScreenSize. A value of 0 means not yet measured, which sends
     * getScreenHeight and getScreenWidth first to AppConfig3 and then to the display.
     */
    private static int screenHeight, screenWidth;
    /**
     * Restore task scheduled by delayClickEnable. At most one is tracked, and cancelPendingClick
     * removes it from the handler and clears this reference.
     */
    private static Runnable pendingClickTask;
    private static String baseDirPath;
    /**
     * Cached value of UserInfo2.getSex(). The value -1 means not loaded, which makes getSexPronoun
     * call loadGenderCode; resetUserCache sets it back to -1.
     */
    private static int genderCode = -1;
    private static String pronoun = "";
    /**
     * Cached user id for getMyUserIdLong. A value of 0 counts as not loaded, so a stored id of 0
     * is fetched again on every call.
     */
    private static long userIdCache;
    private static String userIdString;
    /**
     * Bar heights in pixels. A value of 0 means unknown, and once measured both heights are
     * mirrored into AppConfig3.
     */
    private static int statusBarHeight, titleBarHeight;
    /**
     * A single MediaPlayer reused by measureAudioDuration. It is created on first use and reset
     * before each new file.
     */
    @SuppressLint("StaticFieldLeak")
    private static MediaPlayer mediaPlayer;
    /**
     * Domain read from PrefCache under SOURCE_DO_MAIN_KEY. getSourceDomain refills it whenever it
     * is empty.
     */
    private static String sourceDomain;
    /**
     * Separate copy of the source domain, used only by completeImageUrl. Nothing shown clears it,
     * so once a non-empty domain is read it is kept for the life of the process.
     */
    private static String resourceBaseUrl;
    /**
     * Three-state cache for isFeatureOneEnabled: -1 unknown, 0 off, 1 on. resetFeatureOneCache and
     * resetAllCaches clear it; resetUserCache does not.
     */
    private static int featureOneCache = -1;
    /**
     * Last-accepted timestamps, in epoch milliseconds, for the throttle methods below. Each
     * throttle reads and writes its own field, and because they start at 0 the first call of each
     * throttle passes.
     */
    private static long pressTime;
    private static long sendTime;
    private static long callTime;
    private static long giftTime;
    private static long likeTime;
    private static long loadTime;
    private static long saveTime;
    private static long refreshTime;
    private static long scrollTime;
    private static long chatTime;
    private static long enterTime;
    private static long uploadTime;
    private static long timerTime;
    private static long openTime;
    private static long playTime;
    private static long tapTime;
    private static long swipeTime;
    private static long pollTime;
    /**
     * Same three-state cache as featureOneCache, here for isFeatureTwoEnabled. Both
     * resetFeatureTwoCache and resetUserCache clear it.
     */
    private static int featureTwoCache = -1;
    /**
     * Domain prefix shared by the frame, head, banner and entrance-effect path builders. It is
     * loaded from AppConfig2 while empty and cleared by resetUserCache.
     */
    private static String imageBasePath;
    private static String webBaseUrl;
    private static String cachedInfo;
    private static boolean flagTwo;
    private static boolean flagOne;
    private static String fishChannel;
    /**
     * In-memory copy of the console-log switch, kept in step with PrefCache by saveFishLog and
     * isConsoleLogOpen.
     */
    private static boolean fishLogEnabled;
    private static int countOne;

    /**
     * Permission interceptor handed to every PictureSelector request built by createRequest. It
     * routes permission requests through PermissionRequester instead of the selector's own flow.
     */
    static OnPermissionsInterceptListener permissionHandler = new OnPermissionsInterceptListener() {
        @Override
        public void requestPermission(Fragment fragment, String[] permissions, OnRequestPermissionListener callback) {
            if (fragment != null) {
                // When PermissionRequester runs the lambda, an active call (AppConfig.inCall) only
                // shows a toast and leaves callback.onCall unanswered. Otherwise the permissions
                // are reported to the selector as granted. A null fragment gets no answer at all.
                PermissionRequester.request(fragment.getActivity(), () -> {
                    // 通话中不允许申请权限
                    if (AppConfig.inCall) {
                        ToastUtils2.showMessage("正在通话中，请稍后重试");
                    } else {
                        callback.onCall(permissions, true);
                    }
                }, permissions);
            }
        }

        @Override
        public boolean hasPermissions(Fragment fragment, String[] permissions) {
            // Returns false for every fragment and permission set.
            return false;
        }
    };

    /**
     * Runs the callback inline when already on the main looper, so it completes before this method
     * returns. From any other thread it is posted to ActivityStack.mainHandler, and this method
     * returns before the callback has run.
     */
    public static void runOnMainThread(Callback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.callback();
        } else {
            ActivityStack.mainHandler.post(new Runnable() {
                public void run() {
                    callback.callback();
                }
            });
        }
    }

    /**
     * Status bar height in pixels, found by a three-level lookup: the static field, then the value
     * saved in AppConfig3, then the platform dimen status_bar_height, which is written back to
     * AppConfig3. Without a context it returns 96 before consulting any cache. A result of 0 is
     * not cached, so the lookup repeats on the next call.
     */
    public static int getStatusBarHeight() {
        Context context = AppContextHolder.Companion.getContextRef();
        if (context == null) {
            return 96;
        }
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }
        try {
            statusBarHeight = AppConfig3.INSTANCE.getStateBarHeight();
            if (statusBarHeight != 0) {
                return statusBarHeight;
            }
            // getIdentifier returns 0 when the dimen is missing. getDimensionPixelSize then throws
            // Resources.NotFoundException, which the catch swallows, leaving the height at 0.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            AppConfig3.INSTANCE.setStateBarHeight(statusBarHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }


    /**
     * Same lookup as the no-argument form, but with the caller's context and no 96 fallback. A
     * null context only matters when both cached values are 0: the NullPointerException is caught
     * and 0 is returned.
     */
    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }
        try {
            statusBarHeight = AppConfig3.INSTANCE.getStateBarHeight();
            if (statusBarHeight != 0) {
                return statusBarHeight;
            }
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            AppConfig3.INSTANCE.setStateBarHeight(statusBarHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Derives the title bar height once: from AppConfig3 if saved, else from the content view's
     * top edge minus the status bar height. For example, a content top of 210 px with a 96 px
     * status bar gives 114. The absolute value keeps the result non-negative, and 0 is not saved,
     * so a later call can measure again.
     */
    public static void initTitleBarHeight(Activity mActivity) {
        try {
            if (0 == titleBarHeight) {
                titleBarHeight = AppConfig3.INSTANCE.getTitleBarHeight();
                if (0 == titleBarHeight) {
                    int contentTop = mActivity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
                    titleBarHeight = contentTop - CommonUtils.getStatusBarHeight(mActivity);
                    titleBarHeight = Math.abs(titleBarHeight);
                    if (0 != titleBarHeight) {
                        AppConfig3.INSTANCE.setTitleBarHeight(titleBarHeight);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AppLog.logDebug("标题栏的高度:" + titleBarHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The context is only a null guard; the value itself comes from the PrefCache singleton,
     * defaulting to 0.
     */
    public static long getTextPriority(Context context) {
        return context != null ? PrefCache.getInstance().getLong("TextPri", 0L) : 0L;
    }


    public static long getMyMoney(Context context) {
        return context != null ? PrefCache.getInstance().getLong("MyMoney", 0L) : 0L;
    }

    /**
     * Nothing is saved when context is null; otherwise the amount goes to the PrefCache singleton
     * under MyMoney.
     */
    public static void saveMyMoney(Context context, Long myMoney) {
        if (context != null) {
            PrefCache.getInstance().putLong("MyMoney", myMoney);
        }
    }


    /**
     * Caches the URL in the shared AppConfig.cachedBaseUrl field, so other readers of that field
     * see it after the first call. An empty value from AppConfig2 is fetched again on the next
     * call.
     */
    public static String getCachedBaseUrl() {
        if (TextUtils.isEmpty(AppConfig.cachedBaseUrl)) {
            AppConfig.cachedBaseUrl = AppConfig2.INSTANCE.getBaseUrl();
        }
        return AppConfig.cachedBaseUrl;
    }

    /**
     * Falls back to the ActivityStack application when no context is given. Returns -1 both when
     * no context is available and when saveCheckIos has stored nothing.
     */
    public static int getCheckIos(Context context) {
        if (context == null) {
            context = ActivityStack.getApplication();
        }
        if (context != null) {
            return PrefCache.getInstance().getInt("checkIosKey", -1);
        } else {
            return -1;
        }

    }

    /**
     * A zero radius becomes a 43 px corner radius. The stroke is always 1 px wide, and empty colors
     * default to "#FF4141".
     */
    public static void setRoundBackground(View thView, String fillColor, String borderColor, int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        int roundRadius = cornerRadius == 0 ? 43 : cornerRadius;
        drawable.setCornerRadius(roundRadius);
        fillColor = TextUtils.isEmpty(fillColor) ? "#FF4141" : fillColor;
        borderColor = TextUtils.isEmpty(borderColor) ? "#FF4141" : borderColor;
        // Color.parseColor throws IllegalArgumentException for a malformed non-empty color.
        // Nothing here catches it, so the view keeps its old background.
        int strokeColor = Color.parseColor(borderColor);
        drawable.setColor(Color.parseColor(fillColor));
        drawable.setStroke(1, strokeColor);
        thView.setBackground(drawable);
    }

    /**
     * Short-duration toast through the utilcode ToastUtils helper.
     */
    public static void showToast(String content) {
        ToastUtils.showShort(content);
    }

    /**
     * Rounds to the nearest dp by adding 0.5 before truncating. For example, 100 px at density 3.0
     * gives 33.33 + 0.5, which truncates to 33.
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Looks for the lowercase substring "google" in Build.BRAND; the match is case-sensitive, and
     * the activity argument is not read.
     */
    public static boolean isGoogleBrand(Activity activity) {
        String myBrand = Build.BRAND;
        if (myBrand.contains("google")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Checks only the 8-4-4-4-12 layout of dash-separated groups, not that the characters are
     * hexadecimal. For example, "12345678-abcd-abcd-abcd-123456789abc" passes, and so does any
     * other string with groups of those lengths.
     */
    public static boolean isValidUuid(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        if (!uuid.contains("-")) {
            return false;
        }
        // String.split drops trailing empty parts, so an input ending in "-" yields fewer than
        // five groups and fails the count check.
        String[] arr = uuid.split("-");
        if (null == arr || 5 != arr.length) {
            return false;
        }
        String segment1 = arr[0];
        if (segment1.length() != 8) {
            return false;
        }
        String segment2 = arr[1];
        String segment3 = arr[2];
        String segment4 = arr[3];
        String segment5 = arr[4];
        if (segment2.length() != 4 || segment3.length() != 4 || segment4.length() != 4) {
            return false;
        }
        if (segment5.length() != 12) {
            return false;
        }
        return true;
    }

    /**
     * Class name relative to the app package, or "" for a null activity.
     */
    public static String getActivityLocalName(Activity activity) {
        if (activity != null) {
            return activity.getLocalClassName();
        }
        return "";
    }

    /**
     * Treats empty text and the literal word null in three spellings (null, NULL, Null) as
     * missing. Other mixed cases, such as nULL, count as real text.
     */
    public static boolean isNullString(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        } else if ("null".equals(str)) {
            return true;
        } else if ("NULL".equals(str)) {
            return true;
        } else if ("Null".equals(str)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts an activity by class name, adding the page package prefix when the name lacks it, so
     * a short name and the full name resolve to the same class. Finishing or destroyed activities
     * and empty names are ignored. A missing class or a failed start is only printed.
     */
    public static void startPageActivity(Activity activity, Intent intent, String activityName) {
        if (isActivityInvalid(activity)) {
            return;
        }
        if (TextUtils.isEmpty(activityName)) {
            return;
        }
        final String classRootName = "zyxd.ycm.live.page.";
        if (!activityName.contains(classRootName)) {
            activityName = classRootName + activityName;
        }
        if (intent == null) {
            intent = new Intent();
        }
        try {
            intent.setClassName(activity, activityName);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param activity 当前页面
     * @param intent 需要携带的参数
     * @param activityName 名字
     */
    public static void startActivityByName(Activity activity, Intent intent, String activityName) {
        if (isActivityInvalid(activity)){
            return;
        }
        if (TextUtils.isEmpty(activityName)){
            return;
        }
        String className;
        // These three names are resolved under the web package; every other name goes under the
        // ui.activity package unless it already contains that prefix.
        if (activityName.equals("MyInComeActivity") || activityName.equals("MyWebViewNoScreenshots") || activityName.equals("MyRealPersonVerifyWebView")) {
             className = "zyxd.ycm.live.web." + activityName;
        } else {
            if (!activityName.contains("zyxd.ycm.live.ui.activity.")){//防止出现重复的包名前缀
                className = "zyxd.ycm.live.ui.activity." + activityName;
            } else {
                className = activityName;
            }
        }
        if (intent == null) {
            intent = new Intent();
        }
        try {
            intent.setClassName(activity, className);
            activity.startActivity(intent);

        } catch (Exception e) {
            // If the class cannot be started, the original short name is retried under the page
            // package by startPageActivity, using the same intent.
            startPageActivity(activity, intent, activityName);
            e.printStackTrace();
        }
    }

    /**
     * Formats epoch milliseconds with the caller's DateFormat, so that formatter's pattern and
     * time zone decide the output.
     */
    public static String formatTime(long milliseconds, DateFormat formatter) {
        Date date = new Date(milliseconds);
        return formatter.format(date);
    }

    /**
     * Throttle pattern shared by all the is...Allowed methods. A call passes when more than n ms
     * have passed since the last passing call, and only a passing call moves the timestamp. With n
     * = 500, calls at t, t+300 and t+600 give true, false and true. Each method has its own
     * timestamp field, so one throttle never blocks another.
     */
    public static boolean isTapAllowed(int n) {
        if (System.currentTimeMillis() - tapTime > n) {
            tapTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static boolean isSwipeAllowed(int n) {
        if (System.currentTimeMillis() - swipeTime > n) {
            swipeTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Keeps its window in openTime. canDoing and isNotFastDoubleClick delegate here, so all three
     * share this one window.
     */
    public static boolean isNotFastClick(int n) {
        if (System.currentTimeMillis() - openTime > n) {
            openTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Keeps its window in playTime, which no other method reads.
     */
    public static boolean isClickAllowed(int n) {
        if (System.currentTimeMillis() - playTime > n) {
            playTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static boolean isPollAllowed(int n) {
        if (System.currentTimeMillis() - pollTime > n) {
            pollTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static boolean isSaveAllowed(int n) {
        if (System.currentTimeMillis() - saveTime > n) {
            saveTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static boolean isUploadAllowed(int n) {
        if (System.currentTimeMillis() - uploadTime > n) {
            uploadTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static boolean isEnterAllowed(int n) {
        if (System.currentTimeMillis() - enterTime > n) {
            enterTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static boolean isRefreshAllowed(int n) {
        if (System.currentTimeMillis() - refreshTime > n) {
            refreshTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static boolean isScrollAllowed(int n) {
        if (System.currentTimeMillis() - scrollTime > n) {
            scrollTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static boolean isChatAllowed(int n) {
        if (System.currentTimeMillis() - chatTime > n) {
            chatTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static boolean isCallAllowed(int n) {
        if (System.currentTimeMillis() - callTime > n) {
            callTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static boolean isGiftAllowed(int n) {
        if (System.currentTimeMillis() - giftTime > n) {
            giftTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * clearLikeTime, resetLikeTime and restartLikeTime can zero likeTime, after which the next
     * call passes for any int n.
     */
    public static boolean isLikeAllowed(int n) {
        if (System.currentTimeMillis() - likeTime > n) {
            likeTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static boolean isLoadAllowed(int n) {
        if (System.currentTimeMillis() - loadTime > n) {
            loadTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static boolean isTimerAllowed(int n) {
        if (System.currentTimeMillis() - timerTime > n) {
            timerTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static boolean isSendAllowed(int n) {
        if (System.currentTimeMillis() - sendTime > n) {
            sendTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * clearPressTime and its aliases resetPressTimer and resetPressCooldown zero pressTime, which
     * lets the next call pass.
     */
    public static boolean isPressAllowed(int n) {
        if (System.currentTimeMillis() - pressTime > n) {
            pressTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * All three like-time resets do the same thing: the next isLikeAllowed call passes.
     */
    public static void clearLikeTime() {
        likeTime = 0;
    }

    public static void resetLikeTime() {
        likeTime = 0;
    }

    public static void restartLikeTime() {
        likeTime = 0;
    }

    public static void clearPressTime() {
        pressTime = 0;
    }

    public static void resetPressTimer() {
        clearPressTime();
    }

    /**
     * Alias of toUrl: null for null-like text, domain-prefixed for relative paths.
     */
    public static String resolveWebUrl(String url) {
        return toUrl(url);
    }

    public static void reportEventWithContext(Context context, String eventId) {
        reportEvent(context, eventId);
    }

    public static String getCurrentTimeString(DateFormat formatter) {
        return formatTime(System.currentTimeMillis(), formatter);
    }


    /**
     * Only a non-empty domain is cached. While PrefCache holds nothing under the key, every call
     * reads the preferences again.
     */
    public static String getSourceDomain() {
        if (!TextUtils.isEmpty(sourceDomain)) {
            return sourceDomain;
        } else {
            sourceDomain = PrefCache.getInstance().getString("SOURCE_DO_MAIN_KEY");
            return sourceDomain;
        }
    }

    /**
     * Returns null for any value isNullString rejects, leaves anything containing "http"
     * unchanged, and prefixes everything else with the source domain. For example, "/img/a.png"
     * becomes the domain followed directly by "/img/a.png", since no separator is inserted.
     */
    public static String toUrl(String url) {
        if (!isNullString(url)) {
            if (!url.contains("http")) {
                url = getSourceDomain() + url;
            }
        } else {
            url = null;
        }
        return url;
    }

    /**
     * Unlike toUrl, an empty or null url is returned unchanged instead of becoming null. The
     * literal text "null" is prefixed like any other relative path. The domain is kept in
     * resourceBaseUrl rather than sourceDomain.
     */
    public static String completeImageUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.contains("http")) {
            if (TextUtils.isEmpty(resourceBaseUrl)) {
                resourceBaseUrl = getSourceDomain();
            }
            url = resourceBaseUrl + url;
        }
        AppLog.logDebug("加载的链接地址:" + url);
        return url;
    }

    /**
     * Removes a view group from the activity's content frame on the main thread. A null activity
     * returns without calling afterClear. A null root calls afterClear at once, on the caller's
     * thread. Otherwise afterClear runs on the main thread once removal has been attempted.
     */
    public static void removeViewAsync(final Activity activity, final ViewGroup root, final Callback afterClear) {
        if (null == activity) {
            return;
        }

        if (null == root) {
            if (null != afterClear) {
                afterClear.callback();
            }
            return;
        }

        runOnMainThread(new Callback() {
            @Override
            public void callback() {
                removeViewSafely(activity, root, afterClear);
            }
        });
    }

    /**
     * afterClear runs on every path except when the activity is finishing or destroyed, where this
     * returns silently. Removing the children before detaching the root clears the whole subtree.
     * Any exception is logged and is still followed by afterClear.
     */
    private static void removeViewSafely(final Activity activity, final ViewGroup root, final Callback afterClear) {
        try {
            boolean isAlive = isActivityAlive(activity);
            if (!isAlive) {
                return;
            }
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (null == decor) {
                if (null != afterClear) {
                    afterClear.callback();
                }
                return;
            }

            root.removeAllViews();
            decor.removeView(root);
            if (null != afterClear) {
                afterClear.callback();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logError("remove error:" + e.getMessage());
            if (null != afterClear) {
                afterClear.callback();
            }
        }
    }

    /**
     * Returns the stored application or, the first time, asks reflectApplication and stores the
     * result through setApplication. Because reflectApplication can return null or throw
     * NullPointerException, this method can do either as well.
     */
    public static Application getApplication() {
        if (application != null) {
            return application;
        }
        Application app = reflectApplication();
        setApplication(app);
        return app;
    }

    /**
     * While nothing is stored, a null argument triggers the reflection lookup. Once an application
     * is stored, the argument replaces it as given.
     */
    public static void setApplication(Application app) {
        if (application == null) {
            if (app == null) {
                application = reflectApplication();
            } else {
                application = app;
            }
        } else {
            application = app;
        }
    }

    /**
     * Any failure, including a missing context reference, yields null instead of an exception.
     */
    public static Drawable getDrawableById(int drawableId) {
        try {
            return ColorCompat.getDrawable(AppContextHolder.Companion.getContextRef().getApplicationContext(), drawableId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Disables clicks on the view and restores them after delayTime ms through the main handler.
     * Only one restore is tracked, so a call made before the previous delay ends removes that
     * earlier restore before scheduling its own. A null view still cancels the earlier restore.
     */
    public static void delayClickEnable(final View t_view, int delayTime) {
        if (null != pendingClickTask) {
            cancelPendingClick();
        }

        if (t_view == null) {
            return;
        }


        pendingClickTask = () -> {
            restoreClickable(t_view);
        };
        t_view.setClickable(false);
        ActivityStack.mainHandler.postDelayed(pendingClickTask, delayTime);
    }

    public static void cancelPendingClick() {
        if (pendingClickTask != null) {
            ActivityStack.mainHandler.removeCallbacks(pendingClickTask);
            pendingClickTask = null;
        }
    }

    /**
     * Runs inside the posted task. cancelPendingClick then clears the reference, so a later
     * delayClickEnable does not remove a task that has already run.
     */
    private static void restoreClickable(View t_view) {
        if (t_view != null) {
            try {
                t_view.setClickable(true);
                cancelPendingClick();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Display.getMetrics reports the area available to the app, which can exclude system bars.
     * Both values are also saved to AppConfig3, where getScreenHeight and getScreenWidth look
     * before measuring.
     */
    private static void initScreenSize(Context context) {
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            AppConfig3.INSTANCE.setScreenHeight(screenHeight);
            AppConfig3.INSTANCE.setScreenWidth(screenWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the field, then AppConfig3 (the assignment inside the condition copies that value
     * into the field), then measures. There is no null check, so a null context reaches
     * initScreenSize, whose catch leaves the height at 0.
     */
    public static int getScreenHeight(Context context) {
        if (screenHeight == 0 && (screenHeight = AppConfig3.INSTANCE.getScreenHeight()) == 0) {
            initScreenSize(context);
        }
        return screenHeight;
    }

    /**
     * A null context returns 1080 without touching the cache; otherwise the lookup order matches
     * getScreenHeight.
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 1080;
        }
        if (screenWidth == 0 && (screenWidth = AppConfig3.INSTANCE.getScreenWidth()) == 0) {
            initScreenSize(context);
        }
        return screenWidth;
    }

    /**
     * The context argument is not read; the state defaults to 0 when nothing is saved.
     */
    public static int getBaseInfoState(Context context) {
        return PrefCache.getInstance().getInt("baseInfoState", 0);
    }

    public static void saveBaseInfoState(Context context, int baseInfoState) {
        PrefCache.getInstance().putInt("baseInfoState", baseInfoState);
    }

    /**
     * Compares threads directly and gives the same answer as the looper comparison in
     * runOnMainThread.
     */
    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Version name of the running application's package, or "" when the package info cannot be
     * read.
     */
    public static String getAppVersionName() {
        PackageInfo mPackageInfo = getOwnPackageInfo(getApplication());
        if (mPackageInfo != null) {
            return mPackageInfo.versionName;
        }
        return "";
    }

    /**
     * Any exception, including one from a null context when no application could be found, gives
     * null; only versionName is read by the caller.
     */
    private static PackageInfo getOwnPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Empty text gives 0, while malformed or out-of-range text gives -1, so callers can tell
     * "absent" from "invalid". For example, "42" gives 42, "" gives 0, and both "4x" and
     * "3000000000" give -1.
     */
    public static int parseIntOrNegative(String text) {
        try {
            int number = 0;
            if (!TextUtils.isEmpty(text)) {
                number = Integer.parseInt(text);
            }
            return number;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Same parsing as parseIntOrNegative, except that invalid text also gives 0, so "" and "4x"
     * cannot be told apart.
     */
    public static int parseIntOrZero(String text) {
        try {
            int number = 0;
            if (!TextUtils.isEmpty(text)) {
                number = Integer.parseInt(text);
            }
            return number;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Also gives 0 for empty and invalid input, but catches every Exception rather than only
     * NumberFormatException.
     */
    public static int parseIntSafe(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns 0, fully transparent black, for empty or unparsable colors instead of throwing.
     */
    public static int parseColorSafe(String color) {
        try {
            if (!TextUtils.isEmpty(color)) {
                return Color.parseColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Three reserved ids map to 0 before parsing. Other text goes through Long.parseLong, and
     * empty or unparsable text also gives 0.
     */
    public static long parseLongSafe(String text) {
        long number = 0;

        try {
            if (TextUtils.isEmpty(text)) {
                return number;
            }
            if (!TextUtils.isEmpty(text)) {
                if (text.equals("administrator") ||
                        text.equals("notify_service") ||
                        text.equals("dynamic_tips")) {
                    return 0;
                }
                number = Long.parseLong(text);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return number;
    }

    // 根据年龄计算出生日期（取当年1月1日）
    public static String getBirthDateFromAge(String age) {
        // Current year, as formatted by AppInfo.formatDate with "yyyy", minus the age. With age
        // "30" the year part is the current year less 30. An empty or non-numeric age counts as 0
        // and gives the current year.
        return parseIntOrZero(AppInfo.formatDate(System.currentTimeMillis(), "yyyy")) - parseIntOrZero(age) + "-01-01";
    }

    /**
     * Returns the cached path, resolving it through initBaseDir on first use.
     */
    public static String getBaseDirPath(Context context) {
        if (!TextUtils.isEmpty(baseDirPath)) {
            return baseDirPath;
        } else {
            initBaseDir(context);
            return baseDirPath;
        }
    }

    /**
     * Prefers the path saved in PrefCache, so it stays the same across runs. Otherwise it builds
     * cache dir, separator, sys tag and a trailing separator, then saves that path.
     */
    public static void initBaseDir(Context context) {
        baseDirPath = PrefCache.getInstance().getString("baseDirPath");
        if (!TextUtils.isEmpty(baseDirPath)) {
            return;
        }
        if (TextUtils.isEmpty(baseDirPath)) {
            baseDirPath = FileUtils.getCacheDirPath(context) + File.separator + FileUtils.getSysTag() + File.separator;
        }
        if (!TextUtils.isEmpty(baseDirPath)) {
            PrefCache.getInstance().putString("baseDirPath", baseDirPath);
        }
    }

    /**
     * The flag is kept in memory even when context is null; only the persisted copy needs a
     * context.
     */
    public static void saveFishLog(Context context, boolean showLog) {
        fishLogEnabled = showLog;
        if (context != null) {
            PrefCache.getInstance().putBoolean("fishLog", showLog);
        }
    }

    /**
     * With a context the flag is reread from PrefCache; without one, the last in-memory value is
     * returned.
     */
    public static boolean isConsoleLogOpen(Context context) {
        if (context != null) {
            fishLogEnabled = PrefCache.getInstance().getBoolean("fishLog", false);
        }
        return fishLogEnabled;
    }

    /**
     * Every element is cast to String in a loop outside any try, so a list holding other types
     * throws ClassCastException to the caller. The preview opens on the activity currently on top.
     * If the selector cannot be created or started, the failure is only printed.
     */
    public static void showImagePreview(List dataList, int position, OnExternalPreviewEventListener callback) {
        if (dataList == null) {
            return;
        }

        ArrayList<LocalMedia> mediaItems = new ArrayList<>();
        for (String str : (List<String>) dataList) {
            LocalMedia item = new LocalMedia();
            item.setPath(str);
            mediaItems.add(item);

        }

        PictureSelector imagePicker = null;
        try {
            imagePicker = PictureSelector.create(ActivityUtils.getTopActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imagePicker == null) {
            return;
        }
        try {
            imagePicker.openPreview()
                    .setExternalPreviewEventListener(callback)
                    .setImageEngine(GlideImageLoader.getInstance()).startActivityPreview(position, false, mediaItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between two previews. When UserRemarkCache.isUserType accepts userType and
     * isCurrentUser rejects userId, a plain preview without like data or callback is shown. In
     * every other case the labeled preview with a CustomPreviewFragment for userId is used.
     */
    public static void showMediaPreview(List list, int position, int userType, long userId, List likeInfos, OnExternalPreviewEventListener callback) {
        if (UserRemarkCache.isUserType(userType)) {
            if (!UserRemarkCache.isCurrentUser(userId)) {
                sendImagePreview(list, position);
                return;
            }
        }
        showPreviewWithLabels(list, position, likeInfos, CustomPreviewFragment.newInstance(userId), callback);


    }

    /**
     * Plain preview with no event listener.
     */
    public static void sendImagePreview(List dataList, int i) {
        showImagePreview(dataList, i, null);
    }


    /**
     * Builds LocalMedia items whose custom data is the JSON of the matching like info. likeInfos
     * must not be null, but it may be shorter than dataList. With three paths and two infos, the
     * third item gets a placeholder marked "审核中" with false and zero values.
     */
    public static void showPreviewWithLabels(List dataList, int position, List likeInfos, PictureSelectorPreviewFragment fragment, OnExternalPreviewEventListener callback) {
        if (dataList == null) {
            return;
        }

        ArrayList<LocalMedia> mediaItems = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            String str = (String) dataList.get(i);
            LocalMedia item = new LocalMedia();
            item.setPath(str);
            if (i < likeInfos.size()) {
                item.setCustomData(JsonUtil.INSTANCE.toJson(likeInfos.get(i)));
            } else {
                item.setCustomData(JsonUtil.INSTANCE.toJson(new VideoImageLikeInfo("审核中", false, 0L, 0)));
            }
            mediaItems.add(item);

        }

        PictureSelector imagePicker = null;
        try {
            imagePicker = PictureSelector.create(ActivityUtils.getTopActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imagePicker == null) {
            return;
        }
        // The supplier passed to setInjectActivityPreviewFragment returns this caller-provided
        // instance, so the preview uses it in place of the library's own fragment.
        PictureSelectorPreviewFragment pictureFrg = fragment;
        try {
            imagePicker.openPreview()
                    .setExternalPreviewEventListener(callback)
                    .setImageEngine(GlideImageLoader.getInstance()).setInjectActivityPreviewFragment(() -> pictureFrg)
                    .startActivityPreview(position, false, mediaItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the sex from UserInfo2 on every call and stores it in genderCode as a side effect.
     */
    public static int loadGenderCode() {
        // 获取当前的用户性别
        return genderCode = UserInfo2.INSTANCE.getSex();
    }

    //获取证明词(他/她)
    public static String getSexPronoun() {
        // The pronoun is computed once and cached until resetUserCache. A gender code of 0 gives
        // "他" and any other value gives "她".
        if (TextUtils.isEmpty(pronoun)) {
            if (genderCode == -1) {
                loadGenderCode();
            }
            if (genderCode == 0) {
                pronoun = "他";
            } else {
                pronoun = "她";
            }
            return pronoun;
        } else {
            return pronoun;
        }
    }

    /**
     * Clears per-user caches so the next reads go back to UserInfo2 and AppConfig2. It leaves
     * featureOneCache, sourceDomain, resourceBaseUrl and the screen and bar sizes alone;
     * resetAllCaches also clears featureOneCache.
     */
    public static void resetUserCache() {
        genderCode = -1;
        userIdCache = 0L;
        userIdString = "";
        featureTwoCache = -1;
        imageBasePath = "";
        pronoun = "";
        cachedInfo = "";
        flagOne = false;
        flagTwo = false;
        countOne = 0;
    }

    /**
     * 获取手机的虚拟按键高度
     */
    public static int getVirtualKeyHeight(Activity activity) {
        ContentResolver contentResolver = activity.getContentResolver();
        int VirtualKeyHeight = 0;
        Settings.Global.getInt(contentResolver, "airplane_mode_on", 0);
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics is reached by reflection and reports the full physical display, while
        // Display.getHeight reports the app area; the difference is the bar space below the app.
        // Any failure leaves the height at 0.
        try {
            @SuppressWarnings("rawtypes")
            Class displayClass =
                    Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = displayClass.getMethod(
                    "getRealMetrics", DisplayMetrics.class);
            method.invoke(display, outMetrics);
            // 高度差大于100时按170处理
            VirtualKeyHeight = outMetrics.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, a difference of 120 px becomes 170, while 80 px stays 80.
        VirtualKeyHeight = VirtualKeyHeight > 100 ? 170 : VirtualKeyHeight;
        AppLog.logFlow("当前虚拟按键的高度 xx:" + VirtualKeyHeight + "_" + pxToDp(activity, 200));

        return VirtualKeyHeight;
    }

    /**
     * The context is only a guard for writing; with neither a context nor an application, the
     * value is dropped.
     */
    public static void savePkgGender(Context context, int pkgGender) {
        if (context == null) {
            context = ActivityStack.getApplication();
        }

        if (context != null) {
            PrefCache.getInstance().putInt("pkgGender", pkgGender);
        }
    }

    /**
     * Defaults to 0 when nothing is saved or no context is available.
     */
    public static int getPkgGender(Context context) {
        int pkgGender = 0;
        if (context == null) {
            context = ActivityStack.getApplication();
        }

        if (context != null) {
            pkgGender = PrefCache.getInstance().getInt("pkgGender", 0);
        }

        return pkgGender;
    }

    /**
     * Skips the write only when both the argument and the ActivityStack application are null; the
     * context itself is never used to write.
     */
    public static void saveHuaweiBaseUrl(Context context, String baseUrl) {
        if (context == null) {
            if (ActivityStack.getApplication() == null) {
                return;
            }
        }

        PrefCache.getInstance().putString("huaweiBaseUrlKey", baseUrl);
    }

    /**
     * Returns "" when no application is known; otherwise whatever PrefCache holds for the key.
     */
    public static String getHuaweiBaseUrl() {
        if (ActivityStack.getApplication() != null) {
            return PrefCache.getInstance().getString("huaweiBaseUrlKey");
        }
        return "";
    }

    /**
     * Same null guard as the base URL saver above: the write is skipped only when no context and
     * no application exist.
     */
    public static void saveFishUserService(Context context, String fishUserServiceN) {
        if (context == null) {
            if (ActivityStack.getApplication() == null) {
                return;
            }
        }

        PrefCache.getInstance().putString("fishUserService", fishUserServiceN);
    }

    public static void saveFishProtect(Context context, String fishProtect) {
        if (context == null) {
            if (ActivityStack.getApplication() == null) {
                return;
            }
        }

        PrefCache.getInstance().putString("fishProtect", fishProtect);
    }

    /**
     * Unlike the other savers here, this one updates the in-memory copy even when nothing is
     * written to PrefCache.
     */
    public static void saveFishChannel(Context context, String fishChannelN) {
        fishChannel = fishChannelN;
        if (context != null) {
            PrefCache.getInstance().putString("fishChannel", fishChannelN);
        }
    }

    public static void saveFishChargeProtect(Context context, String fishChargeProtect) {
        if (context == null) {
            if (ActivityStack.getApplication() == null) {
                return;
            }
        }

        PrefCache.getInstance().putString("fishChargeProtect", fishChargeProtect);
    }

    /**
     * Written without a context check; getCheckIos reads it back, with -1 as the unset value.
     */
    public static void saveCheckIos(int checkIos) {
        PrefCache.getInstance().putInt("checkIosKey", checkIos);
    }


    /**
     * Resource id 0 short-circuits to "". A missing context or resources, or an id that is not
     * found, also gives "".
     */
    public static String getStringById(int id) {
        if (id == 0) {
            return "";
        }
        Context context = AppContextHolder.Companion.getContextRef();
        if (context == null) {
            return "";
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return "";
        }
        try {
            return resources.getString(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }



    /**
     * Uses three identical gradient stops, which paint the text in one solid color. setGrayText,
     * setRedText and setPurpleGradient work the same way.
     */
    public static void setWhiteText(TextView tv) {
        applyGradientText(tv, "#ffffff", "#ffffff", "#ffffff");
    }

    /**
     * Returns "" for a null view or null text.
     */
    public static String getTextViewString(TextView tv) {
        if (tv != null) {
            CharSequence text = tv.getText();
            if (text != null) {
                return text.toString();
            }
        }
        return "";
    }

    /**
     * Unlike getTextViewString, this returns null rather than "" for a null view or text, so
     * callers must null-check the result.
     */
    public static String getEditTextString(EditText editText) {
        if (editText != null) {
            Editable text = editText.getText();
            if (text != null) {
                return text.toString();
            }
        }
        return null;
    }

    public static void setGrayText(TextView tv) {
        applyGradientText(tv, "#1C1C1E", "#1C1C1E", "#1C1C1E");
    }

    public static void setRedText(TextView tv) {
        applyGradientText(tv, "#FF383D", "#FF383D", "#FF383D");
    }

    public static void setEllipsizeText(String text, TextView textView, boolean meetCon, boolean remarkDouble) {
        setTextWithStyle(text, textView, meetCon, remarkDouble, false);
    }

    /**
     * Sets single-line text with a trailing ellipsis and picks one color shader. remarkDouble wins
     * (red), then meetCon (purple), then nobility (white), else gray. Empty text clears the view
     * and returns before any shader is applied, so the previous shader stays on the paint.
     */
    public static void setTextWithStyle(String text, TextView textView, boolean meetCon, boolean remarkDouble, boolean nobility) {
        if (null == textView) {
            return;
        }


        if (TextUtils.isEmpty(text)) {
            textView.setText("");
            return;
        }
        textView.setMaxLines(1);
        //超过数量，使用省略号
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(text);
        if (remarkDouble) {
            setRedText(textView);
        } else {
            if (meetCon) {
                setPurpleGradient(textView);
            } else {
                if (nobility) {
                    setWhiteText(textView);
                } else {
                    setGrayText(textView);
                }
            }
        }
    }

    public static void setPurpleGradient(TextView tv) {
        applyGradientText(tv, "#B110FD", "#B110FD", "#B110FD");
    }


    /**
     * Stops sit at 0, 0.5 and 1 of a horizontal gradient whose width is estimated as text size
     * times character count; past that width, CLAMP repeats the last color. For example, 42 px
     * text with 5 characters gives a 210 px gradient. The shader is set on the view's Paint, so it
     * also applies to later text in this view until replaced.
     */
    public static void applyGradientText(TextView aView, String color_1, String color_2, String color_3) {
        int[] colors = new int[3];
        // Color.parseColor throws IllegalArgumentException for a malformed color, and nothing here
        // catches it.
        colors[0] = Color.parseColor(color_1);
        colors[1] = Color.parseColor(color_2);
        colors[2] = Color.parseColor(color_3);
        float[] position = {0, 0.5f, 1};
        // Setting the text back as a plain String drops any spans before the shader is applied.
        aView.setText(getTextViewString(aView));
        float textWidth = aView.getPaint().getTextSize() * aView.getText().length();
        LinearGradient lg = new LinearGradient(0, 0, textWidth, 0, colors, position, Shader.TileMode.CLAMP);
        aView.getPaint().setShader(lg);
        aView.invalidate();
    }

    /**
     * Colors only the first occurrence of target. With source "abcabc" and target "bc", the span
     * covers indexes 1 to 3 and the second "bc" stays plain. If target is absent, the source is
     * shown without spans.
     */
    public static void highlightText(TextView textView, String source, String target, String color) {
        if (null == textView) {
            return;
        }

        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(target) || TextUtils.isEmpty(color)) {
            return;
        }

        SpannableString sLatter = new SpannableString(source);

        //使用ForegroundColorSpan()来改变其中一部分文字的颜色
        int startIndex = source.indexOf(target);
        if (startIndex < 0) {
            textView.setText(source);
            return;
        }
        int endIndex = startIndex + target.length();
        ForegroundColorSpan spanLatter = new ForegroundColorSpan(Color.parseColor(color));
        // With SPAN_INCLUSIVE_INCLUSIVE, text later inserted at either edge of the span also takes
        // the color.
        sLatter.setSpan(spanLatter, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(sLatter);
    }

    /**
     * Reads the running application through
     * ActivityThread.currentActivityThread().getApplication() using reflection. The four
     * reflection exceptions are printed and give null. The NullPointerException thrown for a
     * missing application is not caught and reaches the caller.
     */
    private static Application reflectApplication() {
        try {
            @SuppressLint("PrivateApi") final Class<?> activityThread = Class.forName("android.app.ActivityThread");
            final Method currentActivityThread = activityThread.getMethod("currentActivityThread");
            final Object at = currentActivityThread.invoke(null);
            final Method getApplication = activityThread.getMethod("getApplication");
            final Object app = getApplication.invoke(at);
            if (app == null) {
                throw new NullPointerException("u should init first");
            }
            return (Application) app;
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        } catch (final ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts with the ActivityStack application's density, rounding to nearest: 16 dp at density
     * 2.75 gives 44.5, which truncates to 44. Without an application, or on error, the dp value is
     * returned unconverted.
     */
    public static int dpToPx(float dpValue) {
        Context context = ActivityStack.getApplication();
        if (context != null) {
            try {
                float density = context.getResources().getDisplayMetrics().density;
                return (int) (dpValue * density + 0.5F);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return (int) dpValue;
    }

    /**
     * Same rounding with the caller's context; a null context falls back to the unconverted value.
     */
    public static int dpToPxWithContext(Context context, float dpValue) {
        if (context != null) {
            try {
                float density = context.getResources().getDisplayMetrics().density;
                return (int) (dpValue * density + 0.5F);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return (int) dpValue;
    }

    /**
     * Exact negation of isActivityInvalid.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * A null activity or a missing clipboard service throws inside the try, so nothing is copied
     * and no toast appears.
     */
    public static void copyToClipboard(Activity mActivity, String targetVal) {
        try {
            ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", targetVal);
            cmb.setPrimaryClip(clip);
            ToastUtils2.showMessage("复制成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED. Both arguments must
     * be non-null for anything to happen.
     */
    public static void hideSoftInput(Context context, View view) {
        if (view != null && context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                try {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets a vertical MyLinearLayoutManager and ends with no item animator at all. The cast
     * assumes the current animator is a DefaultItemAnimator and throws ClassCastException for any
     * other kind. A finishing or destroyed activity leaves the list untouched.
     */
    public static void initRecyclerView(Activity activity, RecyclerView recyclerView) {
        if (isActivityInvalid(activity)) {
            return;
        }
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        recyclerView.setItemAnimator(null);
    }

    /**
     * Returns true and shows a toast while AppConfig.inCall is set, using the same message as the
     * permission interceptor.
     */
    public static boolean isCallingBlocked() {
        if (AppConfig.inCall) {
            ToastUtils2.showMessage("正在通话中，请稍后重试");
            return true;
        }
        return false;
    }

    /**
     * Keeps the first maxLength characters and appends "...", so the result can be up to three
     * characters longer: "abcdef" with 3 gives "abc...". A negative maxLength makes substring
     * throw, and the result is "".
     */
    public static String ellipsize(String text, int maxLength) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            return text.length() > maxLength ? text.substring(0, maxLength) + "..." : text;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // 返回值：3 竖图或宽高为0，2 横图，1 接近方图
    public static int calcSampleSize(int width, int height) {
        // Traced cases: 1300x1000 has ratio 1.3, giving 2; 1000x1100 has ratio 1.1, giving 1;
        // 1000x1500 has ratio 1.5, which keeps 3; any zero side keeps 3.
        int type = 3;
        if (width != 0 && height != 0) {
            int wideType = width > height && (float) width / height > 1.2 ? 2 : 1;
            if (height <= width || !((float) height / width > 1.2)) {
                type = wideType;
            }
        }
        return type;
    }

    /**
     * Consumes the marker: a matching fromPage is overwritten with "", so the same intent reports
     * true only once.
     */
    public static boolean isFromNotify(Intent intent) {
        if (intent != null) {
            String fromPage = intent.getStringExtra("fromPage");
            if (!TextUtils.isEmpty(fromPage) && "notify".equals(fromPage)) {
                intent.putExtra("fromPage", "");
                return true;
            }
        }
        return false;
    }

    /**
     * finish runs only after startActivity returns normally; a failed start keeps the current
     * activity open.
     */
    public static void startActivityAndFinish(Activity activity, Intent intent, boolean needFinished) {
        try {
            activity.startActivity(intent);
            if (needFinished) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据跳转统一函数
     *
     * @param context
     * @param clzz
     */
    public static void startClassActivity(Activity context, Class clzz, boolean needFinished) {
        // Same as startActivityAndFinish, but builds an explicit intent for the class and ignores
        // a null activity. Failures are printed and also logged with their message.
        if (context == null) {
            return;
        }
        Intent i = new Intent(context, clzz);
        try {
            context.startActivity(i);
            if (needFinished) {
                context.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("查看動態", "查看動態" + e.getLocalizedMessage());
        }
    }

    /**
     * 根据跳转统一函数
     *
     * @param context
     * @param clzz
     */
    public static void startActivityWithMap(Context context, Class clzz, Map pDataM) {
        // Copies only Integer, String, Boolean, Long and Float values into extras; other types
        // such as Double, and null values or empty keys, are skipped. Every key is cast to String,
        // so a map with other key types throws inside the try and no activity starts.
        try {
            Intent intent = new Intent(context, clzz);
            if (null != pDataM) {
                for (String key : (Set<String>) pDataM.keySet()) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }

                    Object object = pDataM.get(key);
                    if (null == object) {
                        continue;
                    }

                    if (object instanceof Integer) {
                        intent.putExtra(key, (int) object);
                    } else if (object instanceof String) {
                        intent.putExtra(key, (String) object);
                    } else if (object instanceof Boolean) {
                        intent.putExtra(key, (boolean) object);
                    } else if (object instanceof Long) {
                        intent.putExtra(key, (long) object);
                    } else if (object instanceof Float) {
                        intent.putExtra(key, (float) object);
                    }
                }
            }

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 带参数打开p页面
     *
     * @param context
     * @param clzz
     */
    public static void startActivityWithExtras(Activity context, Class clzz, Map extraDatas, boolean needFinished) {
        // Same extra conversion as startActivityWithMap, with a finishing/destroyed check first
        // and an optional finish after a successful start.
        try {
            if (isActivityInvalid(context)) {
                return;
            }

            Intent intent = new Intent(context, clzz);
            if (null != extraDatas) {
                for (String key : (Set<String>) extraDatas.keySet()) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }

                    Object object = extraDatas.get(key);
                    if (null == object) {
                        continue;
                    }

                    if (object instanceof Integer) {
                        intent.putExtra(key, (int) object);
                    } else if (object instanceof String) {
                        intent.putExtra(key, (String) object);
                    } else if (object instanceof Boolean) {
                        intent.putExtra(key, (boolean) object);
                    } else if (object instanceof Long) {
                        intent.putExtra(key, (long) object);
                    } else if (object instanceof Float) {
                        intent.putExtra(key, (float) object);
                    }
                }
            }

            AppLog.logFlow("启动优质页面");
            context.startActivity(intent);
            if (needFinished) {
                context.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses the JSON text and returns the value under targetKey as a string. optString gives ""
     * for a missing key, while malformed JSON or empty arguments give null.
     */
    public static String extractGiftData(String helloStr, String targetKey) {
        if (TextUtils.isEmpty(helloStr) || TextUtils.isEmpty(targetKey)) {
            return null;
        }

        JSONObject helloContentJson = null;
        try {
            helloContentJson = new JSONObject(helloStr);
            String gifData = helloContentJson.optString(targetKey);
            AppLog.logFlow("收到礼物的数据:" + gifData);
            return gifData;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * The context is only a null guard. The event goes through the application reference with a
     * single attribute, num = "1".
     */
    public static void reportEvent(Context context, String eventId) {
        if (context == null) {
            return;
        }
        AppLog.logDebug("统计事件：" + eventId);
        HashMap<String, Object> map = new HashMap<>();
        map.put("num", "1");
        MobclickAgent.onEventObject(AppContextHolder.Companion.getApplicationRef(), eventId, map);
    }

    /**
     * Same report as the overload above, without the context guard.
     */
    public static void reportEvent(String eventId) {
        AppLog.logDebug("统计事件：" + eventId);
        HashMap<String, Object> map = new HashMap<>();
        map.put("num", "1");
        MobclickAgent.onEventObject(AppContextHolder.Companion.getApplicationRef(), eventId, map);
    }


    /**
     * The string form is cached when non-empty. A user id of 0 is cached as "0" and is not fetched
     * again until resetUserCache.
     */
    public static String getUserIdString() {
        if (!TextUtils.isEmpty(userIdString)) {
            return userIdString;
        } else {
            userIdString = String.valueOf(UserInfo2.INSTANCE.getUserId());
            return userIdString;
        }
    }

    /**
     * An id of 0 is treated as not loaded, so it is fetched from UserInfo2 again on each call.
     */
    public static long getMyUserIdLong() {
        if (0 != userIdCache) {
            return userIdCache;
        } else {
            userIdCache = UserInfo2.INSTANCE.getUserId();
            return userIdCache;
        }
    }

    /**
     * Serializes the message fields to JSON and stores the text in UserInfo2. "time" records when
     * this was saved, separately from the message's own msgTimeStamp. A null imMsgInfo throws
     * NullPointerException, which the JSONException catch does not cover.
     */
    public static void saveImMsgInfo(ImMsgInfo imMsgInfo) {
        try {
            JSONObject imjsonStr = new JSONObject();
            imjsonStr.put("iconUrl", imMsgInfo.getIcoUrl());
            imjsonStr.put("userName", imMsgInfo.getSenderName());
            imjsonStr.put("userId", imMsgInfo.getUserId());
            imjsonStr.put("callType", imMsgInfo.getCallType());
            imjsonStr.put("gender", imMsgInfo.getGender());
            imjsonStr.put("time", System.currentTimeMillis());
            imjsonStr.put("msgTimeStamp", imMsgInfo.getMsgTimeStamp());

            String imYsonStr = imjsonStr.toString();
            UserInfo2.INSTANCE.setNotifyCallingInfo(imYsonStr);
            AppLog.logError(">>>>>>>>>" + imYsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reverse of saveImMsgInfo: missing keys read as "" or 0, callType is restored through
     * setMsgType, and the save time goes to setTimeStamp. Returns null when nothing is stored or
     * the JSON is malformed.
     */
    public static ImMsgInfo loadImMsgInfo() {
        String imMsgInfo = UserInfo2.INSTANCE.getNotifyCallingInfo();
        if (TextUtils.isEmpty(imMsgInfo)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(imMsgInfo);
            String iconUrl = jsonObject.optString("iconUrl");
            String userName = jsonObject.optString("userName");
            String userId = jsonObject.optString("userId");
            int callType = jsonObject.optInt("callType");
            String gender = jsonObject.optString("gender");
            long time = jsonObject.optLong("time");
            long msgTimeStamp = jsonObject.optLong("msgTimeStamp");
            ImMsgInfo msgInfo = new ImMsgInfo();
            msgInfo.setIcoUrl(iconUrl);
            msgInfo.setUserId(userId);
            msgInfo.setSenderName(userName);
            msgInfo.setMsgType(callType);
            msgInfo.setGender(gender);
            msgInfo.setTimeStamp(time);
            msgInfo.setMsgTimeStamp(msgTimeStamp);
            return msgInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a 20-character string of digits, each drawn with nextInt(9) and so in the range 0 to
     * 8.
     */
    public static String generateRandomNumber() {
        Random random = new Random();
        String num = "";
        for (int i = 0; i < 20; i++) {
            num += random.nextInt(9);
        }
        return num;
    }

    // 读取文件内容并转为Base64
    public static String encodeFileToBase64(String path) {
        // Sizes the buffer with available() and fills it with a single read. NO_CLOSE only affects
        // Base64 streams, so the string is encoded with default settings, including line breaks. A
        // missing file or read error gives null, and the stream is closed whenever it was opened.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String result = null;
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(path);
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            result = Base64.encodeToString(bytes, Base64.NO_CLOSE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * Opens MyWebPage with the status-bar flag set to false.
     */
    public static void openWebPage(Activity context, String url, String title, boolean refresh) {
        openWebPageFull(context, url, title, refresh, false);
    }


    /**
     * Uses the top activity. If there is none, the invalid-activity check in openWebPageFull makes
     * this a no-op.
     */
    public static void openWebPageDefault(String url, boolean refresh) {
        Activity activity = ActivityUtils.getTopActivity();
        openWebPage(activity, url, "", refresh);
    }

    /**
     * Measures after a fixed 1000 ms delay on the main handler, so prepare() runs on the main
     * thread. The catch covers only the posting; measureAudioDuration reports its own failures.
     */
    public static void measureAudioDurationDelayed(String filePath, CallbackInt callBack) {
        try {
            ActivityStack.mainHandler.postDelayed(() -> {
                measureAudioDuration(filePath, callBack);
            }, 1000);

        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logFlow("录音_停止录音：异常：" + e.getMessage());
            if (callBack != null) {
                callBack.onBack(0);
            }
        }
    }

    /**
     * Reuses the shared player, whose reset() returns it to the idle state so setDataSource is
     * accepted again. getDuration is in milliseconds, and any value above 60 is converted to whole
     * seconds: 4500 gives 4, while 45 is passed on unchanged. Any failure reports 0.
     */
    private static void measureAudioDuration(String filePath, CallbackInt callBack) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            } else {
                mediaPlayer = new MediaPlayer();
            }

            AppLog.logFlow("录音_停止录音1：");
            AppLog.logFlow("录音_停止录音：" + filePath);
            mediaPlayer.setDataSource(filePath);
            AppLog.logFlow("录音_停止录音2：");
            mediaPlayer.prepare();

            AppLog.logFlow("录音_停止录音3：");
            int duration = mediaPlayer.getDuration();
            AppLog.logFlow("录音_停止录音4：" + duration);

            //这里需要转换一下单位
            if (duration > 60) {
                duration = duration / 1000;
            }

            if (callBack != null) {
                callBack.onBack(duration);
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logFlow("录音_停止录音5：");
            if (callBack != null) {
                callBack.onBack(0);
            }
        }
    }

    public static void resetFeatureTwoCache() {
        featureTwoCache = -1;
    }

    public static void resetFeatureOneCache() {
        featureOneCache = -1;
    }

    /**
     * Reads AppConfig2.isOpenAppPush once and caches it as 1 or 0 until resetFeatureOneCache or
     * resetAllCaches runs.
     */
    public static boolean isFeatureOneEnabled() {
        if (featureOneCache == -1) {
            if (AppConfig2.INSTANCE.isOpenAppPush()) {
                featureOneCache = 1;
            } else {
                featureOneCache = 0;
            }
        }
        return featureOneCache == 1;
    }

    /**
     * Same three-state cache as isFeatureOneEnabled, reset by resetFeatureTwoCache and
     * resetUserCache.
     */
    public static boolean isFeatureTwoEnabled() {
        if (featureTwoCache == -1) {
            if (AppConfig2.INSTANCE.isOpenMsgNotify()) {
                featureTwoCache = 1;
            } else {
                featureTwoCache = 0;
            }
        }
        return featureTwoCache == 1;
    }

    public static PictureSelectionModel createRequest(Context context) {
        return createRequest(context, SelectMimeType.ofImage(), false);
    }

    public static PictureSelectionModel createRequest(Context context, int mimeType) {
        return createRequest(context, mimeType, false);
    }

    public static PictureSelectionModel createRequest(Context context, boolean crop) {
        return createRequest(context, SelectMimeType.ofImage(), crop);
    }

    /**
     * Every picker built here gets the Glide-based image engine, the permissionHandler interceptor
     * and ImageCompressEngine; a crop engine is added only when crop is true. Callers still choose
     * the counts and result codes.
     */
    public static PictureSelectionModel createRequest(Context context, int mimeType, boolean crop) {
        PictureSelectionModel builder = PictureSelector.create(context).openGallery(mimeType)
                .setImageEngine(GlideImageLoader.getInstance())
                .setPermissionsInterceptListener(permissionHandler)
                .setCompressEngine(new ImageCompressEngine());
        if (crop) {
            builder.setCropEngine(new PictureCropper());
        }
        return builder;
    }

    /**
     * Request code 188 is shared with openPicker, so results from both arrive under the same
     * code.
     */
    public static void openCameraPicker(Context context) {
        // Single image, cropped, with the camera entry shown in the grid.
        createRequest(context, SelectMimeType.ofImage(), true)
                .isDisplayCamera(true)
                .setMaxSelectNum(1)
                .forResult(188);
    }

    /**
     * One image, optionally cropped, returned under request code 188.
     */
    public static void openPicker(Context context, boolean crop) {
        createRequest(context, SelectMimeType.ofImage(), crop)
                .setMaxSelectNum(1)
                .forResult(188);
    }

    /**
     * One video lasting 5 to 60 seconds, returned under request code 909; VideoLengthLimitChecker
     * receives the limit tips.
     */
    public static void openVideoPicker(Context context) {
        CommonUtils.createRequest(context, SelectMimeType.ofVideo())
                .setMaxSelectNum(1)
                .setSelectMaxDurationSecond(60)
                .setSelectMinDurationSecond(5)
                .setSelectLimitTipsListener(new VideoLengthLimitChecker())
                .forResult(909);
    }

    /**
     * Passes the URL, refresh flag, status-bar flag and title as extras to MyWebPage, ignoring
     * finishing or destroyed activities. startActivity is outside any try, so a start failure
     * reaches the caller.
     */
    public static void openWebPageFull(Activity context, String url, String title, boolean refresh, boolean needStateBar) {
        if (isActivityInvalid(context)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("myWebUrl", url);
        intent.putExtra("myWebRefresh", refresh);
        intent.putExtra("web_show_state_bar", needStateBar);
        intent.putExtra("myWebTitle", title);
        intent.setClassName(context, "zyxd.ycm.live.web.MyWebPage");
        context.startActivity(intent);
    }

    /**
     * Posts a ChatPageEventRsp with flag 50 to the default EventBus; its subscribers act on that
     * flag.
     */
    public static void postChatRefreshEvent() {
        ChatPageEventRsp rsp = new ChatPageEventRsp();
        rsp.setFlag(50);
        EventBus.getDefault().post(rsp);
    }


    /**
     * Builds base + frame prefix + "_" + url + ".webp". For example, url "a1" gives
     * "<base><prefix>_a1.webp". The base is read once and cached until resetUserCache.
     */
    public static String getHeadFramePath(String url) {
        // Builds the path as imageBasePath + frame prefix + "_" + url + ".webp". For example, url
        // "a1" gives the base, the prefix, then "_a1.webp". The base is read once and cached until
        // resetUserCache.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (TextUtils.isEmpty(imageBasePath)) {
            imageBasePath = AppConfig2.INSTANCE.getSourceDoMain();
        }
        return imageBasePath + AppConfig.getFramePrefix() + "_" + url + ".webp";
    }

    /**
     * Builds the same string as getHeadFramePath.
     */
    public static String buildWebpPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (TextUtils.isEmpty(imageBasePath)) {
            imageBasePath = AppConfig2.INSTANCE.getSourceDoMain();
        }
        return imageBasePath + AppConfig.getFramePrefix() + "_" + url + ".webp";
    }

    /**
     * Chooses the extension by whether the name contains "svga". "ring_svga" gives base + prefix +
     * "_ring_svga.svga", while "ring" gives base + prefix + "_ring.webp".
     */
    public static String getFramePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        AppLog.logDebug("头框名称= " + url);
        if (TextUtils.isEmpty(imageBasePath)) {
            imageBasePath = AppConfig2.INSTANCE.getSourceDoMain();
        }
        String str = "";
        if (url.contains("svga")) {
            str = imageBasePath + AppConfig.getFramePrefix() + "_" + url + ".svga";
        } else {
            str = imageBasePath + AppConfig.getFramePrefix() + "_" + url + ".webp";
        }
        return str;
    }

    /**
     * Uses the head prefix instead of the frame prefix and returns "" only for the exact name
     * default_head, whereas buildAvatarFramePath rejects any name containing "default".
     */
    public static String getHeadFrameFilePath(String url) {
        if (TextUtils.isEmpty(url) || url.equals("default_head")) {
            return "";
        }
        AppLog.logDebug("头框名称= " + url);
        if (TextUtils.isEmpty(imageBasePath)) {
            imageBasePath = AppConfig2.INSTANCE.getSourceDoMain();
        }
        String str = "";
        if (url.contains("svga")) {
            str = imageBasePath + AppConfig.getHeadPrefix() + "_" + url + ".svga";
        } else {
            str = imageBasePath + AppConfig.getHeadPrefix() + "_" + url + ".webp";
        }
        return str;
    }

    /**
     * Banner-prefixed counterpart of buildAvatarFramePath: names containing "default" give "", and
     * "svga" in the name selects the .svga extension.
     */
    public static String buildWebpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        AppLog.logDebug("头框名称= " + url);
        if (url.contains("default")) {
            return "";
        }
        if (TextUtils.isEmpty(imageBasePath)) {
            imageBasePath = AppConfig2.INSTANCE.getSourceDoMain();
        }
        String str = "";
        String prefix = AppConfig.getBannerPrefix();
        if (url.contains("svga")) {
            str = imageBasePath + prefix + "_" + url + ".svga";
        } else {
            str = imageBasePath + prefix + "_" + url + ".webp";
        }
        return str;
    }

    /**
     * Same as getFramePath, except that names containing "default" give "".
     */
    public static String buildAvatarFramePath(String url) {
        // Same path as getFramePath, except that any name containing "default" gives "".
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        AppLog.logDebug("头框名称= " + url);
        if (url.contains("default")) {
            return "";
        }
        if (TextUtils.isEmpty(imageBasePath)) {
            imageBasePath = AppConfig2.INSTANCE.getSourceDoMain();
        }
        String str = "";
        String prefix = AppConfig.getFramePrefix();
        if (url.contains("svga")) {
            str = imageBasePath + prefix + "_" + url + ".svga";
        } else {
            str = imageBasePath + prefix + "_" + url + ".webp";
        }
        return str;
    }


    /**
     * Always uses the .webp extension with the frame prefix, even for names containing "svga".
     */
    public static String buildEntranceEffectPath(String fzlbfz_url) {
        if (TextUtils.isEmpty(fzlbfz_url)) {
            return "";
        }
        AppLog.logDebug("入场特效= " + fzlbfz_url);
        if (TextUtils.isEmpty(imageBasePath)) {
            imageBasePath = AppConfig2.INSTANCE.getSourceDoMain();
        }
        String str = "";
        str = imageBasePath + AppConfig.getFramePrefix() + "_" + fzlbfz_url + ".webp";
        return str;
    }


    /**
     * The flag is a regular expression for String.split, so "." or "|" would not split literally.
     * Without a match, or for an empty target, the result is a one-element array holding target
     * itself, which can be null. For example, "a,b" with "," gives [a, b].
     */
    public static String[] splitSafe(String target, String flag) {
        if (!TextUtils.isEmpty(target) && target.contains(flag)) {
            return target.split(flag);
        }
        return new String[]{target};
    }

    /**
     * setSystemUiVisibility replaces all previous flags, so whichever call runs last decides the
     * bar layout.
     */
    private static void setFullScreenUi(Activity pActivity, boolean isLightStatusBar) {
        try {
            View decorView = pActivity.getWindow().getDecorView();
            if (isLightStatusBar) {
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            } else {
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The final flags come from setFullScreenUi(true): LIGHT_STATUS_BAR with LAYOUT_FULLSCREEN,
     * replacing the LAYOUT_STABLE combination set just above. The status bar color stays
     * transparent.
     */
    public static void setTransparentStatusBar(Activity pActivity) {
        try {
            Window window = pActivity.getWindow();
            // 设置状态栏可见性与背景颜色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setFullScreenUi(pActivity, true);
    }


    // 从网络上获取图片
    private static void loadSvgaFromUrl(Activity activity, SVGAImageView svgaImageView, String url) {
        // Decodes the SVGA file from a URL with the shared parser and starts it on success. The
        // callbacks and onError do nothing, so a failed download leaves the view unchanged. Only
        // MalformedURLException is caught.
        try {
            // 解析网络url
            SVGAParser.ParseCompletion parseCompletion = new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(final SVGAVideoEntity videoItem) {
                    if (svgaImageView == null) {
                        return;
                    }
                    svgaImageView.setVideoItem(videoItem);
                    // Reapplies the view's current loop count to the new item.
                    svgaImageView.setLoops(svgaImageView.getLoops());
                    svgaImageView.startAnimation();

                    svgaImageView.setCallback(new SVGACallback() {
                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int frame, double percentage) {

                        }
                    });

                }

                @Override
                public void onError() {

                }
            };
            URL mUrl = new URL(url);
            SVGAParser.Companion companion = SVGAParser.Companion;
            companion.shareParser().init(activity);
            companion.shareParser().decodeFromURL(mUrl, parseCompletion, null);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for an empty link or a null view; otherwise defers the load until ActivityStack
     * supplies an activity.
     */
    public static void loadSvgaAsync(SVGAImageView svgaImageView, String framLink) {
        if (!TextUtils.isEmpty(framLink) && svgaImageView != null) {
            // 确保在Activity准备好后执行
            ActivityStack.waitForActivity(activity -> {
                loadSvgaOnActivity(svgaImageView, framLink, activity);
            });
        }
    }

    private static void loadSvgaOnActivity(SVGAImageView svgaImageView, String framLink, Activity activity) {
        loadSvgaFromUrl(activity, svgaImageView, framLink);
    }

    /**
     * Initializes the shared parser with the app context reference and plays the asset on success;
     * failures are only logged.
     */
    public static void loadSvgaFromAssets(SVGAImageView svgaImageView, String fileName) {
        if (svgaImageView == null) {
            return;
        }

        SVGAParser.Companion companion = SVGAParser.Companion;
        companion.shareParser().init(AppContextHolder.Companion.getContextRef());
        companion.shareParser().decodeFromAssets(fileName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                svgaImageView.setVideoItem(videoItem);
                svgaImageView.startAnimation();
            }

            @Override
            public void onError() {
                Log.e("SVGA", "加载 SVGA 失败");
            }
        }, null);
    }

    /**
     * Delegates to getStatusBarHeight(Context), so it shares the same cached height.
     */
    public static int getStatusBarHeightWithContext(Context context) {
        return getStatusBarHeight(context);
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    /**
     * Both strToInt and parseInt give 0 for empty or invalid text.
     */
    public static int strToInt(String text) {
        return parseIntSafe(text);
    }

    public static int parseInt(String text) {
        return parseIntSafe(text);
    }

    /**
     * Both toIntOrZero and toIntZeroIfInvalid map empty and invalid text to 0.
     */
    public static int toIntOrZero(String text) {
        return parseIntOrZero(text);
    }

    public static int toIntZeroIfInvalid(String text) {
        return parseIntOrZero(text);
    }

    /**
     * Reserved ids, empty text and invalid text all give 0.
     */
    public static long toLongValue(String text) {
        return parseLongSafe(text);
    }

    public static long toLongSafe(String text) {
        return parseLongSafe(text);
    }

    public static String ellipsizeString(String text, int maxLength) {
        return ellipsize(text, maxLength);
    }

    public static PictureSelectionModel createDefaultRequest(Context context) {
        return createRequest(context);
    }

    public static PictureSelectionModel createRequestWithType(Context context, int mimeType) {
        return createRequest(context, mimeType);
    }

    public static PictureSelectionModel createRequestWithFlag(Context context, boolean crop) {
        return createRequest(context, crop);
    }

    public static void setupRecyclerView(Activity activity, RecyclerView recyclerView) {
        initRecyclerView(activity, recyclerView);
    }

    public static void trackClickEvent(Context context, String eventId) {
        reportEvent(context, eventId);
    }

    /**
     * A new login drops the previous user's caches.
     */
    public static void onLoginResult(Activity activity, int state) {
        // Neither argument is read.
        resetUserCache();
    }

    /**
     * Also clears featureOneCache; featureTwoCache is already cleared by resetUserCache.
     */
    public static void resetAllCaches() {
        resetUserCache();
        resetFeatureOneCache();
    }

    public static boolean isInAppPushEnabled() {
        return isFeatureOneEnabled();
    }

    public static boolean canShowInAppPush() {
        return isFeatureOneEnabled();
    }

    /**
     * True when the installed app's FLAG_DEBUGGABLE bit is set; a null context throws
     * NullPointerException.
     */
    public static boolean isDebugBuild(Context context) {
        return (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Shares openTime with isNotFastClick and isNotFastDoubleClick, so a pass through any of them
     * blocks the others for n ms.
     */
    public static boolean canDoing(int n) {
        return isNotFastClick(n);
    }

    public static boolean isNotFastDoubleClick(int n) {
        return isNotFastClick(n);
    }

    public static void resetPressCooldown() {
        clearPressTime();
    }

    public static String getEditText(EditText editText) {
        return getEditTextString(editText);
    }

    public static long getCurrentUserId() {
        return getMyUserIdLong();
    }

    public static long getMyUserId() {
        return getMyUserIdLong();
    }

    public static String getUserKeyPrefix() {
        return getUserIdString();
    }

    public static void startImagePreview(List dataList, int position, OnExternalPreviewEventListener callback) {
        showImagePreview(dataList, position, callback);
    }

    /**
     * Delegates to getFramePath, so the frame prefix is used, not the head prefix of
     * getHeadFrameFilePath.
     */
    public static String getHeadFrameFilePathByType(String url) {
        return getFramePath(url);
    }

    /**
     * Alias of dpToPx, using the ActivityStack application's density.
     */
    public static int dp2px(float dpValue) {
        return dpToPx(dpValue);
    }
}
