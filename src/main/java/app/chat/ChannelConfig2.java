/*
 * Answers this build's feature switches from the channel name and from AppConfig4. Most switches
 * are case-sensitive substring checks on the channel, or AppConfig4's Baidu and Toutiao tests;
 * some are fixed at true or false. The UI style and the environment are copied into public static
 * fields when the class loads. The style switches read those fields, so assigning one changes the
 * answers from then on. Network-type and login-state helpers sit here too.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;

import app.theme.UiStyle;
import app.util.AppConfig;
import app.util.AppConfig4;

/**
 * What this channel build turns on: its UI style, its server environment and the app store
 * specific switches, all derived from the channel name.
 */
public abstract class ChannelConfig2 {
    /**
     * Read once when the class loads. contains is case-sensitive, so only a lowercase huawei or
     * oppo in the name matches.
     */
    private static final String CHANNEL = AppConfig4.getChannel();

    /**
     * Copied from AppConfig4 at class load; isFeatureTwoEnabled and isFeatureSixDisabled compare
     * against this field, not against AppConfig4.
     */
    public static UiStyle channelType = AppConfig4.uiStyle;

    /** Index of the server environment; 1 is production. */
    public static int envType = AppConfig4.serverType;

    /** Whether the home page shows its search entry. */
    public static boolean isAllowed = true;

    public static boolean isEnvDefault() {
        // Any other index gives false; for example, envType 0 is not counted as the default.
        return envType == 1;
    }

    public static boolean isHuaweiChannel() {
        return CHANNEL.contains("huawei");
    }

    public static boolean isOppoContained() {
        return CHANNEL.contains("oppo");
    }

    public static boolean isToutiaoChannel() {
        return AppConfig4.isToutiaoChannel();
    }

    public static boolean isContainedInBaiduList() {
        return AppConfig4.isBaiduChannel();
    }

    public static boolean isBaiduFeatureDisabled() {
        return AppConfig4.isBaiduChannel();
    }

    public static boolean isHuaweiOrBaiduChannel() {
        // True for a channel name containing huawei or a channel AppConfig4 treats as Baidu; the
        // review-store switches below build on this.
        return isHuaweiChannel() || AppConfig4.isBaiduChannel();
    }

    /** App stores that review the build: the agreement box must be ticked before any login. */
    public static boolean isFeatureThreeEnabled() {
        return isHuaweiOrBaiduChannel();
    }

    public static boolean isReviewMode() {
        return isHuaweiChannel();
    }

    /** The store build that lists fewer VIP privileges; not this one. */
    public static boolean isFeatureOneEnabled() {
        return false;
    }

    /** The ui7 layouts: topics as text, chat index and video tab of that style. */
    public static boolean isFeatureTwoEnabled() {
        return channelType == UiStyle.UI_YDD;
    }

    /** The ui10 chat index layout. */
    public static boolean isFeatureSixDisabled() {
        return channelType == UiStyle.UI_FJSL;
    }

    /** The female account-authorisation row of the privacy page; not in this build. */
    public static boolean isFeatureFourEnabled() {
        return false;
    }

    /** The account page titled after account cancellation, for review stores. */
    public static boolean isFeatureEightEnabled() {
        return isHuaweiOrBaiduChannel();
    }

    public static boolean isShareChannel() {
        return true;
    }

    public static boolean isTrackDisabledChannel() {
        return AppConfig4.isBaiduChannel();
    }

    public static boolean isWxLoginDisabled() {
        return isHuaweiChannel();
    }

    public static boolean isCustomerServiceEnabled() {
        return true;
    }

    /** The coin recharge dialog instead of the first-recharge offer; not in this build. */
    public static boolean isRechargeCoinsDialogEnabled() {
        return false;
    }

    /** The WeChat app id of this build. */
    public static String getTestMessage() {
        return "YOUR_WECHAT_APP_ID";
    }

    public static String getSecretKey() {
        return AppConfig.getSecretKey();
    }

    /** 0 without a network, 1 on Wi-Fi, 2 on a mobile network. */
    public static int getNetworkType(Context context) {
        if (!NetworkUtils.isConnected()) {
            return 0;
        }
        // Every connected network that is not Wi-Fi counts as 2.
        return NetworkUtils.isWifiConnected() ? 1 : 2;
    }

    /** A login page opened while logged out also ends any IM session still open. */
    public static void initLoginState(Activity activity, boolean isLogin) {
        if (!isLogin) {
            LogoutHelper.logoutIm();
        }
    }

    public static void logoutAndRestart(Activity activity, boolean isLogin) {
        // Does only what initLoginState does: it ends the IM session when isLogin is false.
        initLoginState(activity, isLogin);
    }
}
