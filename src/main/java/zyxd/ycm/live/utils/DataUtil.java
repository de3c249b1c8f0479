/*
 * Persists the signed-in user's profile values, order and payment flags, and the storage settings
 * (source domain, bucket, endpoint) into the shared PrefCache store, and builds full media URLs
 * from them. Several getters keep a static in-memory copy: once that copy is non-empty it is
 * returned without touching PrefCache again. The two cacheConfig overloads are the writers for the
 * storage settings, so getSourceDomain, getBucketName and getOssEndPoint return empty values until
 * one of them, or an earlier run, has stored something. Many methods take a Context but use it
 * only as a null guard.
 */
package zyxd.ycm.live.utils;

import app.chat.AvatarCache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.util.ActivityStack;
import app.util.AppConfig2;
import app.util.AppContextHolder;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ImageLoader;
import app.util.PrefCache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltavel.baselibrary.bean.DynamicInfo;
import com.jaltavel.baselibrary.bean.LoginResponse;
import com.jaltavel.baselibrary.bean.OnlineUserInfo;
import com.jaltavel.baselibrary.bean.OssRespond;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import zyxd.ycm.live.data.CacheData;

public class DataUtil {

    public static final String DEFAULT_SOURCE_DOMAIN = "https://oss.cdn.example/";
    private static String tempSourceDomain;

    public static final String DEFAULT_BUCKET = "demo-bucket";
    private static String tempBucketName;

    public static final String DEFAULT_OSS_END_POINT = "oss-cn-shanghai.aliyuncs.com";
    private static String tempOssEndPoint;


    /**
     * The raw check-in payload is stored as an opaque string under a fixed key and handed back
     * unchanged by getCheckInOriginalData.
     */
    public static void cacheCheckInOriginalData(Context context, String value) {

        PrefCache.getInstance().putString("checkInOriginalData", value);

    }

    public static String getCheckInOriginalData(Context context) {


        return PrefCache.getInstance().getString("checkInOriginalData");

    }


    public static void cacheNickName(Context context, String value) {

        PrefCache.getInstance().putString("myNickName", value);

    }

    public static String getNickName(Context context) {
        return PrefCache.getInstance().getString("myNickName");
    }


    /**
     * Only PrefCache is written here, not the mOssPath field, so once getOssPath has loaded a
     * non-empty value, a later call here does not change what getOssPath returns in the same
     * process.
     */
    public static void cacheOssPath(Context context, String value) {

        AppLog.logDebug("加载图片的url 111:" + value);
        PrefCache.getInstance().putString("mOssPath", value);

    }

    //缓存任务奖励是否完成

    public static void cacheHasTaskComplete(Context context, boolean value) {
        // With a null context nothing is stored, and hasCompleteRewardTask then reports false
        // regardless of what is stored.
        if (context != null) {
            PrefCache.getInstance().putBoolean("HasTaskRewardComplete", value);
        }
    }

    //获取任务奖励是否完成
    public static boolean hasCompleteRewardTask(Context context) {
        if (context != null) {
            return PrefCache.getInstance().getBoolean("HasTaskRewardComplete", false);
        }
        return false;
    }

    //缓存接单超时
    public static void cacheOrderTimeOut(Context context, int value) {
        if (context != null) {
            PrefCache.getInstance().putInt("OrderTimeOut", value);
        }
    }

    public static int getOrderTimeOut(Context context) {
        if (context != null) {
            // Zero is both the default and the answer for a null context, so callers cannot tell
            // "no timeout cached" from a stored zero.
            return PrefCache.getInstance().getInt("OrderTimeOut", 0);
        }
        return 0;
    }

    /**
     * Re-reads PrefCache only while the field is empty, so repeated calls after the first
     * non-empty read cost no storage lookup.
     */
    public static String getOssPath(Context context) {
        //主要解决多次调用
        if (TextUtils.isEmpty(mOssPath)) {
            mOssPath = PrefCache.getInstance().getString("mOssPath");
        }
        return mOssPath;
    }

