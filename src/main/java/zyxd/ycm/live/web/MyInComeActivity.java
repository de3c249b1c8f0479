/*
 * Shows the income web page in a WebView that is built in code, placed under a native title bar
 * and given a JavaScript bridge. initData creates the WebView, wraps it, attaches clients and the
 * bridge, then loads the income URL. Page script calls JsBridge to open profile, verification,
 * withdrawal and authorization flows. Bridge calls that open VerifyCentreActivity set
 * isToVerifyPage, and onResume uses it to refresh the page once. The title-bar back and system
 * back both use back(), whose backPressed flag lets onReceivedTitle close the screen when history
 * returns to a blank page.
 */
package zyxd.ycm.live.web;

import app.chat.VerifyNavigator;
import app.chat.WeChatApi;
import app.dynamic.event.ChannelConfig;
import app.dynamic.event.WxAuthRefreshEvent;
import app.util.AppConfig3;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ToastUtils2;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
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

import com.tcchangliao.yikuo.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.jaltavel.baselibrary.bean.RecommendListRequest;

import me.jessyan.autosize.utils.LogUtils;

import web.share.WebViewManager;

import app.loading.LoadingManager;

import app.callback.RequestCallback2;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FindPresenter;
import zyxd.ycm.live.ui.activity.VerifyCentreActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

public class MyInComeActivity extends BaseActivity {

    private WebView webView;


    /**
     * Set by the bridge methods that open VerifyCentreActivity. onResume reads it once, asks the
     * page to refresh, then clears it, so later resumes do not refresh again.
     */
    private boolean isToVerifyPage = false;



    /**
     * Static, so it is shared by every instance: the first wrapWithTopBar call computes 50dp and
     * later instances reuse that value.
     */
    private static int topBarHeight;//标题栏高度
    /**
     * Holds the AppUtil.getWebUrl form of the income URL. shouldOverrideUrlLoading passes it to
     * the outside-link check, and jswxpay reloads it.
     */
    private String url;

    @Override
    protected int attachLayoutRes() {
        // The WebView and title bar are not in this layout; wrapWithTopBar adds them on top of it
        // with addContentView.
        return R.layout.tccl_activity_nothing_layout;
    }

    @Override
    public void initView() {
    }

    @Override
    public void start() {

    }

    /**
     * 在WebView上方添加标题栏，并将两者一起加入内容视图
     *
     * @param webView
     */
    private void wrapWithTopBar(WebView webView) {

        //纵向排列的 LinearLayout 容器
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);

