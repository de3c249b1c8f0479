/*
 * Sends the user to a registration, login, verification, profile or home screen chosen by an
 * integer status flag. Each public entry point starts the jump at once when the given activity is
 * usable, and otherwise hands it to ActivityStack.waitForActivity, which calls back later with a
 * ready activity. Both start methods share one flag table: some flags go through AppUtil helpers
 * that take the finish choice themselves, while the rest build an Intent here and then decide
 * whether to close the current page. The extras variant adds a skip flag and a source name to that
 * Intent.
 */
package app.chat;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import callback.BackCallback;
import app.manager.ActivityTracker;
import app.util.ActivityStack;
import app.util.AppLog;

import zyxd.ycm.live.ui.activity.ActivityPhoneVerify;
import zyxd.ycm.live.ui.activity.EditMyInfoActivity;
import zyxd.ycm.live.ui.activity.LoginByPhoneActivity;
import zyxd.ycm.live.ui.activity.RealNameVerifyActivity;
import zyxd.ycm.live.ui.activity.RealPersonVerifyActivity;
import zyxd.ycm.live.ui.activity.VerifyCentreActivity;
import zyxd.ycm.live.ui.activity.VideoSureActivity;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 认证跳转导航器
 * 根据认证状态码跳转到对应的认证页面
 */
public abstract class VerifyNavigator {

    /**
     * Single static slot filled by setVerifyCallback; a later call overwrites it.
     */
    private static BackCallback verifyCallback;

    /**
     * True only when flag is 6 and the tracked name of the activity contains "MainActivity"; when
     * true, the caller keeps the current page open even if finish was requested.
     */
    private static boolean isMainPage(Activity activity, int flag) {
        boolean isMain = false;
        if (flag == 6) {
            String pageName = ActivityTracker.getActivityName(activity);
            if (!TextUtils.isEmpty(pageName)) {
                if (pageName.contains("MainActivity")) {
                    isMain = true;
                }
            }
        }
        return isMain;
    }

    /**
     * Deferred callbacks run with the activity handed back by waitForActivity, not the one first
     * passed in.
     */
    private static void navigateLater(int flag, boolean finish, Activity activity) {
        startTargetActivity(activity, flag, finish);
    }

    private static void navigateLaterWithExtras(int flag, boolean finish, boolean showSkip, String from, Activity activity) {
        startTargetActivityWithExtras(activity, flag, finish, showSkip, from);
    }

    /**
     * Starts the jump at once with the ready activity; no further delay is added here.
     */
    private static void navigateLaterDelayed(int flag, boolean finish, Activity activity) {
        startTargetActivity(activity, flag, finish);
    }

    public static void setVerifyCallback(BackCallback callback) {
        verifyCallback = callback;
    }

    /**
     * If no usable activity exists, the jump waits in ActivityStack and runs once a ready activity
     * is handed back; otherwise it starts right away.
     */
    public static void navigate(Activity activity, int flag, boolean finish) {
        if (activity == null || activity.isFinishing()) {
            AppLog.logFlow("ZyDomestic_登录认证状态：activity null");
            ActivityStack.waitForActivity(ready -> navigateLater(flag, finish, ready));
        } else {
            startTargetActivity(activity, flag, finish);
        }
    }

    /**
     * Same deferral rule as navigate; showSkip and from travel into the Intent extras once the
     * jump starts.
     */
    public static void navigateWithExtras(Activity activity, int flag, boolean finish, boolean showSkip, String from) {
        if (activity == null || activity.isFinishing()) {
            ActivityStack.waitForActivity(ready -> navigateLaterWithExtras(flag, finish, showSkip, from, ready));
        } else {
            startTargetActivityWithExtras(activity, flag, finish, showSkip, from);
        }
    }

    /**
     * Behaves like navigate; extra is only written to the log.
     */
    public static void navigateWithFlag(Activity activity, int flag, boolean finish, int extra) {
        AppLog.logFlow("ZyDomestic_登录认证状态：activity flag:" + extra);
        if (activity == null || activity.isFinishing()) {
            AppLog.logFlow("ZyDomestic_登录认证状态：activity null");
            ActivityStack.waitForActivity(ready -> navigateLaterDelayed(flag, finish, ready));
        } else {
            startTargetActivity(activity, flag, finish);
        }
    }