    /**
     * Prefers the cached OSS path and falls back to the source domain; for a base of "base/" and
     * url "a.jpg" the result is "base/a.jpg". If both are empty the result is just the url.
     */
    public static String getPicPath(Context context, String url) {
        String result;
        String imgUrl = DataUtil.getOssPath(context);
        if (TextUtils.isEmpty(imgUrl)) {
            result = getSourceDomain(ActivityStack.getCurrentContext()) + url;
        } else {
            result = imgUrl + url;
        }
        AppLog.logDebug("加载的图片哈哈哈:" + result);
        return result;
    }


    /**
     * Album images are addressed by user id and file name: userId 42 with imgUrl "p.png" gives
     * base + "client/album/img/42_p.png".
     */
    public static String getPicPath(Context context, String imgUrl, long userId) {
        String oss = DataUtil.getOssPath(context);
        if (TextUtils.isEmpty(oss)) {
            return getSourceDomain(ActivityStack.getCurrentContext()) + "client/album/img/" + userId + "_" + imgUrl;
        } else {
            return oss + "client/album/img/" + userId + "_" + imgUrl;
        }
    }

    //获取视频路径
    private static String basePathVideo;

    public static String getVideoPagePath(String url) {
        // basePathVideo is fixed after the first non-empty lookup; while both sources are empty it
        // stays empty and is looked up again on the next call.
        if (TextUtils.isEmpty(basePathVideo)) {
            basePathVideo = getOssPath(AppContextHolder.Companion.getApplicationRef());
        }
        if (TextUtils.isEmpty(basePathVideo)) {
            basePathVideo = getSourceDomain(AppContextHolder.Companion.getApplicationRef());
        }
        String path = basePathVideo + url;
        AppLog.logDebug("加载的图片哈哈哈:" + path);
        return path;
    }

    //缓存微信支付状态
    public static void cacheWxPayState(Context context, int value) {
        PrefCache.getInstance().putInt("wxPayState", value);
    }


    public static int checkWxPayState(Context context) {

        // -2 is returned when no payment state has ever been cached, which keeps it apart from any
        // state value callers store.
        return PrefCache.getInstance().getInt("wxPayState", -2);
    }

    //缓存抢单超时
    public static void cacheGrabbingOrderTimeOut(Context context, int value) {
        if (context != null) {
            PrefCache.getInstance().putInt("GrabbingOrderTimeOut", value);
        }
    }

    public static int getGrabbingOrderTimeOut(Context context) {
        if (context != null) {
            return PrefCache.getInstance().getInt("GrabbingOrderTimeOut", 0);
        }
        return 0;
    }

    //支付记录
    public static void payRecord(Context context, String value) {
        PrefCache.getInstance().putString("payRecord", value);
    }

    public static String getPayRecord(Context context) {

        return PrefCache.getInstance().getString("payRecord");
    }

    /**
     * 保存数据
     */
    public static void saveConversationAtSeqs(String key, List<Long> infos) {
        // The list is kept as a Gson JSON array string under the caller's key, and
        // getConversationAtSeqs reverses it with a TypeToken for List<Long>.
        Gson gson = new Gson();
        String json = gson.toJson(infos);
        PrefCache.getInstance().putString(key, json);
    }

    /**
     * 获取数据
     */
    public static List<Long> getConversationAtSeqs(String key) {
        Gson gson = new Gson();
        String json = PrefCache.getInstance().getString(key);
        // A key that was never saved yields a new empty list rather than null.
        if (json == null) {
            return new ArrayList<>();
        }
        return gson.fromJson(json, new TypeToken<List<Long>>() {
        }.getType());
    }

    //缓存用户性别
    private static int mGender;

    public static void cacheGender(Context context, int value) {
        // The static copy is updated even when the context is null, so getGender with a null
        // context still returns the last value set here.
        mGender = value;
        if (context != null) {
            AppLog.logDebug("用户的性别: cache:" + mGender);
            PrefCache.getInstance().putInt("fish_user_gender", value);
        }

    }