        //绑定容器高宽
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Inflated with no parent, so its layout params are set by hand further down.
        View view = View.inflate(this, R.layout.tccl_view_top_layout, null);
        // Zero means no instance has measured the bar yet; the dp conversion runs only on that
        // first call.
        if (topBarHeight == 0) {
            topBarHeight = CommonUtils.dpToPx(50.0F);
        }
        // The reward link shows only when the cached reward URL is non-null and non-empty. The
        // click handler reads the URL again when tapped, so it uses whatever CacheData holds at
        // that moment.
        if (CacheData.INSTANCE.getRewardUrl() != null && !CacheData.INSTANCE.getRewardUrl().equals("")) {
            view.findViewById(R.id.topViewRight).setVisibility(View.VISIBLE);
            TextView textView = view.findViewById(R.id.topViewBackRightText);
            textView.setVisibility(View.VISIBLE);
            textView.setText("奖励明细");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.jumpToMyWebPageUserId(MyInComeActivity.this, CacheData.INSTANCE.getRewardUrl(), "", false);
                }
            });
        } else {
            view.findViewById(R.id.topViewRight).setVisibility(View.GONE);
        }

        //绑定标题栏高度
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fixed height replaces WRAP_CONTENT, so the bar always takes topBarHeight pixels
        // whatever the inflated layout asks for.
        llp.height = topBarHeight;
        view.setLayoutParams(llp);
        // Kept in a field so onReceivedTitle can later replace the intent title with the page's
        // own title. If the "myWebTitle" extra is absent, the title starts empty.
        titleTv = view.findViewById(R.id.topViewTitle);
        String titles = getIntent().getStringExtra("myWebTitle");
        titleTv.setText(titles);


        // The bar is added before the WebView, so in the vertical container it sits above the page
        // and pushes it down.
        container.addView(view);
        //网页往下偏移 titlebar 高度
        container.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((RelativeLayout) view.findViewById(R.id.topViewBack)).setOnClickListener(this::onBackClick);
        // addContentView adds the container over the existing content view instead of replacing
        // it.
        addContentView(container, layoutParams);
    }

    private TextView titleTv;

    public class JsBridge {

        @JavascriptInterface
        public void toUserInfoPage(int userId) {

            AppLog.logDebug("toUserInfoPage:" + userId);
            MFGT.INSTANCE.gotoUserInfoActivity(MyInComeActivity.this, userId);
        }

        @JavascriptInterface
        public void title(String title) {
            AppLog.logDebug("title:" + title);
        }


        //重新打开收益页面
        @JavascriptInterface
        public void jumpToMineInfoPage() {
            AppLog.logDebug("重新加载收益页面 jumpToMyIncomePage ");
            // Starts a new instance of this same activity, which loads the income page again from
            // the start.
            jumpToMinePage();
        }

        // 前端调用原生方法，跳转到认证中心页面
        @JavascriptInterface
        public void jumpToVerifyInAppPage() {
            AppLog.logDebug("跳转我要认证页面 jumpToVerifyInAppPage");
            // The flag is set before navigating so that returning to this screen triggers the
            // refresh in onResume.
            isToVerifyPage = true;
            CommonUtils.startClassActivity(MyInComeActivity.this,VerifyCentreActivity.class,true);
        }

        @JavascriptInterface
        public void bindPhone() {
            AppLog.logDebug("bindPhone");
            if (CacheData.INSTANCE.getVerifyType() == 1){
                VerifyNavigator.navigateWithExtras(MyInComeActivity.this,1,true,false,"VerifyCentreActivity");
            }else {
                VerifyNavigator.navigateWithExtras(MyInComeActivity.this,1,true,false,"VerifyCentreActivity");
            }
        }

        @JavascriptInterface
        public void certerVideo(){
            AppLog.logDebug("certerVideo");
            isToVerifyPage = true;
            CommonUtils.startClassActivity(MyInComeActivity.this,VerifyCentreActivity.class,true);
        }

        /**
         *提现
         */
        @JavascriptInterface
        public void wechatCash(int goodsId) {
            AppLog.logDebug("weChatCash goodsId:" + goodsId);
            // Pairs the cached user id with the goodsId sent by the page. Success and failure both
            // show the server's message as a toast.
            RecommendListRequest request = new RecommendListRequest(CacheData.INSTANCE.getMUserId(), goodsId);
            new FindPresenter().loadRecommendList(MyInComeActivity.this, request, new RequestCallback2() {
                @Override
                public void onFail(String msg, int code, int tag) {
                    AppLog.logDebug("weChatCash fail");
                    AppUtil.showToast(msg);
                }
                @Override
                public void onSuccess(Object data, String msg, int code, int tag) {
                    AppLog.logDebug("weChatCash onSuccess");
                    AppUtil.showToast(msg);
                }

            });

        }

        /**
         * 微信授权登录
         */
        @JavascriptInterface
        public void wechatAuthor() {
            AppLog.logDebug("wechatAuthor");
            // Returns early with a toast when the client app is missing, so no flag is set and no
            // request is sent.
            if (!WeChatApi.isInstalled(MyInComeActivity.this)) {
                ToastUtils2.showMessage("您还未安装微信客户端！");
                return;
            }
            // The login marker is set before the request goes out; initData sets the same value
            // when the screen opens.
            CacheData.INSTANCE.setWxlogin(1);
            SendAuth.Req req = new SendAuth.Req();
            // Asks for the user-info authorization scope; the state string is sent back unchanged
            // with the result.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            WeChatApi.sendRequest(MyInComeActivity.this, req);
        }

        /**
         * 跳转到真人认证页面
         */
        @JavascriptInterface
        public void jumpToRealPersonVerifyPage() {
            AppLog.logDebug("跳转真人认证页面 jumpToRealPersonVerifyPage ");
            VerifyNavigator.navigateWithExtras(MyInComeActivity.this,15, false,false,"MyInComeActivity");
        }

    }

    @Override
    public void initData() {
        AppLog.logDebug("我的收益--initData");

        // Clears any back flag so that a fresh load does not finish on a blank title.
        backPressed = false;

        CacheData.INSTANCE.setWxlogin(1);
        String loadUrl = AppConfig3.INSTANCE.getIncomeUrl();
        try {
            // Building a WebView can throw Resources.NotFoundException; the fallback builds it
            // from a context made with a new, empty Configuration.
            webView = new WebView(this);
        }catch (Resources.NotFoundException ex) {

            AppLog.logDebug("myIncome WB 异常：" + ex);
            Configuration configuration = new Configuration();
            webView = new WebView(this.createConfigurationContext(configuration));
        }
        wrapWithTopBar(webView);
        WebViewManager.getInstance().applyDefaultSettings(webView);
        setupWebViewClient(webView);
        setupChromeClient(webView);
        // The bridge is registered before loadUrl, so the first page already sees the "android"
        // object.
        webView.addJavascriptInterface(new JsBridge(), "android");
        // The loader is hidden again by progress reaching 100, by onPageFinished, or by either
        // error callback.
        LoadingManager.getInstance().show(this);
        url = loadUrl;
        // The url field gets the processed form, which is used later for link checks and reloads.
        url = AppUtil.getWebUrl(loadUrl);
        webView.loadUrl(loadUrl);
    }
    private void onBackClick(View view) {
        // 把webView的返回功能绑定到标题栏的上。
        back();
    }

    private void setupChromeClient(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d("收益页面 网页加载进度：" + newProgress + "%");
                // Hiding happens here and in onPageFinished as well, so hide may run twice for one
                // load.
                if (newProgress == 100) {
                    /**
                     * 加载完成后隐藏加载框
                     */
                    LoadingManager.getInstance().hide();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles that are empty, contain "http", or have 15 or more characters are
                // ignored. A 20-character title keeps the previous text. "about:blank" has 11
                // characters and passes the filter.
                if (!TextUtils.isEmpty(title) && !title.contains("http") && title.length() < 15){
                    // 返回后回到空白页时直接关闭页面
                    if (backPressed && "about:blank".equals(title)){
                        finish();
                        return ;
                    }
                    // 处理text跟随网页内容一起变化
                    if (titleTv!=null){
                        titleTv.setText(title);
                    }
                }
            }
        });
    }

    private void setupWebViewClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingManager.getInstance().hide();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                AppLog.logDebug("收益页面：onPageStarted："+url);
                // Fires for every navigation, including links that shouldOverrideUrlLoading
                // reloads in place, so the loader shows again each time.
                LoadingManager.getInstance().show(MyInComeActivity.this);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Defaults of 0 and null are logged when the platform passes no error object.
                int errorCode = 0;
                String errMsg = null;
                if (error != null) {
                    errorCode = error.getErrorCode();
                    if (error.getDescription() != null) {
                        errMsg = error.getDescription().toString();
                    }
                }

                AppLog.logDebug("收益页面 onReceivedError 网络加载异常:" + errorCode + " msg:" + errMsg);
                LoadingManager.getInstance().hide();
            }

            /**
             * 收到 ssl 错误时取消加载
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling first stops the load, then the loader is hidden so it does not spin
                // forever.
                handler.cancel();
                int errorCode = 0;
                String errMsg = "";
                if (error != null) {
                    errorCode = error.getPrimaryError();
                    errMsg = error.toString();
                }
                AppLog.logDebug("收益页面 onReceivedSslError 网络加载异常:" + errorCode + " msg:" + errMsg);
                LoadingManager.getInstance().hide();
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // didCrash and rendererPriorityAtExit need API 26, so lower versions skip the
                // logging and still run the cleanup.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (detail.didCrash()) {
                        // --- 情况1：WebView 渲染进程崩溃 ---
                        AppLog.logErrorTagged("MyWebView", "渲染进程崩溃了！退出码: " + detail.rendererPriorityAtExit());
                    } else {
                        // --- 情况2：渲染进程被系统终止 ---
                        AppLog.logErrorTagged("MyWebView", "渲染进程因内存不足被终止");
                    }
                }
                // 已失效的 WebView 不能再用：移除并销毁后关闭页面
                ((ViewGroup) view.getParent()).removeView(view);
                // The view is detached before destroy. Returning true tells the system the app
                // handled the loss, so the app process itself is not killed.
                view.destroy();
                finish();
                return true;
            }

            /**
             * 发起网页加载
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.logDebug("收益页面：shouldOverrideUrlLoading："+url);
                // Returning false for a null URL leaves the choice to the WebView.
                if (url == null){
                    return false;
                }
                // 站外链接交给浏览器打开，不在带原生接口的页面里加载
                if (AppUtil.openOutsideLink(MyInComeActivity.this, Uri.parse(url), MyInComeActivity.this.url)) {
                    return true;
                }
                // Every other link loads in this same WebView. Returning true stops the WebView
                // from also loading it by itself.
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Written by back() and read by onReceivedTitle; only initData resets it.
     */
    private boolean backPressed =false;
    private void back(){
        // With one in-page navigation, history holds two entries, so the first back goes to the
        // earlier page. On the first page, the activity finishes.
        if (webView != null &&  webView.canGoBack()) {//如果有上一个页面
            backPressed = true;
            //返回上一个页面
            webView.goBack();
        } else {
            AppLog.logDebug("我的收益-finish");
            //关闭当前页面
            finish();
        }
    }

    /**
     * Delivered on the main thread. It calls the page's refreshWXAuthInfoApi function, then loads
     * the stored url again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jswxpay(ChannelConfig event) {
        Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_微信授权刷新");
        webView.loadUrl("javascript:refreshWXAuthInfoApi()");
        webView.loadUrl(url);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxAuthRefreshEvent(WxAuthRefreshEvent event) {
        AppLog.logDebug("xxx_1");
        // Runs only the page's refresh function, with no reload.
        webView.loadUrl("javascript:refreshWXAuthInfoApi()");
    }

    @Override
    public void onBackPressed() {
        // Uses the same history-aware path as the title-bar back button.
        back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before initData created the WebView.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page's refreshload function runs only after a bridge call sent the user to
        // verification, and only for the first resume after that.
        if (isToVerifyPage && webView != null) {
            AppLog.logDebugTagged("我的收益-onResume--刷新页面--", "isToVerifyPage= " + isToVerifyPage);
            webView.loadUrl("javascript:refreshload()");
            isToVerifyPage = false;
        }
    }

    private void jumpToMinePage() {
        AppLog.logDebug("跳转我的页面 jumpToMinePage ");
        // A new instance of this activity is started on top of the current one rather than
        // reloading the current WebView.
        CommonUtils.startClassActivity(MyInComeActivity.this, MyInComeActivity.class, true);
    }
}