    /**
     * Maps flag to a target: 4 and 12 keep the verification-centre default, unknown flags set the
     * target to null, and 0, 6, 9 and 13 hand off to AppUtil and return, so the finish handling
     * below does not apply to them.
     */
    private static void startTargetActivity(Activity activity, int flag, boolean finish) {
        Class<?> targetClass = VerifyCentreActivity.class;

        switch (flag) {
            case 0:// 注册界面
                AppUtil.startRegisterActivity(activity, finish, 1);
                return;
            case 1:// 手机识别验证界面
                targetClass = ActivityPhoneVerify.class;
                break;
            case 2:// 实名认证界面
                targetClass = RealNameVerifyActivity.class;
                break;
            case 3:// 视频认证界面
                targetClass = VideoSureActivity.class;
                break;
            case 4:// 认证中心
            case 12:// 认证中心
                break;
            case 6:// 首页
                AppUtil.startHomeActivity(activity, null, finish, 0);
                return;
            case 7:// 登录界面（手机登录）
                targetClass = LoginByPhoneActivity.class;
                break;
            case 11: // 完善资料界面
                targetClass = EditMyInfoActivity.class;
                break;
            case 9:// 登录界面
                AppUtil.startLoginActivity(activity, null, finish, 1);
                return;
            case 13:// 注册界面
                AppUtil.startRegisterActivity(activity, finish, 2);
                return;
            case 15: // 真人认证界面
                targetClass = RealPersonVerifyActivity.class;
                break;
            default:
                targetClass = null;
                break;
        }

        // After the start, the current page is closed only when finish is set and its class
        // differs from the target. Example: on RealNameVerifyActivity with flag 2 and finish true
        // the names match, so the page stays and a new instance opens above it. Any exception from
        // the start or the finish is printed and swallowed.
        try {
            AppLog.logFlow("ZyDomestic_登录认证状态：startActivity");
            activity.startActivity(new Intent(activity, targetClass));
            if (isMainPage(activity, flag)) {
                return;
            }
            if (finish) {
                if (targetClass != null) {
                    String startPage = targetClass.getSimpleName();
                    String currPage = activity.getClass().getSimpleName();
                    AppLog.logFlow("ZyDomestic_登录认证状态：startActivity finishPage:" + currPage + "_startPage:" + startPage);
                    if (startPage.equals(currPage)) {
                        return;
                    }
                }
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 带额外参数跳转
    private static void startTargetActivityWithExtras(Activity activity, int flag, boolean finish,
                                                      boolean showSkip, String from) {
        // Same flag table as startTargetActivity, but the AppUtil helpers receive 3, 2, 5 and 4 as
        // their last argument where that method passes 1, 0, 1 and 2.
        Class<?> targetClass = VerifyCentreActivity.class;

        switch (flag) {
            case 0:// 注册界面
                AppUtil.startRegisterActivity(activity, finish, 3);
                return;
            case 1:// 手机识别验证界面
                targetClass = ActivityPhoneVerify.class;
                break;
            case 2:// 实名认证界面
                targetClass = RealNameVerifyActivity.class;
                break;
            case 3:// 视频认证界面
                targetClass = VideoSureActivity.class;
                break;
            case 4:// 认证中心
            case 12:// 认证中心
                break;
            case 6:// 首页
                AppUtil.startHomeActivity(activity, null, finish, 2);
                return;
            case 7:// 登录界面（手机登录）
                targetClass = LoginByPhoneActivity.class;
                break;
            case 11:
                targetClass = EditMyInfoActivity.class;
                break;
            case 9:// 登录界面
                AppUtil.startLoginActivity(activity, null, finish, 5);
                return;
            case 13: // 注册界面
                AppUtil.startRegisterActivity(activity, finish, 4);
                return;
            case 15: // 真人认证界面
                targetClass = RealPersonVerifyActivity.class;
                break;
            default:
                targetClass = null;
                break;
        }

        try {
            // Only Intents built here carry these extras; flags handled by the AppUtil helpers
            // above carry neither value.
            Intent intent = new Intent(activity, targetClass);
            intent.putExtra("showSkip", showSkip);
            intent.putExtra("fromActivity", from);
            activity.startActivity(intent);
            if (isMainPage(activity, flag)) {
                return;
            }
            // Same closing rule as startTargetActivity: a page whose class matches the target
            // stays open.
            if (finish) {
                if (targetClass != null) {
                    String startPage = targetClass.getSimpleName();
                    String currPage = activity.getClass().getSimpleName();
                    AppLog.logFlow("ZyDomestic_登录认证状态：startActivity finishPage:" + currPage + "_startPage:" + startPage);
                    if (startPage.equals(currPage)) {
                        return;
                    }
                }
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