    //获取用户性别
    public static int getGender(Context context) {
        if (context != null) {
            // With a context the stored value wins and overwrites the static copy; 0 is used when
            // nothing is stored.
            mGender = PrefCache.getInstance().getInt("fish_user_gender", 0);
            AppLog.logDebug("用户的性别: Get:" + mGender);
        }
        return mGender;
    }

    //缓存用户头像的url
    public static void cacheIcon(Context context, String value) {
        if (context != null) {
            AppLog.logDebug("用户的头像: cache:" + value);
            // The avatar URL is also pushed to AvatarCache so it is available without a PrefCache
            // read.
            AvatarCache.INSTANCE.saveAvatarUrl(value);
            PrefCache.getInstance().putString("fish_icon_url", value);
        }
    }

    //获取用户头像的url
    public static String getIcon(Context context) {
        if (context != null) {
            return PrefCache.getInstance().getString("fish_icon_url");
        }
        return "";
    }

    //缓存用户魅力等级
    private static int userCharmLevel;

    public static void cacheUserCharmLevel(Context context, int value) {
        // As with gender, the field keeps the value for null-context reads while PrefCache holds
        // it across restarts.
        userCharmLevel = value;
        if (context != null) {
            AppLog.logDebug("用户的魅力等级: cache:" + userCharmLevel);
            PrefCache.getInstance().putInt("fish_user_charmLev", value);
        }

    }

    //获取用户魅力等级
    public static int getUserCharmLevel(Context context) {
        if (context != null) {
            userCharmLevel = PrefCache.getInstance().getInt("fish_user_charmLev", 0);
            AppLog.logDebug("用户的魅力等级: cache:" + userCharmLevel);
        }
        return userCharmLevel;
    }

    //缓存用户id
    private static long mUserId;

    public static void cacheUserId(Context context, long value) {
        // Stored under the same key that getUserId reads first.
        mUserId = value;
        if (context != null) {
            PrefCache.getInstance().putLong("fish_user_id", value);
        }

    }
    // 1 取消  0 不取消  -1 默认值
    public static int closeRecommendState = -1;

    public static boolean isCloseRecommend() {
        // Only the first call after a reset asks CacheData; later calls reuse the cached 0 or 1.
        if (closeRecommendState == -1) {
            if (CacheData.INSTANCE.isCloseRecommend()) {
                closeRecommendState = 1;
            } else {
                closeRecommendState = 0;
            }
        }
        return closeRecommendState == 1;
    }

    public static void setCloseRecommendState() {
        // Resetting to -1 makes the next isCloseRecommend call read CacheData again, so call this
        // after the setting changes.
        closeRecommendState = -1;
    }

    //获取用户id
    public static long getUserId(Context context) {
        if (context != null) {
            // A stored 0 means "no id", which triggers the fallback read from the separate
            // preferences file.
            mUserId = PrefCache.getInstance().getLong("fish_user_id", 0);
            if (mUserId == 0) {
                // 获取一次新的数据进行缓存
                mUserId = getUserIdTwo(context);
            }
        }
        return mUserId;
    }

    // 从 kotlin_demo_file 读取用户id
    private static long getUserIdTwo(Context context) {
        // The fallback value is returned but not written back to PrefCache, so every call with an
        // empty PrefCache id repeats this read.
        SharedPreferences preferences = context.getSharedPreferences("kotlin_demo_file", Context.MODE_PRIVATE);
        return preferences.getLong("user_id", 0);
    }



    //resourcedomain

    public static String getSourceDomain(Context context) {
        // Returns the in-memory copy when set; the context matters only for the null check below.
        if (!TextUtils.isEmpty(tempSourceDomain)) {
            return tempSourceDomain;
        }
        // With no context and no current activity it returns "" without caching, so a later call
        // can still load the stored value.
        if (context == null && ActivityStack.getCurrentContext() == null) {
            return "";
        }
        // An empty stored value is cached too, but because the check above tests for emptiness it
        // is looked up again on every call.
        tempSourceDomain = PrefCache.getInstance().getString("SOURCE_DO_MAIN_KEY");
        return tempSourceDomain;
    }

