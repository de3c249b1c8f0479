/*
 * Drives the login screen for its activity. It loads the layout and shows or hides the quick,
 * phone, WeChat and customer-service entries according to cached user state and channel switches.
 * Every login click is held back until the agreement box is ticked. Login requests are built from
 * device, app and cached data and handed to a callback rather than sent from here. The carrier
 * found by fetchPhoneInfo lives in a static field shared by all instances.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavel.baselibrary.bean.LoginRequest;
import com.jaltavel.baselibrary.bean.OperatorInfoRep;
import com.shlogin.sdk.OneKeyLoginManager;
import com.tcchangliao.yikuo.R;

import app.callback.LoginCallback;
import app.callback.LoginRequestCallback;
import app.chat.ChannelConfig2;
import app.chat.HomeDialogManager;
import app.chat.LoginBackgroundScroller;
import app.chat.VerifyNavigator;
import app.chat.WeChatApi;
import app.request.ResultCallbackAdapter;
import app.util.AppConfig;
import app.util.AppConfig3;
import app.util.AppConfig4;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.ImageLoader;
import app.util.JsonUtil;
import app.util.ToastUtils2;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

/**
 * The login page: picks its layout, wires the agreement box and the phone, WeChat, quick-login
 * and customer-service entries, and builds the login request that the login helpers send.
 */
public class LoginPageManager {
    /** Carrier of the one-click login, known once the phone info was fetched. */
    private static OperatorInfoRep operatorInfo;

    /**
     * The page this manager drives; methods that take their own activity argument use that one
     * instead.
     */
    private Activity activity;
    /**
     * Agreement tick state, read at every login click; seeded by readLoginConfig and flipped by
     * the checkbox.
     */
    private boolean isCheck;

    public LoginPageManager(Activity activity) {
        this.activity = activity;
    }

    public static OperatorInfoRep fetchOperatorInfo() {
        return operatorInfo;
    }

    // ==================== 登录请求 ====================

