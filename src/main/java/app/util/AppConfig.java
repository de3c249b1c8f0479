package app.util;

import app.theme.ThemeUtil;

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
     * Both orders start at -1 until a value is assigned.
     */
    public static int sortOrder = -1;
    public static int filterOrder = -1;
    public static String token;
    public static int messageTips;
    public static int messageDialogState;
    public static boolean isRefreshing;
    /**
     * This starts true for a new process and stays true until other code clears it.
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
     * Paging starts from 1.
     */
    public static int pageSize = 1;
    public static boolean isFreeStyle;
    public static boolean isNetworkAvailable;
    public static Long defaultId = 0L;
    public static boolean isCompleted = false;
    public static boolean isSelected = false;
    public static Boolean isSwitchOn = false;
    public static int errorCount = 0;
    public static boolean isWaiting = false;

    public static String userImSigKey = "user_im_sig";
    public static String channelCode;
    public static String userLevelKey = "user_level";

    /**
     * 头像等级
     */
    public static String avatarLevelKey = "avatar_level";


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
     * Circle style loads dress assets from ui8; every other style loads them from ui7.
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

}
