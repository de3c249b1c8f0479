/*
 * Hosts a web page inside a fragment and connects it to native account, payment, sharing, upload
 * and navigation features. initViews builds a WebView, installs the page and chrome clients,
 * registers an AndroidJsBridge under the name "android", then loads the URL taken from the
 * fragment arguments. A placeholder view shows loading and error states; the clients hide it once
 * the page finishes or fails while the device is online. Page scripts call bridge methods, and
 * native results go back to the page by loading javascript: URLs such as successRevoke,
 * successSetUp, acceptUrl and setObjData. If the render process dies, the WebView is rebuilt.
 * onDestroyView tears it down and calls PayRouter.initPay, the counterpart of initPayH5 in
 * initViews.
 */
package zyxd.ycm.live.web;

import app.chat.LogoutHelper;
import app.chat.PayRouter;
import app.chat.TaskManager;
import app.chat.VerifyNavigator;
import app.chat.helper.ActionRouter;
import event.MatchingAgainEvent;
import app.filter.RxHelper;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.ActivityStack;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.FileUtils2;
import app.util.NetworkChecker;
import app.util.PrefCache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.BaseBundle;
import android.os.Build;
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

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.base.BaseSimpleFragment;
import com.jaltavel.baselibrary.bean.ResetAccountRequest;
import com.jaltavel.baselibrary.bean.Test;
import com.jaltavel.baselibrary.bean.VideoConfig;
import com.jaltavel.baselibrary.event.DismissDialogEvent;
import com.jaltavel.baselibrary.widget.PlaceholderView;

import kotlin.Unit;

import me.jessyan.autosize.utils.LogUtils;

import org.json.JSONObject;

import web.share.ShareHelper;
import web.share.WebViewManager;

import app.callback.RequestCallback2;
import app.callback.UpdateCallback;

import org.greenrobot.eventbus.EventBus;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FindPresenter;
import zyxd.ycm.live.ui.activity.DailyRewardActivity;
import zyxd.ycm.live.ui.activity.LoginActivityNew;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.SettingUtil;
import zyxd.ycm.live.utils.UploadListener;
import zyxd.ycm.live.utils.UploadUtils;

import java.io.File;

/**
 * Fragment that owns a single WebView at a time; the webView field is replaced when the render
 * process dies, so callbacks must read the field rather than keep an old reference.
 */
public class MyWebFragment extends BaseSimpleFragment {

    private WebView webView;
    /**
     * Page address used for the first load, the retry button, reloads after a purchase and the
     * host comparison in isTrustedPage; it stays "" if no arguments are supplied and
     * AppUtil.getWebUrl leaves it empty.
     */
    private String webUrl = "";
    private ViewGroup rootLayout;
    private PlaceholderView placeholderView;
    private String logTag = "通用 WebView：";
    private int height;//动态展示webView
    private LinearLayout webContainer;
    /**
     * Checked by hidePlaceholder, which only hides the placeholder while this is non-negative;
     * onPageStarted resets it to 0 and onReceivedSslError overwrites it with the SSL primary
     * error.
     */
    private int errorCode = 0;
    /**
     * Written by onPageStarted on the UI thread and read by getAppData on the WebView's JavaScript
     * bridge thread, so volatile makes the latest URL visible across the two threads.
     */
    private volatile String currentPageUrl = "";

    @Override
    public int attachLayoutRes() {
        return R.layout.tccl_dialog_webview;
    }

