/*
 * Hosts a WebView activity that loads the URL passed in the "myWebUrl" extra and registers a
 * JsBridge object that page script reaches as "android". Page script calls bridge methods to share
 * content, open native screens, show a gift panel, start payments and request account reset or
 * revoke. The activity reports results back by loading javascript: URLs such as successSetUp(),
 * paySuccess(), sendGiftSuccess() or acceptUrl(...). Fields carry state between these paths:
 * pageUrl and currentPageUrl decide what getAppData returns, giftId carries the gift recipient
 * from the bridge to requestGiftPanel and onGiftSendSuccess, and launchTarget decides where back
 * navigation and renderer loss lead. initView must run before any bridge call, because it creates
 * the WebView, placeholder and gift panel that the callbacks use.
 */
package zyxd.ycm.live.web;

import app.chat.LogoutHelper;
import app.chat.PayRouter;
import app.chat.TaskManager;
import app.chat.VerifyNavigator;
import app.chat.WeChatApi;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ActivityStack;
import app.util.AppConfig;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.FileUtils2;
import app.util.JsonUtil;
import app.util.NetworkChecker;
import app.util.PrefCache;
import app.util.StatusBarUtils;
import app.util.ToastUtils2;
import app.util.ViewIconHelper;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tcchangliao.yikuo.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.jaltavel.baselibrary.bean.Gift;
import com.jaltavel.baselibrary.bean.GiftWithTab;
import com.jaltavel.baselibrary.bean.Gold;
import com.jaltavel.baselibrary.bean.RecommendListRequest;
import com.jaltavel.baselibrary.bean.ResetAccountRequest;
import com.jaltavel.baselibrary.bean.Test;
import com.jaltavel.baselibrary.bean.VideoConfig;
import com.jaltavel.baselibrary.event.ChatPageEventRsp;
import com.jaltavel.baselibrary.event.DismissDialogEvent;
import com.jaltavel.baselibrary.widget.PlaceholderView;
import com.jaltavel.baselibrary.widget.SmoothProgressBar;

import app.chat.helper.ActionRouter;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import me.jessyan.autosize.utils.LogUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import web.share.ShareHelper;
import web.share.WebViewManager;

import app.filter.RxHelper;

import app.chat2.ChatPageEventManager;
import chat.FamilyGroupListener;
import app.chat2.MessageCallback;

import app.atinfo.GiftMessageSender;

import app.callback.RequestCallback2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.dynamic.event.OrderIdEvent;
import event.StoryChangedEvent;

import app.common.FamilyJoinHelper;

import zyxd.fish.chat.data.bean.MsgSendDealErrorEvent;
import zyxd.fish.chat.gift.GiftPanel;
import zyxd.fish.chat.widget.GiftDisplayView;
import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FindPresenter;
import zyxd.ycm.live.ui.activity.DailyRewardActivity;
import zyxd.ycm.live.ui.activity.FateAngelSetActivity;
import zyxd.ycm.live.ui.activity.LoginActivityNew;
import zyxd.ycm.live.ui.activity.VerifyCentreActivity;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.ui.story.StoryEditActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.SettingUtil;
import zyxd.ycm.live.utils.UploadListener;
import zyxd.ycm.live.utils.UploadUtils;

/**
 * Implements GiftPanel.GiftSendListener so that panel hide and send results reach the page, and
 * FamilyGroupListener so that FamilyJoinHelper can hand the chosen group ids back through
 * sendFamilyGroup.
 */
public class MyWebPage extends BaseActivity implements GiftPanel.GiftSendListener, FamilyGroupListener {
    private WebView webView;
    private SmartRefreshLayout refreshLayout;
    private FamilyJoinHelper familyPresenter;
    private GiftPanel giftPanel;
    private GiftDisplayView giftDisplayView;
    /**
     * Read only in onReceivedTitle, where a true value together with an about:blank title finishes
     * the activity.
     */
    private boolean closeOnBlank = false; //加载了空白数据，关闭
    /**
     * Copied from the "splashAdvertise" extra. "Home" and "Login" send back navigation and
     * renderer-loss recovery to MainActivity or the login flow. Any other non-empty value stops
     * handleBack from finishing, and an empty value lets the page finish normally.
     */
    private String launchTarget = "";   //跳转指定页面
    private LinearLayout contentLayout;
    private PlaceholderView placeholderView;
    private SmoothProgressBar progressBar; //进度条
    /**
     * Request code for FateAngelSetActivity. onActivityResult compares against this field, not
     * against its own parameter of the same name, and tells the page successSetUp() whatever the
     * result code is.
     */
    private final int requestCode = 10001;

    /**
     * Recipient id for the gift flow. initView sets it from AppConfig.defaultGiftId, the page's
     * showGiftPanel calls replace it, requestGiftPanel parses it to a long, and GiftMessageSender
     * receives it when a gift is sent.
     */
    private String giftId;

    @Override
    public void start() {
        //空实现
    }

