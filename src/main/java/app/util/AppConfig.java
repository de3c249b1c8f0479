/*
 * Keeps process-wide state as public static fields that pages write and read directly, each
 * starting from its initializer, or from the Java default of false, 0 or null, when the class
 * loads. Beside the state, it builds dress asset paths from the current theme style and answers
 * channel-build questions by delegating to AppConfig4's channel name and app key. It also runs the
 * privacy agreement dialog, whose acceptance is stored in AppConfig2. A value read here is
 * whatever the last writer stored.
 */
package app.util;

import android.app.Activity;

import app.dialog.CommonDialog;
import app.theme.ThemeUtil;
import app.theme.UiStyle;

import com.jaltavel.baselibrary.R;
import com.jaltavel.baselibrary.callback.CallbackInt;

/**
 * Abstract only so it is not instantiated; every member is static and reached through the class
 * name.
 */
public abstract class AppConfig {
    public static boolean inChatRoom;
    public static boolean inChatRoomPrivate;
    public static boolean isVerifying;
    public static String mAddr;
    public static int firstMessageInterval;
    public static boolean isOnline;
    public static boolean isLogin;
    public static boolean isInit;
    public static boolean isFontScaled;
    public static boolean isPageLocked;
    public static boolean isNotified;
    public static boolean isEnabled;
    public static long startTime;
    /**
     * Both orders start at -1 instead of the int default 0 and keep it until some page assigns
     * them.
     */
    public static int sortOrder = -1;
    public static int filterOrder = -1;
    public static String token;
    public static int messageTips;
    public static int messageDialogState;
    public static boolean isRefreshing;
    /**
     * Starts true, while most flags here start false.
     */
    public static boolean isFirstLaunch = true;
    public static boolean isDebugMode;
    public static boolean isReleaseBuild;
    public static int messageRandCount;
    public static boolean isPushEnabled;
    public static int bindState;
    public static long lastSyncTime;
    public static boolean isDarkMode;
    public static int indexType;
    public static boolean isTablet;
    public static int t_vid, speed, des;
    public static int userRole;
    public static int screenType;
    public static boolean isLandscape;
    public static int fontSize;
    public static boolean isCacheValid;
    public static int pageCount;
    public static String refreshToken;
    public static String deviceId;
    public static String appVersion;
    public static boolean isOfflineMode;
    public static boolean isShowTips;
    public static boolean isLoggedIn;
    /**
     * Starts at 1, not 0.
     */
    public static int pageSize = 1;
    public static boolean isFreeStyle;
    public static boolean isNetworkAvailable;
    /**
     * This field is a boxed Long, and isSwitchOn below is a boxed Boolean. Either can hold null,
     * and a read that unboxes a null to long or boolean throws NullPointerException.
     */
    public static Long defaultId = 0L;
    public static boolean isCompleted = false;
    public static boolean isSelected = false;
    public static Boolean isSwitchOn = false;
    public static int errorCount = 0;
    public static boolean isWaiting = false;

    /**
     * These are key strings, not values. Like every field here they are mutable, so reassigning
     * one changes the key that every later reader uses.
     */
    public static String userImSigKey = "user_im_sig";
    public static String channelCode;
    public static String userLevelKey = "user_level";

    /**
     * 头像等级
     */
    public static String avatarLevelKey = "avatar_level";


    /**
     * In this block, isCheckUpdate, isNotifyOn and isInitialized start true, and the other flags
     * start false.
     */
    public static boolean isCheckUpdate = true;
    public static boolean isReady = false;
    public static boolean isRegistered = false;
    public static boolean isPrivacyAccepted = false;
    public static boolean isAgreed = false;
    public static long lastPingTime = 0L;
    public static boolean isGuestMode = false;
    public static int updateCode;
    public static boolean isNotifyOn = true;
    public static boolean isMuted = false;
    public static boolean isBlocked = false;
    public static boolean isHidden = false;
    public static boolean isLocked = false;
    public static long sessionStart = 0L;
    public static long sessionEnd = 0L;
    public static boolean isReset = false;
    public static boolean isInitialized = true;
    /**
     * Starts as the empty string, not null. nickName further down is a separate field that starts
     * null, so the two differ only by letter case and by their default.
     */
    public static String nickname = "";