    @Override
    public void initViews(View rootView) {
        // The root layout is looked up before the activity null check, but everything after that
        // check is skipped when the fragment has no activity, leaving webView and placeholderView
        // null.
        rootLayout = rootView.findViewById(R.id.contentLayout);
        Context context = getActivity();
        if (context == null) return;
        placeholderView = rootView.findViewById(R.id.mPlaceholderView);
        placeholderView.showLoading(true);
        webContainer = new LinearLayout(context);

        // Called before the WebView exists; onDestroyView later calls PayRouter.initPay as its
        // counterpart.
        PayRouter.initH5Pay();//初始化webview为支付宝h5支付需要的属性

        try {
            webView = new WebView(context);
        } catch (Resources.NotFoundException e) {
            AppLog.logDebug("MyWebPage 异常：" + e);
            //通过给 Context 提供有效的 Configuration 来解决
            Configuration configuration = new Configuration();
            // Retries construction with a context built from an empty Configuration when the
            // activity context makes WebView creation throw Resources.NotFoundException.
            Context configContext = context.createConfigurationContext(configuration);
            webView = new WebView(configContext);
        }

        webView.setBackgroundColor(0);//设置WebView背景色透明
        addWebViewToContainer(webView);

        WebViewManager.getInstance().applyDefaultSettings(webView);

        setWebClient(webView);
        setChromeClient(webView);

        // The bridge is registered before loadInitialUrl because an added JavaScript interface
        // only becomes visible to pages loaded after the call.
        webView.addJavascriptInterface(new AndroidJsBridge(), "android");
        // Keeps the loading placeholder drawn above the WebView that was just added to the root
        // layout.
        placeholderView.bringToFront();

        // Runs last because it needs webView, its clients and placeholderView to already exist.
        loadInitialUrl();
    }

    private void addWebViewToContainer(WebView webView) {
        webContainer.setOrientation(LinearLayout.VERTICAL);// 设置LinearLayout的方向为垂直
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);// 设置LinearLayout的layout_params

