/*
 * Hosts an identity-verification web page in a WebView built in code under a title bar. initData
 * creates the WebView, installs its clients and a JavaScript bridge named "android", and loads the
 * URL from the "myWebUrl" extra. The page drives native actions through JsBridge. Opening the
 * album leads through onActivityResult, background compression and upload to sendImageUrlToJs,
 * which calls the page's acceptUrl. A page file chooser also goes through the album and is
 * answered through filePathCallback. App-scheme links are handed to external apps, and a returning
 * intent with action=userAuthReturn reloads the saved URL with status=1.
 */
package zyxd.ycm.live.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ActivityStack;
import app.util.AppConfig2;
import app.util.AppConfig3;
import app.util.AppLog;
import app.util.CommonUtils;

import com.alipay.face.api.ZIMFacade;
import com.tcchangliao.yikuo.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import me.jessyan.autosize.utils.LogUtils;

import web.share.WebViewManager;

import app.loading.LoadingManager;

import com.luck.picture.lib.basic.PictureSelector;

import com.luck.picture.lib.config.SelectMimeType;

import com.luck.picture.lib.entity.LocalMedia;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.ui.view.DialogTypeTwo;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.SettingUtil;
import zyxd.ycm.live.utils.UploadUtils;

/**
 * 真人认证-h5界面
 */
public class MyRealPersonVerifyWebView extends MyBaseActivity {
    private final String logTag = "MyRealPersonVerifyWebView_";
    private WebView webView;
    /**
     * Holds the last external-scheme URL handed to another app. It is reused when the page later
     * navigates to a link ending in .apk.
     */
    private String pendingUrl;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.registerActivity(this, "MyRealPersonVerifyWebView");
        setContentView(R.layout.tccl_activity_nothing_layout);
        AppLog.logFlow(logTag + "onCreate");
        initData();