    public static int themeIndex = 0;
    public static boolean isSearching = false;
    public static boolean isCalling = false;
    public static int callCount = 0;
    public static String callId = "";
    public static long callTime = 0L;

    public static String callerName = "";

    public static String callerAvatar = "";
    public static boolean isShared;
    public static boolean isExpired;
    /**
     * Starts at -1 instead of 0.
     */
    public static int lastIndex = -1;

    public static boolean isFollowing = false;
    public static boolean isTopped = false;
    public static int badgeCount = 0;

    public static int giftCount = 0;
    public static boolean isPaused = false;
    public static boolean isWatching;
    public static long rankTime = 0L;
    public static long rankScore = 0L;

    /**
     * Picks the ui8 dress folder when ThemeUtil reports the circle style, and the ui7 folder
     * otherwise. The result is a relative path that the frame, head and banner prefix methods
     * extend.
     */
    public static String getDressPath(){
        return ThemeUtil.isCircleStyle()?getDressUi8Path():getDressUi7Path();
    }
    public static String getDressUi7Path(){
        return "server/public/dress/ui7";
    }

    public static String getDressUi8Path(){
        return "server/public/dress/ui8";
    }


    // State shared across pages; each value is set where the feature runs and read elsewhere.
    public static boolean inCall;
    /** Cancel state of a ringing call: 1 cancelled here (the toast is still due), 2 shown, 0 otherwise. */
    public static int inCallState;
    /**
     * Fields below without an initializer start with the Java defaults: false, 0, 0L or null.
     */
    public static boolean isInCall;
    public static boolean callActive;
    public static boolean fromMyVerify;
    public static boolean foreground;
    public static boolean voicePlaying;
    public static boolean editDataChanged;
    public static boolean taskRewardPending;
    public static boolean ready;
    public static boolean inCallFlow;
    public static boolean floatShowing;
    public static boolean cameraClosed;
    public static boolean isFront;
    public static boolean pendingRefresh;
    public static boolean paused;
    public static boolean callPending;
    public static boolean answerPageShowing;
    public static boolean isAccosting;
    public static boolean isOnChat;
    public static boolean homeGirlDialog;
    public static boolean voiceTouchLocked;
    public static boolean callWindowShowing;
    public static boolean needRefreshBaseInfo;
    public static boolean imReady;
    public static boolean onVoiceChatPage;
    public static boolean accostChanged;
    public static boolean profileRewardIncomplete;
    public static boolean protectionShow;
    public static boolean cameraInUse;
    public static boolean floatingWindowShowing;
    public static boolean isPayUserChat;
    public static boolean callInProgress;
    public static boolean callingFlag;
    public static boolean dialogShowing;
    public static boolean callNotifyEnabled;
    public static boolean conversationListEnabled;
    public static boolean intervalViewForced;
    public static boolean buglyDebug;
    public static boolean pickerActive;
    public static boolean showInAppPush;
    public static boolean profileChanged;
    public static boolean guideShown;
    public static boolean noticeShown;
    public static boolean updateChecked;
    public static boolean paiSentSex0;
    public static boolean paiSentSex1;
    public static boolean accostSent;
    public static boolean hiSentSex0;
    public static boolean hiSentSex1;
    public static boolean cachePageEnabled;
    public static boolean isDialPage;
    public static boolean callPageOpen;
    public static boolean strikeFlag;
    public static boolean patFlag;
    public static boolean isDaSanRequesting;
    public static boolean isPaiRequesting;
    public static boolean skipped;
    public static boolean voiceEnabled;
    public static boolean voiceSignUpdated;
    public static boolean backFromRegister;
    public static boolean trueLoveSignSaveTapped;
    public static boolean hasRiche;
    public static boolean isBeauty;
    public static boolean backToLogin;
    public static boolean exitLoginPage;
    public static boolean releaseOnPause;
    public static boolean isMan;
    public static boolean isPaying;
    public static boolean callPageShowing;
    public static boolean userSwitchedTab;
    public static boolean chatTabPending;
    public static boolean isShowPaiPopup;
    public static boolean accostPending;
    public static boolean energyTabEnabled;
    public static boolean exitRoomFlag;
    public static boolean isLiveMode;
    public static boolean notifyHomeFlag;
    public static boolean notifyChatFlag;
    public static boolean syncHelloMsg;
    public static boolean superUser;
    public static boolean hideGiftInCall;
    public static boolean isVideoPageLocked;
    public static boolean busy;
    public static boolean hasCallMessage;
    public static int sayHelloAuth;
    public static int sayHello;
    public static int locationSwitch;
    public static int hideLevelSwitch;
    public static int callType;
    public static int blacklistState;
    public static int ipLocation;
    public static int superWomanSwitch;
    public static int refuseStatus;
    public static int userType;
    public static int blacklistToggleState;
    public static int loginType;
    public static int tabPosition;
    public static int selectedIndex;
    public static int tempHideState;
    public static int okNum;
    public static int joinLv;
    public static int callSeconds;
    public static int callStatus;
    public static int scrollState;
    public static long roomSigP;
    public static long roomSigN;
    public static int hideLevel;
    public static int personaHomeM;
    public static int accostCount;
    public static int countA;
    public static int countB;
    public static int callSource;
    public static int configToggle;
    public static int coverState;
    public static int tabIndex;
    public static int lockState;
    public static int playBlockState;
    public static int cancelHideFlag;
    public static int callCancelType;
    public static String defaultGiftId = "";
    public static int authHello;
    public static int showLocation;
    public static int showIpLocation;
    public static int hideLev;
    public static int b1;
    public static int wechatInOff;
    public static long strikeNum;
    public static long lastAccostUserId;
    public static long serverTimestamp;
    public static long currentChatTime;
    public static long serverTime;
    public static long userTimestamp;
    public static long serviceUserId;
    public static long familyId;
    public static long lastActiveTime;
    public static long lastRoomId;
    /**
     * String fields with an initializer start as the empty string, so they can be read without a
     * null check until something stores null. nickName is the one in this run that starts null.
     */
    public static String chatMoreTargetId = "";
    public static String N = "";
    public static String O = "";
    public static String nickName;
    public static String trueLoveSign = "";
    public static String selectedCareer = "";
    public static String newNickName = "";
    public static String cachedBaseUrl = "";
    public static String cachedDomain = "";
    public static String changedDomain = "";
    public static String currentCallUserId = "";
    public static String currentChatUid = "";
    public static String currentSingleChatId = "";
    public static String currentTagUserId = "";
    public static String currentFamilyChatId = "";
    public static String currentGroupId = "";
    public static String tagUserId = "";
    public static String notifyCallUserId = "";
    public static String targetUserId = "";
    public static String complaintUrl = "";
    public static String giftReceiverIds = "";
    public static String loadServiceKey = "";
    public static String sessionKey = "";
    /**
     * Boxed Long starting at 0L; unboxing it throws if null is ever stored.
     */
    public static Long currentRoomId = 0L;
    /**
     * These holders are typed Object, so any value can be stored. Readers must cast to the type
     * the writer used, or they get ClassCastException.
     */
    public static Object dynamicMeta;
    public static Object personaDynamicExtra;
    public static Object mineDynamicExtra;
    public static Object lastRewardValue;
    public static Object personaFlag;
    public static Object personaHomeY;
    public static Object showDynamicEnergyTag;
    /**
     * These three are read from AppConfig4 once, when AppConfig is initialized. A later change in
     * AppConfig4 is not seen here until the field is reassigned. channelType and uiStyle start
     * with the same value.
     */
    public static UiStyle channelType = AppConfig4.uiStyle;
    public static UiStyle uiStyle = AppConfig4.uiStyle;
    public static String secretKey = AppConfig4.getAppKey();