    //bucketname

    public static String getBucketName(Context context) {

        if (!TextUtils.isEmpty(tempBucketName)) {
            return tempBucketName;
        }
        if (context == null && ActivityStack.getCurrentContext() == null) {
            return "";
        }
        // Same load rule as getSourceDomain, with the bucket key written by cacheConfig.
        tempBucketName = PrefCache.getInstance().getString("BUCKET_NAME_KEY");
        return tempBucketName;
    }

    //endpoint

    public static String getOssEndPoint(Context context) {

        if (!TextUtils.isEmpty(tempOssEndPoint)) {
            return tempOssEndPoint;
        }
        if (context == null && ActivityStack.getCurrentContext() == null) {
            return "";
        }
        // Same load rule again, with the endpoint key written by cacheConfig.
        tempOssEndPoint = PrefCache.getInstance().getString("OSS_ENDPOINT_KEY");
        return tempOssEndPoint;
    }

    private static void preLoadDynamic(OnlineUserInfo userInfo) {
        //图片预加载
        LinkedHashMap<String, Integer> urlList = new LinkedHashMap(3);
        String coverUrl = userInfo.getV();
        if (!CommonUtils.isNullString(coverUrl)) {
            // The cover is entered with the value 3; the dynamic loop below stores each entry's
            // getA() value instead.
            urlList.put(AppUtil.getUrlPath(ActivityStack.getCurrentContext(), coverUrl), 3);
        }

        List<DynamicInfo> dynamicList = userInfo.getT();
        if (dynamicList != null && dynamicList.size() > 0) {
            for (DynamicInfo dynamicInfo : dynamicList) {
                // The cap is checked before each insertion, and a URL already in the map does not
                // grow it, so duplicates let the loop go on to later entries.
                if (urlList.size() >= 3) {
                    break;
                }
                String url = dynamicInfo.getB();
                urlList.put(AppUtil.getUrlPath(ActivityStack.getCurrentContext(), url), dynamicInfo.getA());
            }
        }
        if (urlList.size() < 4) {
            List<String> alInfo = userInfo.getS();
            if (alInfo != null && alInfo.size() > 0) {
                for (String info : alInfo) {
                    if (urlList.size() >= 3) {
                        break;
                    }
                    // Album entries fill whatever room is left after cover and dynamics, each with
                    // the value 2.
                    urlList.put(AppUtil.getUrlPath(ActivityStack.getCurrentContext(), info), 2);
                }
            }
        }

        if (urlList.size() <= 0) {
            return;
        }
        Set<String> keys = urlList.keySet();
        // Keys are preloaded in map order, so the cover is requested first when present.
        for (String info : keys) {
            if (TextUtils.isEmpty(info)) {
                continue;
            }
            if (info == null) {
                continue;
            }
            AppLog.logFlow("图片预加载 xinren3");
            ImageLoader.preloadImage(info);
        }
    }