    /**
     * Releases the WebView, empties the container and drops the gift panel's chat handle. Each
     * step is null-guarded because onRenderProcessGone sets webView to null after the renderer
     * dies. PayRouter.initPay() is the counterpart of the initH5Pay() call made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
        if (giftPanel != null) {
            giftPanel.clearChatHandle();
        }
        PayRouter.initPay();
    }

    /**
     * Calls PayRouter.onH5PayResume on every resume; it pairs with the initH5Pay call in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PayRouter.onH5PayResume();
    }

    /**
     * PayRouter enters its H5 pay setup right after the base class creates the activity, and
     * onDestroy later calls PayRouter.initPay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayRouter.initH5Pay();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.tccl_activity_nothing_layout;
    }

    @Override
    public void initView() {
        // The splash extra is copied only when it is non-empty, so launchTarget never becomes null
        // and keeps its "" default.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("splashAdvertise"))) {
            launchTarget = getIntent().getStringExtra("splashAdvertise");
        }
        // FamilyJoinHelper passes the selected group ids back through this::sendFamilyGroup.
        familyPresenter = new FamilyJoinHelper(this, this::sendFamilyGroup, null);
        giftId = AppConfig.defaultGiftId;
        giftPanel = findViewById(R.id.mGiftPanel);
        contentLayout = findViewById(R.id.contentLayout);
        placeholderView = findViewById(R.id.mPlaceholderView);
        progressBar = findViewById(R.id.mProgressBar);
        // Tapping the error placeholder reloads pageUrl, which is the resolved start URL and not
        // the page currently shown.
        placeholderView.setOnPlaceholderListener(() -> reloadPage());
        giftDisplayView = findViewById(R.id.mGiftDisplayView);
        giftDisplayView.initViews();
        closeOnBlank = false;
        // If building the WebView on the activity throws, a second attempt uses a context created
        // from an empty Configuration.
        try {
            webView = new WebView(this);
        } catch (Exception e) {
            AppLog.logDebug("MyWebPage 异常：" + e);
            webView = new WebView(this.createConfigurationContext(new Configuration()));
        }
        // The raw caller URL is read first so that the openCache flag is checked before
        // AppUtil.getWebUrl rewrites pageUrl further down.
        pageUrl = getIntent().getStringExtra("myWebUrl");
        addWebView(webView);
        // Example: a URL containing "?openCache=true" enables caching in WebViewManager. A null
        // URL gives false instead of throwing.
        boolean openCache = null != pageUrl && pageUrl.contains("openCache=true");
        WebViewManager.getInstance().applySettings(webView, openCache);
        // Both clients are installed before loadUrl, so the first onPageStarted already records
        // currentPageUrl and resets the progress bar.
        setupWebViewClient(webView);
        setupChromeClient(webView);
        // 添加方法拦截js
        webView.addJavascriptInterface(new JsBridge(), "android");
        //设置刷新页面
        initRefreshLayout();
        // The resolved URL is what reloadPage, isTrustedPage and openOutsideLink compare against.
        // checkUrl finishes the activity when the result is null.
        pageUrl = AppUtil.getWebUrl(pageUrl);
        checkUrl();
        webView.loadUrl(pageUrl);
    }

    @Override
    public void initData() {
        //空实现
    }

    /**
     * Forwards the ids chosen through FamilyJoinHelper to ChatPageEventManager as event 72, with
     * an empty string as the second argument.
     */
    @Override
    public void sendFamilyGroup(List<Long> data) {
        ChatPageEventManager.INSTANCE.sendEventWithData(72, "", data);
    }

    public class JsBridge {

        /**
         * Started for a result so that onActivityResult can tell the page successSetUp() when the
         * settings screen returns.
         */
        private void openFateAngelSet() {
            Intent intent = new Intent(MyWebPage.this, FateAngelSetActivity.class);
            startActivityForResult(intent, requestCode);
        }

        /**
         * If the panel already holds gift data, it is only shown. Otherwise requestGiftPanel
         * fetches data with target 0, and showGiftList configures and shows the panel.
         */
        private void showGiftPanelFor(String id) {
            giftId = id;
            if (giftPanel != null && giftPanel.isInit()) {
                giftPanel.showPanel();
            } else {
                requestGiftPanel(0L);
            }
        }

        /**
         * setInit(false) forces a new load, because showGiftList only configures a panel that is
         * not yet initialised. goodsId becomes requestGiftPanel's targetUserId. When the panel is
         * null, nothing happens and giftId is left unchanged.
         */
        private void showGiftPanelByGoods(String id, long goodsId) {
            if (giftPanel != null) {
                giftPanel.setInit(false);
                giftId = id;
                requestGiftPanel(goodsId);
            }
        }

        /**
         * Only status 1 opens DailyRewardActivity; every other status from TaskManager is ignored.
         */
        private void openDailyReward(int status) {
            if (status == 1) {
                CommonUtils.startClassActivity(MyWebPage.this, DailyRewardActivity.class, false);
            }
        }

        /**
         * Returns null typed as Unit so that it fits the Kotlin callback of
         * FileUtils2.saveBase64File. A null file is dropped inside uploadInviteFile.
         */
        private Unit uploadFile(File file) {
            uploadInviteFile(file);
            return null;
        }

