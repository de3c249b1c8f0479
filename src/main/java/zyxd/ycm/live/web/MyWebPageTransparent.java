/*
 * Hosts a full-screen transparent WebView that loads the page named by the intent extra
 * "myWebUrl", after passing it through AppUtil.getWebUrl. The page script reaches native code
 * through JsBridge, registered under the name "android", to close the page, start a payment, open
 * profile, login or daily-reward screens, open links in a browser and share content. PayManager is
 * switched into its H5 mode in onCreate, resumed in onResume and restored with initPay in
 * onDestroy. Back handling first walks the WebView history, then leaves through the
 * splashAdvertise target or finish(). If the renderer process dies, the WebView is dropped and the
 * same back path runs.
 */
package zyxd.ycm.live.web;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.chat.LoginRouter;
import app.chat.PayManager;
import app.chat.TaskManager;
import app.util.ActivityStack;
import app.util.AppLog;
import app.util.CommonUtils;
import web.share.ShareHelper;

import com.tcchangliao.yikuo.R;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.DailyRewardActivity;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

// 通用透明背景 WebView 页面
public class MyWebPageTransparent extends BasePage {

    private WebView webView;
    /**
     * Reset to false in initView and set to true just before webView.goBack().
     */
    private boolean goingBack = false;
    /**
     * Only "Home" and "Login" open a screen in back(); any other non-empty value just logs and
     * leaves this page open.
     */
    private String splashAdvertise = "";//闪屏广告返回时要打开的页面
    /**
     * The normalized starting URL, kept so a successful purchase can reload it and so link
     * interception can compare targets against it.
     */
    private String url = "";
    private String logTag = "通用透明背景 WebView：";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up R.id.web_view in it.
        setContentView(R.layout.tccl_activity_transparent_layout);
        PayManager.initH5Pay();
        setupTransparentWindow();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null after onRenderProcessGone has already destroyed the view, so the check
        // avoids destroying it twice.
        if (webView != null) {
            webView.destroy();
        }
        PayManager.initPay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayManager.onH5PayResume();
    }

    private void setupTransparentWindow() {
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Width and height are set on the window's own attributes and applied by setAttributes
        // below; dim is zeroed both here and through setDimAmount.
        WindowManager.LayoutParams windowManager = getWindow().getAttributes();
        windowManager.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowManager.height = ViewGroup.LayoutParams.MATCH_PARENT;
        windowManager.dimAmount = 0f;
        window.setDimAmount(0f);//0表示完全透明
        window.setAttributes(windowManager);
        // Clearing the decor view padding lets the transparent content reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
    }

    public void initView() {
        // A null or empty extra leaves splashAdvertise at its default "".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("splashAdvertise"))) {
            splashAdvertise = getIntent().getStringExtra("splashAdvertise");
        }
        goingBack = false;
        try {
            webView = findViewById(R.id.web_view);
        } catch (Resources.NotFoundException e) {
            AppLog.logDebug("MyWebPage 异常：" + e);
            // Fallback when the lookup throws: a bare WebView built from a default-configuration
            // context.
            webView = new WebView(createConfigurationContext(new Configuration()));
        }
        if (webView != null) {
            webView.setBackgroundColor(getColor(R.color.transparent));
            //防诈--设置webView透明背景
            if (webView.getBackground() != null) {
                AppLog.logDebug(logTag + "防诈--设置背景透明");
                // The background color alone is not enough; the background drawable's alpha is
                // also set to 0, and software layering is applied below.
                webView.getBackground().setAlpha(0);
            }
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // 设置 WebViewClient
        setupWebClient(webView);
        // 添加 JavaScript 接口
        webView.addJavascriptInterface(new MyWebPageTransparent.JsBridge(), "android");
        // 获取 URL
        url = getIntent().getStringExtra("myWebUrl");
        url = AppUtil.getWebUrl(url);
        AppLog.logFlow("加载的url链接:" + url);
        webView.loadUrl(url);
    }

    // 网页能后退则后退，否则回到闪屏指定的页面或关闭当前页
    private void back() {
        // With no WebView, for example after the renderer died, there is no history, so control
        // goes straight to the exit branch.
        boolean canGoBack;
        if (webView != null) {
            canGoBack = webView.canGoBack();
        } else {
            canGoBack = false;
        }
        if (canGoBack) {
            goingBack = true;
            webView.goBack();
        } else {
            if (!TextUtils.isEmpty(splashAdvertise)) {
                if ("Home".equals(splashAdvertise)) {
                    CommonUtils.startClassActivity(MyWebPageTransparent.this, MainActivity.class, true);
                } else if ("Login".equals(splashAdvertise)) {
                    // Login is opened with a null argument, flag true and code 8.
                    AppUtil.startLoginActivity(MyWebPageTransparent.this, null, true, 8);
                }
                AppLog.logDebugTagged(logTag, "闪屏回到指定页面");
            } else {
                AppLog.logDebugTagged(logTag, "-finish");
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void setupWebClient(WebView mWwbView) {
        mWwbView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Only main-frame navigations are offered to openOutsideLink, together with the
                // starting URL. When it returns true, the WebView does not load the link;
                // sub-frame requests always take the default path.
                if (request.isForMainFrame() && AppUtil.openOutsideLink(MyWebPageTransparent.this, request.getUrl(), url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // 检查 Android 版本是否支持此回调
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) { // Android 8.0
                    // The crash and low-memory cases differ only in what is logged.
                    if (detail.didCrash()) {
                        // 渲染进程因为崩溃而被终止了
                        AppLog.logErrorTagged("MyWebView", "渲染进程崩溃了！退出码: ${detail.rendererExitCode}");
                    } else {
                        // 渲染进程因为系统内存不足而被终止
                        AppLog.logErrorTagged("MyWebView", "渲染进程因内存不足被终止");
                    }
                }
                // 已失效的 WebView 不能再用：移除并销毁，再按返回关闭页面
                ((ViewGroup) view.getParent()).removeView(view);
                view.destroy();
                // Nulling the field makes onDestroy and back() skip the dead view, so back()
                // either opens the splash target or finishes.
                webView = null;
                back();
                // 返回 true，表示已经处理了这个回调，系统不会再自行处理。
                return true;
            }
        });
    }

    private void refreshAfterPurchase(int payType) {
        // Only a result of 1 reloads the page. clearHistory before the reload keeps back() from
        // stepping into the pre-purchase page.
        if (payType == 1) {
            if (webView != null) {
                AppLog.logDebugTagged(logTag, "购买成功后刷新页面数据---22" + url);
                webView.clearHistory();
                webView.loadUrl(url);
            }
        }
    }

    /**
     * 跳转支付，并监听支付结果
     *
     * @param position 商品ID
     * @param payType  支付方式
     */
    private void startPay(int position, int payType) {
        // The pay result becomes refreshAfterPurchase's payType. It is posted through
        // ActivityStack.mainHandler instead of being run inside the pay callback.
        PayManager.dispatchPayOrder(this, position, payType, result -> ActivityStack.mainHandler.post(() -> refreshAfterPurchase(result)));
    }

    public class JsBridge {
        @JavascriptInterface
        public void gotItTo() {
            AppLog.logDebug(logTag + "防诈--知道了刷新个人主页数据");
            // Both gotItTo and closeTestTo only log and close the page.
            finish();
        }

        @JavascriptInterface
        public void closeTestTo() {
            AppLog.logDebug(logTag + "防诈--关闭防诈小测试");
            finish();
        }

        // 跳转支付
        @JavascriptInterface
        public void toPayDailyGiftPack(int goodsId, int payType) {
            AppLog.logDebug("跳转支付 toPayDailyGiftPack--购买商品ID--" + goodsId + "--支付类型--" + payType);
            startPay(goodsId, payType);
        }

        // 性别与自己不同时打开用户资料页
        @JavascriptInterface
        public void toUserInfoPage(final int age, int sexId) {
            // Opens the profile only when sexId differs from the cached sex of the current user;
            // the value passed on is the one named age.
            if (sexId != CacheData.INSTANCE.getMSex()) {
                MFGT.INSTANCE.gotoUserInfoActivity(MyWebPageTransparent.this, age);
            }
            AppLog.logDebugTagged("mywebpageinfo", "数据:" + age + "   " + age);
        }

        // 跳转 登录注册页
        @JavascriptInterface
        public void jumpToLoginPage() {
            AppLog.logDebug("跳转登录注册页 jumpToLoginPage");
            LoginRouter.navigate(MyWebPageTransparent.this, 9, true);
        }

        // 领取每日奖励
        @JavascriptInterface
        public void applyRewardsPoints() {
            // Queries task state first; openDailyReward decides from the returned state whether to
            // open anything.
            TaskManager.fetchTaskInfo(state -> openDailyReward(state));
        }

        @JavascriptInterface
        public void DownloadLink(final String url) {
            // 创建 Intent 对象
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // ACTION_VIEW with the BROWSABLE category resolves the link to a browser-capable app
            // instead of loading it in this WebView.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // 设置 URL 数据
            intent.setData(Uri.parse(url));
            // 启动 Intent，使用系统默认浏览器
            startActivity(intent);
        }

        @JavascriptInterface
        public void shareUrl(final String url, String type, String title, String body, String coverUrl) {
            AppLog.logFlow("分享_shareUrl：" + url + "\n类型：" + type + "标题" + title + body + coverUrl);
            // The share carries the cached user id and nickname along with the page-supplied
            // fields.
            ShareHelper.shareContent(MyWebPageTransparent.this, url, type, title, body, coverUrl, CacheData.INSTANCE.getMUserId(), CacheData.INSTANCE.getMNick());
        }

        @JavascriptInterface
        public void shareImgBase64(final String base64, String type) {
            AppLog.logDebugTagged(logTag, "分享_shareImgBase64：" + base64 + "\n类型：" + type);
            // ShareHelper takes the type before the base64 data, the reverse of the bridge's
            // parameter order.
            ShareHelper.shareBase64Picture(MyWebPageTransparent.this, type, base64);
        }

        @JavascriptInterface
        public void shareUrlAdvertise(final String url, String type, String title, String body, String coverUrl) {
            AppLog.logDebugTagged(logTag, "分享_shareUrlAdvertise：" + url + "\n类型：" + type + "标题_" + title + body + coverUrl);
            // Performs the same share as shareUrl; only the log line differs.
            ShareHelper.shareContent(MyWebPageTransparent.this, url, type, title, body, coverUrl, CacheData.INSTANCE.getMUserId(), CacheData.INSTANCE.getMNick());
        }

        private void openDailyReward(int state) {
            // Only state 1 opens DailyRewardActivity, with flag false; any other state does
            // nothing.
            if (state == 1) {
                CommonUtils.startClassActivity(MyWebPageTransparent.this, DailyRewardActivity.class, false);
            }
        }
    }
}