    public static void cacheConfig(Context context, OssRespond ossRespond) {
        // A null response changes nothing; a null context is replaced by the current activity, and
        // the method returns if there is none.
        if (ossRespond == null) {
            return;
        }
        if (context == null) {
            context = ActivityStack.getCurrentContext();
            if (context == null) {
                return;
            }
        }
        try {
            String cacheValue;
            // Each field is stored only when it is non-empty, so a partial response keeps earlier
            // values for the missing fields.
            cacheValue = ossRespond.getA();
            if (!CommonUtils.isNullString(cacheValue)) {
                tempSourceDomain = cacheValue;
                // The source domain is written to three places here: the OSS path, the domain key
                // read by getSourceDomain, and AppConfig2.
                cacheOssPath(context, tempSourceDomain);
                PrefCache.getInstance().putString("SOURCE_DO_MAIN_KEY", cacheValue);

                AppConfig2.INSTANCE.setSourceDoMain(cacheValue);
            }
            cacheValue = ossRespond.getB();
            if (!CommonUtils.isNullString(cacheValue)) {
                tempBucketName = cacheValue;
                PrefCache.getInstance().putString("BUCKET_NAME_KEY", tempBucketName);
            }
            cacheValue = ossRespond.getC();
            if (!CommonUtils.isNullString(cacheValue)) {
                tempOssEndPoint = cacheValue;
                PrefCache.getInstance().putString("OSS_ENDPOINT_KEY", tempOssEndPoint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the OssRespond overload, taking the domain from getJ and bucket and endpoint from
     * the login response, with the same skip-empty and swallow-exception rules.
     */
    public static void cacheConfig(Context context, LoginResponse loginResponse) {
        if (loginResponse == null) {
            return;
        }
        if (context == null) {
            context = ActivityStack.getCurrentContext();
            if (context == null) {
                return;
            }
        }
        try {
            String cacheValue;
            cacheValue = loginResponse.getJ();
            if (!CommonUtils.isNullString(cacheValue)) {
                tempSourceDomain = cacheValue;
                cacheOssPath(context, tempSourceDomain);
                PrefCache.getInstance().putString("SOURCE_DO_MAIN_KEY", cacheValue);

                AppConfig2.INSTANCE.setSourceDoMain(cacheValue);
            }
            cacheValue = loginResponse.getBucket();
            if (!CommonUtils.isNullString(cacheValue)) {
                tempBucketName = cacheValue;
                PrefCache.getInstance().putString("BUCKET_NAME_KEY", tempBucketName);
            }
            cacheValue = loginResponse.getEndpoint();
            if (!CommonUtils.isNullString(cacheValue)) {
                tempOssEndPoint = cacheValue;
                PrefCache.getInstance().putString("OSS_ENDPOINT_KEY", tempOssEndPoint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String mOssPath;

    public static List<OnlineUserInfo> randomUserData(List<OnlineUserInfo> destList) {
        // Null or empty input gives null, not an empty list; otherwise the caller's list is
        // shuffled in place and the same instance is returned.
        if (destList == null || destList.size() == 0) {
            return null;
        }
        Collections.shuffle(destList);
        return destList;
    }

    private static HashSet<Long> userIdSet1 = new HashSet<>();
    private static HashSet<Long> userIdSet2 = new HashSet<>();
    private static HashSet<Long> userIdSet3 = new HashSet<>();

    private static List<String> dynamicIdList = new ArrayList<>();
    private static List<String> dynamicIdList2 = new ArrayList<>();

    public static void updateShowIntimacyState(Context context, String userId) {
        // The flag key pairs the current user id from CacheData with the other user's id, so each
        // pair of users gets its own flag.
        PrefCache.getInstance().putBoolean(getIntimacyKey(context, userId), true);
    }

    public static boolean isShowIntimacy(Context context, String userId) {
        return PrefCache.getInstance().getBoolean(getIntimacyKey(context, userId), false);
    }

    private static String getIntimacyKey(Context context, String userId) {
        return "intimacy_" + CacheData.INSTANCE.getMUserId() + "_" + userId;
    }

    /**
     * Keeps a comma-separated list of accounts; the first call for an account records it and
     * returns false, and later calls for it return true.
     */
    public static boolean hasLogin(Context context, long account) {
        String result = PrefCache.getInstance().getString("showRechargeMoneyDialog");
        // When nothing is stored yet, the account becomes the whole stored string.
        if (TextUtils.isEmpty(result)) {
            PrefCache.getInstance().putString("showRechargeMoneyDialog", "" + account);
            return false;
        } else {
            AppLog.logDebug("展示赚钱攻略4：" + result + " acount:" + account);

            // 按逗号分隔逐个比较，避免一个账号是另一个账号的子串时误判
            if (Arrays.asList(result.split(",")).contains("" + account)) {
                return true;
            } else {
                result += "," + account;
                PrefCache.getInstance().putString("showRechargeMoneyDialog", result);
            }
            return false;
        }
    }
}
