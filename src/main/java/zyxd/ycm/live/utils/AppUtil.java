/*
 * Static helpers shared across the app's screens. They cover session values (user id, gender,
 * server time, storage prefix) read lazily from CacheData, string-to-number conversion that falls
 * back to zero, URL building that prefixes relative paths with a resource domain, and launching of
 * web, login, register, home, chat and call pages through Intents. They also style title bars and
 * nickname views, parse IM message payloads with org.json and Gson, and format dates and
 * durations. Several sizes are computed once and kept in static fields (status bar height, title
 * bar height, view offsets, reference canvas), so they reflect the first context that computed
 * them. Cached user fields use 0 or -1 as "not loaded" markers and are refilled after resetUserId;
 * playVoice always stops the previous player before creating a new one.
 */
package zyxd.ycm.live.utils;

import app.chat.ChannelConfig2;
import app.util.AppConfig4;
import app.chat.VerifyNavigator;
import app.chat.AvatarCache;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import callback.BackCallback;
import callback.FileCallback;
import callback.TitleBackEvent;
import app.callback.UpdateCallback;

import call.signaling.CallFlowManager;

import app.chat.helper.ActionRouter;
import app.chat.helper.ChatViewHelper;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGAImageView;
import com.tcchangliao.yikuo.R;
import com.tencent.imsdk.conversation.CallComing;
import com.tencent.imsdk.conversation.IMAgent;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.jaltavel.baselibrary.bean.GiftInfoBean;
import com.jaltavel.baselibrary.bean.ImMsgInfo;
import com.jaltavel.baselibrary.bean.KeepPopupData;
import com.jaltavel.baselibrary.bean.QuickAccostUserResult;
import com.jaltavel.baselibrary.bean.QuickAccostUserResultList;
import com.jaltavel.baselibrary.bean.Relation;
import com.jaltavel.baselibrary.bean.SystemMsg;
import com.jaltavel.baselibrary.bean.TipsHrefListBean;
import com.jaltavel.baselibrary.bean.VipTag;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.track.TrackAgent;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import com.luck.picture.lib.entity.LocalMedia;

import app.dialog.CommonDialog;

import app.dynamic.event.CallEventMessage;
import event.HomeRefreshEvent;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import login.LoginTracker;

import app.manager.ActivityTracker;
import app.manager.PhoneRingPlayer;
import app.manager.VideoPlayerManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.PermissionRequester;

import prompt.RemindDialog;

import app.util.StatusBarUtils;

import app.tracking.AnalyticsEvent;


import app.util.ActivityStack;
import app.util.Analytics;
import app.util.AppConfig;
import app.util.AppConfig2;
import app.util.AppConfig3;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.FamilyConfigCache;
import app.util.ToastUtils2;
import app.util.VideoLengthLimitChecker;

import org.greenrobot.eventbus.EventBus;

import com.luck.picture.lib.config.SelectMimeType;

import zyxd.ycm.live.App;
import zyxd.ycm.live.bean.NewSystemMsg;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.data.IntimateBean;
import zyxd.ycm.live.imlib.base.ChatInfo;
import zyxd.ycm.live.page.YoungModeClosePage;
import zyxd.ycm.live.register.RegisterPageStyle2;
import zyxd.ycm.live.ui.activity.ActivityCall;
import zyxd.ycm.live.ui.activity.AnswerActivity;
import zyxd.ycm.live.ui.activity.LoginActivityNew;
import zyxd.ycm.live.ui.activity.RealNameVerifyWomanActivity;
import zyxd.ycm.live.ui.activity.SplashActivity;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.ui.videoshow.VideoShowActivity;
import zyxd.ycm.live.ui.view.MyRoundImageView;
import zyxd.ycm.live.ui.view.StayDialog;
import zyxd.ycm.live.web.CustomerWeb;
import zyxd.ycm.live.web.MyRealPersonVerifyWebView;
import zyxd.ycm.live.web.MyWebPage;

public class AppUtil {
    private static final String TAG="AppUtil";

    /**
     * Fragments of page names on which restartAnswerActivity does not reopen the answer page; they
     * are matched by substring against the current page name.
     */
    private static final List<String> filterPageList =
            Arrays.asList("AnswerActivity", "CustomerWeb", "MyWebPageTwo");
    /**
     * Resources taken from the first non-null activity given to getResourceId and reused for every
     * later lookup.
     */
    private static Resources resources;

    /**
     * Icon ids for tagListVip, looked up by position; indices 3 and 8 are each used by two tags.
     */
    private static List<Integer> imageId = Arrays.asList(R.mipmap.tccl_app_ic_vip_member_tab_crown, R.mipmap.tccl_app_ic_vip_member_tab_nickname,
            R.mipmap.tccl_app_ic_vip_member_tab_gold, R.mipmap.tccl_app_ic_vip_member_tab_wechat, R.mipmap.tccl_app_ic_vip_member_tab_head,
            R.mipmap.tccl_app_ic_vip_member_tab_chat, R.mipmap.tccl_app_ic_vip_member_tab_change, R.mipmap.tccl_app_bg_vip_member_tab_chat,
            R.mipmap.tccl_app_ic_vip_member_tab_sign, R.mipmap.tccl_app_ic_vip_member_tab_video, R.mipmap.tccl_app_ic_vip_member_tab_disturb,
            R.mipmap.tccl_lib_vip_member_tab_hide);

    /**
     * Icon ids for tagListNormal, in the same order as its four tags.
     */
    private static List<Integer> vipImgIdNormal = Arrays.asList(R.mipmap.tccl_app_ic_vip_member_tab_change_normal,
            R.mipmap.tccl_app_bg_vip_member_tab_chat_normal, R.mipmap.tccl_app_ic_vip_member_tab_video_normal,
            R.mipmap.tccl_app_ic_vip_member_tab_disturb_normal);

    public static List<VipTag> tagListVip;

    public static List<VipTag> tagListNormal;

    static {
        // Fixed list of fourteen VIP benefit tags, each built from two texts and an icon from
        // imageId. Arrays.asList gives a fixed-size list, so adding or removing tags throws; only
        // set() works.
        tagListVip = Arrays.asList(
                new VipTag("VIP身份标识", "在人群中更出众", imageId.get(0)),
                new VipTag("炫彩昵称", "在人群中更出众", imageId.get(1)),
                new VipTag("赠送金币", "开会员就送金币", imageId.get(2)),
                new VipTag("交换联系方式", "和男嘉宾交换联系方式", imageId.get(3)),
                new VipTag("交换联系方式", "和优质女嘉宾交换联系方式", imageId.get(3)),
                new VipTag("头像挂件", "个性头像挂件", imageId.get(4)),
                new VipTag("聊天气泡", "个性聊天气泡", imageId.get(5)),
                new VipTag("语音转文字", "语音转文字功能", imageId.get(6)),
                new VipTag("聊天背景", "个性聊天背景", imageId.get(7)),
                new VipTag("每日签到", "签到期内每日多领10金币", imageId.get(8)),
                new VipTag("每日签到", "签到期内每日多领20金币", imageId.get(8)),
                new VipTag("每日免费视频1分钟", "", imageId.get(9)),
                new VipTag("勿扰模式", "不会收到视频骚扰", imageId.get(10)),
                new VipTag("在线隐身", "在线对ta隐身", imageId.get(11))
        );

        // Four tags that use the _normal icon variants from vipImgIdNormal.
        tagListNormal = Arrays.asList(
                new VipTag("语音转文字", "语音转文字功能", vipImgIdNormal.get(0)),
                new VipTag("聊天背景", "个性聊天背景", vipImgIdNormal.get(1)),
                new VipTag("每日免费视频1分钟", "", vipImgIdNormal.get(2)),
                new VipTag("勿扰模式", "不会收到视频骚扰", vipImgIdNormal.get(3))
        );
    }

    /**
     * Cached session values: 0 for userId and -1 for userGender mean "not yet read from
     * CacheData".
     */
    private static long userId = 0;
    private static long userGender = -1;

    /**
     * Returns AppConfig.serverTimestamp, loading it from CacheData whenever it is 0. When both are
     * 0, System.currentTimeMillis() is returned instead and AppConfig keeps the 0, so the cache is
     * consulted again on the next call.
     */
    public static long getServerTimeStamp() {
        if (AppConfig.serverTimestamp == 0) {
            AppConfig.serverTimestamp = CacheData.INSTANCE.getTimestamp();
        }
        long timestamp = AppConfig.serverTimestamp;
        return timestamp == 0 ? System.currentTimeMillis() : timestamp;
    }

    /**
     * Puts both cached user fields back to their "not loaded" markers, so the next getUserId or
     * getUserGender call reads CacheData again; without this call the previous account's id keeps
     * being returned.
     */
    public static void resetUserId() {
        userId = 0;
        userGender = -1;
    }

    /**
     * The id is read from CacheData only while the cached value is 0, so if CacheData also holds
     * 0, every call reads it again until a real id is stored.
     */
    public static long getUserId() {
        if (userId == 0) {
            userId = CacheData.INSTANCE.getMUserId();
        }
        return userId;
    }

    /**
     * -1 marks the gender as not loaded; any other value, including 0, is returned from the cache
     * without reading CacheData again.
     */
    public static long getUserGender() {
        if (userGender == -1) {
            userGender = CacheData.INSTANCE.getMSex();
        }
        return userGender;
    }

    /**
     * Holds the subscription of the repeating move-to-front timer started in moveAppToFront; each
     * call replaces it, so only the latest timer can be disposed through this field.
     */
    public static Disposable disposable;
    /**
     * Storage path prefix cached by getCompleteUrl; an empty value makes the next call read
     * CacheData again.
     */
    private static String ossPath;