        // A height of 0 means it has not been set yet, so it defaults to 50dp converted to pixels.
        if (height == 0) height = CommonUtils.dpToPx(50.0f);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置WebContainer的高度为50dp（该参数未被使用）
        containerParams.height = height;
        webContainer.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));// 将WebView添加到WebContainer中
        // The container fills the root layout in both directions, and the WebView fills the
        // container.
        rootLayout.addView(webContainer, layoutParams);// 将WebContainer添加到根布局中
    }

    private void setWebClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Only top-level navigations are offered to AppUtil.openOutsideLink, together with
                // the starting webUrl; a true result means the link was handled outside, so the
                // WebView does not load it. Subframe navigations always take the default path.
                if (request.isForMainFrame() && AppUtil.openOutsideLink(getActivity(), request.getUrl(), webUrl)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recorded here so getAppData can compare the host of the page now showing against
                // webUrl.
                currentPageUrl = url;
                errorCode = 0;//先进init方法，最后进onPageStarted，再连续调用onReceivedError方法，如果不置空，会一直展示错误布局
                if (placeholderView != null) {
                    placeholderView.showLoading(true);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // The code and description stay local to this callback and are only logged; a null
                // error gives code 0 and a null message.
                int errorCodeNew = 0;
                String msg = null;

                if (error != null) {
                    errorCodeNew = error.getErrorCode();
                    if (error.getDescription() != null) {
                        msg = error.getDescription().toString();
                    }
                }

                if (placeholderView != null) {
                    // When the device is online the placeholder is hidden, so the page shows
                    // whatever it rendered; only when offline is the error view shown, with the
                    // error description.
                    if (NetworkChecker.isConnected()) {
                        hidePlaceholder();
                    } else {
                        placeholderView.showError(msg, true);
                    }
                }
                AppLog.logDebugTagged(logTag, "-onReceivedError 网络加载异常:" + errorCodeNew + " msg:" + msg);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling rejects the certificate, so the request with the SSL error is not
                // loaded.
                handler.cancel();// 证书错误时取消加载

                String msg = "";
                if (error != null) {
                    // Unlike onReceivedError, this stores the code in the shared field that
                    // hidePlaceholder checks.
                    errorCode = error.getPrimaryError();    // 获取主要的 SSL 错误码
                    msg = error.toString();
                }

                if (placeholderView != null) {
                    if (NetworkChecker.isConnected()) {
                        hidePlaceholder();
                    } else {
                        placeholderView.showError(msg, true);
                    }
                }
                AppLog.logDebugTagged(logTag, "-onReceivedSslError 网络加载异常:" + errorCode + " msg:" + msg);
            }

            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // Rechecks the API level at run time because the annotation alone does not stop
                // older devices from reaching this code.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (detail.didCrash()) {
                        AppLog.logErrorTagged("MyWebView", "渲染进程崩溃了！退出码: ${detail.rendererExitCode}");
                        // The dead view cannot be reused, so recreateWebView swaps in a new one;
                        // the following load goes to the new webView field, not to the view
                        // parameter.
                        recreateWebView(view);
                        // After a crash a static error page is shown instead of reloading webUrl.
                        webView.loadData("<h1>页面崩溃了</h1><p>我们正在努力修复，请稍后再试。</p>", "text/html", "UTF-8");
                    } else {
                        //导致进程被销毁的原因不是应用导致的，比如内存不足被系统回收
                        AppLog.logErrorTagged("MyWebView", "渲染进程因内存不足被终止");
                        // 处理系统回收情况，比如重新加载页面
                        recreateWebView(view);
                        // After a system kill the starting page is reloaded, but only if a URL is
                        // known.
                        if (!TextUtils.isEmpty(webUrl)) {
                            webView.loadUrl(webUrl);
                        }
                    }
                }
                // Returning true tells WebView the app has handled the loss, so the app process is
                // not terminated along with the renderer.
                return true; // 返回true表示应用会处理，不再寻找其他处理方式
            }
        });
    }

    /**
     * Repeats the WebView setup from initViews on a new instance made from the dead view's
     * context: transparent background, default settings, both clients and the "android" bridge. It
     * does not load anything; the caller must. currentPageUrl keeps its old value until the next
     * onPageStarted.
     */
    private void recreateWebView(WebView deadView) {
        webContainer.removeView(deadView);
        deadView.destroy();
        // Assigning the field here is what makes later bridge callbacks, reloads and onDestroyView
        // act on the new view.
        webView = new WebView(deadView.getContext());
        webView.setBackgroundColor(0);
        webContainer.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebViewManager.getInstance().applyDefaultSettings(webView);
        setWebClient(webView);
        setChromeClient(webView);
        webView.addJavascriptInterface(new AndroidJsBridge(), "android");
        if (placeholderView != null) placeholderView.bringToFront();
    }

    /**
     * Decides whether getAppData may return user data. It returns true when no page has started
     * yet, when the current page's host matches the host of webUrl ignoring case, or when
     * AppUtil.isOwnPageHost accepts the current URL. If webUrl has no host, only the isOwnPageHost
     * check remains.
     */
    private boolean isTrustedPage() {
        String current = currentPageUrl;
        // Reads the volatile field once into a local, so both host checks see the same URL.
        if (TextUtils.isEmpty(current)) return true; // 首个页面尚未回调 onPageStarted：只可能是 webUrl 本身
        String expectedHost = Uri.parse(webUrl).getHost();
        return (expectedHost != null && expectedHost.equalsIgnoreCase(Uri.parse(current).getHost())) || AppUtil.isOwnPageHost(current);
    }

    private void hidePlaceholder() {
        // A negative errorCode leaves the placeholder as it is; every other value clears both its
        // loading and error views.
        if (placeholderView != null && errorCode >= 0) {
            placeholderView.hideAllViews();
        }
    }

    private void setChromeClient(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d("网页加载进度：" + newProgress + "%");
                // Only the final progress callback triggers the data push and the hiding of the
                // placeholder.
                if (newProgress == 100) {
                    // When CommonUtils.isPollAllowed(500) refuses, this callback neither pushes
                    // data nor hides the placeholder.
                    if (!CommonUtils.isPollAllowed(500)) {
                        return;
                    }

                    // bundleData is placed into the script unquoted, so it must already be a
                    // JavaScript expression; for example, {"id":3} becomes
                    // javascript:setObjData({"id":3}). It is also saved under the preference key
                    // "H5Data".
                    if (!TextUtils.isEmpty(bundleData)) {
                        SPStaticUtils.put("H5Data", bundleData);

                        //加载完成后通知H5
                        String javascript = "javascript:setObjData(" + bundleData + ")";
                        webView.loadUrl(javascript);

                        hidePlaceholder();
                    } else {
                        hidePlaceholder();
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {// 处理web页面title事件
                super.onReceivedTitle(view, title);
                // Titles are logged only when they are non-empty, contain no "http" and are
                // shorter than 15 characters, which skips titles that are really URLs.
                if (!TextUtils.isEmpty(title) && !title.contains("http") && title.length() < 15) {
                    AppLog.logDebugTagged(logTag, "标题：" + title);
                }
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }

    // 上传导出的文件
    private void uploadInviteFile(File localFile) {
        // FileUtils2 may pass null when saving fails; in that case nothing is uploaded.
        if (localFile == null) {
            return;
        }

        //uid是作为文件路径
        long uid = CacheData.INSTANCE.getMUserId();
        String url = localFile.getName();
        // The remote folder is keyed by the current user id; an id of 42 gives
        // client/export/invite/42/.
        String path = "client/export/invite/" + uid + "/";
        // The 3 and the uid are passed through to UploadUtils unchanged; progress and failure
        // callbacks do nothing.
        UploadUtils.INSTANCE.upload(path, url, localFile.getAbsolutePath(), 3, new UploadListener() {
            @Override
            public void uploadProgress(long progress, long total) {

            }

            @Override
            public void uploadSuccess(String filePath, int uploadFormat) {
                String sourceDomain = DataUtil.getSourceDomain(getActivity());
                // Rebuilds the public address from the source domain, the folder and a uid_
                // prefix; with uid 42 and filePath r.xlsx the result is the source domain followed
                // by client/export/invite/42/42_r.xlsx.
                String uploadUrl = sourceDomain + path + uid + "_" + filePath;
                AppLog.logErrorTagged(logTag, "上传成功url：" + uploadUrl);
                // Upload callbacks may not run on the main thread, and WebView methods must be
                // called there, so the JavaScript call is scheduled on the main thread.
                RxHelper.INSTANCE.scheduleOnMain(() -> acceptUrl(uploadUrl));
            }

            @Override
            public void uploadFail(@Nullable String errorMsg) {

            }

            // Returns a Kotlin Unit value to fit the lambda shape expected by RxHelper; null is
            // returned because Java has no Unit literal.
            private Unit acceptUrl(String url) {
                //此处需要启动主线程去传递
                webView.loadUrl("javascript:acceptUrl('" + url + "')");
                return null;
            }
        }, getActivity(), uid);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            // Clears the cache, including files on disk, and the back history before destroy so
            // the view does not keep page data after the fragment view is gone.
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
        }

        if (webContainer != null) webContainer.removeAllViews();
        if (rootLayout != null) rootLayout.removeAllViews();

        // Undoes the setup done by PayRouter.initH5Pay in initViews.
        PayRouter.initPay();
    }

    private void finishActivity() {
        // The fragment may already be detached when a network callback arrives, so a missing
        // activity is ignored.
        Activity activity = getActivity();
        if (activity != null) activity.finish();
    }

    private void applyResetAccount(long userId, String reason) {
        // Submits a deletion request with the given user and reason; on success the page's
        // successRevoke function is called, and on failure the error code is passed to
        // dealWithError twice along with the message.
        ApiRequests.applyAccountLogout(getActivity(), new ResetAccountRequest(userId, reason), new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int erroeCode, int requestCode) {
                AppLog.logDebugTagged("申请注销失败--code= ", erroeCode + "--msg= " + msg);
                SettingUtil.INSTANCE.dealWithError(erroeCode, erroeCode, getActivity(), msg);
            }

            @Override
            public void onSuccess(Object bean, String msg, int erroeCode, int requestCode) {
                if (webView != null) {
                    webView.loadUrl("javascript:successRevoke()");
                }
            }
        });
    }

    // 撤回注销页面
    private void recallResetAccount(long userId) {
        // Withdraws a pending account deletion; success shows a toast and closes the host
        // activity.
        ApiRequests.recallLogout(getActivity(), new Test(userId), new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int erroeCode, int requestCode) {
                AppLog.logDebugTagged("撤回注销失败--code= ", erroeCode + "--msg= " + msg);
                SettingUtil.INSTANCE.dealWithError(erroeCode, erroeCode, getActivity(), msg);
            }

            @Override
            public void onSuccess(Object bean, String msg, int erroeCode, int requestCode) {
                AppUtil.showToast("已撤销成功");
                finishActivity();
            }
        });
    }

    //支付
    private void toPayGiftPack(int dailyId, int type) {
        // Payment results may arrive off the main thread, so they are forwarded to
        // postRefreshAfterPurchase, which posts them to the main handler.
        UpdateCallback payCallback = payStatus -> postRefreshAfterPurchase(payStatus);
        PayRouter.dispatchPayOrder(getActivity(), dailyId, type, payCallback);
    }

    private void postRefreshAfterPurchase(int payStatus) {
        ActivityStack.mainHandler.post(() -> refreshAfterPurchase(payStatus));
    }

    private void refreshAfterPurchase(int payStatus) {
        // Only status 1 reloads the page; any other status, for example 0, leaves the page
        // untouched.
        if (payStatus == 1 && webView != null) {
            AppLog.logDebugTagged(logTag, "购买成功后刷新页面数据---22" + webUrl);
            // History is cleared before reloading so that back navigation does not return to pages
            // from before the purchase.
            webView.clearHistory();
            webView.loadUrl(webUrl);
        }
    }

    /**
     * Script data from the fragment arguments, read in loadInitialUrl and pushed to the page when
     * loading reaches 100 percent.
     */
    String bundleData = null;
    private void loadInitialUrl() {
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            // Argument keys myWebUrl and key_bundle_data; without arguments webUrl stays "" and
            // bundleData stays null.
            webUrl = bundle.getString("myWebUrl");
            bundleData = bundle.getString("key_bundle_data");
        }

        // The raw argument is normalised by AppUtil.getWebUrl before it is stored, so reloads and
        // host checks use the normalised form.
        webUrl = AppUtil.getWebUrl(webUrl);
        // The placeholder's retry action reloads webUrl through reloadUrl.
        placeholderView.setOnPlaceholderListener(this::reloadUrl);

        AppLog.logFlow("加载的url链接:" + webUrl);
        if (!TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        }
    }

    private Unit reloadUrl() {
        webView.loadUrl(webUrl);
        return null;
    }

    /**
     * Its public annotated methods can be called from page JavaScript as android.methodName. They
     * run on the WebView's bridge thread, not the main thread, which is why several of them hop to
     * the main thread before touching UI.
     */
    public class AndroidJsBridge {
        @JavascriptInterface
        public void jumpToLoginPage() {
            AppLog.logDebug("跳转登录注册页 jumpToLoginPage");
            // The arguments 9 and true are passed to VerifyNavigator unchanged.
            VerifyNavigator.navigate(getActivity(), 9, true);
        }

        // 申请注销页面上传说键值对
        @JavascriptInterface
        public void applyLogout(int userId, String reason) {
            AppLog.logDebugTagged(logTag, "注销的用户——" + userId + "--理由--" + reason);
            if (userId <= 0) {
                AppUtil.showToast("用户失效，请退出页面重新走注销流程");
                return;
            }

            if (TextUtils.isEmpty(reason)) {
                AppUtil.showToast("请至少选择一个注销理由");
                return;
            }

            AppLog.logDebugTagged(logTag, "注销账号_applyLogout：" + userId + "注销理由：" + reason);
            applyResetAccount(userId, reason);
        }

        //确认申请注销接口，需要上传注销的用户和注销理由
        @JavascriptInterface
        public void sureToResetAccount(int userId, String reason) {
            AppLog.logDebugTagged(logTag, "注销的用户——" + userId + "--理由--" + reason);
            if (userId <= 0) {
                AppUtil.showToast("用户失效，请重新注销");
                return;
            }

            if (TextUtils.isEmpty(reason)) {
                AppUtil.showToast("请至少选择一个注销理由");
                return;
            }

            AppLog.logDebugTagged(logTag, "注销账号_sureToResetAccount：" + userId + "注销理由：" + reason);
            sureResetAccount(userId, reason);
        }

        @JavascriptInterface
        public void cancelResetAccount() {
            //取消注销
            AppLog.logDebugTagged(logTag, "取消注销");
            // Closes the host activity without any network call.
            finishActivity();
        }

        @JavascriptInterface
        public void recalledLogout(int userId) {
            //撤回注销
            AppLog.logDebugTagged(logTag, "撤回注销的用户——" + userId);
            if (userId <= 0) {
                AppUtil.showToast("用户失效，请退出页面重新走注销流程");
                return;
            }

            AppLog.logDebugTagged(logTag, "撤回注销账号_recalledLogout：" + userId);
            recallResetAccount(userId);
        }

        /**
         * Uses FindPresenter.resetAccount; on success it clears the login state, resets the cached
         * user id, age and nickname, then starts LoginActivityNew with NEW_TASK and CLEAR_TASK so
         * the previous activities are cleared.
         */
        private void sureResetAccount(long userId, String reason) {
            FindPresenter findPresenter = new FindPresenter();
            findPresenter.resetAccount(new ResetAccountRequest(userId, reason), new RequestCallback2() {
                @Override
                public void onFail(String msg, int code, int any) {
                    // A failure passes the code with 0 as the second argument, unlike the other
                    // dealWithError calls, and adds a prefix to the message.
                    SettingUtil.INSTANCE.dealWithError(code, 0, getActivity(), "注销异常：" + msg);
                }

                @Override
                public void onSuccess(Object object, String msg, int code, int any) {
                    AppUtil.showToast("账号注销成功");

                    LogoutHelper.clearUserState(getActivity());

                    CacheData.INSTANCE.setMUserId(0L);
                    CacheData.INSTANCE.setMAge("");
                    PrefCache.getInstance().putString("myNickName", "");

                    Intent intent = new Intent(getContext(), LoginActivityNew.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    AppUtil.startLoginActivity(getActivity(), intent, true,7);
                }
            });
        }

        /**
         * Returns a JSON string with token, userId, avatar and nickname. When isTrustedPage
         * rejects the current page it returns "{}" with none of these fields.
         */
        @JavascriptInterface
        public String getAppData() {
            //这里可以获取app的参数，比如token,userid,avatar
            JSONObject jsonObject = new JSONObject();
            if (!isTrustedPage()) {
                return jsonObject.toString();
            }
            try {
                jsonObject.put("token", CacheData.INSTANCE.getMToken());
                jsonObject.put("userId", CacheData.INSTANCE.getMUserId());
                jsonObject.put("avatar", CacheData.INSTANCE.getMAvatar());
                jsonObject.put("nickname", CacheData.INSTANCE.getMNick());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        @JavascriptInterface
        public void finishDialog() {
            // The event is posted for subscribers elsewhere; this bridge does not dismiss anything
            // itself.
            EventBus.getDefault().post(new DismissDialogEvent());
        }

        @JavascriptInterface
        public void launchPage(int pageType, String pageUrl, String guest_name, int guest_id, String guest_icon) {// 唤起特定页面
            // Bridge calls arrive off the main thread, and the routing may start UI, so the work
            // is scheduled on the main thread.
            RxHelper.INSTANCE.scheduleOnMain(() -> {
                launchPageInternal(pageType, pageUrl, guest_name, guest_id, guest_icon);
                return null;
            });
        }

        private static Unit launchPageInternal(int pageType, String pageUrl, String guest_name, int guest_id, String guest_icon) {
            // The trailing null, 0L and false are fixed; the page controls only the first five
            // values.
            ActionRouter.dispatchAction(pageType, pageUrl, guest_name, guest_id, guest_icon,null, 0L, false);
            return null;
        }

        @JavascriptInterface
        public void applyRewardsPoints() {//应用领取积分
            // Asks TaskManager for task info and passes the returned type to openRewardPage.
            TaskManager.fetchTaskInfo(type -> openRewardPage(type));
        }

        private void openRewardPage(int type) {
            // Only type 1 opens the reward page; any other type does nothing.
            if (type == 1) {
                CommonUtils.startClassActivity(getActivity(), DailyRewardActivity.class, false);//跳转领取积分页面
            }
        }

        @JavascriptInterface
        public void toUserInfoPage(int uid, int girlsex) {//前端传入的性别
            int mSex = CacheData.INSTANCE.getMSex();
            if (girlsex != mSex) {//不是同性
                MFGT.INSTANCE.gotoUserInfoActivity(getActivity(), uid);
            }
            AppLog.logDebugTagged("mywebpageinfo", "数据:" + uid + "   " + uid);
        }

        @JavascriptInterface
        public void toUserInfoPage(int uid) {
            AppLog.logDebug("toUserInfoPage:" + uid);
            // Opens the profile with no sex check.
            MFGT.INSTANCE.gotoUserInfoActivity(getActivity(), uid);
        }

        @JavascriptInterface
        public void mostCompatibleMatchingAgain(){// 通知重新匹配
            EventBus.getDefault().post(new MatchingAgainEvent());
        }

        /**
         * 下载操作
         *
         * @param downloadUrl 下载的链接
         */
        @JavascriptInterface
        public void DownloadLink(String downloadUrl) {
            // Hands the link to whatever app can view it, with the browsable category, instead of
            // downloading it inside the WebView.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(downloadUrl));
            startActivity(intent);
        }

        @JavascriptInterface
        public void toReportExcelFile(String fileBase64) {
            // The Base64 text is saved as a .xlsx file, then passed to uploadInviteFile, whose
            // acceptUrl callback returns the public address to the page.
            FileUtils2.INSTANCE.saveBase64File(fileBase64, ".xlsx", file -> uploadFile(file));
        }

        private Unit uploadFile(File file) {
            uploadInviteFile(file);
            return null;
        }

        @JavascriptInterface
        public void setVisualConfig(String info) {
            AppLog.logDebug("优质女神 H5 设置价格--" + info);
            if (TextUtils.isEmpty(info)) {
                AppUtil.showToast("参数为空");
                return;
            }

            // Gson returns null for empty JSON input, and that case gets the same toast as an
            // empty string.
            VideoConfig vo = new Gson().fromJson(info, VideoConfig.class);
            if (vo == null) {
                AppUtil.showToast("参数为空");
                return;
            }
            AppLog.logDebug("收到的参数：info= " + info + "--最终结果= " + vo);

            // The request uses ActivityStack.getFragmentActivity rather than this fragment's
            // activity. On success the toast is posted to the main handler and the page's
            // successSetUp function is called; on failure the error goes to dealWithError.
            ApiRequests.setVideoConfig(ActivityStack.getFragmentActivity(), vo, new ResultCallbackAdapter() {
                @Override
                public void onSuccess(Object bean, String msg, int code, int requestCode) {
                    super.onSuccess(bean, msg, code, requestCode);
                    AppLog.logDebug("设置价格成功--code= " + code + "--msg= " + msg);
                    ActivityStack.mainHandler.post(() -> showMessage(msg));
                    if (webView != null) {
                        webView.loadUrl("javascript:successSetUp()");
                    }
                }

                @Override
                public void onFail(String errmsg, int errCode, int requestCode) {
                    super.onFail(errmsg, errCode, requestCode);
                    SettingUtil.INSTANCE.dealWithError(errCode, errCode, getActivity(), errmsg);
                    AppLog.logDebug("设置价格失败--code= " + errCode + "--msg= " + errmsg);
                }

                private static void showMessage(String msg) {
                    AppUtil.showToast(msg);
                }
            });
        }

        @JavascriptInterface
        public void toPayDailyGiftPack(int dailyId, int type) {
            AppLog.logDebug("跳转支付 toPayDailyGiftPack--购买商品ID--" + dailyId + "--支付类型--" + type);
            // The product id and pay type go straight to PayRouter; the page is reloaded only when
            // the result status is 1.
            toPayGiftPack(dailyId, type);
        }

        @JavascriptInterface
        public void shareImgBase64(String info, String type) {
            //info有可能是：null
            AppLog.logDebugTagged(logTag, "分享_shareImgBase64：" + info + "\n类型：" + type);
            ShareHelper.shareBase64Picture(getActivity(), type, info);
        }

        @JavascriptInterface
        public void shareUrl(String url, String type, String guest_name, String guest_id, String guest_icon) {
            AppLog.logFlow("分享_shareUrl：" + url + "\n类型：" + type + "标题" + guest_name + guest_id + guest_icon);
            // The shared content includes the cached user id and nickname along with the values
            // from the page.
            ShareHelper.shareContent(getActivity(), url, type, guest_name, guest_id, guest_icon, CacheData.INSTANCE.getMUserId(), CacheData.INSTANCE.getMNick());
        }

        @JavascriptInterface
        public void shareUrlAdvertise(String url, String type, String guest_name, String guest_id, String guest_icon) {
            AppLog.logDebugTagged(logTag, "分享_shareUrlAdvertise：" + url + "\n类型：" + type + "标题_" + guest_name + guest_id + guest_icon);
            // Makes the same ShareHelper call as shareUrl; the two differ only in how they log.
            ShareHelper.shareContent(getActivity(), url, type, guest_name, guest_id, guest_icon, CacheData.INSTANCE.getMUserId(), CacheData.INSTANCE.getMNick());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, including returning from an external payment app.
        PayRouter.onH5PayResume();
    }
}