    /**
     * Login way 1 is phone (account = phone, code = SMS code), 2 is WeChat (account = auth code),
     * 3 is the saved user id.
     */
    private LoginRequest buildRequest(Activity activity, int loginWay, String account, String code, Long uid, String ydToken) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null uid becomes 0, so phone and WeChat logins send 0. The invite id is whatever
        // handleIntent or clearLoginState last left in the cache.
        return new LoginRequest(uid != null ? uid : 0L, loginWay, account, code,
                Build.MODEL, Build.VERSION.RELEASE, AppInfo.getVersionName(activity), AppConfig4.getChannel(),
                androidId, Build.BRAND, CacheData.INSTANCE.getMInviteUserId(), ydToken,
                activity.getPackageName(), "android", Build.VERSION.SDK_INT, CacheData.INSTANCE.getMToken(), "",
                null, AppConfig3.INSTANCE.getOaidByUmData(), androidId, null);
    }

    /**
     * Both overloads only build the request and pass it to their callback; nothing is sent from
     * here.
     */
    public void requestLogin(Activity activity, int loginWay, String account, String code, Long uid, String ydToken,
                             LoginCallback callback) {
        callback.onLogin(buildRequest(activity, loginWay, account, code, uid, ydToken));
    }

    public void requestLogin(Activity activity, int loginWay, String account, String code, Long uid, String ydToken,
                             LoginRequestCallback callback) {
        callback.onRequest(buildRequest(activity, loginWay, account, code, uid, ydToken));
    }

    /** Logs the saved user in again with his id and token. */
    public void loginWithUserId(Activity activity) {
        // Login way 3 with an empty account and code plus the cached user id. The cast needs the
        // page to be a FragmentActivity, otherwise it throws ClassCastException.
        new LoginHelper().requestLogin((androidx.fragment.app.FragmentActivity) activity, 3, "", "",
                CacheData.INSTANCE.getMUserId(), new ResultCallbackAdapter() {
                    @Override
                    public void onSuccess(Object data, String msg, int code, int tag) {
                        super.onSuccess(data, msg, code, tag);
                        // Navigation happens only on success; failures are left to
                        // ResultCallbackAdapter.
                        VerifyNavigator.navigate(activity, 6, true);
                    }
                });
    }

    // ==================== 页面 ====================

    public void setLayoutByUi() {
        activity.setContentView(R.layout.tccl_login_layout);
    }

    /** A fresh login page starts without a pending WeChat login or invite. */
    public void clearLoginState() {
        // Must run before handleIntent, or it wipes the inviter just read from the link.
        CacheData.INSTANCE.setWxlogin(0);
        CacheData.INSTANCE.setMInviteUserId("");
    }

    public boolean checkYoungMode() {
        return AppUtil.checkYoungModel(activity);
    }

    /** A logged-in user opened from a push goes on to the home page with the push key. */
    public void handleLoginIntent(Intent intent) {
        // Needs both a push key and a logged-in user; otherwise the login page stays open.
        String extKey = intent != null ? intent.getStringExtra("extKey") : null;
        if (extKey != null && CacheData.INSTANCE.isLogin()) {
            Intent home = new Intent(activity, MainActivity.class);
            home.putExtra("tuisong", extKey);
            activity.startActivity(home);
            activity.finish();
        }
    }

    /** Returns 1 when the user is logged in and was sent on to the home page. */
    public int checkRegisterState() {
        // Being logged in is not enough: an empty cached account also keeps the user on this page
        // and returns 0.
        if (CacheData.INSTANCE.isLogin() && !TextUtils.isEmpty(CacheData.INSTANCE.getAccount())) {
            VerifyNavigator.navigate(activity, 6, true);
            return 1;
        }
        return 0;
    }

    public void logLoginState() {
        AppLog.logDebug("登录页状态--userId= " + CacheData.INSTANCE.getMUserId()
                + " loginVerifyState= " + CacheData.INSTANCE.getLoginVerifyState());
    }

    /** An invite link's inviteUserId is kept for the login request. */
    public void handleIntent(Intent intent) {
        Uri data = intent != null ? intent.getData() : null;
        // Only a non-empty parameter overwrites the cache, so a link without one keeps any earlier
        // inviter.
        String inviter = data != null ? data.getQueryParameter("inviteUserId") : null;
        if (!TextUtils.isEmpty(inviter)) {
            CacheData.INSTANCE.setMInviteUserId(inviter);
        }
    }

    /** A saved user with a token who passed verification may log in with one tap. */
    public void setupQuickLogin() {
        View quick = activity.findViewById(R.id.login_lin1);
        View normal = activity.findViewById(R.id.login_lin2);
        // All three must hold. For example, a user id and a token with a verify state other than 5
        // show the normal entries instead.
        boolean canQuick = CacheData.INSTANCE.getMUserId() != 0L
                && !TextUtils.isEmpty(CacheData.INSTANCE.getMToken())
                && CacheData.INSTANCE.getLoginVerifyState() == 5;
        quick.setVisibility(canQuick ? View.VISIBLE : View.GONE);
        normal.setVisibility(canQuick ? View.GONE : View.VISIBLE);
        // Without quick login the name, avatar and click listener are never set, so those views
        // keep their layout defaults.
        if (!canQuick) {
            return;
        }
        ((TextView) activity.findViewById(R.id.login_name)).setText(CacheData.INSTANCE.getMNick());
        ImageLoader.loadWithCache(activity.findViewById(R.id.login_img), CacheData.INSTANCE.getMAvatar());
        activity.findViewById(R.id.login_next).setOnClickListener(v -> {
            if (!blockedByAgreement()) {
                AppUtil.trackEvent(activity, "click_LogInImmediatelye_InLoginPage");
                loginWithUserId(activity);
            }
        });
    }

    public void checkVersionUpdate() {
        if (!CacheData.INSTANCE.isLogin()) {
            // The update check runs only for logged-out users, and with a null callback.
            new HomeDialogManager().checkVersionUpdate(activity, null);
        }
    }

    public void onPageDestroy() {
        LoginBackgroundScroller.stopBackgroundScroll();
    }

    public void onPageFinished() {
        // Clears a static flag shared across the app when the page finishes.
        AppConfig.fromMyVerify = false;
    }

    public void destroy() {
        onPageDestroy();
    }

    /** The server switch entry shows while the current domain cannot be reached. */
    public void setupChangeNet(Activity activity, boolean useful) {
        View entry = activity.findViewById(R.id.layoutChangeService);
        if (entry != null) {
            entry.setVisibility(useful ? View.GONE : View.VISIBLE);
        }
    }

    /** The agreement counts as ticked once it was accepted on the splash page. */
    public void readLoginConfig() {
        // Must run before setupCheckbox and before any login click, because isCheck starts false
        // and is seeded only here.
        isCheck = CacheData.INSTANCE.isAgree();
    }

    /** Asks the one-click SDK for this SIM's carrier; without one, one-click login is not offered. */
    public void fetchPhoneInfo() {
        OneKeyLoginManager.getInstance().getPhoneInfo((code, result) -> {
            // Only code 1022 with a non-empty result is parsed; any other answer sets the carrier
            // to null and replaces one found earlier.
            operatorInfo = code == 1022 && !TextUtils.isEmpty(result)
                    ? JsonUtil.INSTANCE.fromJson(result, OperatorInfoRep.class) : null;
        });
    }

    public void init() {
        // Each listener checks the agreement at click time, so ticking the box later enables them
        // without wiring them again.
        activity.findViewById(R.id.loginByPhone).setOnClickListener(v -> {
            if (!blockedByAgreement()) {
                VerifyNavigator.navigate(activity, 7, false);
            }
        });
        activity.findViewById(R.id.loginByWx).setOnClickListener(v -> {
            if (blockedByAgreement()) {
                return;
            }
            // Without WeChat installed the user gets a toast and no login request is made.
            if (!WeChatApi.isInstalled(activity)) {
                ToastUtils2.showMessage("您还未安装微信客户端！");
            } else {
                WeChatApi.sendLogin(activity);
            }
        });
    }

    /** Phone login shows on every channel but Huawei, which shows it only when allowed. */
    public void setupPhoneLogin() {
        // For example, Huawei with phone login off hides the phone entry, while every other
        // channel always shows it; the WeChat entry hides only by its own switch.
        boolean show = !ChannelConfig2.isHuaweiChannel() || CacheData.INSTANCE.getShowPhoneLogin();
        activity.findViewById(R.id.loginPhoneParent).setVisibility(show ? View.VISIBLE : View.GONE);
        activity.findViewById(R.id.loginWxParent)
                .setVisibility(ChannelConfig2.isWxLoginDisabled() ? View.GONE : View.VISIBLE);
    }

    public void setupCheckbox() {
        ImageView checkIcon = activity.findViewById(R.id.login_check_icon_click);
        checkIcon.setImageResource(isCheck ? R.mipmap.tccl_app_login_check_icon : R.mipmap.tccl_app_login_uncheck_icon);
        activity.findViewById(R.id.login_parent).setOnClickListener(v -> {
            isCheck = !isCheck;
            // Only ticking writes to the cache. Unticking leaves the stored agreement true, so a
            // later visit starts ticked again.
            if (isCheck) {
                CacheData.INSTANCE.setAgree(true);
            }
            checkIcon.setImageResource(isCheck ? R.mipmap.tccl_app_login_check_icon : R.mipmap.tccl_app_login_uncheck_icon);
        });
    }

    public void setupCustomerService(Activity activity) {
        View parent = activity.findViewById(R.id.loginCustomerParent);
        parent.setVisibility(ChannelConfig2.isCustomerServiceEnabled() ? View.VISIBLE : View.GONE);
        // The click listener is set even while the entry is hidden, so showing the parent later
        // needs no new listener.
        activity.findViewById(R.id.loginCustomer).setOnClickListener(v -> AppUtil.startCustomerWeb(activity));
    }

    public void setupUserAgreement() {
        // Opens the web page with type 2; the privacy link below uses type 1.
        activity.findViewById(R.id.login_user_agreement).setOnClickListener(v -> MFGT.INSTANCE.gotoWebAgentActivity(activity, 2));
    }

    public void setupUserPrivacy() {
        activity.findViewById(R.id.login_user_private).setOnClickListener(v -> MFGT.INSTANCE.gotoWebAgentActivity(activity, 1));
    }

    /** Every login entry waits until the agreement box is ticked. */
    private boolean blockedByAgreement() {
        // Shows a toast and returns true while unticked, so callers stop at once; when ticked it
        // returns false without a message.
        if (!isCheck) {
            AppUtil.showToast("请先勾选同意隐私协议");
            return true;
        }
        return false;
    }
}