    /**
     * Prefers the application context from App and falls back to ActivityStack's application when
     * that is null; an exception while reading either yields null, so callers must handle a null
     * context.
     */
    public static Context getContext() {
        try {
            Context context = App.Companion.getAppContext();
            return context == null ? ActivityStack.getApplication() : context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Single player shared by playVoice and stopVoice, so at most one voice clip is held at a
     * time.
     */
    private static MediaPlayer player;

    public static String getUrlPath(String url) {
        return getUrlPath(getContext(), url);
    }

    /**
     * Any value containing "http" anywhere is treated as absolute and returned unchanged.
     * Otherwise the source domain from DataUtil is concatenated directly in front with no
     * separator added, e.g. "img/a.png" becomes domain + "img/a.png". Null or blank input, as
     * judged by CommonUtils.isNullString, returns null.
     */
    public static String getUrlPath(Context context, String url) {
        if (!CommonUtils.isNullString(url)) {
            if (!url.contains("http")) {
                url = DataUtil.getSourceDomain(context) + url;
            }
        } else {
            url = null;
        }
        return url;
    }

    /**
     * Returns 0 for null, empty or unparseable text: "12.5", "abc" and out-of-range "3000000000"
     * all give 0. Only NumberFormatException is caught here, while the other converters catch
     * every Exception.
     */
    public static int toInt(String msg) {
        int temp = 0;
        try {
            if (!TextUtils.isEmpty(msg)) {
                temp = Integer.parseInt(msg);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Same zero fallback as toInt; Float.parseFloat also accepts exponent forms and trims
     * surrounding whitespace, so " 2.5 " gives 2.5 and "1e3" gives 1000.0.
     */
    public static float toFloat(String msg) {
        float temp = 0.0f;
        try {
            if (!TextUtils.isEmpty(msg)) {
                temp = Float.parseFloat(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Zero on null, empty or unparseable input, parsed the same way as toFloat but at double
     * precision.
     */
    public static double toDouble(String msg) {
        double temp = 0.0d;
        try {
            if (!TextUtils.isEmpty(msg)) {
                temp = Double.parseDouble(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Boolean.parseBoolean does not throw: it returns true only for "true" in any letter case and
     * false for everything else, including null and "1".
     */
    public static boolean toBoolean(String msg) {
        boolean result = false;
        try {
            result = Boolean.parseBoolean(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Zero on null, empty or unparseable input; values beyond the long range also give 0 because
     * parseLong throws for them.
     */
    public static long toLong(String msg) {
        long result = 0;
        try {
            if (!TextUtils.isEmpty(msg)) {
                result = Long.parseLong(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String toString(int temp) {
        return "" + temp;
    }

    public static String toString(long temp) {
        return String.valueOf(temp);
    }

    /**
     * Logs the event against the application from Utils.getApp(), so it can be called without a
     * Context at hand; the two-argument form uses the caller's context instead.
     */
    public static void trackEvent(String event) {
        Analytics.logEvent(Utils.getApp(), event);
    }

    public static void trackEvent(Context context, String event) {
        Analytics.logEvent(context, event);
    }

    /**
     * Streams a voice clip from a URL resolved through getUrlPath, so relative paths get the
     * source domain prefix. AppConfig.voicePlaying is set to true before the clip has loaded, and
     * nothing here clears it when playback ends by itself; only stopVoice resets it.
     */
    public static void playVoice(Activity activity, String url) {
        try {
            // Releasing the previous player first keeps a single MediaPlayer alive; without it a
            // second call would overwrite the field while the first clip kept playing.
            stopVoice();
            AppConfig.voicePlaying = true;
            player = new MediaPlayer();
            String videoPath = getUrlPath(activity, url);
            AppLog.logFlow("播放语音文件路径:" + videoPath);
            AppLog.logFlow("播放语音状态:准备");
            player.setDataSource(videoPath);
            // Preparation runs asynchronously, so a network fetch does not block the caller;
            // playback starts only in the prepared listener.
            player.prepareAsync();
            player.setOnPreparedListener(mediaPlayer -> {
                try {
                    AppLog.logFlow("播放语音状态:开始");
                    mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the playing flag and releases the shared player; it can be called when nothing is
     * playing, since the player is null-checked and every exception is swallowed.
     */
    public static void stopVoice() {
        try {
            AppConfig.voicePlaying = false;
            if (player != null) {
                // stop() is valid only in the started or paused state, so it is skipped otherwise;
                // release() runs either way to free the native player.
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
            }
            player = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The prefix is read from CacheData once and kept while non-empty; paths without "http" get it
     * concatenated in front, while empty input and absolute URLs come back unchanged.
     */
    public static String getCompleteUrl(String temp) {
        if (TextUtils.isEmpty(ossPath)) {
            ossPath = CacheData.INSTANCE.getMOssPath();
        }
        if (!TextUtils.isEmpty(temp) && !temp.contains("http")) {
            temp = ossPath + temp;
        }
        return temp;
    }

    /**
     * Hides the status bar strip and shows the title, then delegates to the seven-argument
     * overload.
     */
    public static void jumpToMyWebPage(Activity activity, String webUrl,
                                       String webTitle, String rightTxt,
                                       boolean finishCurrent) {
        jumpToMyWebPage(activity, webUrl, webTitle, rightTxt, false, true, finishCurrent);
    }

    /**
     * URL-only form: no title, no right text, and both the status bar strip and the title bar
     * flags are false.
     */
    public static void jumpToMyWebPage(Activity activity, String webUrl,
                                       boolean finishCurrent) {
        jumpToMyWebPage(activity, webUrl, null, null, false, false, finishCurrent);
    }

    /**
     * Lets the caller choose status bar and title visibility; the current page is never finished
     * on this path.
     */
    public static void jumpToMyWebPage(Activity activity, String webUrl,
                                       boolean showStateBar, boolean showTitle) {
        jumpToMyWebPage(activity, webUrl, null, null, showStateBar, showTitle, false);
    }

    /**
     * Title without right text; through the five-argument form the status bar strip is hidden and
     * the title shown.
     */
    public static void jumpToMyWebPage(Activity activity, String webUrl,
                                       String webTitle, boolean finishCurrent) {
        jumpToMyWebPage(activity, webUrl, webTitle, null, finishCurrent);
    }

    /**
     * Every jump overload ends here. An empty URL is ignored; otherwise the values are packed
     * under the extra keys myWebUrl, myWebTitle, myWebRightText, web_show_state_bar and
     * web_show_title and handed to toMyWebPage. A null title or right text is stored as a null
     * entry.
     */
    public static void jumpToMyWebPage(Activity activity, String webUrl, String webTitle, String rightTxt,
                                       boolean showStateBar, boolean showTitle, boolean finishCurrent) {
        if (TextUtils.isEmpty(webUrl)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("myWebUrl", webUrl);
        map.put("myWebTitle", webTitle);
        map.put("myWebRightText", rightTxt);
        map.put("web_show_state_bar", showStateBar);
        map.put("web_show_title", showTitle);
        toMyWebPage(activity, map, finishCurrent);
    }

    /**
     * Adds the cached user id as a query parameter unless the URL already contains the text
     * "userId" anywhere. The separator depends on an existing query: "a" becomes "a?userId=42" and
     * "a?b=1" becomes "a?b=1&userId=42". Only the URL and title go into the extras, so no status
     * bar or title flags are passed.
     */
    public static void jumpToMyWebPageUserId(Activity activity, String webUrl,
                                             String webTitle,
                                             boolean finishCurrent) {
        if (TextUtils.isEmpty(webUrl)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        AppLog.logFlow("加载的url链接1:" + webUrl);
        if (webUrl.contains("userId")) {
            map.put("myWebUrl", webUrl);
        } else {
            if (webUrl.contains("?")) {
                map.put("myWebUrl", webUrl + "&userId=" + CacheData.INSTANCE.getMUserId());
            } else {
                map.put("myWebUrl", webUrl + "?userId=" + CacheData.INSTANCE.getMUserId());
            }
        }
        AppLog.logFlow("加载的url链接2:" + webUrl + "?userId=" + CacheData.INSTANCE.getMUserId());
        map.put("myWebTitle", webTitle);
        toMyWebPage(activity, map, finishCurrent);
    }

    /**
     * Opens the URL from AppConfig3.getQualityGoddessUrl() in MyWebPage without finishing the
     * caller; nothing happens when that URL is empty.
     */
    public static void jumpToMyWebViewNoScreenshots(Activity context) {
        String urlPath = AppConfig3.INSTANCE.getQualityGoddessUrl();
        if (!TextUtils.isEmpty(urlPath)) {
            Map<String, Object> map = new HashMap<>();
            map.put("myWebUrl", urlPath);
            AppUtil.toMyWebPage(context, map, false);
        }
    }

    /**
     * Starts MyWebPage with the map entries as extras; finishCurrent also finishes the calling
     * activity.
     */
    public static void toMyWebPage(Activity activity, Map<String, Object> map, boolean finishCurrent) {
        CommonUtils.startActivityWithExtras(activity, MyWebPage.class, map, finishCurrent);
    }

    /**
     * Builds a detached view from tccl_video_close_view with the same text in both its large and
     * small labels. Returns null when the activity is null or finishing, or when inflation or
     * lookup throws.
     */
    public static View getVideoCloseViewBg(Activity activity, String content) {
        if (null == activity || activity.isFinishing()) {
            return null;
        }
        try {
            // Inflating with a null parent drops the root's layout parameters, so the caller has
            // to supply them when it adds the view.
            View bgView = activity.getLayoutInflater().inflate(R.layout.tccl_video_close_view, null);
            TextView bigTv = bgView.findViewById(R.id.videoCloseTvBig);
            TextView smallTv = bgView.findViewById(R.id.videoCloseTvSmall);
            bigTv.setText(content);
            smallTv.setText(content);
            return bgView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取status_bar_height资源的ID
    public static int getStatusBarHeight(Context context) {
        // The first successful lookup is cached in barHeight and returned from then on, even for
        // other contexts. A null context falls back to the application; if that is also null, or
        // the lookup throws (for example for a resource id of 0), 90 px is returned without
        // caching, so a later call tries again.
        if (barHeight != 0) return barHeight;
        if (context == null) context = ActivityStack.getApplication();
        if (context == null) return 90;
        int resourceId = 0;
        try {
            resourceId = context.getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            barHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
            return 90;
        }
        return barHeight;
    }

    /**
     * Cached status bar height in px; 0 means it has not been looked up yet.
     */
    private static int barHeight;

    /**
     * Scales a design height in dp to the usable screen height: dp is converted to px, multiplied
     * by screen height minus the status bar, then divided by the 812 dp reference in px. At
     * density 3 on a 2400 px screen with a 90 px status bar, 100 dp gives 300 * 2310 / 2436 = 284
     * px. Multiplying before the integer division keeps the precision.
     */
    public static int getViewHeight(Context context, int height) {
        if (viewHeight == 0) initViewSize(context);
        return dip2px(context, height) * (SystemUtil.getHeightPx(context) - getStatusBarHeight(context))
                / viewHeight;
    }

    /**
     * Returns -(measured height / 2), cached in outTopY, which both overloads share. A view
     * measured at 120 px gives -60. Before layout the measured height is 0, so 0 is returned and,
     * being the "not computed" marker, is recomputed on the next call.
     */
    public static int getHomeTopOutY(MyRoundImageView ivTop) {
        if (outTopY == 0) {
            int sHeight = CommonUtils.getScreenHeight(ActivityStack.getFragmentActivity());
            int imageHeight = CommonUtils.dpToPx(54);
            int statusHeight = getStatusBarHeight(ActivityStack.getFragmentActivity());
            int ivTopHeight = ivTop.getMeasuredHeight();
            outTopY = -(ivTopHeight / 2);
        }
        return outTopY;
    }

    public static int getHomeTopOutY(ImageView ivTop) {
        if (outTopY == 0) {
            int sHeight = CommonUtils.getScreenHeight(ActivityStack.getFragmentActivity());
            int imageHeight = CommonUtils.dpToPx(54);
            int statusHeight = getStatusBarHeight(ActivityStack.getFragmentActivity());
            int ivTopHeight = ivTop.getMeasuredHeight();
            outTopY = -(ivTopHeight / 2);
        }
        return outTopY;
    }

    /**
     * Computes screen height minus 54 dp, the status bar, half the view's measured height and 58
     * dp, cached in outBottomY, which both overloads share. At density 3 on a 2340 px screen with
     * a 90 px status bar and a 120 px view: 2340 - 162 - 90 - 60 - 174 = 1854. The screen and
     * status bar come from ActivityStack's current fragment activity, not from the view.
     */
    public static int getHomeBottomOutY(ImageView ivBottom) {
        if (outBottomY == 0) {
            int sHeight = CommonUtils.getScreenHeight(ActivityStack.getFragmentActivity());
            int imageHeight = CommonUtils.dpToPx(54);
            int statusHeight = getStatusBarHeight(ActivityStack.getFragmentActivity());
            int ivBottomHeight = ivBottom.getMeasuredHeight();
            int screen_height_key = CommonUtils.dpToPx(58);
            outBottomY = (sHeight - imageHeight - statusHeight - ivBottomHeight / 2 - screen_height_key);
        }
        return outBottomY;
    }

    /**
     * Same computation and cache as the ImageView form, so whichever overload runs first fixes the
     * value for both.
     */
    public static int getHomeBottomOutY(MyRoundImageView ivBottom) {
        if (outBottomY == 0) {
            int sHeight = CommonUtils.getScreenHeight(ActivityStack.getFragmentActivity());
            int imageHeight = CommonUtils.dpToPx(54);
            int statusHeight = getStatusBarHeight(ActivityStack.getFragmentActivity());
            int ivBottomHeight = ivBottom.getMeasuredHeight();
            int screen_height_key = CommonUtils.dpToPx(58);
            outBottomY = (sHeight - imageHeight - statusHeight - ivBottomHeight / 2 - screen_height_key);
        }
        return outBottomY;
    }

    /**
     * Cached offsets in px; 0 means not computed, so a genuine result of 0 is computed again on
     * every call.
     */
    private static int outTopY;
    private static int outBottomY;

    /**
     * Width counterpart of getViewHeight: dp to px, times the screen width, divided by the 375 dp
     * reference in px. At density 3 on a 1080 px wide screen, 100 dp gives 300 * 1080 / 1125 = 288
     * px.
     */
    public static int getViewWidth(Context context, int width) {
        if (viewWidth == 0) initViewSize(context);
        return dip2px(context, width) * SystemUtil.getWidthPx(context) / viewWidth;
    }

    private static int viewHeight;
    private static int viewWidth;

    /**
     * Fills both reference sizes at once from a 375 by 812 dp canvas, using the density of the
     * context passed in, e.g. 1125 and 2436 px at density 3; each getter triggers it only while
     * its own field is 0.
     */
    private static void initViewSize(Context context) {
        viewWidth = dip2px(context, 375);
        viewHeight = dip2px(context, 812);
    }


    /**
     * Converts dp to px with the display density and adds 0.5 before truncating, so 10 dp at
     * density 2.75 gives 28 and 10 dp at density 2.625 gives (int) 26.75 = 26.
     */
    public static int dip2px(Context context, float dpValue) {
        try {
            float scale = 0;
            if (null != context) {
                scale = context.getResources().getDisplayMetrics().density;
                return (int) (dpValue * scale + 0.5f);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Without a context, or when reading the density throws, the dp value is returned
        // truncated, as if the density were 1.
        return (int) dpValue;
    }

    /**
     * Accepts digits only, with no sign, decimal point or spaces: "123" is true, "-1" and "1.5"
     * are false, and an empty string is true because the pattern allows zero digits. A null
     * argument throws NullPointerException.
     */
    public static Boolean isNumber(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Sets FLAG_SECURE on the window, which keeps its content out of screenshots and screen
     * recordings, unless AppConfig4.isVipFlagSet() returns true. The flag applies only to this
     * activity's window.
     */
    public static void forbidVideoPage(Activity activity) {
        if (!AppConfig4.isVipFlagSet())
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Makes the first occurrence of highChangeText clickable and coloured, and calls callback with
     * 1 when it is tapped. highChangeText must occur in allContent: if indexOf returns -1 the span
     * start is negative and setSpan throws. colorText must be a string Color.parseColor accepts,
     * such as "#FF6600", or drawing throws.
     */
    public static void setTextHighLight(TextView textView, String allContent, String highChangeText, String colorText, UpdateCallback callback) {
        SpannableString spannableString = new SpannableString(allContent);
        int changeIndex = allContent.indexOf(highChangeText);
        // Exclusive end index: for "Read the terms" and "terms" the span covers 9 to 14.
        int changeRange = changeIndex + highChangeText.length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (callback != null) callback.onUpdate(1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor(colorText));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, changeIndex, changeRange, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // LinkMovementMethod routes taps on the text to the ClickableSpan; without it onClick
        // never fires.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Brings back the active call screen, only while a call is in progress and no floating window
     * is shown. callType 2 reopens AnswerActivity and 1 reopens ActivityCall; any other value does
     * nothing.
     */
    public static void restartCallPage(Activity context) {
        AppLog.logFlow("AppUtil校验重启通话界面,是否通话中：" + AppConfig.inCall + "_是否悬浮窗：" + AppConfig.floatingWindowShowing);
        // 如果没有正在通话或者显示悬浮窗，则不跳转
        if (AppConfig.inCall && !AppConfig.floatingWindowShowing) {
            AppLog.logFlow("AppUtil校验重启通话界面 type：" + AppConfig.callType);
            if (AppConfig.callType == 2) {
                // callType is reset to 0 before the page starts, so each setting of callType
                // reopens the call screen at most once.
                AppConfig.callType = 0;
                AppLog.logFlow("AppUtil校验重启通话界面 answer");
                Intent activityIntent = new Intent(context, AnswerActivity.class);
                context.startActivity(activityIntent);
            } else if (AppConfig.callType == 1) {
                AppConfig.callType = 0;
                AppLog.logFlow("AppUtil校验重启通话界面 call");
                Intent intent = new Intent(context, ActivityCall.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Reopens the incoming-call page through CallFlowManager only when ActivityTracker reports no
     * active call, AppConfig.callPending and IMAgent.isCalling are both true, and the current page
     * name is known and not in filterPageList.
     */
    public static void restartAnswerActivity(Activity activity) {
        if (null == activity) {
            return;
        }
        if (ActivityTracker.isInCall()) {
            return;
        }
        AppLog.logFlow("重启电话接听页面:" + AppConfig.callPending + "_" + IMAgent.isCalling);
        if (!AppConfig.callPending || !IMAgent.isCalling) {
            return;
        }
        String name = CommonUtils.getActivityLocalName(activity);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Substring match: any page whose local name contains one of the filter names, such as a
        // name ending in AnswerActivity, suppresses the reopen.
        for (String s : filterPageList) {
            if (name.contains(s)) {
                return;
            }
        }
        // callPending is cleared before reopening, so if reopenCallPage throws, the error is only
        // logged and the next call does not try again.
        AppConfig.callPending = false;
        AppLog.logFlow("启动AnswerActivity 7");
        AppLog.logFlow("重启电话接听页面");
        try {
            CallFlowManager.reopenCallPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a full album image URL from a bare file name. The user id and "_" are prefixed unless
     * the name already contains the id's digits, then "personal_img/" unless present, then the
     * source domain: for user 42, "a.jpg" becomes domain + "personal_img/42_a.jpg". The id test is
     * a plain substring check, so "b42.jpg" gets no id prefix. splitAlbumData reverses this.
     */
    public static String getAlbumUrlPath(Context context, String temp, long userId) {
        AppLog.logDebug("图片:" + temp);
        if (!CommonUtils.isNullString(temp)) {
            if (!temp.contains("http")) {
                if (!temp.contains(String.valueOf(userId))) {
                    temp = userId + "_" + temp;
                }
                if (!temp.contains("personal_img/")) {
                    temp = "personal_img/" + temp;
                }
                temp = DataUtil.getSourceDomain(context) + temp;
            }
        } else {
            temp = null;
        }
        return temp;
    }

    /**
     * Sizes the view with id stateBar to the status bar height from StatusBarUtils; nothing
     * changes when the view is absent, has no layout params yet, or the height is not positive.
     */
    public static void initStateBarHeight(Activity activity) {
        View stateBar = activity.findViewById(R.id.stateBar);
        if (null != stateBar) {
            int stateBarHeight = StatusBarUtils.getStatusBarHeight();
            ViewGroup.LayoutParams layoutParams = stateBar.getLayoutParams();
            if (stateBarHeight > 0 && null != layoutParams) {
                layoutParams.height = stateBarHeight;
                stateBar.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Returns whether a local file exists at the path; an empty path counts as missing. When the
     * file is missing and an activity is given, an image-upload error toast is shown, so passing
     * null checks silently.
     */
    public static boolean hasFile(Activity activity, String file) {
        boolean isHas = false;
        try {
            if (!TextUtils.isEmpty(file)) {
                File localFile = new File(file);
                isHas = localFile.exists();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isHas && null != activity) {
            AppUtil.showToast("图片上传异常，请稍后重试");
        }
        return isHas;
    }

    /**
     * Opens LoginActivityNew. A given intent keeps its extras and flags and only gets a new target
     * class; id is only logged. With isHomePage the caller is finished so Back does not return to
     * it.
     */
    public static void startLoginActivity(Activity activity, Intent intent,
                                          boolean isHomePage, int id) {
        if (activity == null) {
            return;
        }
        try {
            AppLog.logFlow("当前的入口 登录：" + id);
            if (intent == null) {
                intent = new Intent(activity, LoginActivityNew.class);
            } else {
                intent.setClass(activity, LoginActivityNew.class);
            }
            activity.startActivity(intent);
            if (isHomePage) {
                AppLog.logFlow("结束当前页面：" + activity.getClass().getSimpleName());
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts RegisterPageStyle2; id is only logged, and isHomePage finishes the caller afterwards.
     */
    public static void startRegisterActivity(Activity activity, boolean isHomePage, int id) {
        try {
            AppLog.logFlow("当前的入口，注册" + id);
            Intent intent = new Intent(activity, RegisterPageStyle2.class);
            activity.startActivity(intent);
            if (isHomePage) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike startLoginActivity, a supplied intent is started as it is, without retargeting it to
     * MainActivity; only a null intent is replaced by one for MainActivity.
     */
    public static void startHomeActivity(Activity activity, Intent intent,
                                         boolean isHomePage, int id) {
        try {
            AppLog.logFlow("当前的入口 首页：" + id);
            if (intent == null) {
                intent = new Intent(activity, MainActivity.class);
                intent.setClass(activity, MainActivity.class);
            }
            activity.startActivity(intent);
            if (isHomePage) {
                AppLog.logFlow("结束当前页面：" + activity.getClass().getSimpleName());
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the first end chars (UTF-16 units) and appends "..." when the text is longer:
     * ("abcdefgh", 5) gives "abcde...", while ("abc", 5) and empty or null input come back
     * unchanged.
     */
    public static String subStringEnd(String msg, int end) {
        AppLog.logDebug("截取的数据成都：" + msg);
        if (TextUtils.isEmpty(msg)) {
            return msg;
        }
        if (msg.length() <= end) {
            return msg;
        } else {
            String result = msg.substring(0, end) + "...";
            AppLog.logDebug("截取的数据成都：" + result);
            return result;
        }
    }

    /**
     * Five-em variant; unlike the seven-em form it calls setMaxEms before any null check, so both
     * views must be non-null.
     */
    public static void setVipNickNameFive(boolean isVip, String nickName, TextView normalTv,
                                          TextView vipTv, boolean isMan) {
        int max = 5;
        normalTv.setMaxEms(max);
        vipTv.setMaxEms(max);
        setVipNickName(isVip, nickName, normalTv, vipTv, isMan, max);
    }

    /**
     * Caps both views at 7 ems before delegating; a null view is skipped here, and the delegate
     * then leaves both views untouched.
     */
    public static void setVipNickName(boolean isVip, String nickName, TextView normalTv,
                                      TextView vipTv, boolean isMan) {
        int max = 7;
        if (normalTv != null) {
            normalTv.setMaxEms(max);
        }
        if (vipTv != null) {
            vipTv.setMaxEms(max);
        }
        setVipNickName(isVip, nickName, normalTv, vipTv, isMan, max);
    }

    /**
     * Shows the nickname in exactly one of the two views, on a single line and ellipsized at the
     * end. Nothing changes unless the name is non-empty and both views exist.
     */
    public static void setVipNickName(boolean isVip, String nickName, TextView normalTv,
                                      TextView vipTv, boolean isMan, int max) {
        if (!TextUtils.isEmpty(nickName) && null != normalTv && null != vipTv) {
            normalTv.setMaxLines(1);
            normalTv.setEllipsize(TextUtils.TruncateAt.END);
            vipTv.setMaxLines(1);
            vipTv.setEllipsize(TextUtils.TruncateAt.END);
            // isMan takes precedence over isVip: a man always gets the red style in vipTv, a VIP
            // otherwise gets the purple gradient there, and anyone else gets the plain view
            // coloured main_color2.
            if (isMan) {
                vipTv.setText(nickName);
                vipTv.setVisibility(View.VISIBLE);
                normalTv.setVisibility(View.GONE);
                CommonUtils.setRedText(vipTv);
            } else if (isVip) {
                vipTv.setText(nickName);
                vipTv.setVisibility(View.VISIBLE);
                normalTv.setVisibility(View.GONE);
                CommonUtils.setPurpleGradient(vipTv);
            } else {
                normalTv.setTextColor(ActivityStack.getApplication().getColor(R.color.main_color2));
                normalTv.setText(nickName);
                normalTv.setVisibility(View.VISIBLE);
                vipTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Styles a single view: caps its width at max ems, one line with an end ellipsis, then applies
     * the same precedence as setVipNickName (man red, VIP purple gradient). Plain names are white
     * when colorBg is true and gray otherwise. Empty content or a null view leaves the view
     * untouched.
     */
    public static void setNickName(String content, TextView nickNameTv, boolean isVip, boolean isMan, int max,
                                   boolean colorBg) {
        if (!TextUtils.isEmpty(content) && nickNameTv != null) {
            nickNameTv.setMaxEms(max);
            nickNameTv.setMaxLines(1);
            nickNameTv.setEllipsize(TextUtils.TruncateAt.END);
            nickNameTv.setText(content);
            if (isMan) {
                CommonUtils.setRedText(nickNameTv);
            } else if (isVip) {
                CommonUtils.setPurpleGradient(nickNameTv);
            } else {
                if (colorBg) {
                    CommonUtils.setWhiteText(nickNameTv);
                } else {
                    CommonUtils.setGrayText(nickNameTv);
                }
            }
        }
    }

    /**
     * Same as the six-argument form with colorBg false, so plain names are gray.
     */
    public static void setNickName(String content, TextView nickNameTv, boolean isVip, boolean isMan, int max) {
        setNickName(content, nickNameTv, isVip, isMan, max, false);
    }

    /**
     * No ems limit is set on this path, and plain names are gray.
     */
    public static void setNickName(String content, TextView nickNameTv, boolean isVip, boolean isMan) {
        setNickName(content, nickNameTv, isVip, isMan, false);
    }

    /**
     * Like the ems-limited form, but leaves the view's max ems as they are.
     */
    public static void setNickName(String content, TextView nickNameTv, boolean isVip, boolean isMan, boolean colorBg) {
        if (!TextUtils.isEmpty(content) && nickNameTv != null) {
            nickNameTv.setMaxLines(1);
            nickNameTv.setEllipsize(TextUtils.TruncateAt.END);
            nickNameTv.setText(content);
            if (isMan) {
                CommonUtils.setRedText(nickNameTv);
            } else if (isVip) {
                CommonUtils.setPurpleGradient(nickNameTv);
            } else {
                if (colorBg) {
                    CommonUtils.setWhiteText(nickNameTv);
                } else {
                    CommonUtils.setGrayText(nickNameTv);
                }
            }
        }
    }

    /**
     * temp[0] is a type id and temp[1] an amount. Types 1, 3 and 5 give coins and 6 gives VIP
     * days; type 4 depends on the cached sex: with sex 0 the amount goes through div (÷1000) and
     * is shown in yuan, otherwise it is shown as diamonds. Other types return the bare amount. For
     * sex 0, ["4", "2500"] gives "2.5元". A non-empty temp[0] needs at least two elements, and type
     * 4 with a non-numeric amount throws.
     */
    public static String getAmountAndUnit(Context context, String[] temp) {
        AppLog.logDebug("每日奖励：getUnit " + temp + "道具ID-" + temp[0]);
        if (TextUtils.isEmpty(temp[0])) {
            return "";
        }
        int pt = toInt(temp[0]);
        if (pt == 1 || pt == 3 || pt == 5) {
            return temp[1] + "金币";
        } else if (pt == 4) {
            return CacheData.INSTANCE.getMSex() == 0 ? div(Double.parseDouble(temp[1])) + "元" : temp[1] + "钻石";
        } else if (pt == 6) {
            return temp[1] + "天VIP";
        }
        return "" + temp[1];
    }

    /**
     * Divides by 1000 and keeps DECIMAL_POINT_NUMBER decimals, truncating toward zero, then strips
     * trailing zeros: 1234 gives "1.234", 1500 gives "1.5", 1000 gives "1" and 1234.9 gives
     * "1.234".
     */
    public static String div(double value) {
        AppLog.logDebug("运算值-" + value);
        BigDecimal dividend = new BigDecimal(value);
        BigDecimal divisor = new BigDecimal(1000);
        // new BigDecimal(double) takes the exact binary value, whose decimal expansion is finite,
        // so dividing it by 1000 always terminates and divide() without a scale does not throw.
        BigDecimal result = dividend.divide(divisor).setScale(DECIMAL_POINT_NUMBER, RoundingMode.DOWN);
        String text = result.stripTrailingZeros().toPlainString();
        AppLog.logDebug("运算终值-" + text + "-d1" + dividend + "-d2" + divisor + "-bigDecimal" + result);
        return text;
    }

    /*
     * 时间戳转换
     * */
    public static String getDate(long time, String format) {
        // Formats epoch milliseconds with a new SimpleDateFormat built on each call, in the
        // default locale and time zone, so the same instant can format differently on devices in
        // different zones.
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * 获取当前时间
     */
    public static int[] getCurrentTimeInfo() {
        // Returns {year, month 1-12, day, hour 0-23, minute, second} for the current local time by
        // formatting it and splitting it again with splitTime.
        String currentTime = getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        return splitTime(currentTime);
    }

    /**
     * Number of decimals div keeps; the field is public and mutable, so changing it changes every
     * amount div formats afterwards.
     */
    public static int DECIMAL_POINT_NUMBER = 3;

    /**
     * 获取月份有多少天
     */
    public static int getMonthMaxDay(int year, int month) {
        // Month is 1-based and converted to Calendar's 0-based MONTH: getMonthMaxDay(2024, 2)
        // gives 29 and (2023, 2) gives 28.
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 first: if today were the 31st, setting February would let the
        // lenient calendar roll over into March, and March's maximum (31) would be returned.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DATE);
    }

    /**
     * Splits "yyyy-MM-dd HH:mm:ss" into six ints: "2024-03-05 08:09:10" gives {2024, 3, 5, 8, 9,
     * 10}. Null or empty input returns null. Text without a space, or with fewer than three parts
     * on either side, throws ArrayIndexOutOfBoundsException, while non-numeric parts become 0
     * through toInt.
     */
    public static int[] splitTime(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        String[] dataArr = input.split(" ");
        String dateSrc = dataArr[0];
        String timeSrc = dataArr[1];
        String[] dateArr = dateSrc.split("-");
        int year = toInt(dateArr[0]);
        int month = toInt(dateArr[1]);
        int day = toInt(dateArr[2]);
        String[] timeArr = timeSrc.split(":");
        int hour = toInt(timeArr[0]);
        int min = toInt(timeArr[1]);
        int sec = toInt(timeArr[2]);
        return new int[]{year, month, day, hour, min, sec};
    }

    /**
     * Returns the view's text as a String, or an empty string when the view or its Editable is
     * null, so callers need no null checks.
     */
    public static String getEditText(EditText view) {
        String re = "";
        if (null != view) {
            Editable et = view.getText();
            if (null != et) {
                re = et.toString();
            }
        }
        return re;
    }

    /**
     * fontScale is a fixed divisor set on first use; screenScale is the screen's height-to-width
     * ratio, cached on the first call.
     */
    private static float fontScale;
    private static float screenScale;

    /**
     * Returns fontSize / 2.0777779 * (height / width). On a 2400 by 1080 px screen the ratio is
     * 2.2222, so 14 becomes about 14.97; taller screens give larger results. The ratio is fixed by
     * the first context passed in.
     */
    public static float getFontSize(Context context, int fontSize) {
        if (fontScale == 0) {
            fontScale = 2.0777779f;
        }
        if (screenScale == 0) {
            screenScale = SystemUtil.getHeightPx(context) / (float) SystemUtil.getWidthPx(context);
        }
        return fontSize / fontScale * screenScale;
    }

    /**
     * Initialises the analytics SDK with the key from AppConfig4 and a fixed channel name. SDK
     * logging is on only when AppConfig4.isVipFlagSet() is true, pages are collected automatically
     * and process events are enabled. A failure is logged and ignored, so the app continues
     * without analytics.
     */
    public static void initUm(Context context) {
        try {
            UMConfigure.setLogEnabled(AppConfig4.isVipFlagSet());
            UMConfigure.init(context, AppConfig4.getAppKey(),
                    "uia_tccl_xiaomi", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.setProcessEvent(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the home screen as the only activity of a new task: NEW_TASK with CLEAR_TASK
     * removes every activity already in the task, and the caller is finished as well. setFlags
     * replaces any flags already on a supplied intent. Activities that CommonUtils reports as
     * invalid are ignored.
     */
    private static void openHomePage(Activity activity, Intent intent) {
        if (CommonUtils.isActivityInvalid(activity)) {
            return;
        }
        try {
            if (null == intent) {
                intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When AppConfig2 reports no logged-on home, the intent is simply started and the caller
     * finished. Otherwise a HomeRefreshEvent is posted on EventBus first and the home task is
     * rebuilt through openHomePage.
     */
    public static void startExistHomePage(Activity activity, Intent intent) {
        if (!AppConfig2.INSTANCE.isLogonHome()) {
            startPage(activity, intent, true);
        } else {
            EventBus.getDefault().post(new HomeRefreshEvent());
            openHomePage(activity, intent);
        }
    }

    /**
     * Starts the intent, or MainActivity when it is null, and finishes the caller when isFinish is
     * true; null or finishing activities are ignored and launch errors are only logged.
     */
    public static void startPage(Activity activity, Intent intent, Boolean isFinish) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (null == intent) {
            intent = new Intent(activity, MainActivity.class);
        }
        try {
            activity.startActivity(intent);
            if (isFinish) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getPicUrl(String fileName, String imgHostUrl) {
        String imgList;
        if (TextUtils.isEmpty(imgHostUrl)) {
            imgList = DataUtil.getSourceDomain(ActivityStack.getApplication()) + fileName;
        } else {
            imgList = imgHostUrl + fileName;
        }
        AppLog.logDebug("加载的图片哈哈哈:" + imgList);
        return imgList;
    }

    /**
     * Hides the tag for position 0 and shows it for any positive position; a negative position or
     * a null view leaves it unchanged.
     */
    public static void setGiftTagStatus(int positionNow, ImageView typeTv) {
        if (positionNow < 0) {
            return;
        }
        if (null == typeTv) {
            return;
        }
        if (positionNow == 0) {
            typeTv.setVisibility(View.GONE);
        } else {
            typeTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles a call signal from an IM message. eventType 3 stops the ringing, posts a
     * CallEventMessage with code 0 and returns. eventType 6 reports the invite to the call manager
     * and then continues. msgType 5 clears the calling state, stops the ringing, posts code 5 and
     * returns. Anything else marks the answer page as showing and opens AnswerActivity with the
     * avatar, nickname, user id, call type, gender and launch time.
     */
    public static void startAnswerActivity(ImMsgInfo info) {
        AppLog.logFlow("音视频消息_回调消息：" + info.getEventType() + " " + info.getMsgType());
        if (info.getEventType() == 3) {
            AppConfig.answerPageShowing = false;
            PhoneRingPlayer.getInstance().resetRinging();
            CallEventMessage callEventMessage = new CallEventMessage(info.getUserId(), 0);
            EventBus.getDefault().post(callEventMessage);
            return;
        }
        if (info.getEventType() == 6) {
            App.Companion.getCallManager().onInviteReceived(info.getInviteId(), info.getUserId());
        }
        if (info.getMsgType() == 5) {
            IMAgent.isCalling = false;
            AppConfig.answerPageShowing = false;
            PhoneRingPlayer.getInstance().resetRinging();
            CallEventMessage callEventMessage = new CallEventMessage(info.getUserId(), 5);
            EventBus.getDefault().post(callEventMessage);
            AppLog.logFlow("音视频消息_回调消息：关闭：" + info.getUserId());
            return;
        }
        // The two timestamp checks below only log; the answer page is opened whether or not the
        // call counts as timed out.
        if (info.getTimeStamp() == 0) {
            AppLog.logFlow("音视频消息_回调消息：通话超时1");
        }
        if (CallComing.isOutCallTime(info.getTimeStamp())) {
            AppLog.logFlow("音视频消息_回调消息：通话超时");
        }
        AppConfig.answerPageShowing = true;
        IMAgent.isCalling = true;
        AppLog.logFlow("音视频消息_回调消息：调起接听页面");
        AppLog.logFlow("启动AnswerActivity 5");
        Intent answerIntent = new Intent(Utils.getApp(), AnswerActivity.class);
        answerIntent.putExtra("user_avatar", info.getIcoUrl());
        answerIntent.putExtra("user_nick", info.getSenderName());
        answerIntent.putExtra("user_id", info.getUserId());
        answerIntent.putExtra("video_type", info.getMsgType());
        answerIntent.putExtra("enter_time", System.currentTimeMillis());
        answerIntent.putExtra("gender", info.getGender());
        // NEW_TASK lets the activity be started from a non-activity context such as the
        // application used to build this intent.
        answerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        com.blankj.utilcode.util.ActivityUtils.startActivity(answerIntent);
    }

    /**
     * Both times are formatted and parsed again at second precision, which drops milliseconds, and
     * the difference is divided into whole days. The result is true only when time is at least one
     * full day after baseTime: base + 36 h gives 129,600,000 ms, 1 day, true; base + 23 h gives 0
     * days, false; an earlier time gives a negative count, false. Parse errors return false.
     */
    public static boolean isExpired(long time, long baseTime) {
        AppLog.logDebug("判断消息是否过期：d1=" + time + "_d2=" + baseTime);
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timeText = format.format(time);
            String baseTimeText = format.format(baseTime);
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = df.parse(timeText);
            Date baseDate = df.parse(baseTimeText);
            long diff = date.getTime() - baseDate.getTime();
            long days = diff / (1000 * 60 * 60 * 24);
            AppLog.logDebug("判断消息是否过期：diff=" + diff + "_days=" + days);
            return days > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens a one-to-one chat with the given user through ChatViewHelper, passing source along.
     */
    public static void startChatActivity(long userId, String name, String source) {
        ChatViewHelper.INSTANCE.openSingleChat(userId, source);
    }

    /**
     * True only for a non-null activity that is neither finishing nor destroyed.
     */
    public static boolean isActivityRunning(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        return true;
    }

    /**
     * Resolves a view id by name in the app package through the Resources cached from the first
     * non-null activity; returns 0 when the name is not found or no activity has been given yet.
     */
    public static int getResourceId(Activity activity, String name) {
        if (null == AppUtil.resources) {
            if (activity != null) {
                AppUtil.resources = activity.getResources();
            }
        }
        if (null != AppUtil.resources) {
            return AppUtil.resources.getIdentifier(name, "id", "com.tcchangliao.yikuo");
        }
        return 0;
    }

    public static void getRemarkName(long toId, String defaultName, CallBackObj callback) {
        if (null != callback) {
            callback.onBack(null);
        }
    }


    /**
     * Plays a video muted and looping in the view, streamed through the local cache proxy from
     * VideoPlayerManager. A null view, an empty URL or a missing cache returns before anything is
     * set up. The callback gets 1 when the first frame renders. Once the video size is known, the
     * view is resized to offset wide by videoHeight tall, or to an offset square when videoHeight
     * is not positive.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void playVideo(Context context, FixedTextureVideoView vv, String url, int offset, UpdateCallback
            callback, int videoHeight) {
        if (null == vv) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        var videoCache = VideoPlayerManager.getInstance().getCache(context);
        if (null == videoCache) {
            return;
        }
        try {
            String proxyUrl = videoCache.getProxyUrl(url);
            vv.setVideoPath(proxyUrl);
            vv.requestFocus();
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener; playback is stopped instead.
            vv.setOnErrorListener((mp, what, extra) -> {
                vv.stopPlayback();
                return true;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered outside the try block, so it is attached even when setting the path threw.
        vv.setOnPreparedListener(mp -> {
            try {
                mp.setLooping(true);
                mp.start();
                mp.setVolume(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mp.setOnInfoListener((mp1, what, extra) -> {
                // MEDIA_INFO_VIDEO_RENDERING_START fires when the first frame is drawn, which is
                // when the callback is told to update.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (callback != null) {
                        callback.onUpdate(1);
                    }
                }
                return true;
            });
            // The player is paused while the view size changes and invalidates, then restarted;
            // this runs each time the decoder reports a size.
            mp.setOnVideoSizeChangedListener((mp1, width, height) -> {
                mp1.pause();
                if (videoHeight > 0) {
                    AppLog.logDebug("视频播放高度：" + videoHeight);
                    vv.setVideoSize(offset, videoHeight);
                } else {
                    vv.setVideoSize(offset, offset);
                }
                vv.invalidate();
                mp1.start();
            });
        });
    }

    /**
     * Resolves a path without "http" through DataUtil.getPicPath, then plays it with
     * ActivityStack's current fragment activity as the context; an empty URL does nothing. The
     * argument order differs from the six-argument form.
     */
    public static void playVideo(FixedTextureVideoView view, int offset, String url, UpdateCallback callback, int videoHeight) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.contains("http")) {
                url = DataUtil.getPicPath(ActivityStack.getApplication(), url);
            }
            AppLog.logDebug("打开视频链接:" + url);
            playVideo(ActivityStack.getFragmentActivity(), view, url, offset, callback, videoHeight);
        }
    }

    /**
     * Opens MainActivity with fromPage set to notify, finishing the caller when isSelect is true.
     */
    public static void startHomeFromNotify(Activity activity, boolean isSelect) {
        try {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("fromPage", "notify");
            activity.startActivity(intent);
            if (isSelect) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a notification tap to a chat. The user id comes from the chatUserId string extra,
     * then userId; both go through toLong, so a missing or non-numeric value yields 0. Without an
     * id, a TipsHrefListBean under content_href is dispatched to ActionRouter if present. A
     * non-empty chatGroupId opens the family chat with the cached family id; otherwise the
     * one-to-one chat opens.
     */
    public static void startChatActivity(Intent intent) {
        try {
            AppLog.logFlow("来电消息处理 startChatActivity: " + intent.getStringExtra("fromPage"));
            long id = toLong(intent.getStringExtra("chatUserId"));
            if (id == 0) {
                id = toLong(intent.getStringExtra("userId"));
            }
            if (id == 0) {
                AppLog.logFlow("来电消息处理 startChatActivity: userId is null");
                if (intent.hasExtra("content_href")) {
                    TipsHrefListBean tipsItem = intent.getParcelableExtra("content_href");
                    ActionRouter.INSTANCE.dispatchTips(tipsItem);
                }
                return;
            }
            String groupId = intent.getStringExtra("chatGroupId");
            AppLog.logFlow("来电消息处理 start chatActivity:" +
                    intent.getStringExtra("chatUserName") + "_" + id);
            if (!TextUtils.isEmpty(groupId)) {
                ChatViewHelper.openFamilyChat(FamilyConfigCache.getFamilyGroupEntrance().getFamilyId(), groupId);
            } else {
                ChatViewHelper.INSTANCE.openSingleChat(id, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a notification intent into a home intent that also carries the chat target. The id is
     * read from user_id, then userId; a missing or non-numeric id opens home without a chat
     * target.
     */
    public static void startHomeActivity(Activity activity, Intent intent) {
        Intent homeIntent = new Intent(activity, MainActivity.class);
        ChatInfo chatInfo = new ChatInfo();
        AppLog.logFlow("来电消息处理 starHomeActivity: " + intent.getStringExtra("fromPage"));
        String cId = intent.getStringExtra("user_id");
        if (TextUtils.isEmpty(cId)) {
            cId = intent.getStringExtra("userId");
        }
        if (toLong(cId) == 0) {
            // 通知没有userId
            AppLog.logFlow("startExistHomePage notify userId null");
            startExistHomePage(activity, homeIntent);
            return;
        }
        AppLog.logFlow("HomePage_来电消息处理 start activity");
        AppConfig.notifyHomeFlag = true;
        AppConfig.notifyChatFlag = true;
        // The target is wrapped as a ChatInfo of type 1 and repeated as separate extras;
        // chatUserId is copied from the userId extra, not from user_id.
        chatInfo.setId(cId);
        chatInfo.setChatName(intent.getStringExtra("userName"));
        chatInfo.setType(1);
        homeIntent.putExtra("chat_info", chatInfo);
        homeIntent.putExtra("chatGroupId", intent.getStringExtra("groupId"));
        homeIntent.putExtra("chatUserId", intent.getStringExtra("userId"));
        homeIntent.putExtra("chatUserName", intent.getStringExtra("userName"));
        homeIntent.putExtra("fromPage", "notify");
        // A unique action on each call keeps two such intents from comparing equal under
        // Intent.filterEquals, which ignores extras.
        homeIntent.setAction("" + System.currentTimeMillis());
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppLog.logFlow("startExistHomePage by notify");
        startExistHomePage(activity, homeIntent);
    }

    public static List<String> getPicPath(List<LocalMedia> picUrls) {
        return getPhotoLocalPath(picUrls);
    }

    /*
     * 拿到选择后的图片地址
     * */
    public static List<String> getPhotoLocalPath(List<LocalMedia> result) {
        // Returns one path per selected item, preferring the compressed file, then the cropped
        // one, then the sandbox copy, then the plain path. Null input or an empty list returns
        // null rather than an empty list. Null items and items without any path are skipped, so
        // the result can be shorter than the input, or empty.
        if (result == null) {
            return null;
        }
        if (result.size() == 0) {
            return null;
        }
        List<String> paths = new ArrayList<>();
        for (LocalMedia resultBean : result) {
            if (resultBean == null) {
                continue;
            }
            if (!TextUtils.isEmpty(resultBean.getCompressPath())) {
                paths.add(resultBean.getCompressPath());
            } else if (!TextUtils.isEmpty(resultBean.getCutPath())) {
                paths.add(resultBean.getCutPath());
            } else if (!TextUtils.isEmpty(resultBean.getSandboxPath())) {
                paths.add(resultBean.getSandboxPath());
            } else if (!TextUtils.isEmpty(resultBean.getPath())) {
                paths.add(resultBean.getPath());
            }
        }
        return paths;
    }

    /**
     * Starts the SVGA animation only when it is not already running, so repeated calls do not
     * restart it; a null view is ignored.
     */
    public static void playAnimation(SVGAImageView svgView) {
        try {
            AppLog.logFlow("播放动画 准备");
            if (svgView != null && !svgView.isAnimating()) {
                AppLog.logFlow("播放动画 播放");
                svgView.startAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and clears the animation only while it is running; a stopped or null view is left
     * alone.
     */
    public static void stopAnimation(SVGAImageView svgView) {
        try {
            if (svgView != null && svgView.isAnimating()) {
                AppLog.logFlow("播放动画 回收");
                svgView.stopAnimation();
                svgView.clearAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateOnlineNotifyGirl(Activity activity, boolean isShow) {
    }

    public static void updateSayHello(Activity activity, boolean isShow) {
    }

    private static void senCollMsg(ImMsgInfo info) {
    }


    /**
     * Opens RealNameVerifyWomanActivity with the caller's name under fromActivity, without
     * finishing the caller; a null activity does nothing.
     */
    public static void goToRealNameVerifyWoman(Activity activity, String fromActivity) {
        if (null == activity) {
            return;
        }
        Map<String, Object> extras = new HashMap<>();
        extras.put("fromActivity", fromActivity);
        CommonUtils.startActivityWithExtras(activity, RealNameVerifyWomanActivity.class, extras, false);
    }

    /*
     * 设置标题栏属性：
     * */
    public static void initBackView(Activity activity, String pageName, int rightIcon,
                                    boolean isShowBackBottomLine, boolean isClearRightIcon, String color,
                                    String bgColor, BackCallback callback) {
        // Configures the shared title bar layout. topViewContainer must exist inside a
        // LinearLayout, since its params are cast to LinearLayout.LayoutParams, and the other ids
        // used here must be present. color and bgColor are Color.parseColor strings and throw on
        // bad input.
        if (null == activity) {
            return;
        }
        RelativeLayout topViewContainer = activity.findViewById(R.id.topViewContainer);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topViewContainer.getLayoutParams();
        // The title bar height is 50 dp, computed once into titleBarH and shared by every
        // initBackView overload.
        if (titleBarH == 0) {
            titleBarH = CommonUtils.dpToPx(50);
        }
        params.height = titleBarH;
        AppLog.logDebug("标题栏的高度为：" + titleBarH);
        topViewContainer.setLayoutParams(params);
        RelativeLayout topViewBack = activity.findViewById(R.id.topViewBack);
        ImageView topViewBackImg = activity.findViewById(R.id.topViewBackImg);
        if (!TextUtils.isEmpty(bgColor)) {
            topViewContainer.setBackgroundColor(Color.parseColor(bgColor));
            topViewBack.setBackgroundColor(Color.parseColor(bgColor));
        }
        // When isClearRightIcon is true, the back area is hidden, gets no click listener, and
        // color is not applied to the back icon.
        if (isClearRightIcon) {
            topViewBack.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(color)) {
                topViewBackImg.setColorFilter(Color.parseColor(color));
            }
            topViewBack.setVisibility(View.VISIBLE);
            // With a callback, taps report TOP_VIEW_BACK; without one the activity finishes.
            topViewBack.setOnClickListener(v -> {
                if (callback != null) {
                    callback.callback(TitleBackEvent.TOP_VIEW_BACK);
                } else {
                    activity.finish();
                }
            });
        }
        // A non-zero drawable id shows the right icon; taps report TOP_VIEW_RIGHT_ICON or, without
        // a callback, finish the activity just as the back button does.
        if (rightIcon != 0) {
            RelativeLayout topRightView = activity.findViewById(R.id.topViewRight);
            topRightView.setVisibility(View.VISIBLE);
            ImageView rightImage = activity.findViewById(R.id.topViewBackRightIcon);
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setImageResource(rightIcon);
            topRightView.setOnClickListener(v -> {
                if (null != callback) {
                    callback.callback(TitleBackEvent.TOP_VIEW_RIGHT_ICON);
                } else {
                    activity.finish();
                }
            });
        }
        if (isShowBackBottomLine) {
            RelativeLayout topViewBackLine = activity.findViewById(R.id.topViewBackBottomLine);
            topViewBackLine.setVisibility(View.VISIBLE);
        }
        TextView topViewText = activity.findViewById(R.id.topViewTitle);
        if (!TextUtils.isEmpty(color)) {
            topViewText.setTextColor(Color.parseColor(color));
        }
        topViewText.setText(pageName);
    }

    /*
     * 设置标题栏属性：
     * */
    public static void initBackView(Activity activity, String pageName, int rightIcon,
                                    boolean isShowBackBottomLine, BackCallback callback) {
        // Simpler title bar setup: the back area keeps its visibility from the layout and always
        // gets a listener, and the title colour is left as in the layout.
        if (null == activity) {
            return;
        }
        RelativeLayout topViewContainer = activity.findViewById(R.id.topViewContainer);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topViewContainer.getLayoutParams();
        if (titleBarH == 0) {
            titleBarH = CommonUtils.dpToPx(50);
        }
        params.height = titleBarH;
        AppLog.logDebug("标题栏的高度为：" + titleBarH);
        topViewContainer.setLayoutParams(params);
        RelativeLayout topViewBack = activity.findViewById(R.id.topViewBack);
        topViewBack.setOnClickListener(v -> {
            if (callback != null) {
                callback.callback(TitleBackEvent.TOP_VIEW_BACK);
            } else {
                activity.finish();
            }
        });
        if (rightIcon != 0) {
            RelativeLayout topRightView = activity.findViewById(R.id.topViewRight);
            topRightView.setVisibility(View.VISIBLE);
            ImageView rightImage = activity.findViewById(R.id.topViewBackRightIcon);
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setImageResource(rightIcon);
            topRightView.setOnClickListener(v -> {
                if (null != callback) {
                    callback.callback(TitleBackEvent.TOP_VIEW_RIGHT_ICON);
                } else {
                    activity.finish();
                }
            });
        }
        if (isShowBackBottomLine) {
            RelativeLayout topViewBackLine = activity.findViewById(R.id.topViewBackBottomLine);
            topViewBackLine.setVisibility(View.VISIBLE);
        }
        TextView topViewText = activity.findViewById(R.id.topViewTitle);
        topViewText.setText(pageName);
    }

    /*
     * 设置标题栏属性：
     * */
    public static void initBackView(Activity activity, String pageName, int rightIcon,
                                    boolean isShowBackBottomLine, String rightTxt, BackCallback callback) {
        // Variant with optional right text. When both rightTxt and rightIcon are given, both are
        // shown and the icon block sets the final click listener, which reports the same
        // TOP_VIEW_RIGHT_ICON event.
        if (null == activity) {
            return;
        }
        RelativeLayout topViewContainer = activity.findViewById(R.id.topViewContainer);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topViewContainer.getLayoutParams();
        if (titleBarH == 0) {
            titleBarH = CommonUtils.dpToPx(50);
        }
        params.height = titleBarH;
        AppLog.logDebug("标题栏的高度为：" + titleBarH);
        topViewContainer.setLayoutParams(params);
        RelativeLayout topViewBack = activity.findViewById(R.id.topViewBack);
        topViewBack.setOnClickListener(v -> {
            if (callback != null) {
                callback.callback(TitleBackEvent.TOP_VIEW_BACK);
            } else {
                activity.finish();
            }
        });
        TextView topViewText = activity.findViewById(R.id.topViewTitle);
        topViewText.setText(pageName);
        if (isShowBackBottomLine) {
            RelativeLayout topViewBackLine = activity.findViewById(R.id.topViewBackBottomLine);
            topViewBackLine.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(rightTxt)) {
            RelativeLayout topRightView = activity.findViewById(R.id.topViewRight);
            TextView topRightTxt = activity.findViewById(R.id.topViewBackRightText);
            topRightTxt.setText(rightTxt);
            topRightTxt.setVisibility(View.VISIBLE);
            topRightView.setVisibility(View.VISIBLE);
            topRightView.setOnClickListener(v -> {
                if (null != callback) {
                    callback.callback(TitleBackEvent.TOP_VIEW_RIGHT_ICON);
                } else {
                    activity.finish();
                }
            });
        }
        if (rightIcon != 0) {
            RelativeLayout topRightView = activity.findViewById(R.id.topViewRight);
            topRightView.setVisibility(View.VISIBLE);
            ImageView rightImage = activity.findViewById(R.id.topViewBackRightIcon);
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setImageResource(rightIcon);
            topRightView.setOnClickListener(v -> {
                if (null != callback) {
                    callback.callback(TitleBackEvent.TOP_VIEW_RIGHT_ICON);
                } else {
                    activity.finish();
                }
            });
        }
    }

    /**
     * titleBarH is the cached 50 dp title bar height in px shared by all initBackView overloads;
     * topHeight is the cached title bar plus status bar height used by getTopHeight.
     */
    private static int titleBarH;
    private static int topHeight;

    /*
     * 设置标题栏属性：
     * */
    public static void initBackView(Activity activity, String pageName, View rightContentView, int color,
                                    boolean isShowBackBottomLine, BackCallback callback) {
        // Variant that places a custom view on the right and applies an ARGB colour int to
        // top_root_layout when that view exists. Unlike the other overloads, it checks the bottom
        // line and title views for null.
        if (null == activity) {
            return;
        }
        ViewGroup layout = activity.findViewById(R.id.top_root_layout);
        RelativeLayout topViewContainer = activity.findViewById(R.id.topViewContainer);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topViewContainer.getLayoutParams();
        if (titleBarH == 0) {
            titleBarH = CommonUtils.dpToPx(50);
        }
        if (layout != null) {
            layout.setBackgroundColor(color);
        }
        params.height = titleBarH;
        AppLog.logDebug("标题栏的高度为：" + titleBarH);
        topViewContainer.setLayoutParams(params);
        RelativeLayout topViewBack = activity.findViewById(R.id.topViewBack);
        topViewBack.setOnClickListener(v -> {
            if (callback != null) {
                callback.callback(TitleBackEvent.TOP_VIEW_BACK);
            } else {
                activity.finish();
            }
        });
        if (rightContentView != null) {
            RelativeLayout rightView = activity.findViewById(R.id.topViewRight);
            RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup
                    .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rightParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            rightView.setVisibility(View.VISIBLE);
            // addView throws when rightContentView already has a parent, and calling this method
            // twice adds a second view to topViewRight.
            rightView.addView(rightContentView, rightParams);
            rightView.setOnClickListener(v -> {
                if (null != callback) {
                    callback.callback(TitleBackEvent.TOP_VIEW_RIGHT_ICON);
                } else {
                    activity.finish();
                }
            });
        }
        if (isShowBackBottomLine) {
            RelativeLayout topViewBackLine = activity.findViewById(R.id.topViewBackBottomLine);
            if (topViewBackLine != null) {
                topViewBackLine.setVisibility(View.VISIBLE);
            }
        }
        TextView topViewText = activity.findViewById(R.id.topViewTitle);
        if (topViewText != null) {
            topViewText.setText(pageName);
        }
    }

    /**
     * Extracts the payload string of a message element: the bytes of a custom element decoded with
     * the platform default charset (UTF-8 on Android), or the text of a text element. Any other
     * element type, null, or missing data gives an empty string.
     */
    public static String getSystemData(V2TIMElem tmElem) {
        String dataFromIm = "";
        if (tmElem instanceof V2TIMCustomElem) {
            V2TIMCustomElem elem = (V2TIMCustomElem) tmElem;
            if (null != elem) {
                if (elem.getData() != null) {
                    dataFromIm = new String(elem.getData());
                }
            }
        }
        if (tmElem instanceof V2TIMTextElem) {
            V2TIMTextElem elem = (V2TIMTextElem) tmElem;
            if (null != elem) {
                if (elem.getText() != null) {
                    dataFromIm = elem.getText();
                }
            }
        }
        return dataFromIm;
    }

    /**
     * Builds a GiftInfoBean from a JSON message whose data member holds the gift fields. Missing
     * numbers default to 0 and missing strings to empty, except senderName, read with getString:
     * its absence throws and the result is null. Empty input, empty data or malformed JSON also
     * return null.
     */
    public static GiftInfoBean parseGift(String giftStr) {
        AppLog.logFlow("收到的礼物信息：" + giftStr);
        if (TextUtils.isEmpty(giftStr)) {
            return null;
        }
        GiftInfoBean giftBean = null;
        boolean isSuc = false;
        try {
            JSONObject object = new JSONObject(giftStr);
            giftBean = new GiftInfoBean();
            giftBean.setType(object.optInt("type"));
            // optString returns a nested object as its JSON text, so data works both as a nested
            // object and as a JSON-encoded string.
            String dataStr = object.optString("data");
            if (TextUtils.isEmpty(dataStr)) {
                return null;
            }
            JSONObject data = new JSONObject(dataStr);
            giftBean.setAimsName(data.optString("aimsName"));
            giftBean.setGiftId(data.optInt("giftId"));
            giftBean.setGiftName(data.optString("giftName"));
            giftBean.setGiftNum(data.optInt("giftNum"));
            giftBean.setGiftPrice(data.optInt("giftPrice"));
            giftBean.setGiftUrl(data.optString("giftUrl"));
            // giftType fills both the group id and the gift type.
            giftBean.setGroupId(data.optInt("giftType"));
            giftBean.setKey(data.optString("key"));
            giftBean.setSenderId(data.optString("senderId"));
            giftBean.setSenderLog(data.optString("senderLog"));
            giftBean.setSenderName(data.getString("senderName"));
            giftBean.setSendtype(data.optInt("sendtype"));
            giftBean.setUserAvatarLv(data.optInt("userAvatarLv"));
            giftBean.setUserId(data.optString("userId"));
            giftBean.setUserInLiveType(data.optInt("userInLiveType"));
            giftBean.setUserLv(data.optInt("userLv"));
            giftBean.setGiftType(data.optInt("giftType"));
            isSuc = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isSuc) {
            return giftBean;
        }
        return null;
    }

    public static void parseSystem() {
        String newFormat = "{\n" +
                "\t\"body\": {\n" +
                "\t\t\"content\": \"欢迎来到真实交友平台，让单身生活不寂寞~<br \\/>立刻上传本人头像，真实面貌会吸引异性主动联系；<br \\/>完善个人资料，帮您精准匹配到合适交友对象；<br \\/>现在发布动态，分享生活场景赢得更多异性青睐。<br \\/>可主动发信或通话联系心仪对象，送礼物会让情感升温哦~<br \\/>百度一下\",\n" +
                "\t\t\"contentHrefList\": [{\n" +
                "\t\t\t\"end\": 29,\n" +
                "\t\t\t\"page\": 3,\n" +
                "\t\t\t\"start\": 23,\n" +
                "\t\t\t\"url\": \"\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"end\": 51,\n" +
                "\t\t\t\"page\": 3,\n" +
                "\t\t\t\"start\": 47,\n" +
                "\t\t\t\"url\": \"\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"end\": 73,\n" +
                "\t\t\t\"page\": 10,\n" +
                "\t\t\t\"start\": 69,\n" +
                "\t\t\t\"url\": \"\"\n" +
                "\t\t}],\n" +
                "\t\t\"desc\": \"这里是缩略消息\",\n" +
                "\t\t\"imgJumpUrl\": \"https:\\/\\/www.baidu.com\",\n" +
                "\t\t\"imgUrl\": \"https:\\/\\/oss.datingapp.example\\/res\\/BannerBean\\/banner_1683254983.png\",\n" +
                "\t\t\"msgId\": \"3323a2bb7ea9412998229c4ab0e5c5f7\",\n" +
                "\t\t\"random\": 1686907127276,\n" +
                "\t\t\"timeStamp\": 1686907127,\n" +
                "\t\t\"unReadState\": 0\n" +
                "\t},\n" +
                "\t\"type\": \"SystemNotice\",\n" +
                "\t\"uid\": \"766997499A38CF840F2430C51BD4AE1F\"\n" +
                "}";
        JSONObject newObj = null;
        try {
            newObj = new JSONObject(newFormat);
            String bodyStr = newObj.optString("body");
            JSONObject bodyObj = new JSONObject(bodyStr);
            bodyObj.put("pushTitle", "推送标题");
            bodyObj.put("pushContent", "推送内容");
            newObj.put("body", bodyObj);
            String aa = newObj.toString();
            AppLog.logFlow("当前新组合的信息数据测试：" + aa);
            Gson gson = new Gson();
            SystemMsg bb = gson.fromJson(aa, SystemMsg.class);
            AppLog.logFlow("当前新组合的信息数据测试：" + bb.getBody().getPushTitle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the stored stay-dialog data for sex 0 or the men's version for any other value. When
     * nothing is stored, it fails to parse, or its a flag is false, callback.onUpdate(1) runs at
     * once; otherwise the event is tracked and the matching StayDialog is shown with the callback.
     * callback must not be null.
     */
    public static void isShowSecondStay(Activity activity,
                                        int sex, UpdateCallback callback) {
        String msg;
        if (sex == 0) {
            msg = CacheData.INSTANCE.getSecondStayInfo();
        } else {
            msg = CacheData.INSTANCE.getSecondStayInfoMan();
        }
        if (TextUtils.isEmpty(msg)) {
            // 不持有具体数据，则不弹框
            AppLog.logFlow("完善资料不弹框--msg= 空");
            callback.onUpdate(1);
            return;
        }
        KeepPopupData secondStayInfoRe = new StayDialog().parseKeepPopupData(msg);
        if (null != secondStayInfoRe) {
            AppLog.logFlow("完善资料是否弹框= " + secondStayInfoRe.getA());
            if (secondStayInfoRe.getA()) {
                Analytics.trackEvent(AnalyticsEvent.Load_RetrieveDialog);
                if (sex == 0) {
                    new StayDialog().showRegisterStayGiftDialog(activity, callback);
                } else {
                    new StayDialog().showManStayDialog(activity, callback);
                }
            } else {
                callback.onUpdate(1);
            }
        } else {
            callback.onUpdate(1);
        }
        AppLog.logFlow("完善资料不弹框");
    }

    public static void showRewardTaskTip(Activity activity) {
    }

    /**
     * Maps a 0-100 setting to 0-9 as temp * 9 / 100: 50 gives 4.5 and 100 gives 9.0. Negative
     * input gives 0; values above 100 are not capped, so 200 gives 18.0.
     */
    public static Float getBeautyFloat(int temp) {
        if (temp < 0) {
            return 0.0f;
        }
        double re = (1.0 * temp * 9) / 100;
        AppLog.logDebug("美颜换算结果（double）= " + re);
        float cc = (float) re;
        AppLog.logDebug("美颜换算最终结果（float）= " + cc);
        return cc;
    }

    /**
     * Trims the stored greeting list. The stored value is JSON objects joined by commas with a
     * trailing comma; after the last char is dropped it is wrapped as {"a":[...]} for Gson and
     * reversed, so the last stored entry comes first. Entries with a non-empty c list are
     * collected; once 51 are collected they are reversed back to stored order, serialized without
     * the array brackets, given a trailing comma and saved. With fewer qualifying entries nothing
     * is saved, and any exception leaves storage unchanged.
     */
    public static void getAccostAide50Data() {
        try {
            String data_LogInfo = CacheData.INSTANCE.getAccost_msg();
            if (TextUtils.isEmpty(data_LogInfo)) {
                return;
            }
            int i = 50;
            //原来的数据
            data_LogInfo = data_LogInfo.substring(0, data_LogInfo.length() - 1); //去掉最后一个 ',' 号
            String json = "{\"a\":[" + data_LogInfo + "]}";
            AppLog.logDebugTagged("搭讪助手--女--AppUtil--getQuickAccostUser", "数据=    " + json);
            QuickAccostUserResultList quickAccostUserResultList =
                    new Gson().fromJson(json, QuickAccostUserResultList.class);
            if (quickAccostUserResultList == null || quickAccostUserResultList.getA() == null) {
                return;
            }
            List<QuickAccostUserResult> mRelationUsers = new ArrayList<>();
            Collections.reverse(quickAccostUserResultList.getA());
            for (QuickAccostUserResult quickAccostUserResult : quickAccostUserResultList.getA()) {
                if (quickAccostUserResult.getC() != null && quickAccostUserResult.getC().size() > 0) {
                    mRelationUsers.add(quickAccostUserResult);
                    if (mRelationUsers.size() > i) { // 大于50了
                        String all = new Gson().toJson(mRelationUsers);
                        Collections.reverse(mRelationUsers);
                        data_LogInfo = new Gson().toJson(mRelationUsers);
                        // Both serializations hold the same elements in different orders, so all
                        // and data_LogInfo have equal length and the substring drops exactly the
                        // leading "[" and the trailing "]".
                        data_LogInfo = data_LogInfo.substring(1, (all.length() - 1));
                        data_LogInfo += ",";
                        CacheData.INSTANCE.setAccost_msg(data_LogInfo);
                        AppLog.logDebug("搭讪助手--女--AppUtil--mRelationUsers.size>50 = " + mRelationUsers.size());
                        return;
                    }
                    AppLog.logDebug("搭讪助手--女--AppUtil--mRelationUsers.size= " + mRelationUsers.size());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the one-to-one conversation using the IM SDK's "c2c_" prefix for peer conversation
     * ids, and only logs its unread count or the error; nothing is returned to the caller.
     */
    public static void getConversation(String id) {
        AppLog.logFlow("获取会话消息 美女的消息未读数 id：" + id);
        V2TIMManager.getConversationManager().getConversation("c2c_" + id, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onError(int code, String error) {
                AppLog.logFlow("获取会话消息 美女的消息未读数：error:" + error);
            }

            @Override
            public void onSuccess(V2TIMConversation data) {
                AppLog.logFlow("获取会话消息 美女的消息未读数 确认：" + data.getUnreadCount());
            }
        });
    }

    /*
     * 打开相册
     * */
    public static void openAlbum(AppCompatActivity activity) {
        // Requests storage read and write permission through PermissionRequester, then opens the
        // picker for images and videos: one item, videos limited to 5-60 seconds with
        // VideoLengthLimitChecker reporting rejected ones, and the camera entry hidden when
        // SettingUtil.INSTANCE.isHuaweiQ() is true. The result comes back to the activity with
        // request code 188.
        String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionRequester.request(activity, () -> {
            try {
                boolean needCamera = !SettingUtil.INSTANCE.isHuaweiQ();
                CommonUtils.createRequest(activity, SelectMimeType.ofAll(), false)
                        .setFilterVideoMaxSecond(60)
                        .setFilterVideoMinSecond(5)
                        .setSelectLimitTipsListener(new VideoLengthLimitChecker())
                        .setMaxSelectNum(1)
                        .isDisplayCamera(needCamera)
                        .forResult(188);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("打开相册异常");
            }
        }, permission);
    }

    public static void isFromOfflinePush(Intent intent) {
    }

    /**
     * True only when the manufacturer string lower-cases to exactly "huawei" and the SDK level is
     * 29 (Android 10) or higher.
     */
    public static boolean isHuaWeiQ() {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        return TextUtils.equals("huawei", manufacturer.toLowerCase())
                && Build.VERSION.SDK_INT >= 29;
    }

    /**
     * 比较两个时间戳是否是同一天
     */
    public static boolean isSameData(String data1, String data2) {
        // Takes two epoch-millisecond values as decimal strings and compares their calendar days
        // in the device's time zone through isSameDay. Non-numeric input throws inside the try and
        // returns false. The same pattern formats and parses, so the round trip only drops
        // milliseconds.
        AppLog.logDebug("时间戳是否是同一天：" + data1 + data2);
        try {
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            Long lt = new Long(data1);
            Long lt1 = new Long(data2);
            String format1 = dateFormat.format(lt);
            String format2 = dateFormat1.format(lt1);
            Date date = dateFormat.parse(format1);
            Date date1 = dateFormat1.parse(format2);
            cal1.setTime(date);
            cal2.setTime(date1);
            AppLog.logDebug("时间戳格式化：" + date + date1 + cal1 + cal2 + "是否：" + isSameDay(cal1, cal2));
            return isSameDay(cal1, cal2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否是同一天
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        // Compares era, year and day of year, so 23:59 and 00:01 on the next day are different
        // days although only two minutes apart; a null argument gives false.
        if (null != cal1 && null != cal2) {
            return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                    && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                    && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
        } else {
            return false;
        }
    }

    public static void showToast(String msg) {
        ToastUtils2.showMessage(msg);
    }

    /**
     * Player used only by getVoiceDuration, reused across calls and reset before each new source.
     */
    private static MediaPlayer voicePlayer;

    /**
     * Defers loading by 100 ms onto ActivityStack.handler's thread, where prepare() runs
     * synchronously and the duration is only written to the log.
     */
    public static int getVoiceDuration(String url) {
        try {
            ActivityStack.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (null != voicePlayer) {
                            voicePlayer.reset();
                        } else {
                            voicePlayer = new MediaPlayer();
                        }
                        AppLog.logFlow("录音_停止录音：" + Thread.currentThread().getName());
                        AppLog.logFlow("录音_停止录音：" + url);
                        voicePlayer.setDataSource(url);
                        voicePlayer.prepare();
                        AppLog.logFlow("录音_停止录音：" + voicePlayer.getDuration());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logFlow("录音_停止录音：异常：" + e.getMessage());
        }
        return 0;
    }

    /*
     * 重启首页
     * */
    public static void startCallBeforePage(Activity activity) {
        // Starts MainActivity with no extra flags and leaves the caller running; launch errors are
        // only logged.
        try {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds pushTitle and pushContent to the body object of a message JSON and returns the new JSON
     * text; body may be a nested object or a JSON string, and the result always holds a nested
     * object. Invalid JSON returns the input unchanged. Unlike the other helpers, this is an
     * instance method.
     */
    public String addPushInfo(String str, String title, String content) {
        try {
            JSONObject object = new JSONObject(str);
            String bodyStr = object.optString("body");
            JSONObject bodyObj = new JSONObject(bodyStr);
            bodyObj.put("pushTitle", title);
            bodyObj.put("pushContent", content);
            object.put("body", bodyObj);
            String aa = object.toString();
            AppLog.logFlow("当前新组合的信息数据测试：" + aa);
            Gson gson = new Gson();
            SystemMsg bb = gson.fromJson(aa, SystemMsg.class);
            AppLog.logFlow("当前新组合的信息数据测试：" + bb.getBody().getPushTitle());
            return aa;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Opens the customer service page with the user id appended as uid. A built-in help-center
     * address is used when the cached one is empty or lacks the expected service marker.
     */
    public static void startCustomerWeb(Activity activity) {
        long userId = CacheData.INSTANCE.getMUserId();
        String serviceUrl = CacheData.INSTANCE.getServiceUrl();
        if (TextUtils.isEmpty(serviceUrl) || !serviceUrl.contains("kefuapi")) {
            serviceUrl = "https://kefuapi.ikbase.cn/me/help-center/index?ver=2.0&appid=YOUR_APP_ID";
        }
        // "&uid=" assumes the URL already has a query part, which the built-in address does.
        serviceUrl = serviceUrl + "&uid=" + userId;
        Map<String, Object> map = new HashMap<>();
        map.put("myWebUrl", serviceUrl);
        CommonUtils.startActivityWithMap(activity, CustomerWeb.class, map);
    }

    /**
     * Sorts the list in place: entries whose relation k flag is true come first, then by h
     * descending; a null relation counts as k false and h 0. [(false,9), (true,1), (true,5)]
     * becomes [(true,5), (true,1), (false,9)]. List.sort is stable, so equal entries keep their
     * order.
     */
    public static void startSortConversation(List<IntimateBean> lastSortList) {
        lastSortList.sort((o1, o2) -> {
            Relation relation1 = o1.getRelation();
            Relation relation2 = o2.getRelation();

            boolean isKing1 = relation1 != null ? relation1.getK() : false;
            long h1 = relation1 != null ? relation1.getH() : 0;
            boolean isKing2 = relation2 != null ? relation2.getK() : false;
            long h2 = relation2 != null ? relation2.getH() : 0;

            // 1. king=1 排在最前面
            // 2. 相同 king 的按 h 从大到小排序
            if (isKing1 != isKing2) {
                return Boolean.compare(isKing2, isKing1); // 如果item1不是king，item2是king，则item2在前面
            } else {
                return Long.compare(h2, h1); // 相同king的按!!!h!!!从大到小排序
            }
        });
    }

    /**
     * AppConfig.imReady is set to false before IMAgent.recycle() runs, so it already reads false
     * during recycling.
     */
    public static void recycleOnLoginPage() {
        // 回收腾讯云聊天服务
        AppConfig.imReady = false;
        IMAgent.recycle();
    }

    /**
     * When CallFlowManager.isOverdue is set, a reminder about the other side's phone clock is
     * shown and callback is handed to RemindDialog; otherwise callback.onBack(0) runs at once.
     */
    public static void checkCallOut(Activity activity, CallbackInt callback) {
        if (CallFlowManager.isOverdue) {
            new RemindDialog().show(activity, "通话提醒",
                    "由于对方当前手机时间不是正确的北京时间，暂时无法接听视频。请提醒ta在“设置->日期和时间”页面打开“自动设置时间”开关后再试",
                    "我知道了", callback);
        } else {
            callback.onBack(0);
        }
    }

    /**
     * Returns true and opens YoungModeClosePage when a young-mode password is stored, so the
     * caller can stop its own action; returns false otherwise.
     */
    public static boolean checkYoungModel(Activity activity) {
        String password = AppConfig2.INSTANCE.getYoungModePwd();
        AppLog.logFlow("点击确认密码 checkYoungModel:" + password);
        if (!TextUtils.isEmpty(password)) {
            Intent intent = new Intent(activity, YoungModeClosePage.class);
            AppLog.logFlow("点击确认密码 checkYoungModel 启动");
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Compresses an image through AvatarCache and reports a File. A missing source shows hasFile's
     * toast and reports null at once. A null or String result falls back to the source file, any
     * other non-File type reports null, and a file that no longer exists is reported as null.
     */
    public static void compressImage(Activity activity, String path, FileCallback callback) {
        if (!hasFile(activity, path)) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        AvatarCache.INSTANCE.compressImage(activity, path, result -> {
            // a String result (or none) means the original file is used
            File file;
            if (result == null || result instanceof String) {
                file = new File(path);
            } else if (result instanceof File) {
                file = (File) result;
            } else {
                file = null;
            }
            if (callback != null) {
                if (file != null && file.exists()) {
                    callback.onResult(file);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Copies with the default toast text.
     */
    public static void copyData(Activity activity, String content) {
        copyData(activity, content, "已复制");
    }

    /**
     * Puts content on the clipboard as plain text labelled "text"; the tip toast shows only if
     * setting the clip did not throw. "clipboard" is the value of Context.CLIPBOARD_SERVICE.
     */
    public static void copyData(Activity activity, String content, String tip) {
        try {
            ((ClipboardManager) activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("text", content));
            showToast(tip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies source to target in 1 KB chunks, creating or overwriting target. Errors are logged,
     * not thrown, so a failed copy can leave a partial target file.
     */
    public static void copyFileToTargetFile(File source, File target) {
        AppLog.logDebug("复制图片到指定地址---$source---$target");
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(target);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file and 0 only for a zero-length buffer, so "> 0" ends
            // the loop exactly at the end.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats a second count as mm:ss, or h:mm:ss from one hour on: 5 gives "00:05", 75 gives
     * "01:15", and 3725 gives "1:02:05" (62 minutes, so hour 1 and 2 minutes). Hours are not
     * zero-padded and have no upper bound.
     */
    public static String formatTime(int seconds) {
        if (seconds < 60) {
            if (seconds < 10) {
                return "00:0" + seconds;
            }
            return "00:" + seconds;
        }
        int minutes = seconds / 60;
        int remainSeconds = seconds % 60;
        String hour = "";
        String secondText;
        if (remainSeconds < 10) {
            secondText = "0" + remainSeconds;
        } else {
            secondText = "" + remainSeconds;
        }
        String minuteText;
        if (minutes < 10) {
            minuteText = "0" + minutes;
        } else if (minutes < 60) {
            minuteText = "" + minutes;
        } else {
            // From 60 minutes on, only the remaining minutes are shown; minutes == 60 gives hour
            // "1", the same as 60 / 60.
            int remainMinutes = minutes % 60;
            minuteText = remainMinutes < 10 ? "0" + remainMinutes : "" + remainMinutes;
            if (minutes == 60) {
                hour = "1";
            } else {
                hour = "" + minutes / 60;
            }
        }
        String result;
        if (TextUtils.isEmpty(hour)) {
            result = minuteText + ":" + secondText;
        } else {
            result = hour + ":" + minuteText + ":" + secondText;
        }
        AppLog.logFlow("取模的参数值：" + result);
        return result;
    }

    /**
     * Builds domain + "/res/dress/" + name + ".webp" with File.separator, which is "/" on Android;
     * an empty name gives an empty string.
     */
    public static String getIconCoverUrl(Activity activity, String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String sourceDomain = DataUtil.getSourceDomain(activity);
        String separator = File.separator;
        return sourceDomain + separator + "res" + separator + "dress" + separator + name + ".webp";
    }

    /**
     * Returns the string under key in a top-level JSON object; a missing key gives "" from
     * optString, while empty input or malformed JSON gives null.
     */
    public static String getJsonValue(String json, String key) {
        if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(key)) {
            try {
                String value = new JSONObject(json).optString(key);
                AppLog.logFlow("收到礼物的数据:" + value);
                return value;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Finds a MediaStore image whose display name equals the file name after the last "/" and
     * returns its content URI with the row id appended. Only the name is compared, so among
     * same-named images in different folders the first row wins; no match or any exception gives
     * null.
     */
    public static Uri getMediaUriFromPath(Context context, String path) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try {
            Cursor cursor = context.getContentResolver().query(uri, null, "_display_name= ?",
                    new String[]{path.substring(path.lastIndexOf("/") + 1)}, null);
            Uri mediaUri = cursor.moveToFirst()
                    ? ContentUris.withAppendedId(uri, cursor.getLong(cursor.getColumnIndex("_id"))) : null;
            cursor.close();
            return mediaUri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Title bar (50 dp) plus status bar height in px, computed once: with a 90 px status bar at
     * density 3 it is 150 + 90 = 240.
     */
    public static int getTopHeight(Activity activity) {
        if (topHeight == 0) {
            topHeight = CommonUtils.dpToPx(50) + getStatusBarHeight(activity);
        }
        return topHeight;
    }

    /**
     * Normalises a web page URL. Null gives an empty string, a URL containing 2022NewYear is
     * replaced by a fixed event page for the current user, and a URL without an http or https
     * scheme gets https. Pages on the app's own hosts get h (status bar px) and ver (app version
     * name), then userId and tagUserId when not already in the URL.
     */
    public static String getWebUrl(String url) {
        if (url == null) {
            return "";
        }
        if (!TextUtils.isEmpty(url) && url.contains("2022NewYear")) {
            url = "https://h5.datingapp.example/oneForone/2022NewYear.html?userId=" + CacheData.INSTANCE.getMUserId();
        }
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            url = "https://" + url;
        }
        int statusBarHeight = getStatusBarHeight(Utils.getApp());
        // only the app's own pages get the extra parameters
        boolean ownPage = isOwnPageHost(url);
        // If the URL has no "?" yet, h opens the query, so the later userId and tagUserId can be
        // appended with "&".
        if (statusBarHeight > 0 && ownPage) {
            String version = com.blankj.utilcode.util.AppUtils.getAppVersionName();
            if (url.contains("?")) {
                url = url + "&h=" + statusBarHeight + "&ver=" + version;
            } else {
                url = url + "?h=" + statusBarHeight + "&ver=" + version;
            }
        }
        // A URL containing "userId" anywhere, including inside a tagUserId parameter, gets no
        // further userId.
        if (ownPage) {
            long mUserId = CacheData.INSTANCE.getMUserId();
            if (!url.contains("userId")) {
                url = url + "&userId=" + mUserId;
            }
            if (!TextUtils.isEmpty(AppConfig.tagUserId) && !url.contains("tagUserId")) {
                url = url + "&tagUserId=" + AppConfig.tagUserId;
            }
        }
        AppLog.logFlow("加载的url链接:" + url);
        return url;
    }

    /**
     * 站外链接（既不是页面自己的域名，也不是 App 的 H5 域名）交给浏览器打开，返回 true；其余返回 false，留在页面里加载。
     */
    public static boolean openOutsideLink(Activity activity, Uri target, String pageUrl) {
        if (!URLUtil.isNetworkUrl(target.toString()) || TextUtils.equals(target.getHost(), Uri.parse(pageUrl).getHost())
                || isOwnPageHost(target.toString())) {
            return false;
        }
        // True is returned even when no app handles the intent; that failure is only logged.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, target).addCategory(Intent.CATEGORY_BROWSABLE));
        } catch (ActivityNotFoundException e) {
            AppLog.logDebug("无法打开外部链接：" + target);
        }
        return true;
    }

    /**
     * Checks whether a URL's host belongs to the app's own domains. An empty host, a missing
     * authority, or an authority containing a backslash gives false before the host test. The host
     * is lower-cased with Locale.ROOT and matched by substring, so any host containing one of the
     * three markers counts, whether as a subdomain or inside a longer name.
     */
    public static boolean isOwnPageHost(String url) {
        Uri uri = Uri.parse(url);
        String authority = uri.getEncodedAuthority();
        String host = uri.getHost();
        if (TextUtils.isEmpty(host) || authority == null || authority.contains("\\")) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.contains("chatbrand") || host.contains("datingapp") || host.contains("lovebrand");
    }

    /**
     * Opens the real-person verification web view with the given URL, or the cached auth URL when
     * the given one is empty; nothing happens when both are empty.
     */
    public static void gotoMyRealPersonVerifyWebView(Activity activity, String url) {
        Map<String, Object> map = new HashMap<>(1);
        if (TextUtils.isEmpty(url)) {
            url = CacheData.INSTANCE.getAuthUrl();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        map.put("myWebUrl", url);
        CommonUtils.startActivityWithExtras(activity, MyRealPersonVerifyWebView.class, map, false);
    }

    /**
     * Opens VideoShowActivity with the cached video cover URL under the coverurl extra.
     */
    public static void jumpToVideoCoverPage(Activity activity) {
        Map<String, Object> map = new HashMap<>();
        map.put("coverurl", CacheData.INSTANCE.getVideoConverUrl());
        CommonUtils.startActivityWithExtras(activity, VideoShowActivity.class, map, false);
    }

    /**
     * Post-login flow. Tracking is initialised unless the channel disables it; state 5 is reported
     * as a login success and any other state as a registration. State 6 then opens the real-name
     * verification page and stops, another non-5 state opens the register page without finishing
     * the caller, and state 5 marks the user as logged in and passes navigation to
     * VerifyNavigator.
     */
    public static void loginAfterLogic(Activity activity, long accountId, int state) {
        CacheData data = CacheData.INSTANCE;
        AppLog.logDebug("登录状态-当前用户标识:" + state + " -实名认证状态：" + data.getVerifyType());
        CommonUtils.onLoginResult(activity, state);
        if (!ChannelConfig2.isTrackDisabledChannel()) {
            TrackAgent.init(ChannelConfig2.getSecretKey(), "uia_tccl_xiaomi");
        }
        if (state != 5) {
            TrackAgent.setRegisterWithAccountID(accountId);
        } else {
            TrackAgent.setLoginSuccessBusiness(accountId);
        }
        int verifyType = data.getVerifyType();
        AppLog.logFlow("ZyDomestic_登录认证状态：" + state + " 新旧认证：" + verifyType);
        LoginTracker.onLoginState(state);
        if (state == 6) {
            goToRealNameVerifyWoman(activity, "");
            return;
        }
        if (state != 5) {
            AppLog.logFlow("ZyDomestic_登录认证状态--进入注册页--" + state + "--认证状态= " + verifyType);
            startRegisterActivity(activity, false, 11);
        } else {
            CacheData.INSTANCE.setLogin(true);
            AppLog.logFlow("ZyDomestic_登录认证状态--进入首页--" + state + "--认证状态= " + verifyType);
            VerifyNavigator.navigateWithFlag(activity, 6, true, 10);
        }
    }

    /**
     * Same as loginAfterLogic without the state 6 branch, so state 6 also goes to the register
     * page; entry id 66 is used for logging and navigation.
     */
    public static void loginAfterLogicNew(Activity activity, long accountId, int state) {
        CacheData data = CacheData.INSTANCE;
        AppLog.logDebug("登录状态-当前用户标识:" + state + " -实名认证状态：" + data.getVerifyType());
        CommonUtils.onLoginResult(activity, state);
        if (!ChannelConfig2.isTrackDisabledChannel()) {
            TrackAgent.init(ChannelConfig2.getSecretKey(), "uia_tccl_xiaomi");
        }
        if (state != 5) {
            TrackAgent.setRegisterWithAccountID(accountId);
        } else {
            TrackAgent.setLoginSuccessBusiness(accountId);
        }
        int verifyType = data.getVerifyType();
        LoginTracker.onLoginState(state);
        if (state != 5) {
            AppLog.logFlow("ZyDomestic_登录认证状态--进入注册页--" + state + "--认证状态= " + verifyType);
            startRegisterActivity(activity, false, 66);
        } else {
            CacheData.INSTANCE.setLogin(true);
            AppLog.logFlow("ZyDomestic_登录认证状态--进入首页--" + state + "--认证状态= " + verifyType);
            VerifyNavigator.navigateWithFlag(activity, 6, true, 66);
        }
    }

    /**
     * Brings the app's task to the foreground. Since Android 5.0, getRunningTasks returns only the
     * caller's own tasks, up to 100 here; the first task whose top activity is in this package is
     * moved.
     */
    public static void moveAppToFront(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        for (ActivityManager.RunningTaskInfo info : activityManager.getRunningTasks(100)) {
            if (info.topActivity.getPackageName().equals(context.getPackageName())) {
                // After this immediate move, intervalRange(1, 5, 0, 1 s) emits five ticks, the
                // first at once, so the task is moved six times over about four seconds.
                activityManager.moveTaskToFront(info.id, 0);
                // keep bringing the task to front once a second for five seconds
                disposable = Observable.intervalRange(1L, 5L, 0L, 1L, TimeUnit.SECONDS)
                        .subscribe(tick -> activityManager.moveTaskToFront(info.id, 0));
                break;
            }
        }
    }

    /**
     * Reads a system notice JSON: type from the top level, and desc, the image fields, msgId,
     * random, timeStamp and unReadState from body, which may be an object or a JSON string.
     * Missing fields take the optX defaults; invalid JSON returns null. content and
     * contentHrefList are not copied.
     */
    public static NewSystemMsg parseSystem(String content) {
        try {
            JSONObject object = new JSONObject(content);
            String type = object.optString("type");
            String bodyStr = object.optString("body");
            JSONObject bodyObj = new JSONObject(bodyStr);
            String desc = bodyObj.optString("desc");
            String imgJumpUrl = bodyObj.optString("imgJumpUrl");
            String imgUrl = bodyObj.optString("imgUrl");
            String msgId = bodyObj.optString("msgId");
            int random = bodyObj.optInt("random");
            long timeStamp = bodyObj.optLong("timeStamp");
            int unReadState = bodyObj.optInt("unReadState");
            NewSystemMsg msg = new NewSystemMsg();
            msg.setType(type);
            msg.setDesc(desc);
            msg.setImgJumpUrl(imgJumpUrl);
            msg.setImgUrl(imgUrl);
            msg.setMsgId(msgId);
            msg.setRandom(random);
            msg.setTimeStamp(timeStamp);
            msg.setUnReadState(unReadState);
            AppLog.logFlow("当前的系统消息类型：" + bodyObj.optLong("timeStamp") + "_type:" + imgJumpUrl);
            return msg;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts the app's launcher intent with CLEAR_TOP; getLaunchIntentForPackage returns null when
     * the package has no launcher activity, and the next line then throws.
     */
    public static void restartApp(Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.tcchangliao.yikuo");
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(launchIntent);
    }

    /**
     * Restarts the app: the caller is finished, the splash screen is started in a cleared new task
     * with a fade, and then the process is killed. The launch request is handed to the system
     * before killProcess, so the splash comes up in a new process; System.exit runs only if the
     * kill has not ended the process yet.
     */
    public static void restartAppProcess(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The constructor above always sets an explicit component, so the MAIN action and the
        // LAUNCHER category are always added.
        if (intent.getComponent() != null) {
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
        }
        try {
            activity.finish();
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the refusal notice on the given activity, or on the current top activity when the
     * given one is null or finishing; when neither is usable, nothing is shown.
     */
    public static void showRefuseDialog(Activity activity, String content) {
        if (activity == null || activity.isFinishing()) {
            AppLog.logFlow("EventTask_activity null");
            activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
            if (activity == null || activity.isFinishing()) {
                AppLog.logFlow("EventTask_activity null2");
                AppLog.logFlow("EventTask_activity show2");
                if (activity != null && !activity.isFinishing()) {
                    startShowRefuseDialog(activity, content);
                }
                return;
            }
        }
        AppLog.logFlow("EventTask_activity show1");
        startShowRefuseDialog(activity, content);
    }

    /**
     * Builds a full-width, cancelable dialog with the trimmed content; dismiss and show are each
     * wrapped, so an error from a closed window is only logged.
     */
    private static void startShowRefuseDialog(Activity activity, String content) {
        CommonDialog dialog = new CommonDialog.Builder(activity)
                .setLayout(R.layout.tccl_refuse_remind_view)
                .setCancelOutside(true)
                .setFullWidth()
                .setCancelable(true)
                .build();
        ((TextView) dialog.getView(R.id.refuseDialogContent)).setText(content.trim());
        ((TextView) dialog.getView(R.id.refuseDialogIKnow)).setOnClickListener(v -> {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses getAlbumUrlPath for full URLs: takes the part after "personal_img/", then the part
     * after the first "_", so ".../personal_img/42_a.jpg" gives "a.jpg". Only the text between the
     * first and second underscore is kept, so "42_my_pic.jpg" gives "my". Relative paths and URLs
     * without personal_img/ come back unchanged.
     */
    public static String splitAlbumData(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("http") && url.contains("personal_img/")) {
            url = url.split("personal_img/")[1];
            if (url.contains("_")) {
                url = url.split("_")[1];
            }
        }
        return url;
    }
}
