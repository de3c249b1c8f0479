/*
 * Hosts a web page inside a screen with a native title bar, and lets that page call back into the
 * app through a JavaScript object named "android". initView reads the page URL and an optional
 * return target from the intent, builds the layout, installs both web clients and the bridge, then
 * starts loading. Bridge calls lead to private helpers that send account-deletion requests, start
 * gift-pack payments, share content, set a video price or open other screens, and some of them
 * report back by calling JavaScript functions in the page. Back navigation, from the title bar,
 * the system or a dead renderer, always goes through back(). A loading indicator is shown when
 * each page starts and dismissed on finish, full progress or error.
 */
package zyxd.ycm.live.web;

import app.chat.LogoutHelper;
import app.chat.PayRouter;
import app.chat.TaskManager;
import app.chat.VerifyNavigator;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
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

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.ActivityStack;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.PrefCache;

import com.google.gson.Gson;
import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.ResetAccountRequest;
import com.jaltavel.baselibrary.bean.Test;
import com.jaltavel.baselibrary.bean.VideoConfig;

import me.jessyan.autosize.utils.LogUtils;

import web.share.ShareHelper;
import web.share.WebViewManager;

import app.loading.LoadingManager;

import app.callback.RequestCallback2;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FindPresenter;
import zyxd.ycm.live.ui.activity.DailyRewardActivity;
import zyxd.ycm.live.ui.activity.LoginActivityNew;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.SettingUtil;

/**
 * Payment mode is switched to H5 in onCreate and reset in onDestroy, so a payment started from
 * this page runs in that mode only while the screen exists.
 */
public class InviteFriendWeb extends BaseActivity {

    /**
     * Screen to open once web history is used up; only "Home" and "Login" are acted on, and an
     * empty value means the page just finishes.
     */
    private String targetPage = "";
    private WebView webView; // 网页
    private TextView tvTitle; // 标题
    /**
     * Zero until setLayoutView first runs, then set to 50dp in pixels and used as the fixed height
     * of the title bar.
     */
    private int topBarHeight;

    @Override
    protected int attachLayoutRes() {
        // Only a base layout; the visible title bar and WebView are added on top of it by
        // setLayoutView through addContentView.
        return R.layout.tccl_activity_nothing_layout;
    }

    @Override
    public void initData() {}

    /**
     * Kept after resolution so a successful purchase can reload the same page and link
     * interception can compare new links against it.
     */
    private String web_url = "";
    /**
     * Becomes true after the first step back in web history; onReceivedTitle then treats an
     * "about:blank" title as the end of history and finishes.
     */
    private boolean isBack = false;
    private final String TAG = "通用 WebView：";

    @Override
    public void initView() {
        // The extra is copied only when non-empty, so a missing extra leaves targetPage as ""
        // instead of null, which is what back() checks with isEmpty.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("splashAdvertise"))){
            targetPage = getIntent().getStringExtra("splashAdvertise");
        }
        isBack = false;
        try {
            webView = new WebView(this);
        } catch (Resources.NotFoundException e) {
            AppLog.logDebug("MyWebPage 异常：" + e);
            // If building the WebView with this activity fails on a missing resource, it is built
            // again from a context with a default Configuration.
            webView = new WebView(createConfigurationContext(new Configuration()));
        }
        // Layout, settings, clients and bridge are all in place before loadUrl, so callbacks from
        // the first load reach the clients and the first page can already use the bridge.
        setLayoutView(webView);
        WebViewManager.getInstance().applyDefaultSettings(webView);
        setWebClient(webView);
        setChromeClient(webView);
        // Page scripts reach the bridge as window.android, for example android.applyLogout(userId,
        // reason).
        webView.addJavascriptInterface(new WebJsBridge(), "android");