        /**
         * Decodes a JSON array of strings, e.g. ["a.jpg","b.jpg"], into a two-element list and
         * passes it to the image preview with resId. Malformed JSON is caught and only printed.
         */
        private void parseGiftList(String giftListJson, int resId) {
            try {
                Type giftListType = new com.google.gson.reflect.TypeToken<ArrayList<String>>() {
                }.getType();
                List<String> imgArray = JsonUtil.INSTANCE.fromJsonWithType(giftListJson, giftListType);
                CommonUtils.sendImagePreview(imgArray, resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Routes through ActionRouter with action type 0, the URL in the second slot and the title
         * and showTitle flag from the page; the other slots get empty or zero values.
         */
        private static void openWebPage(String url, String title, boolean showTitle) {
            ActionRouter.dispatchAction(0, url, "", 0, "", title, 0L, showTitle);
        }

        /**
         * Stores the ids under key_user_id, key_story_id and key_type. The bridge receives
         * (userId, pageType, storyId) and this helper places each value by key name, so the
         * argument order does not matter to the bundle.
         */
        private static void openStoryEdit(long userId, long storyId, int pageType) {
            Bundle bundle = new Bundle();
            bundle.putLong("key_user_id", userId);
            bundle.putLong("key_story_id", storyId);
            bundle.putInt("key_type", pageType);
            ActivityUtils.startActivity(bundle, StoryEditActivity.class);
        }

        /**
         * Passes the page's five arguments straight to ActionRouter, with a null title, a zero
         * target id and showTitle false.
         */
        private static void openPage(int targetType, String targetKey, String userIdStr, int intArg, String idStr) {
            ActionRouter.dispatchAction(targetType, targetKey, userIdStr, intArg, idStr, null, 0L, false);
        }

        /**
         * Unlike openPage, the key goes into the third slot, the second slot gets an empty string,
         * and targetId is forwarded instead of 0.
         */
        private static void openFamilyChat(int targetType, String targetKey, int intArg, String idStr, long targetId) {
            ActionRouter.dispatchAction(targetType, "", targetKey, intArg, idStr, null, targetId, false);
        }

        /**
         * Uses the same handleBack as the hardware back key, so a page-initiated return also
         * closes an open gift panel first and follows launchTarget.
         */
        private static void backToAppFromPage(MyWebPage activity) {
            activity.handleBack();
        }

        /**
         * Reached from h5Back; it behaves exactly like backToAppFromPage.
         */
        private static void backFromPage(MyWebPage activity) {
            activity.handleBack();
        }

        /**
         * Callback handed to checkJoinStatus; it submits the one-element list with an empty remark
         * and no result callback.
         */
        private Unit addToFamilyGroup(List<Long> familyGroup) {
            familyPresenter.sendApply(familyGroup, "", null);
            return null;
        }

        /**
         * The page passes (title, url, showTitle), and openWebPage receives them in the order url,
         * title, showTitle.
         */
        @JavascriptInterface
        public void launchWebPage(String title, String url, boolean showTitle) {
            runOnUiThread(() -> openWebPage(url, title, showTitle));
        }

        /**
         * Returns a JSON string with token, userId, avatar and nickname, e.g. {"userId":123,...}.
         * When isTrustedPage rejects the current page, it returns "{}". A failed put is printed
         * and the partly filled object is still returned.
         */
        @JavascriptInterface
        public String getAppData() {
            JSONObject jsonObject = new JSONObject();
            if (!isTrustedPage()) {
                return jsonObject.toString();
            }
            try {
                CacheData sDds = CacheData.INSTANCE;
                jsonObject.put("token", sDds.getMToken());
                jsonObject.put("userId", sDds.getMUserId());
                jsonObject.put("avatar", sDds.getMAvatar());
                jsonObject.put("nickname", sDds.getMNick());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        /**
         * Re-posts the page's code and message as a MsgSendDealErrorEvent on the default EventBus.
         * This class has no subscriber for that event.
         */
        @JavascriptInterface
        public void dealErrorHandler(int code, String message) {
            EventBus.getDefault().post(new MsgSendDealErrorEvent(code, message));
        }

        /**
         * ShareHelper receives the page's link, platform string, title, image and description,
         * plus the cached user id and nickname.
         */
        @JavascriptInterface
        public void shareUrl(String shareUrl, String platform, String title, String imageUrl, String description) {
            AppLog.logFlow("分享_shareUrl：" + shareUrl + "\n类型：" + platform + "标题" + title + imageUrl + description);
            ShareHelper.shareContent(MyWebPage.this, shareUrl, platform, title, imageUrl, description,
                    CacheData.INSTANCE.getMUserId(), CacheData.INSTANCE.getMNick());
        }

        /**
         * Makes the same ShareHelper call as shareUrl; only the log line is different.
         */
        @JavascriptInterface
        public void shareUrlAdvertise(String shareUrl, String platform, String title, String imageUrl, String description) {
            AppLog.logDebugTagged(logTag, "分享_shareUrlAdvertise：" + shareUrl + "\n类型：" + platform + "标题_" + title +
                    imageUrl + description);
            ShareHelper.shareContent(MyWebPage.this, shareUrl, platform, title, imageUrl, description,
                    CacheData.INSTANCE.getMUserId(), CacheData.INSTANCE.getMNick());
        }

        /**
         * The base64 image text and the platform go to ShareHelper unchanged.
         */
        @JavascriptInterface
        public void shareImgBase64(String photoInfo, String platform) {
            AppLog.logDebugTagged(logTag, "分享_shareImgBase64：" + photoInfo + "\n类型：" + platform);
            ShareHelper.shareBase64Picture(MyWebPage.this, platform, photoInfo);
        }

        /**
         * Opens VerifyCentreActivity, the same target that jumpToVerifyInAppPage opens.
         */
        @JavascriptInterface
        public void certerVideo() {
            AppLog.logDebug("certerVideo");
            CommonUtils.startClassActivity(MyWebPage.this, VerifyCentreActivity.class, true);
        }

        @JavascriptInterface
        public void launchFamilyChat(final int targetType, final String targetKey, final int intArg, final String idStr, final long targetId) {
            // Posted to the UI thread because ActionRouter opens screens. The argument order is
            // kept exactly as openFamilyChat expects it.
            runOnUiThread(() -> openFamilyChat(targetType, targetKey, intArg, idStr, targetId));
        }

        @JavascriptInterface
        public void launchPage(final int targetType, final String targetKey, final String userIdStr, final int intArg, final String idStr) {
            // Posted to the UI thread; the five page arguments reach openPage in the same order.
            runOnUiThread(() -> openPage(targetType, targetKey, userIdStr, intArg, idStr));
        }

        /**
         * H5跳转故事编辑页
         */
        @JavascriptInterface
        public void launchStoryEditActivity(long userId, int pageType, long storyId) {
            // The page sends pageType before storyId, and openStoryEdit takes storyId first.
            MyWebPage.this.runOnUiThread(() -> openStoryEdit(userId, storyId, pageType));
        }

        @JavascriptInterface
        public void finishDialog() {
            // Posts DismissDialogEvent for any subscribed dialog to close. This activity itself
            // stays open.
            EventBus.getDefault().post(new DismissDialogEvent());
        }

        @JavascriptInterface
        public void jumpReturnAppPage() {
            // Posted to the UI thread because handleBack may hide the gift panel or start another
            // activity.
            runOnUiThread(() -> backToAppFromPage(MyWebPage.this));
        }

        /** 关闭防诈测试页面 **/
        @JavascriptInterface
        public void closeTestTo() {
            // Only finishes this activity; no result is sent anywhere.
            AppLog.logDebug(logTag + "防诈--关闭防诈小测试");
            runOnUiThread(MyWebPage.this::finish);
        }

        /** 防诈测试--知道了，关闭页面 **/
        @JavascriptInterface
        public void gotItTo() {
            // Like closeTestTo, it only finishes this activity on the UI thread.
            AppLog.logDebug(logTag + "防诈--知道了刷新个人主页数据");
            runOnUiThread(MyWebPage.this::finish);
        }

        /**
         * 跳转查看他人个人资料页面
         */
        @JavascriptInterface
        public void toUserInfoPage(final int userId) {
            // This overload opens the profile without the sex comparison done by the two-argument
            // form.
            AppLog.logDebug("toUserInfoPage:" + userId);
            MFGT.INSTANCE.gotoUserInfoActivity(MyWebPage.this, userId);
        }

        /**
         * 跳转查看他人个人资料页面，与自己同性别时不跳转
         */
        @JavascriptInterface
        public void toUserInfoPage(final int userId, final int sex) {
            // Opens the profile only when the page's sex value differs from the cached user's. For
            // example, a cached sex of 1 and a page value of 1 skip the jump and only log.
            if (sex != CacheData.INSTANCE.getMSex()) {
                MFGT.INSTANCE.gotoUserInfoActivity(MyWebPage.this, userId);
            }
            AppLog.logDebugTagged("mywebpageinfo", "数据:" + userId + "   " + userId);
        }

        @JavascriptInterface
        public void h5Back() {
            // Posted to the UI thread and handled exactly like jumpReturnAppPage.
            runOnUiThread(() -> backFromPage(MyWebPage.this));
        }

        @JavascriptInterface
        public void jumpToVerifyInAppPage() {
            AppLog.logDebug("跳转我要认证页面 jumpToVerifyInAppPage");
            CommonUtils.startClassActivity(MyWebPage.this, VerifyCentreActivity.class, true);
        }

        @JavascriptInterface
        public void jumpToLoginPage() {
            AppLog.logDebug("跳转登录注册页 jumpToLoginPage");
            VerifyNavigator.navigate(MyWebPage.this, 9, true);
        }

        @JavascriptInterface
        public void jumpToRealPersonVerifyPage() {
            AppLog.logDebug("跳转真人认证页面 jumpToRealPersonVerifyPage ");
            // Opens VerifyNavigator with code 15, both flags false and the "MyInComeActivity" tag.
            VerifyNavigator.navigateWithExtras(MyWebPage.this, 15, false, false, "MyInComeActivity");
        }

        @JavascriptInterface
        public void jumpFateAngelSetPage() {
            // Posted to the UI thread because openFateAngelSet starts an activity for a result.
            runOnUiThread(this::openFateAngelSet);
        }

        @JavascriptInterface
        public void applyRewardsPoints() {
            // TaskManager hands a status to the callback, and openDailyReward acts only on 1.
            TaskManager.fetchTaskInfo(status -> openDailyReward(status));
        }

        /**
         * An empty string toasts and stops. The JSON text null passes that first check, but Gson
         * returns null for it, so the second check toasts too.
         */
        @JavascriptInterface
        public void setVisualConfig(String valueJson) {
            AppLog.logInfo("优质女神 H5 设置价格--" + valueJson);
            if (TextUtils.isEmpty(valueJson)) {
                AppUtil.showToast("参数为空");
                return;
            }
            Gson gson = new Gson();
            VideoConfig videoConfig = gson.fromJson(valueJson, VideoConfig.class);
            if (videoConfig == null) {
                AppUtil.showToast("参数为空");
                return;
            }
            AppLog.logInfo("收到的参数：info= " + valueJson + "--最终结果= " + videoConfig);
            // The request uses whatever FragmentActivity ActivityStack reports as current, not
            // necessarily this page.
            ApiRequests.setVideoConfig(ActivityStack.getFragmentActivity(),
                    videoConfig, new ResultCallbackAdapter() {
                        @Override
                        public void onSuccess(Object data, String message, int suc, int failLimit) {
                            super.onSuccess(data, message, suc, failLimit);
                            AppLog.logInfo("设置价格成功--" + "code= " + suc + "--msg= " + message);
                            // The toast goes through ActivityStack.mainHandler, and the page is
                            // then told successSetUp().
                            ActivityStack.mainHandler.post(() -> showToastMessage(message));
                            notifySetUpSuccess();
                        }

                        @Override
                        public void onFail(String msg, int err, int failLimit) {
                            super.onFail(msg, err, failLimit);
                            // The error code is passed as both of the first two arguments to
                            // SettingUtil.dealWithError, with this activity as the context.
                            SettingUtil.INSTANCE.dealWithError(err, err, MyWebPage.this, msg);
                            AppLog.logInfo("设置价格失败--" + "code= " + err + "--msg= " + msg);
                        }

                        private void showToastMessage(String msg) {
                            AppUtil.showToast(msg);
                        }
                    });
        }

        @JavascriptInterface
        public void wechatAuthor() {
            AppLog.logDebug("wechatAuthor");
            // Without the WeChat client installed, only a toast appears. Otherwise CacheData's
            // wxlogin flag is set to 1 before the SendAuth request with scope snsapi_userinfo goes
            // out through WeChatApi.
            if (!WeChatApi.isInstalled(MyWebPage.this)) {
                ToastUtils2.showMessage("您还未安装微信客户端！");
            } else {
                //发起微信授权登录请求
                CacheData.INSTANCE.setWxlogin(1);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                WeChatApi.sendRequest(MyWebPage.this, req);
            }
        }

        @JavascriptInterface
        public void DownloadLink(String url) {
            // Any app handling ACTION_VIEW in the browsable category may open the URL. If none
            // exists, startActivity throws ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }

        @JavascriptInterface
        public void wechatCash(int productId) {
            AppLog.logDebug("weChatCash goodsId:" + productId);
            // Sends productId and the cached user id in a RecommendListRequest through
            // FindPresenter.loadRecommendList. Success and failure both only toast the returned
            // message.
            RecommendListRequest request = new RecommendListRequest(CacheData.INSTANCE.getMUserId(), productId);
            new FindPresenter().loadRecommendList(MyWebPage.this, request, new RequestCallback2() {
                @Override
                public void onFail(String message, int code, int any) {
                    AppLog.logDebug("weChatCash fail");
                    AppUtil.showToast(message);
                }

                @Override
                public void onSuccess(Object data, String message, int code, int any) {
                    AppLog.logDebug("weChatCash onSuccess");
                    AppUtil.showToast(message);
                }
            });
        }

        @JavascriptInterface
        public void bindPhone() {
            AppLog.logDebug("bindPhone");
            if (CacheData.INSTANCE.getVerifyType() == 1) {
                VerifyNavigator.navigateWithExtras(MyWebPage.this, 1, true, false, "VerifyCentreActivity");
            } else {
                VerifyNavigator.navigateWithExtras(MyWebPage.this, 1, true, false, "VerifyCentreActivity");
            }
        }

        @JavascriptInterface
        public void openPhoto(String giftListJson, int galleryType) {
            // Null or empty JSON is ignored. Parsing and preview run on the UI thread, and
            // galleryType becomes the preview's resource id.
            if (TextUtils.isEmpty(giftListJson)) {
                return;
            }
            MyWebPage.this.runOnUiThread(() -> parseGiftList(giftListJson, galleryType));
        }

        /**
         * 注销系列
         */

        private void resetAccount(long userId, String remark) {
            // Immediate account removal through FindPresenter. It is reached only from
            // sureToResetAccount, after that method has checked the id and the remark.
            ResetAccountRequest request = new ResetAccountRequest(userId, remark);
            FindPresenter findPresenter = new FindPresenter();
            findPresenter.resetAccount(request, new RequestCallback2() {
                @Override
                public void onFail(String msg, int err, int failLimit) {
                    SettingUtil.INSTANCE.dealWithError(err, 0, MyWebPage.this, "注销异常：" + msg);
                }

                @Override
                public void onSuccess(Object data, String currentTime, int suc, int failLimit) {
                    AppUtil.showToast("账号注销成功");
                    // Local session data is cleared in this order: LogoutHelper, cached user id
                    // set to 0, age and stored nickname blanked. Then an intent flagged NEW_TASK
                    // and CLEAR_TASK for LoginActivityNew is handed to AppUtil.startLoginActivity.
                    LogoutHelper.clearUserState(MyWebPage.this);
                    CacheData.INSTANCE.setMUserId(0L);
                    CacheData.INSTANCE.setMAge("");
                    PrefCache.getInstance().putString("myNickName", "");
                    Intent loginIntent = new Intent(MyWebPage.this, LoginActivityNew.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    AppUtil.startLoginActivity(MyWebPage.this, loginIntent, true, 7);
                }
            });
        }

        private void applyResetAccount(long userId, String remark) {
            // Unlike resetAccount, success leaves the local session as it is and only calls
            // successRevoke() in the page. Failures go to SettingUtil.dealWithError.
            ResetAccountRequest param = new ResetAccountRequest(userId, remark);
            ApiRequests.applyResetAccount(MyWebPage.this, param, new ResultCallbackAdapter() {
                @Override
                public void onFail(String msg, int err, int failLimit) {
                    AppLog.logDebugTagged("申请注销失败--code= ", err + "--msg= " + msg);
                    SettingUtil.INSTANCE.dealWithError(err, err, MyWebPage.this, msg);
                }

                @Override
                public void onSuccess(Object data, String msg, int err, int failLimit) {
                    if (webView != null) {
                        webView.loadUrl("javascript:successRevoke()");
                    }
                }
            });
        }

        private void revokeResetAccount(long userId) {
            // Wraps the user id in a Test bean for the cancel request. On success it shows a toast
            // and closes this page.
            Test param = new Test(userId);
            ApiRequests.cancelResetAccount(MyWebPage.this, param, new ResultCallbackAdapter() {
                @Override
                public void onFail(String msg, int err, int suc) {
                    AppLog.logDebugTagged("撤回注销失败--code= ", err + "--msg= " + msg);
                    SettingUtil.INSTANCE.dealWithError(err, err, MyWebPage.this, msg);
                }

                @Override
                public void onSuccess(Object data, String msg, int suc, int failLimit) {
                    AppUtil.showToast("已撤销成功");
                    MyWebPage.this.finish();
                }
            });
        }

        @JavascriptInterface
        public void recalledLogout(int userId) {
            AppLog.logDebugTagged(logTag, "撤回注销的用户——" + userId);
            // Ids of 0 or below stop here. For example, a page that has lost its user sends 0 and
            // only sees the toast.
            if (userId <= 0) {
                AppUtil.showToast("用户失效，请退出页面重新走注销流程");
                return;
            }
            AppLog.logDebugTagged(logTag, "撤回注销账号_recalledLogout：" + userId);
            revokeResetAccount(userId);
        }

        @JavascriptInterface
        public void toPayDailyGiftPack(int giftId, int payType) {
            AppLog.logDebug("跳转支付 toPayDailyGiftPack" + "--购买商品ID--" + giftId + "--支付类型--" + payType);
            // Starts a PayRouter order for product giftId with payType; the result returns through
            // refreshAfterPurchaseOnUi. This int parameter hides the activity's String giftId
            // field.
            startPayment(giftId, payType);
        }

        @JavascriptInterface
        public void sureToResetAccount(int userId, String remark) {
            AppLog.logDebugTagged(logTag, "注销的用户——" + userId + "--理由--" + remark);
            // The id must be above 0 and the remark must be non-empty, checked in that order,
            // before the immediate removal in resetAccount runs.
            if (userId <= 0) {
                AppUtil.showToast("用户失效，请重新注销");
                return;
            }
            if (TextUtils.isEmpty(remark)) {
                AppUtil.showToast("请至少选择一个注销理由");
                return;
            }
            AppLog.logDebugTagged(logTag, "注销账号_sureToResetAccount：" + userId + "注销理由：" + remark);
            resetAccount(userId, remark);
        }

        @JavascriptInterface
        public void cancelResetAccount() {
            AppLog.logDebugTagged(logTag, "取消注销");
            // Closes the page without any server call.
            finish();
        }

        /**
         * 申请注销
         *
         * @param userId 用户id
         * @param remark 注销理由
         */
        @JavascriptInterface
        public void applyLogout(int userId, String remark) {
            // Uses the same id and remark checks as sureToResetAccount, but continues to
            // applyResetAccount, which keeps the user logged in.
            AppLog.logDebugTagged(logTag, "注销的用户——" + userId + "--理由--" + remark);
            if (userId <= 0) {
                AppUtil.showToast("用户失效，请退出页面重新走注销流程");
                return;
            }
            if (TextUtils.isEmpty(remark)) {
                AppUtil.showToast("请至少选择一个注销理由");
                return;
            }
            AppLog.logDebugTagged(logTag, "注销账号_applyLogout：" + userId + "注销理由：" + remark);
            applyResetAccount(userId, remark);
        }

        @JavascriptInterface
        public void showGiftPanel(String id) {
            // id becomes the recipient in giftId; panel work is posted to the UI thread.
            MyWebPage.this.runOnUiThread(() -> showGiftPanelFor(id));
        }

        @JavascriptInterface
        public void showGiftPanelById(final String id, long goodsId) {
            // goodsId is passed on as requestGiftPanel's targetUserId and finally reaches
            // setupGiftPanel.
            MyWebPage.this.runOnUiThread(() -> showGiftPanelByGoods(id, goodsId));
        }

        @JavascriptInterface
        public void familyGroupAdd(long loveUserId) {
            // A 0 id is ignored. Otherwise a one-element list is built first so that the
            // checkJoinStatus callback can submit it.
            if (loveUserId == 0L) {
                return;
            }
            List<Long> familyGroup = new ArrayList<>();
            familyGroup.add(loveUserId);
            familyPresenter.checkJoinStatus(loveUserId, () -> addToFamilyGroup(familyGroup));
        }

        @JavascriptInterface
        public void toReportExcelFile(String base64) {
            // Saves the base64 payload as an .xlsx file and uploads it through uploadFile; the
            // page later receives the hosted URL through acceptUrl(...).
            FileUtils2.INSTANCE.saveBase64File(base64, ".xlsx", result -> uploadFile(result));
        }
    }

    /**
     * 上传文件，成功后把文件url回传给网页
     *
     * @param file 文件
     */
    private void uploadInviteFile(File file) {
        // A null file is ignored. The remote folder is client/export/invite/<userId>/, and
        // UploadUtils also gets type 3, this activity and the user id.
        if (file == null) return;
        long userId = CacheData.INSTANCE.getMUserId();
        String fileName = file.getName();
        String remotePath = "client/export/invite/" + userId + "/";
        UploadUtils.INSTANCE.upload(remotePath, fileName, file.getAbsolutePath(), 3, new UploadListener() {
            @Override
            public void uploadSuccess(String url, int duplicate) {
                // The public URL joins the source domain, the same folder, the user id, an
                // underscore and the name returned by the upload. For example, domain D, user 42
                // and returned name r.xlsx give D + client/export/invite/42/42_r.xlsx.
                String pFileUrl = DataUtil.getSourceDomain(getBaseContext()) + remotePath + userId + "_" + url;
                AppLog.logErrorTagged(logTag, "上传成功url：" + pFileUrl);
                // Scheduled on the main thread because WebView.loadUrl must be called on the UI
                // thread.
                RxHelper.INSTANCE.scheduleOnMain(() -> acceptUrl(pFileUrl));
            }

            @Override
            public void uploadFail(String msg) {

            }

            @Override
            public void uploadProgress(long total, long fraction) {

            }

            private Unit acceptUrl(String url) {
                if (webView != null) {
                    // The URL is placed inside a single-quoted JS string literal and arrives as
                    // the only argument of acceptUrl.
                    webView.loadUrl("javascript:acceptUrl('" + url + "')");
                }
                return null;
            }
        }, this, userId);
    }

    /**
     * Installs the client that records the current URL, drives the progress bar, switches the
     * placeholder on load errors, recovers from renderer loss and hands some main-frame links to
     * AppUtil.
     */
    private void setupWebViewClient(WebView webView1) {
        webView1.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // isTrustedPage compares against currentPageUrl. errorCode is reset to 0 at every
                // navigation start.
                currentPageUrl = url;
                errorCode = 0;
                if (progressBar != null) {
                    progressBar.setProgress(0);
                    ViewIconHelper.INSTANCE.showProgress(progressBar);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Runs for subresources as well as the main page, and errorCode keeps the last
                // code received. While the device is online, the placeholder is hidden anyway; the
                // error view appears only when offline.
                super.onReceivedError(view, request, error);
                String msg = null;
                if (error != null) {
                    errorCode = error.getErrorCode();
                    if (error.getDescription() != null) {
                        msg = error.getDescription().toString();
                    }
                }
                AppLog.logDebugTagged(logTag, "-onReceivedError 网络加载异常:" + errorCode + " msg:" + msg);
                if (placeholderView != null) {
                    if (NetworkChecker.isConnected()) {
                        showContent();
                    } else {
                        placeholderView.showError(msg, false);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // handler.cancel() refuses the certificate, so the load stops. The primary error
                // and its text are only logged, and errorCode is not changed here.
                handler.cancel();
                int code = 0;
                String msg = "";
                if (error != null) {
                    code = error.getPrimaryError();
                    msg = error.toString();
                }
                AppLog.logDebugTagged(logTag, "-onReceivedSslError 网络加载异常:" + code + " msg:" + msg);
                if (placeholderView != null) {
                    if (NetworkChecker.isConnected()) {
                        showContent();
                    } else {
                        placeholderView.showError(msg, false);
                    }
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // RenderProcessGoneDetail.didCrash needs API 26, so only the log is guarded. The
                // cleanup below runs on every version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (detail.didCrash()) {
                        AppLog.logErrorTagged("MyWebView", "渲染进程崩溃了！退出码: ${detail.rendererExitCode}");
                    } else {
                        AppLog.logErrorTagged("MyWebView", "渲染进程因内存不足被终止");
                    }
                }
                // Returning true tells WebView the loss was handled; otherwise the app process
                // would be killed. The dead view is detached, the field is set to null so that
                // later null checks skip it, the view is destroyed, and then launchTarget picks
                // Home, Login or finish.
                if (contentLayout != null) {
                    contentLayout.removeView(view);
                }
                if (webView == view) {
                    webView = null;
                }
                view.destroy();
                if ("Home".equals(launchTarget)) {
                    CommonUtils.startClassActivity(MyWebPage.this, MainActivity.class, true);
                } else if ("Login".equals(launchTarget)) {
                    AppUtil.startLoginActivity(MyWebPage.this, null, true, 0);
                } else {
                    finish();
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Only main-frame navigations go to AppUtil.openOutsideLink, together with the
                // start URL. When it returns true, the WebView does not load the link.
                if (request.isForMainFrame() && AppUtil.openOutsideLink(MyWebPage.this, request.getUrl(), pageUrl)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    private void setupChromeClient(WebView webView1) {
        webView1.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            /**
             * 加载进度
             */
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                LogUtils.d("网页加载进度：" + progress + "%");
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
                // WebViewClient error constants are negative, e.g. ERROR_HOST_LOOKUP is -2. After
                // such an error, reaching 100% keeps the placeholder state; a load without errors
                // keeps errorCode 0 and shows the content.
                if (progress == 100 && errorCode >= 0) {
                    showContent();
                }
            }

            /**
             * 显示标题
             */
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Titles containing "http" or longer than 20 characters are skipped, e.g. a
                // 25-character title leaves the current header text in place.
                if (title.contains("http") || title.length() > 20 || title.contains("http")) {
                    return;
                }
                AppLog.logDebugTagged(logTag, "标题：" + title);
                // An about:blank title finishes the page only while closeOnBlank is true.
                if (closeOnBlank && "about:blank".equals(title)) {
                    finish();
                    return;
                }
                if (!TextUtils.isEmpty(title)) {
                    // Resolves to this class's setTitle(String), which also reapplies the status
                    // bar styling and may create the header.
                    MyWebPage.this.setTitle(title);
                }
            }
        });
    }

    private final String logTag = "通用 WebView：";
    /**
     * Written by onPageStarted and onReceivedError and read by onProgressChanged. 0 means no error
     * since the last page start.
     */
    private int errorCode = 0;

    /**
     * Returns true only when it has finished the activity. An open gift panel is hidden first. A
     * non-empty launchTarget opens MainActivity for "Home" or the login flow for "Login" and
     * leaves this page open. A false result tells callers to skip the default back handling.
     */
    private boolean handleBack() {
        if (giftPanel != null && giftPanel.isShow()) {
            giftPanel.hidePanel();
            return false;
        }
        if (!TextUtils.isEmpty(launchTarget)) {
            if ("Home".equals(launchTarget)) {
                CommonUtils.startClassActivity(MyWebPage.this, MainActivity.class, true);
            } else if ("Login".equals(launchTarget)) {
                AppUtil.startLoginActivity(this, null, true, 0);
            }
            AppLog.logDebugTagged(logTag, "闪屏回到指定页面");
            return false;
        }
        AppLog.logDebugTagged(logTag, "-finish");
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs only after handleBack has already finished the activity, so the
        // gift panel and launchTarget checks always come first.
        if (!handleBack()) return;
        super.onBackPressed();
    }

    /**
     * Start URL after AppUtil.getWebUrl. reloadPage, isTrustedPage, openOutsideLink and the story
     * event all read it.
     */
    private String pageUrl = "";
    /**
     * volatile because onPageStarted writes it on the UI thread while getAppData reads it on the
     * bridge thread.
     */
    private volatile String currentPageUrl = "";

    /**
     * Accepts a page whose host equals pageUrl's host ignoring case, so hosts h1 and H1 match. If
     * pageUrl has no host, only AppUtil.isOwnPageHost can accept the current URL.
     */
    private boolean isTrustedPage() {
        String current = currentPageUrl;
        if (TextUtils.isEmpty(current)) return true; // 首个页面尚未回调 onPageStarted：只可能是 pageUrl 本身
        String expectedHost = Uri.parse(pageUrl).getHost();
        return (expectedHost != null && expectedHost.equalsIgnoreCase(Uri.parse(current).getHost())) || AppUtil.isOwnPageHost(current);
    }

    /**
     * 刷新布局
     */
    private void initRefreshLayout() {
        // Pull-to-refresh is off unless the caller passes myWebRefresh true. A pull waits 500 ms,
        // ends the animation and calls loadingList() in the page instead of reloading the WebView.
        // Load-more is always off.
        boolean mycanRefresh = getIntent().getBooleanExtra("myWebRefresh", false);
        refreshLayout = findViewById(R.id.mSmartRefreshLayout);
        refreshLayout.setEnableRefresh(mycanRefresh);
        refreshLayout.setOnRefreshListener(layout -> {
            RxHelper.INSTANCE.scheduleDelayed(500L, () -> onRefreshLoaded());
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setEnableLoadMore(false);
    }

    private Unit onRefreshLoaded() {
        //加载完成刷新列表
        refreshLayout.finishRefresh();
        notifyLoadingList();
        return null;
    }

    private void checkUrl() {
        // pageUrl is null here only when AppUtil.getWebUrl returned null.
        if (null == pageUrl) {
            finish();
        }
    }

    /**
     * Called from onProgressChanged at 100% and from both error callbacks while online.
     */
    private void showContent() {
        if (placeholderView != null) {
            placeholderView.hideAllViews();
        }
        if (progressBar != null) {
            ViewIconHelper.INSTANCE.hideProgress(progressBar);
        }
    }

    /**
     * Returns null typed as Unit for the Kotlin placeholder listener. It reloads pageUrl, not
     * currentPageUrl.
     */
    private Unit reloadPage() {
        webView.loadUrl(pageUrl);
        return null;
    }

    /**
     * Callback of requestGiftPanel. The data is used only while the activity is still valid, the
     * panel is not yet initialised and the response is a GiftWithTab. userId, parsed from giftId,
     * becomes the panel's target user, while targetUserId goes to setupGiftPanel. The trailing
     * string and ints are not read.
     */
    private void showGiftList(final long userId, long targetUserId, final Object giftListRsp, String unused1, int unused2, int unused3) {
        if (giftPanel == null) {
            return;
        }
        if (!CommonUtils.isActivityInvalid(this)) {
            if (!giftPanel.isInit() && giftListRsp instanceof GiftWithTab) {
                giftPanel.setPageType(2);
                GiftWithTab giftData = (GiftWithTab) giftListRsp;
                giftPanel.setGiftWithTab(giftData);
                giftPanel.setTargetUserId(userId);
                giftPanel.setupGiftPanel(null, targetUserId);
                giftPanel.setOnGiftSendListener(this);
                giftPanel.showPanel();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            this.notifySetUpSuccess();
        }
    }


    /**
     * Each notify helper calls a global function in the page through a javascript: URL and does
     * nothing once webView is null, for example after renderer loss.
     */
    private void notifySetUpSuccess() {
        if (webView != null) {
            webView.loadUrl("javascript:successSetUp()");
        }
    }

    private void notifyLoadingList() {
        if (webView != null) {
            webView.loadUrl("javascript:loadingList()");
        }
    }

    private void notifyPaySuccess() {
        if (webView != null) {
            webView.loadUrl("javascript:paySuccess()");
        }
    }

    /**
     * 调用h5的支付失败
     */
    private void notifyPayFail() {
        if (webView != null) {
            webView.loadUrl("javascript:payFail()");
        }
    }


    /**
     * Public entry that runs paySuccess() on the UI thread. If the caller is already on that
     * thread, it runs at once.
     */
    public void notifyPaySuccessOnUi() {
        runOnUiThread(this::notifyPaySuccess);
    }

    private void notifyGiftSent() {
        if (webView != null) {
            webView.loadUrl("javascript:sendGiftSuccess()");
        }
    }

    /**
     * parseLongSafe turns giftId into the recipient id, so "12345" gives 12345. Event 1 with
     * giftId goes through ChatPageEventManager, and the callback's data, message and codes are
     * passed on to showGiftList.
     */
    private void requestGiftPanel(long targetUserId) {
        long mLovedUserId = CommonUtils.parseLongSafe(giftId);
        ChatPageEventManager.INSTANCE.sendMsgWithCallback(1, giftId, (data, msg, code, extra) -> showGiftList(mLovedUserId, targetUserId, data, msg, code, extra));
    }

    /**
     * Header title view, created by setTitle on the first non-empty title; later titles only
     * change its text.
     */
    private TextView addWebViewTitle;
    /**
     * The intent title is applied first and may insert a header. Because the header goes in at
     * index 0, it stays above the WebView either way.
     */
    private void addWebView(WebView webView) {
        setTitle(getIntent().getStringExtra("myWebTitle"));
        contentLayout.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Runs for the intent title and for every accepted page title. When web_show_state_bar is
     * false, status bar styling is reapplied on each call. The header is skipped for an empty
     * title or when web_show_title is false. It is built once, with optional right text from
     * myWebRightText, and afterwards only its text changes.
     */
    private void setTitle(String title) {
        boolean showstateBar = getIntent().getBooleanExtra("web_show_state_bar", false);
        boolean showTitle = getIntent().getBooleanExtra("web_show_title", true);
        if (!showstateBar) {
            StatusBarUtils.transparentStatusBar(this);
            StatusBarUtils.setDarkMode(this, true);
        }
        if (TextUtils.isEmpty(title) || !showTitle) {
            return;
        }
        if (addWebViewTitle != null) {
            addWebViewTitle.setText(title);
            addWebViewTitle.setSelected(true);
        } else {
            View titleLayout = View.inflate(this, R.layout.tccl_view_top_layout, null);
            StatusBarUtils.setStatusBarPadding(titleLayout.findViewById(R.id.stateBar));
            titleLayout.findViewById(R.id.topViewRight).setVisibility(View.VISIBLE);
            TextView rightTV = titleLayout.findViewById(R.id.topViewBackRightText);
            String rStr = getIntent().getStringExtra("myWebRightText");
            if (!TextUtils.isEmpty(rStr)) {
                rightTV.setTextColor(getColor(R.color.main_color2));
                rightTV.setVisibility(View.VISIBLE);
                rightTV.setText(rStr);
            }
            addWebViewTitle = titleLayout.findViewById(R.id.topViewTitle);
            addWebViewTitle.setText(title);
            addWebViewTitle.setSelected(true);
            RelativeLayout topViewBack = titleLayout.findViewById(R.id.topViewBack);
            // The header back button uses the same handleBack as the hardware back key.
            topViewBack.setOnClickListener(view -> onBackClick(view));
            contentLayout.addView(titleLayout, 0);
        }
    }

    private void onBackClick(View view) {
        if (MyWebPage.this.handleBack()) {
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveChatPageEvent(ChatPageEventRsp param) throws JSONException {
        // Hands each ChatPageEventRsp to ChatPageEventManager.onEventReceived on the main thread.
        ChatPageEventManager.INSTANCE.onEventReceived(param);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoryEditSuccessEvent(StoryChangedEvent event) {
        // After a story edit, a page whose URL contains index.html switches to tab 2 through
        // changePageTab(2), and any other page closes. A null pageUrl ignores the event.
        if (pageUrl != null) {
            if (pageUrl.contains("index.html")) {
                changeWebPageTab(2);
            } else {
                finish();
            }
        }
    }

    private void changeWebPageTab(int index) {
        if (webView != null) {
            webView.loadUrl("javascript:changePageTab(" + index + ")");
        }
    }

    private void refreshAfterPurchase(int result) {
        // Only result 1 reaches the page. Other values are ignored here, while payment failures
        // arrive separately through onPayFail.
        if (result == 1) { //如果购买成功回调h5刷新页面数据,
            notifyPaySuccessOnUi();
            AppLog.logDebugTagged(logTag, "购买成功后刷新页面数据---22" + pageUrl);
        }
    }

    private void refreshAfterPurchaseOnUi(int result) {
        // Posts to ActivityStack.mainHandler, so notifyPaySuccessOnUi then runs its work directly
        // on the main thread.
        ActivityStack.mainHandler.post(() -> refreshAfterPurchase(result));
    }

    private void startPayment(int giftId, int payType) {
        // PayRouter receives this activity, the product id and the pay type, and reports an int
        // result to the lambda.
        PayRouter.dispatchPayOrder(this, giftId, payType, (result) -> refreshAfterPurchaseOnUi(result));
    }

    @Override
    public void onGiftPanelHide() {
        // Hiding the gift panel tells the page successSetUp(), the same call used after the
        // settings screen returns.
        notifySetUpSuccess();
    }

    @Override
    public void onGiftSendSuccess(Gold gold, Gift gift, int goldType) {
        // Sends the chosen gift to giftId through GiftMessageSender with empty extra strings. On
        // success, and only while giftDisplayView exists, the message is shown in the overlay,
        // re-posted on EventBus and reported to the page as sendGiftSuccess(). Failures are
        // ignored.
        GiftMessageSender.INSTANCE.sendGift(gold, gift, goldType, giftId, "", "", new MessageCallback() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                if (giftDisplayView != null) {
                    giftDisplayView.onReceiveMessage(v2TIMMessage);
                    EventBus.getDefault().post(v2TIMMessage);
                    notifyGiftSent();
                }
            }

            @Override
            public void onFail(int code, String desc) {
                //空实现
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayFail(OrderIdEvent orderIdEvent) {
        // Every OrderIdEvent is handled as a payment failure and tells the page payFail().
        runOnUiThread(this::notifyPayFail);
    }

}