    /** Dress frame, head and banner assets sit beside the dress path of the current style. */
    public static String getFramePrefix() {
        // Example: with the circle style this yields server/public/dress/ui8/frame, and otherwise
        // server/public/dress/ui7/frame. The head and banner prefixes follow the same pattern.
        return getDressPath() + "/frame";
    }

    public static String getHeadPrefix() {
        return getDressPath() + "/head";
    }

    public static String getBannerPrefix() {
        return getDressPath() + "/banner";
    }

    /** SDK keys of this channel build (tracking, Bugly, one-click login). */
    public static String getSecretKey() {
        // Returns the value cached at class initialization. getSdkAppId and getSmsTestMessage
        // instead ask AppConfig4.getAppKey afresh on each call. All three agree unless secretKey
        // has been reassigned or the key has changed since then.
        return secretKey;
    }

    public static String getSdkAppId() {
        return AppConfig4.getAppKey();
    }

    public static String getSmsTestMessage() {
        return AppConfig4.getAppKey();
    }

    public static boolean isToutiaoChannel() {
        return AppConfig4.isToutiaoChannel();
    }

    public static boolean isBaiduChannel() {
        return AppConfig4.isBaiduChannel();
    }

    public static boolean isHuaweiChannel() {
        // This is a case-sensitive substring match on the channel name. Any channel containing
        // lowercase huawei counts, and one spelled with capitals does not. The oppo and yidui
        // checks below work the same way.
        return AppConfig4.getChannel().contains("huawei");
    }