        web_url = getIntent().getStringExtra("myWebUrl");
        // The raw "myWebUrl" extra is passed through AppUtil.getWebUrl, and that result is both
        // loaded and stored in web_url.
        web_url = AppUtil.getWebUrl(web_url);
        AppLog.logFlow("加载的url链接:" + web_url);
        webView.loadUrl(web_url);
    }

    @Override
    public void onBackPressed() {
        // System back uses the same path as the title-bar back button, so web history is used up
        // before the screen closes.
        back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayRouter.initH5Pay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is null when the renderer died earlier, because onRenderProcessGone already
        // destroyed it and cleared the field.
        if (webView != null) {
            webView.destroy();
        }
        PayRouter.initPay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground while this page is showing.
        PayRouter.onH5PayResume();
    }

    /**
     * Builds a vertical column: the inflated title bar at a fixed height, then the WebView under
     * it. The title starts as the "myWebTitle" extra and may later be replaced by the page title
     * in onReceivedTitle.
     */
    private void setLayoutView(WebView w) {
        LinearLayout bg = new LinearLayout(this);
        bg.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams paramsContent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View inflate = View.inflate(this, R.layout.tccl_view_top_layout, null);
        if (topBarHeight == 0) {
            topBarHeight = CommonUtils.dpToPx(50.0F);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = topBarHeight;
        inflate.setLayoutParams(params);
        tvTitle = inflate.findViewById(R.id.topViewTitle);

        String title = getIntent().getStringExtra("myWebTitle");
        tvTitle.setText(title);
        bg.addView(inflate);

        // The title-bar back button calls back(), just like the system back key.
        RelativeLayout v = inflate.findViewById(R.id.topViewBack);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // MATCH_PARENT height in a vertical column makes the WebView fill the space left below the
        // title bar.
        bg.addView(w, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        addContentView(bg, paramsContent);
    }

    /**
     * 接口类
     */
    public class WebJsBridge {

        /**
         * H5页面点击下载链接（系统浏览器下载）
         */
        @JavascriptInterface
        public void DownloadLink(String downloadLink) {
            // Hands the link to whatever external app handles a browsable ACTION_VIEW for that
            // URI; nothing is loaded inside this WebView.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(downloadLink));
            startActivity(intent);
        }

        /**
         * 申请注销账号
         */
        @JavascriptInterface
        public void applyLogout(int userId, String desc) {
            AppLog.logDebugTagged(TAG, "注销的用户——" + userId + "--理由--" + desc);
            // The id and reason are checked before any request: a userId of 0 or less, or an empty
            // reason, shows a toast and sends nothing.
            if (userId <= 0) {
                AppUtil.showToast("用户失效，请退出页面重新走注销流程");
                return;
            }
            if (TextUtils.isEmpty(desc)) {
                AppUtil.showToast("请至少选择一个注销理由");
                return;
            }
            AppLog.logDebugTagged(TAG, "注销账号_applyLogout：" + userId + "注销理由：" + desc);
            // The JS int userId is widened to long; on success the page's successRevoke() is
            // called.
            applyResetAccount(userId, desc); // 申请注销账号
        }

        /**
         * 确认注销账号
         */
        @JavascriptInterface
        public void sureToResetAccount(int userId, String desc) {
            AppLog.logDebugTagged(TAG, "注销的用户——" + userId + "--理由--" + desc);
            if (userId <= 0) {
                AppUtil.showToast("用户失效，请重新注销");
                return;
            }
            if (TextUtils.isEmpty(desc)) {
                AppUtil.showToast("请至少选择一个注销理由");
                return;
            }
            AppLog.logDebugTagged(TAG, "注销账号_sureToResetAccount：" + userId + "注销理由：" + desc);
            // Same checks as applyLogout, but success here logs the user out and restarts the
            // login screen.
            confirmResetAccount(userId, desc);
        }

        /**
         * 撤回注销账号
         */
        @JavascriptInterface
        public void recalledLogout(int userId) {
            AppLog.logDebugTagged(TAG, "撤回注销的用户——" + userId);
            if (userId <= 0) {
                AppUtil.showToast("用户失效，请退出页面重新走注销流程");
                return;
            }
            AppLog.logDebugTagged(TAG, "撤回注销账号_recalledLogout：" + userId);
            // Only a positive userId reaches the request; success shows a toast and closes the
            // page.
            recallResetAccount(userId);
        }

        /**
         * 取消注销账号
         */
        @JavascriptInterface
        public void cancelResetAccount() {
            AppLog.logDebugTagged(TAG, "取消注销");
            // Closes the page without sending any request.
            finish();
        }

        /**
         * 跳转登录注册页
         */
        @JavascriptInterface
        public void jumpToLoginPage() {
            AppLog.logDebug("跳转登录注册页 jumpToLoginPage");
            VerifyNavigator.navigate(InviteFriendWeb.this, 9, true);
        }

        /**
         * 分享H5生成的图片
         */
        @JavascriptInterface
        public void shareImgBase64(String imgUrl, String imgType) {
            AppLog.logDebugTagged(TAG, "分享_shareImgBase64：" + imgUrl + "\n类型：" + imgType);
            // The page passes (data, type), but ShareHelper receives the type first, so the order
            // is swapped here.
            ShareHelper.shareBase64Picture(InviteFriendWeb.this, imgType, imgUrl);
        }

        /**
         * 页面分享
         */
        @JavascriptInterface
        public void shareUrl(String url, String shareType, String title, String content, String img) {
            AppLog.logFlow("分享_shareUrl：" + url + "\n类型：" + shareType + "标题" + title + content + img);
            // The current user id and nickname from CacheData are added to what the page supplies.
            ShareHelper.shareContent(InviteFriendWeb.this, url, shareType, title, content, img, CacheData.INSTANCE.getMUserId(), CacheData.INSTANCE.getMNick());
        }

        /**
         * 页面分享
         */
        @JavascriptInterface
        public void shareUrlAdvertise(String url, String shareType, String title, String content, String img) {
            AppLog.logDebugTagged(TAG, "分享_shareUrlAdvertise：" + url + "\n类型：" + shareType + "标题_" + title + content + img);
            // Shares exactly like shareUrl; only the log text differs.
            ShareHelper.shareContent(InviteFriendWeb.this, url, shareType, title, content, img, CacheData.INSTANCE.getMUserId(), CacheData.INSTANCE.getMNick());
        }

        /**
         * H5直接调取支付接口
         */
        @JavascriptInterface
        public void toPayDailyGiftPack(int goodsId, int payType) {
            AppLog.logDebug("跳转支付 toPayDailyGiftPack--购买商品ID--" + goodsId + "--支付类型--" + payType);
            // After payment, a result of 1 reloads this page on the main handler.
            openGiftPackPayment(goodsId, payType);
        }

        /**
         * 跳转用户详情
         */
        @JavascriptInterface
        public void toUserInfoPage(int uid, int sex) {
            // The profile opens only when the given sex differs from the current user's; for the
            // same sex the call is only logged.
            if (sex != CacheData.INSTANCE.getMSex()) {
                MFGT.INSTANCE.gotoUserInfoActivity(InviteFriendWeb.this, uid);
            }
            AppLog.logDebugTagged("mywebpageinfo", "数据:" + uid + "   " + uid);
        }

        /**
         * 设置一个视频的价格
         */
        @JavascriptInterface
        public void setVisualConfig(String info) {
            AppLog.logInfo("优质女神 H5 设置价格--" + info);
            // An empty string is rejected before parsing, and a null parse result, such as from
            // the JSON text "null", is rejected after it; both show the same toast.
            if (TextUtils.isEmpty(info)) {
                AppUtil.showToast("参数为空");
                return;
            }
            VideoConfig videoConfig = new Gson().fromJson(info, VideoConfig.class);
            if (videoConfig == null) {
                AppUtil.showToast("参数为空");
                return;
            }
            AppLog.logInfo("收到的参数：info= " + info + "--最终结果= " + videoConfig);
            // The request gets its activity from ActivityStack, not from this page; failures go to
            // SettingUtil.dealWithError with the code passed twice.
            ApiRequests.setVideoConfig(ActivityStack.getFragmentActivity(), videoConfig, new ResultCallbackAdapter() {
                @Override
                public void onFail(String msg, int code, int any) {
                    super.onFail(msg, code, any);
                    SettingUtil.INSTANCE.dealWithError(code, code, InviteFriendWeb.this, msg);
                    AppLog.logInfo("设置价格失败--code= " + code + "--msg= " + msg);
                }

                @Override
                public void onSuccess(Object object, String msg, int code, int any) {
                    super.onSuccess(object, msg, code, any);
                    AppLog.logInfo("设置价格成功--code= " + code + "--msg= " + msg);
                    // The toast is posted to ActivityStack.mainHandler; afterwards successSetUp(),
                    // which the page must define, is called to tell the page the price was saved.
                    ActivityStack.mainHandler.post(() -> showMessage(msg));
                    if (webView != null) {
                        webView.loadUrl("javascript:successSetUp()"); // 调用H5方法
                    }
                }

                private void showMessage(String msg) {
                    AppUtil.showToast(msg);
                }
            });
        }

        /**
         * 申请每日奖励
         */
        @JavascriptInterface
        public void applyRewardsPoints() {
            // The task status is fetched first, and the reward screen opens only from the
            // callback.
            TaskManager.fetchTaskInfo(taskStatus -> openDailyReward(taskStatus));
        }

        private void openDailyReward(int taskStatus) {
            // Only status 1 opens DailyRewardActivity; any other value does nothing.
            if (taskStatus == 1) {
                CommonUtils.startClassActivity(InviteFriendWeb.this, DailyRewardActivity.class, false);
            }
        }

    }

    /**
     * 界面返回
     */
    private void back() {
        // Web history comes first, and isBack records that the user has started walking back
        // through it.
        if (webView != null && webView.canGoBack()) {
            isBack = true;
            webView.goBack();
        } else {
            // With a return target set, this branch never calls finish() itself. A targetPage
            // other than "Home" or "Login" does nothing, so the page stays open.
            if (!TextUtils.isEmpty(targetPage)) {
                if ("Home".equals(targetPage)) {
                    CommonUtils.startClassActivity(this, MainActivity.class, true);
                } else if ("Login".equals(targetPage)) {
                    AppUtil.startLoginActivity(this, null, true, 0);
                }
                AppLog.logDebugTagged(TAG, "闪屏回到指定页面");
                return;
            }
            AppLog.logDebugTagged(TAG, "-finish");
            finish();
        }
    }

    private void setChromeClient(WebView w) {
        w.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult jsPrompt) {
                // Prompts get the default WebChromeClient handling.
                return super.onJsPrompt(view, url, message, defaultValue, jsPrompt);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d("网页加载进度：" + newProgress + "%");
                // 加载完成隐藏加载等待条
                if (newProgress == 100) {
                    // Full progress dismisses the indicator too, so it also closes when
                    // onPageFinished comes late; dismiss may run more than once per load.
                    LoadingManager.getInstance().dismiss();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Only short page titles replace the bar text: non-empty, no "http", under 15
                // characters. "邀请好友" (4 characters) is shown, while a title that is a URL keeps
                // the previous text.
                if (!TextUtils.isEmpty(title) && !title.contains("http") && title.length() < 15) {
                    AppLog.logDebugTagged(TAG, "标题：" + title);
                    // After the user has gone back, a blank page title means the start of history
                    // was reached, so the screen closes instead of showing an empty page.
                    if (isBack && "about:blank".equals(title)) {
                        finish();
                        return;
                    }
                    if (tvTitle != null) {
                        tvTitle.setText(title);
                    }
                }
            }
        });
    }

    /**
     * 设置 WebViewClient
     */
    private void setWebClient(WebView w) {
        w.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Only main-frame navigations go to AppUtil.openOutsideLink, together with the
                // page's own URL; if it returns true the WebView does not load the link itself.
                if (request.isForMainFrame() && AppUtil.openOutsideLink(InviteFriendWeb.this, request.getUrl(), web_url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingManager.getInstance().dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown for every page start, including later navigations; the error, finish and
                // progress callbacks dismiss it.
                LoadingManager.getInstance().show(InviteFriendWeb.this);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Code 0 and a null message stay in the log when no error object is given.
                int code = 0;
                String msg = null;
                if (error != null) {
                    code = error.getErrorCode();
                    if (error.getDescription() != null) {
                        msg = error.getDescription().toString();
                    }
                }
                AppLog.logDebugTagged(TAG, "-onReceivedError 网络加载异常:" + code + " msg:" + msg);
                LoadingManager.getInstance().dismiss();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
                // The code and text are used only for the log line below.
                int code = 0;
                String msg = "";
                if (error != null) {
                    code = error.getPrimaryError();
                    msg = error.toString();
                }
                AppLog.logDebugTagged(TAG, "-onReceivedSslError 网络加载异常:" + code + " msg:" + msg);
                LoadingManager.getInstance().dismiss();
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // The crash and low-memory cases only choose a log message; the cleanup below runs
                // in both.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // 渲染进程崩溃
                    if (detail.didCrash()) {
                        AppLog.logErrorTagged("MyWebView", "渲染进程崩溃了！退出码: ${detail.rendererExitCode}");
                    } else {
                        // 渲染进程被系统终止（如内存不足）
                        AppLog.logErrorTagged("MyWebView", "渲染进程因内存不足被终止");
                    }
                }
                // 已失效的 WebView 不能再用：移除并销毁，再按返回关闭页面
                ((ViewGroup) view.getParent()).removeView(view);
                // The dead view is destroyed and the field cleared, so onDestroy and
                // reloadAfterPurchase skip it and back() goes straight to targetPage handling or
                // finish().
                view.destroy();
                webView = null;
                back();
                return true; // true 表示应用程序将接管处理
            }
        });
    }

    /**
     * 发起礼包支付,购买成功后重新加载页面数据
     */
    private void openGiftPackPayment(int goodsId, int payType) {
        // The result callback is not used directly; scheduleReload moves the work onto
        // ActivityStack.mainHandler.
        PayRouter.dispatchPayOrder(this, goodsId, payType, payResult -> scheduleReload(payResult));
    }

    /**
     * 如果是购买成功则在主线程中刷新页面
     */
    private void scheduleReload(int payResult) {
        // WebView calls in reloadAfterPurchase are made from the handler's thread, not from the
        // payment callback's thread.
        ActivityStack.mainHandler.post(() -> {
            reloadAfterPurchase(payResult);
        });
    }

    /**
     * 购买成功后刷新页面数据
     */
    private void reloadAfterPurchase(int payResult) {
        // Only payResult 1 counts as a completed purchase; other values leave the page as it is.
        if (payResult == 1) {
            if (webView != null) {
                AppLog.logDebugTagged(TAG, "购买成功后刷新页面数据---22" + web_url);
                webView.clearHistory(); // 清除浏览历史
                webView.loadUrl(web_url); // 重新访问 web 页面
            }
        }
    }


    /**
     * 申请注销账号
     */
    private void applyResetAccount(long userId, String desc) {
        // On success no toast is shown; the page's successRevoke() function is called instead.
        // Failures go to dealWithError with the code passed twice.
        ApiRequests.applyAccountLogout(this, new ResetAccountRequest(userId, desc), new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int tag) {

                if (webView != null) {
                    webView.loadUrl("javascript:successRevoke()");
                }

            }

            @Override
            public void onFail(String msg, int code, int tag) {
                AppLog.logDebugTagged("申请注销失败--code= ", code + "--msg= " + msg);
                SettingUtil.INSTANCE.dealWithError(code, code, InviteFriendWeb.this, msg);
            }
        });
    }

    /**
     * 确认注销账号
     */
    private void confirmResetAccount(long userId, String desc) {
        new FindPresenter().resetAccount(new ResetAccountRequest(userId, desc), new RequestCallback2() {
            @Override
            public void onSuccess(Object object, String msg, int code, int any) {
                AppUtil.showToast("账号注销成功");
                // Logs the user out, then clears the cached id (0), age and stored nickname before
                // leaving.
                LogoutHelper.clearUserState(InviteFriendWeb.this); // 退出登录
                CacheData.INSTANCE.setMUserId(0L);
                CacheData.INSTANCE.setMAge("");
                PrefCache.getInstance().putString("myNickName", "");
                Intent intent = new Intent(InviteFriendWeb.this, LoginActivityNew.class);
                // NEW_TASK together with CLEAR_TASK removes every existing activity in the task,
                // so the user cannot navigate back into the deleted account.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                AppUtil.startLoginActivity(InviteFriendWeb.this, intent, true, 7);

            }

            @Override
            public void onFail(String msg, int code, int tag) {
                // Unlike the other failure handlers, this one passes 0 as the second code and adds
                // a prefix to the message.
                SettingUtil.INSTANCE.dealWithError(code, 0, InviteFriendWeb.this, "注销异常：" + msg);
            }

        });
    }

    /**
     * 撤回注销账号
     */
    private void recallResetAccount(long userId) {
        // The user id is wrapped in a Test object as the request body.
        ApiRequests.recallLogout(this, new Test(userId), new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int tag) {
                AppUtil.showToast("已撤销成功");
                // After a successful recall the page closes instead of reloading.
                finish();
            }

            @Override
            public void onFail(String msg, int code, int tag) {
                AppLog.logDebugTagged("撤回注销失败--code= ", code + "--msg= " + msg);
                SettingUtil.INSTANCE.dealWithError(code, code, InviteFriendWeb.this, msg);
            }
        });
    }
}