        // Handled here and in onNewIntent, so a return link works whether it starts this activity
        // or reaches an existing one.
        handleSchemeData(getIntent(), "MyRealPersonVerifyWebView_onCreate");
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return this new one rather than the one that
        // created the activity.
        setIntent(intent);
        handleSchemeData(getIntent(), "onNewIntent");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so each return to this screen allows one more fallback load of
        // alipayVerifyUrl after an external launch fails.
        canRetry = true;
    }

    private void handleSchemeData(Intent intent, String flag) {
        AppLog.logDebugTagged(flag, logTag + "实名认证回传值");
        if (intent == null) {
            return;
        }
        AppLog.logDebugTagged(logTag + "实名认证 WebView-", "getSchemeData: -" + "DataString->" + intent.getDataString());
        Uri uri = intent.getData();
        if (null != uri) {
            String query = uri.getQuery();
            String action = "";
            AppLog.logDebugTagged(logTag + "实名认证 WebView-", "getSchemeData: -" + "queryString->" + query);
            AppLog.logDebugTagged(logTag + "实名认证 WebView-", "getSchemeData: -" + "queryParameter->" + uri.getQueryParameter("action"));
            // Only the value userAuthReturn triggers a reload. A missing or different action
            // leaves the page as it is.
            action = uri.getQueryParameter("action");
            //实名认证回调
            if (action != null && action.equals("userAuthReturn")) {
                // Appended with "&", so webUrl is expected to already carry a query. For example,
                // "page?id=1" becomes "page?id=1&status=1".
                String url = webUrl + "&status=1";
                AppLog.logDebug(logTag + "实名认证加载的ur链接: onResume加参--" + url);
                // Posted to the main handler because the WebView must be driven from the UI
                // thread.
                ActivityStack.mainHandler.post(() -> reloadUrl(url));
            }
        }
    }


    private TextView titleView;

    /**
     * Wraps the WebView in a vertical LinearLayout below an inflated title bar. It adds the result
     * with addContentView on top of the layout set in onCreate.
     */
    private void addTitleBar(WebView layout) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        @SuppressLint("InflateParams") View view = View.inflate(this, R.layout.tccl_view_top_layout, null);
        // The height is static, so it is computed once as 50dp and shared by every instance of
        // this screen.
        if (titleBarHeight == 0) {
            titleBarHeight = CommonUtils.dpToPx(50.0F);
        }
        LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBarParams.height = titleBarHeight;
        view.setLayoutParams(titleBarParams);
        titleView = view.findViewById(R.id.topViewTitle);
        if (null != titleView) {
            titleView.setText("实名认证");
        }

        linearLayout.addView(view);
        linearLayout.addView(layout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The title bar's back button goes through the same back() path as the system back key.
        view.findViewById(R.id.topViewBack).setOnClickListener(this::onBackClick);
        addContentView(linearLayout, params);
    }

    private static int titleBarHeight;

    public void initData() {
        try {
            webView = new WebView(this);
        } catch (Resources.NotFoundException e) {
            AppLog.logDebug(logTag + "realPerson WebView 异常：" + e);
            webView = new WebView(createConfigurationContext(new Configuration()));
        }

        addTitleBar(webView);

        // 应用全局默认 WebView 设置
        WebViewManager.getInstance().applyDefaultSettings(webView);

        // 仅在可调试构建中启用 WebView 调试功能
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        WebView.setWebContentsDebuggingEnabled(debuggable);
        try {
            Class<?> webViewClass = Class.forName("android.webkit.WebView");
            Method method = webViewClass.getMethod("setWebContentsDebuggingEnabled", boolean.class);
            if (method != null) {
                method.setAccessible(true);
                method.invoke(null, debuggable);
            }
        } catch (Exception e) {
        }

        setupWebViewClient(webView);
        setupChromeClient(webView);
        // Page scripts reach this object as window.android. Only methods marked
        // @JavascriptInterface are callable from the page.
        webView.addJavascriptInterface(new JsBridge(), "android");
        // Intent传值的String webUrl
        webUrl = getIntent().getStringExtra("myWebUrl");
        AppLog.logDebug(logTag + "实名认证加载的url链接:" + webUrl);
        // Loaded only after the clients and the bridge are installed, so the first page load
        // already sees them.
        webView.loadUrl(webUrl);
    }

    private void setupWebViewClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.logDebug(logTag + "实名认证 WebView-支付宝：shouldOverrideUrlLoading：" + url);
                if (url == null) {
                    AppLog.logDebug(logTag + "实名认证 WebView-url为空：" + url);
                    return false;
                }
                // An Alipay link with no app able to handle it opens the Alipay download page in
                // an external viewer instead.
                if (url.startsWith("alipays://") && !isAlipayInstalled(MyRealPersonVerifyWebView.this)) {
                    AppLog.logDebug(logTag + "实名认证 WebView-支付宝检测有支付宝跳转：" + url);
                    // 支付宝未安装，跳转至下载的H5页面
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://d.alipay.com"));
                    startActivity(intent);
                    return true;
                } else {
                    if (url.endsWith(".apk")) {
                        // An .apk link is replaced by the last external-scheme URL, which is then
                        // tried again below.
                        url = pendingUrl;
                        AppLog.logDebug(logTag + "实名认证 WebView-支付宝检测链接带有.apk：" + url);
                    }
                    try {
                        // startActivity throws when no app handles the scheme, and the catch below
                        // deals with that case.
                        if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto://") || url.startsWith("tel://")) {
                            pendingUrl = url;
                            AppLog.logDebug(logTag + "实名认证 WebView-支付宝检测有支付宝跳转alipays：" + url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        Activity activity = MyRealPersonVerifyWebView.this;
                        // The first failure since the last resume loads alipayVerifyUrl in the
                        // WebView. Any later failure shows a dialog offering to install Alipay.
                        if (canRetry) {
                            canRetry = false;
                            view.loadUrl(alipayVerifyUrl);
                        } else {
                            new AlertDialog.Builder(activity).setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", (dialog, which) -> {
                                Uri uri = Uri.parse("https://d.alipay.com");
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            }).setNegativeButton("取消", null).show();
                        }
                        return true;
                    }
                    // 其他情况交给WebView处理
                    view.loadUrl(url);
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Loading is shown on each page start. It is dismissed on page finish, load error,
                // SSL error or progress reaching 100, whichever comes first.
                LoadingManager.getInstance().showLoading(MyRealPersonVerifyWebView.this);
                AppLog.logDebug(logTag + "实名认证 WebView-onPageStarted " + "url" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingManager.getInstance().dismissLoading();
                AppLog.logDebug(logTag + "实名认证 WebView-onPageFinished " + "url" + url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                int errorCode = 0;
                String msg = null;
                if (error != null) {
                    errorCode = error.getErrorCode();
                    msg = (error.getDescription() != null ? error.getDescription().toString() : null);
                }
                AppLog.logDebug(logTag + "实名认证 WebView-onReceivedError " + "网络加载异常:" + errorCode + " msg:" + msg);
                LoadingManager.getInstance().dismissLoading();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // An SSL error cancels the load, so the page is not shown.
                handler.cancel();
                int errorCode = 0;
                String msg = "";
                if (error != null) {
                    errorCode = error.getPrimaryError();
                    msg = error.toString();
                }
                AppLog.logDebug(logTag + "实名认证 WebView-onReceivedSslError " + "网络加载异常:" + errorCode + " msg:" + msg);
                LoadingManager.getInstance().dismissLoading();

            }
        });
    }

    private void setupChromeClient(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d(logTag + "实名认证 WebView-网页加载进度：" + newProgress + "%");
                if (newProgress == 100) {
                    LoadingManager.getInstance().dismissLoading();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // A title is used only if it is non-empty, holds no "http" and has fewer than 15
                // characters. A page whose title is its own URL keeps the default title.
                if (!TextUtils.isEmpty(title)
                        && !title.contains("http")
                        && title.length() < 15) {

                    if (null != titleView) {
                        titleView.setText("" + title);
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                AppLog.logFlow(logTag + "onShowFileChooser:");
                // The callback is answered later by onActivityResult for result codes other than
                // requestCode. Returning true tells the WebView that the app will answer it.
                MyRealPersonVerifyWebView.this.filePathCallback = filePathCallback;
                AppUtil.openAlbum(MyRealPersonVerifyWebView.this);
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // Steps back through the WebView's history first. Only when there is none left does it set
        // the register state to -1 and close the screen.
        if (webView != null && webView.canGoBack()) {
            AppLog.logFlow(logTag + " MyRealPersonVerify 1");
            webView.goBack();
        } else {
            AppLog.logFlow(logTag + " MyRealPersonVerify 2");
            AppConfig2.INSTANCE.setRegisterState(-1);
            finish();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    private void onBackClick(View view) {
        back();
    }

    /**
     * 关闭弹窗
     */
    private static void closeDialog(DialogTypeTwo dialogTypeTwo, int type) {
        dialogTypeTwo.dismissDialog();
    }


    private void showDialog() {
        DialogTypeTwo dialogTypeTwo = new DialogTypeTwo(this);
        dialogTypeTwo.showDialog();
        // The callback is set after the dialog is shown and dismisses that same dialog.
        dialogTypeTwo.setCallback(type -> closeDialog(dialogTypeTwo, type));
    }

    /**
     * Loading a "javascript:" URL runs the script in the current page without navigating away.
     */
    private void runJavascript(String methodParams) {
        if (null != webView) {
            AppLog.logDebug(logTag + "安卓给 JS 传值（无重定向）methodParams" + "---111" + methodParams);
            webView.loadUrl(methodParams);
        }
    }


    private void openCamera() {
        try {
            Boolean isHuaWeiQ = SettingUtil.INSTANCE.isHuaweiQ();
            AppLog.logDebug(logTag + "打开相册-是否是华为Q：" + isHuaWeiQ);
            // Asks for a single image. The result comes back to onActivityResult under
            // requestCode, which routes it to compression and upload.
            CommonUtils.createRequest(this, SelectMimeType.ofImage())    // 设置要加载的文件类型，可指定单一类型
                    .setMaxSelectNum(1)                        // 最大选择图片数量
                    .forResult(requestCode);

        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showToast("打开相机异常");
        }

    }

    /**
     * Resolves an ACTION_VIEW intent for an alipays URI. It returns true when some installed
     * activity can handle it.
     */
    public static boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    public class JsBridge {

        @JavascriptInterface
        public void title(String json) {
            AppLog.logDebug("title:" + json);
        }

        @SuppressLint("NewApi")
        private void showDialogOnUi() {
            showDialog();
        }

        @JavascriptInterface
        public void saveQRCode() {
            ActivityStack.mainHandler.post(() -> showDialogOnUi());
        }

        /**
         * 实名页通知 跳转至首页
         */
        @JavascriptInterface
        public void jumpToHomePage() {
            AppLog.logDebug(logTag + "实名认证 WebView-jumpToHomePage");
            MFGT.INSTANCE.gotoHomeActivity(MyRealPersonVerifyWebView.this);
            // The home screen is started first, and this page is closed one second later through
            // the main handler.
            ActivityStack.mainHandler.postDelayed(this::closePage, 1000);
        }

        private void closePage() {
            try {
                AppLog.logDebug(logTag + "实名认证--页面finsh");
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 实名页通知 跳转至实名界面
         */
        @JavascriptInterface
        public void jumpToVerifyPage() {
            AppLog.logDebug(logTag + "js 调回到上一个页面（实名认证页）方法 jumpToVerifyPage");
            finish();
        }

        @JavascriptInterface
        public void openPhotoAlbum() {
            AppLog.logDebug(logTag + "js 调打开相册方法 openPhotoAlbum");
            openCamera();
        }

        /**
         * 实名页通知 跳转到客服
         */
        @JavascriptInterface
        public void jumpCustomerPage() {
            AppLog.logDebug(logTag + "实名认证页跳转映客客服--");
            AppUtil.startCustomerWeb(MyRealPersonVerifyWebView.this);
        }

        /**
         * 阿里云认证
         */
        @JavascriptInterface
        public void openAliYunAuth(Object identity, int type) {
            AppLog.logDebug("阿里云实名认证--开始--身份信息= " + identity + "--类型= " + type);
            if (type == 2) {
                startVerify("", identity, type);
                return;
            }
            String metaInfos = ZIMFacade.getMetaInfos(ActivityStack.getApplication());
            AppLog.logDebug("阿里云实名认证--拿参数= " + metaInfos);
            if (!TextUtils.isEmpty(metaInfos)) {
                AppLog.logDebug("阿里云实名认证--请求客户端");
                startVerify(metaInfos, identity, type);
            }
        }
    }

    private void startVerify(String metaInfos, Object identity, int type) {
    }

    /**
     * 支付宝客户端调起失败时重试加载的实名认证链接
     */
    private final String alipayVerifyUrl = "https://render.alipay.com/p/s/i/?scheme=alipays%3A%2F%2Fplatformapi%2Fstartapp%3FappId%3D20000067%26url%3Dhttps%253A%252F%252Fcustweb.alipay.com%252Fcertify%252Fopen%252Fpersonal%252Fdispatch%252F%253Falipay_exterface_invoke_assign_target%253Dinvoke_6493942a50c0f9d1297226a9c19cd454%2526alipay_exterface_invoke_assign_sign%253D_xe_aonk_d_rb_zy_q_m_hhr_g_m8_k0tfef_nhp%25252B_apj932h%25252Bd6hxxn_ed%25252B_rug_r_uozw%25253D%25253D%26closeCurrentWindow%3DYES%26startMultApp%3DYES%26appClearTop%3Dfalse";
    /**
     * Cleared after the first fallback load, and set back to true in onResume.
     */
    private boolean canRetry = true;
    /**
     * Holds the page's pending file-chooser callback. It is set to null after it is answered, so
     * each chooser gets exactly one answer.
     */
    private ValueCallback filePathCallback;
    private String webUrl = "";

    /**
     * Builds javascript:acceptUrl('<url>'). For example, the URL X becomes
     * javascript:acceptUrl('X'). Posting to mainHandler lets callers on any thread use this, since
     * the WebView must be used on the UI thread.
     */
    final void sendImageUrlToJs(String imgUrl) {
        AppLog.logDebug(logTag + "安卓给 JS 传值（无重定向）" + "---11" + "imgUrl= " + imgUrl);
        String methodParams = "javascript:acceptUrl('" + imgUrl + "')";
        ActivityStack.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                runJavascript(methodParams);
            }
        });
    }

    /**
     * Tells the upload album pick apart from the file-chooser pick in onActivityResult.
     */
    private int requestCode = 10001;

    protected void onActivityResult(int code, int resultCode, Intent intent) {
        super.onActivityResult(code, resultCode, intent);
        AppLog.logFlow(logTag + "onShowFileChooser: requestCode= " + code + "--resultCode= " + resultCode);
        // On a non-OK result, only a pending file chooser is answered, with null. A cancelled
        // upload pick does nothing.
        if (resultCode == RESULT_OK) {
            if (code == requestCode) {

                AppLog.logDebug(logTag + "相册数据回调");
                List<LocalMedia> stateList = PictureSelector.obtainSelectorList(intent);
                if (stateList.isEmpty()) {
                    return;
                }

                // Only the first path is compressed and uploaded.
                List<String> stringList = SettingUtil.INSTANCE.getPicPath(stateList);
                if (stringList.size() < 0) {
                    return;
                }
                //直接压缩上传
                compressInBackground(stringList.get(0), this);

            } else {
                AppLog.logDebugTagged(logTag + "相册数据", "实名认证映客客服");
                List<LocalMedia> stateList = PictureSelector.obtainSelectorList(intent);
                String data = "";
                if (stateList != null && stateList.size() > 0) {
                    for (LocalMedia item : stateList) {
                        data = item.getPath();//返回地址，不是文件对象
                        if (TextUtils.isEmpty(data)) {//有选择，但是没有image
                            continue;
                        }
                        if (data.contains("content")) {
                            break;
                        }
                    }
                }
                AppLog.logFlow(logTag + "onShowFileChooser: data= " + data);
                Uri[] dataUri = null;
                if (!TextUtils.isEmpty(data)) {
                    // A content path is parsed directly. A plain file path is converted by
                    // AppUtil.getMediaUriFromPath, and if that returns null, dataUri stays null.
                    if (data.contains("content")) {//图片是在uri中
                        dataUri = new Uri[]{Uri.parse(data)};
                    } else {//自己取path
                        Uri path_to_uri = AppUtil.getMediaUriFromPath(this, data);
                        if (path_to_uri != null) {
                            dataUri = new Uri[]{path_to_uri};
                        }
                    }
                }
                // The page's callback is always answered, with null when no usable image was
                // picked.
                filePathCallback.onReceiveValue(dataUri);//无数据,也要回调
                filePathCallback = null;
            }
        } else if (code != requestCode && filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    private void compressInBackground(String str, Context context) {
        AppLog.logDebug("filePath=  " + str);
        // 放在子线程中压缩上传
        new Thread(() -> compressAndUpload(str, context)).start();
    }

    private void compressAndUpload(String str, Context context) {
        try {
            // The compressor's callback passes the compressed file straight to uploadImage.
            AppUtil.compressImage(this, str, file -> uploadImage(context, file));
        } catch (Exception e) {
            AppLog.logDebugTagged(logTag + "实名认证上传图片异常", "msg= " + e.getMessage() + "--e= " + e);
            e.printStackTrace();
        }
    }

    private void uploadImage(Context context, File file) {
        AppLog.logDebug(logTag + "压缩成功it：file.absolutePath= " + file.getAbsolutePath());
        ImageUploadListener uploadListener = new ImageUploadListener(this, context);
        // The file name is the current time in milliseconds plus ".png", for example
        // 1700000000000.png. The listener later builds the image URL from this same name.
        UploadUtils.INSTANCE.upload("client/video-auth/img/", System.currentTimeMillis() + ".png", file.getAbsolutePath(), 1, uploadListener, this, AppConfig3.INSTANCE.getMUserId());
    }

    /**
     * 重新加载链接
     */
    private void reloadUrl(String url) {
        // The WebView is cleared through WebViewManager before the new URL loads into it.
        if (webView != null) {
            WebViewManager.getInstance().clearWebView(webView);
            webView.loadUrl(url);
        }
    }
}