    public static boolean isOppoChannel() {
        return AppConfig4.getChannel().contains("oppo");
    }

    public static boolean checkYiduiChannels() {
        return AppConfig4.getChannel().contains("yidui");
    }

    /**
     * Store-review restrictions of other channel builds (Baidu, Oppo variants, reduced privilege,
     * feature switches); none applies to this channel.
     */
    public static boolean isBaiduChannelExcluded() {
        // isBaiduChannelExcluded and isBaiduFeatureDisabled both return isBaiduChannel, so they
        // are always true together or false together.
        return isBaiduChannel();
    }

    public static boolean isBaiduFeatureDisabled() {
        return isBaiduChannel();
    }

    /**
     * True exactly when the channel name contains oppo.
     */
    public static boolean isOppoVariantActive() {
        return isOppoChannel();
    }

    public static boolean isReducedPrivilegeChannel() {
        // True exactly when the channel name contains huawei; isReducedPrivilegeMode below is a
        // constant false and does not depend on it.
        return isHuaweiChannel();
    }

    public static boolean isReducedPrivilegeMode() {
        // This and each remaining switch through isSdkDisabled return a constant false, so
        // branches guarded by them always take the false path.
        return false;
    }

    public static boolean isFeatureOneEnabled() {
        return false;
    }

    public static boolean isFeatureTwoEnabled() {
        return false;
    }

    public static boolean isFeatureFiveDisabled() {
        return false;
    }

    public static boolean isFeatureSevenDisabled() {
        return false;
    }

    public static boolean isSdkDisabled() {
        return false;
    }

    /** The production environment, where the request domain is not switched. */
    public static boolean isEnvDefault() {
        // Only a serverType of 1 counts; any other value, including 0, returns false.
        return AppConfig4.serverType == 1;
    }

    /** Asks for the privacy agreement once; the callback gets 1 when it is accepted, else 0. */
    public static void showPrivacyDialog(Activity activity, CallbackInt callback) {
        // When the agreement was already accepted, the callback gets 1 at once and no dialog is
        // built.
        if (AppConfig2.INSTANCE.isCheckAgreement()) {
            callback.onBack(1);
            return;
        }
        // Reuses the close-live dialog layout with its title replaced by the privacy prompt. The
        // builder is told the dialog is not cancelable, so the two buttons are the way to close
        // it.
        CommonDialog dialog = new CommonDialog.CustomDialogBuilder(activity)
                .setLayout(R.layout.tccl_dialog_close_live)
                .setText(R.id.tv_title, activity.getString(R.string.privacy_confirm_tip))
                .setCancelable(false)
                .build();
        // Acceptance is stored before the callback runs, so a callback that calls
        // showPrivacyDialog again gets 1 immediately.
        dialog.setOnClick(R.id.btn_sure, v -> {
            dialog.dismiss();
            AppConfig2.INSTANCE.setCheckAgreement(true);
            callback.onBack(1);
        });
        // Declining stores nothing, so the next call shows the dialog again.
        dialog.setOnClick(R.id.btn_cancel, v -> {
            dialog.dismiss();
            callback.onBack(0);
        });
        dialog.show();
    }

}
