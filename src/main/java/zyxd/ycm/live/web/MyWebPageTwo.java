/*
 * Shows one of several agreement or info pages in a WebView under a native top bar with a title
 * and a back button, both built in code rather than taken from the layout resource. initView first
 * picks the title and url from the "web_type" extra, then creates the WebView, wraps it with the
 * top bar, applies the shared settings and clients, and loads the resolved url. The WebViewClient
 * drives the loading indicator, refuses pages with certificate errors and rebuilds the WebView if
 * its render process dies. The WebChromeClient may replace the title with the page's own. Back
 * presses step through web history before closing.
 */
package zyxd.ycm.live.web;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

import app.loading.LoadingManager;
import app.manager.HtmlManager;
import app.util.AppLog;
import app.util.CommonUtils;
import web.share.WebViewManager;

import com.tcchangliao.yikuo.R;

import me.jessyan.autosize.utils.LogUtils;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.utils.AppUtil;

public class MyWebPageTwo extends BaseActivity {

    private String title;
    private String url;
    private WebView webView;
    private int topBarHeight;
    private TextView titleView;
    private LinearLayout rootLayout;

    @Override
    protected int attachLayoutRes() {
        // Returns a placeholder layout; the visible content is added later through addContentView.
        return R.layout.tccl_activity_nothing_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void start() {

    }

    @Override
    public void initView() {
        // rootLayout must exist before addWebViewWithTopBar and recreateWebView, which both add
        // children to it.
        rootLayout = new LinearLayout(this);
        // The indicator shown here is dismissed by onPageFinished and shown again by onPageStarted
        // on every navigation.
        LoadingManager.getInstance().show(this);
        // Must run before addWebViewWithTopBar, which reads title into the top bar.
        loadUrlByType();
        try {
            webView = new WebView(this);
        } catch (Resources.NotFoundException e) {
            AppLog.logDebug("WebView PageTwo 异常：" + e);
            // Fallback WebView built on a context derived from a fresh, empty Configuration.
            webView = new WebView(createConfigurationContext(new Configuration()));
        }
        addWebViewWithTopBar(webView);
        WebViewManager.getInstance().applyDefaultSettings(webView);
        setWebClient(webView);
        setChromeClient(webView);
        // Whatever loadUrlByType chose, including the default, passes through AppUtil.getWebUrl
        // before loading.
        url = AppUtil.getWebUrl(url);
        AppLog.logFlow("加载的url链接:" + url);
        webView.loadUrl(url);
    }

    private void loadUrlByType() {
        // The default 0 and any unlisted value keep the user service agreement url with a null
        // title, so the top bar text stays unset until a page title arrives.
        int type = getIntent().getIntExtra("web_type", 0);
        // This default is replaced by every case below, except case 6 when no inviteUrl is given;
        // for example, web_type 1 yields the privacy policy title and HtmlManager's private
        // agreement url.
        url = HtmlManager.getInstance().getUserServiceAgreementUrl();
        switch (type) {
            case 1: {
                title = getString(R.string.privacy_policy);
                url = HtmlManager.getInstance().getPrivateAgreementUrl();
                break;
            }
            case 2: {
                title = getString(R.string.user_service_policy);
                url = HtmlManager.getInstance().getUserAgreementUrl();
                break;
            }
            case 3: {
                title = getString(R.string.management_norms_of_anchors);
                url = "http://agreements.example/broadcaster-agreement.html";
                break;
            }
            case 4: {
                title = getString(R.string.community_users_violate_management_rules);
                url = HtmlManager.getInstance().getDefaultAgreementUrl();
                break;
            }
            case 5: {
                title = "如何赚钱";
                url = "https://profit.example/liveProfit/qun.html";
                break;
            }
            case 6: {
                String urlInvite = getIntent().getStringExtra("inviteUrl");
                title = "邀请拿奖励";
                // An empty or missing inviteUrl keeps the default agreement url under the invite
                // title.
                if (!TextUtils.isEmpty(urlInvite)) {
                    url = urlInvite;
                }
                break;
            }
            case 7: {
                title = "用户充值协议";
                url = HtmlManager.getInstance().getRechargeAgreementUrl();
                break;
            }
            case 8: {
                title = "VIP会员服务协议";
                url = HtmlManager.getInstance().getVipAgreementUrl();
                AppLog.logDebug("跳转VIP会员协议-" + url + title);
                break;
            }
            case 9: {
                title = "交换联系方式服务协议";
                url = HtmlManager.getInstance().getExchangeProtocolUrl();
                break;
            }
            case 11: {
                // Type 11 loads a caller-supplied address and sets no title, so the header depends
                // on onReceivedTitle.
                url = getIntent().getStringExtra("myWebUrl");
                break;
            }
            case 12: {
                title = "聊天室使用协议";
                url = HtmlManager.getInstance().getLantaRenAgreementUrl();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back and the top bar's back follow the same history rule, but this path ends in
        // the base class's onBackPressed while back() calls finish().
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void back() {
        boolean flag = false;
        if (webView != null) {
            flag = webView.canGoBack();
        }
        if (flag) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the current WebView, which after a renderer restart is the replacement made by
        // recreateWebView, then empties the container.
        if (webView != null) {
            webView.destroy();
        }

        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
    }

    private void addWebViewWithTopBar(WebView webView) {
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        View topView = View.inflate(this, R.layout.tccl_view_top_layout, null);
        // topBarHeight starts at 0, so the first call sets it to 50dp converted to pixels.
        if (topBarHeight == 0) {
            topBarHeight = CommonUtils.dpToPx(50.0F);
        }
        LinearLayout.LayoutParams titleTopParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTopParams.height = topBarHeight;
        topView.setLayoutParams(titleTopParams);
        titleView = topView.findViewById(R.id.topViewTitle);
        // A null title leaves the inflated layout's default text.
        if (title != null) {
            titleView.setText("" + title);
        }
        rootLayout.addView(topView);
        // The top bar goes first and the WebView second, so index 1 in rootLayout is the WebView
        // slot that recreateWebView reuses.
        rootLayout.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout backLayout = topView.findViewById(R.id.topViewBack);
        backLayout.setOnClickListener(v -> onTopBackClick(v));
        // The built tree is added over the placeholder layout at full-screen size.
        addContentView(rootLayout, layoutParams);
    }

    private void onTopBackClick(View v) {
        back();
    }

    private WebView recreateWebView(WebView dead) {
        // Index and layout params are read before removal so the replacement lands in the same
        // position under the top bar.
        int index = rootLayout.indexOfChild(dead);
        ViewGroup.LayoutParams params = dead.getLayoutParams();
        rootLayout.removeView(dead);
        // The dead view cannot be reused after its renderer is gone, so it is destroyed and
        // replaced.
        dead.destroy();
        try {
            webView = new WebView(this);
        } catch (Resources.NotFoundException e) {
            webView = new WebView(createConfigurationContext(new Configuration()));
        }
        // A fresh WebView has none of the shared settings or clients, so they are applied again.
        // The webView field has already been updated, so back handling and onDestroy use the new
        // view.
        WebViewManager.getInstance().applyDefaultSettings(webView);
        setWebClient(webView);
        setChromeClient(webView);
        rootLayout.addView(webView, index, params);
        return webView;
    }

    private void setWebClient(WebView ddcWebView) {
        ddcWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (error != null) {
                    int errorCode = error.getErrorCode();
                    if (error.getDescription() != null) {
                        String description = error.getDescription().toString();
                    }

                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
                if (error != null) {
                    int primaryError = error.getPrimaryError();
                    String errorText = error.toString();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Pairs with onPageStarted, so each finished load hides the indicator.
                LoadingManager.getInstance().dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LoadingManager.getInstance().show(MyWebPageTwo.this);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // 检查 Android 版本是否支持此回调
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) { // Android 8.0
                    // The last url is read before recreateWebView destroys the old view; an empty
                    // value falls back to the url chosen in initView.
                    String lastUrl = view.getUrl();
                    // From here on, view refers to the rebuilt WebView, not the dead one passed
                    // in.
                    view = recreateWebView(view);
                    // A crash shows a fixed inline error page instead of reloading, while a kill
                    // for memory reloads the last page.
                    if (detail.didCrash()) {
                        // 渲染进程因为崩溃而被终止了
                        AppLog.logErrorTagged("MyWebView", "渲染进程崩溃了！退出码: ${detail.rendererExitCode}");
                        // 加载一个简单的错误页面
                        view.loadData("<h1>页面崩溃了</h1><p>我们正在努力修复，请稍后再试。</p>", "text/html", "UTF-8");
                    } else {
                        // 渲染进程因为系统内存不足而被终止
                        AppLog.logErrorTagged("MyWebView", "渲染进程因内存不足被终止");
                        // 重新加载
                        view.loadUrl(TextUtils.isEmpty(lastUrl) ? url : lastUrl);
                    }
                }
                // 返回 true，表示已经处理了这个回调，系统不会再自行处理。
                return true;
            }

        });
    }

    private void setChromeClient(WebView ddcWebView) {
        ddcWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d("网页加载进度：" + newProgress + "%");
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    // Only short page titles replace the header: a title under 15 characters
                    // without "http" is shown. A longer heading, or a title that is an address,
                    // leaves the native title in place.
                    if (!title.contains("http") && title.length() < 15) {
                        if (titleView != null) {
                            titleView.setText(title);
                        }
                    }
                }
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }
}
