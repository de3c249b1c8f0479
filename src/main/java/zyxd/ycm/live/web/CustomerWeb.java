/*
 * Shows a web page in an Activity, below a title bar. The page address and the first title come
 * from the launching Intent's "myWebUrl" and "myWebTitle" extras. onCreate sets up the layout and
 * calls initView, which builds a WebView, puts it under an inflated title bar, configures it,
 * installs its clients and loads the address that AppUtil.getWebUrl produces. A loading indicator
 * is shown on each page start and hidden on each page finish. A page's file chooser opens the
 * photo album and keeps its callback in filePathCallback until onActivityResult sends back at most
 * one Uri.
 */
package zyxd.ycm.live.web;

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
import android.webkit.JsPromptResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ActivityStack;

import com.tcchangliao.yikuo.R;

import java.util.List;

import me.jessyan.autosize.utils.LogUtils;

import app.loading.LoadingManager;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 带标题栏的网页页面
 */
public class CustomerWeb extends MyBaseActivity {

    private LinearLayout contentLayout; // 主内容布局
    private WebView webView; // 主 WebView
    private TextView titleView; // 顶部标题栏标题
    /**
     * Holds the WebView's pending file-chooser callback from onShowFileChooser until
     * onActivityResult answers it; it is set back to null after it has been answered once.
     */
    private ValueCallback filePathCallback;
    /**
     * Stays 0 until the first call to addWebViewWithTitleBar, which sets it to 50dp in pixels.
     */
    private int titleHeight; // 顶部标题栏高度


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tccl_activity_nothing_layout);
        // This must be looked up after setContentView and before initView, because
        // addWebViewWithTitleBar returns without attaching the WebView when contentLayout is null.
        contentLayout = findViewById(R.id.contentLayout);
        ActivityStack.setCurrentActivity(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.setCurrentActivity(this);
    }

    /**
     * 页面关闭或返回上级页面
     */
    private void back() {
        // Back navigation first goes back through the WebView's own history, so the Activity
        // closes only when there is no earlier page.
        if (null != webView && webView.canGoBack()) {
            // 查看是否存在上级web页
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 添加带标题栏的 webView
     */
    private void addWebViewWithTitleBar(WebView webView) {
        if (null == contentLayout) {
            return;
        }
        // Clearing the layout first means that calling this again replaces the title bar and
        // WebView instead of adding a second set.
        contentLayout.removeAllViews();
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        View topV = View.inflate(this, R.layout.tccl_view_top_layout, null);
        if (titleHeight == 0) {
            titleHeight = CommonUtils.dpToPx(50.0F);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.height = titleHeight;
        topV.setLayoutParams(lp);
        titleView = topV.findViewById(R.id.topViewTitle);
        String webTitle = getIntent().getStringExtra("myWebTitle");
        // The Intent title is shown until the page reports its own title, and onReceivedTitle may
        // then replace it.
        titleView.setText(webTitle);
        contentLayout.addView(topV);
        // The two -1 values mean MATCH_PARENT, so the WebView fills the space left under the
        // fixed-height title bar.
        contentLayout.addView(webView, new RelativeLayout.LayoutParams(-1, -1));

        RelativeLayout backV = topV.findViewById(R.id.topViewBack);
        backV.setOnClickListener(v -> onBackClick(v));
    }

    private void onBackClick(View v) {
        back();
    }

    public void initView() {
        // 加载页面
        try {
            // If creating the WebView with this Activity throws Resources.NotFoundException, it is
            // created again with a context built from an empty Configuration.
            webView = new WebView(CustomerWeb.this);
        } catch (Resources.NotFoundException e) {
            AppLog.logDebug("MyWebPage 异常：" + e);
            webView = new WebView(createConfigurationContext(new Configuration()));
        }
        addWebViewWithTitleBar(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(true); // 设置缩放工具
        settings.setUseWideViewPort(true); // 支持 viewport 宽度
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕宽度
        settings.setAppCacheEnabled(true); // 启用H5缓存
        settings.setDomStorageEnabled(true); // 设置webview存储
        settings.setLoadsImagesAutomatically(true); // 图片加载模式
        settings.setPluginState(WebSettings.PluginState.ON);  // 开启插件支持
        settings.setMediaPlaybackRequiresUserGesture(true); // 媒体播放需要用户手势
        settings.setAllowFileAccess(true);
        // https 页面不加载 http 资源
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Both clients are installed before loadUrl so that the first page load already triggers
        // the loading indicator and the title updates.
        setupWebViewClient(webView);
        setupChromeClient(webView);
        String authUrl = getIntent().getStringExtra("myWebUrl");
        String finalUrl = AppUtil.getWebUrl(authUrl);
        AppLog.logDebug("加载的url链接:" + finalUrl);
        webView.loadUrl(finalUrl);
    }

    private void setupChromeClient(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d("网页加载进度：" + newProgress + "%");
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    // 动态配置标题
                    if (!title.contains("http") && title.length() < 15) {
                        if (null != titleView) {
                            titleView.setText(title);
                        }
                    }
                }
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback valueCallback,
                                             FileChooserParams fileChooserParams) {
                AppLog.logFlow("onShowFileChooser:");
                // The callback is kept rather than answered here; returning true tells the WebView
                // that the app will answer it later, in onActivityResult.
                filePathCallback = valueCallback;
                // 打开相册选择图片
                AppUtil.openAlbum(CustomerWeb.this);
                return true;
            }
        });

    }

    private void setupWebViewClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every page start shows the indicator and every page finish hides it, so
                // redirects show and hide it several times.
                LoadingManager.getInstance().hideLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LoadingManager.getInstance().showLoading(CustomerWeb.this);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (null != error) {
                    final int errorCode = error.getErrorCode();
                    String msg = "";
                    if (null != error.getDescription()) {
                        msg = error.getDescription().toString();
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // SSL验证失败，取消加载
                handler.cancel();
                if (null != error) {
                    final int primaryError = error.getPrimaryError();
                    final String errorMsg = error.toString();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                AppLog.logFlow("onShowFileChooser:" + request.getUrl());
                // Returning the default result lets the WebView load every URL itself; the URL is
                // only logged.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // 仅支持 Android 8.0 (即 API 26) 及以上版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // 检查渲染进程是否崩溃（否则为被系统终止）
                    if (detail.didCrash()) {
                        // 记录日志
                        AppLog.logErrorTagged("MyWebView", "渲染进程崩溃了！退出码: ${detail.rendererExitCode}");
                    } else {
                        // (这种情况下, 渲染进程是被系统杀死)
                        // 记录日志
                        AppLog.logErrorTagged("MyWebView", "渲染进程因内存不足被终止");
                    }
                }
                // 已失效的 WebView 不能再用：移除并销毁后关闭页面
                ((ViewGroup) view.getParent()).removeView(view);
                view.destroy();
                finish();
                // 返回 true，表示应用已处理这个渲染进程退出事件
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != webView) {
            // Passing true also clears the cache files on disk, not just the in-memory cache.
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
        }
        if (null != contentLayout) {
            contentLayout.removeAllViews();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.logFlow("onShowFileChooser onActivityResult");
        String imagePath = "";
        Uri[] uris = null;
        // The selection list is read from the result Intent without checking requestCode or
        // resultCode. When nothing was picked, the list is null or empty and imagePath stays "".
        List<LocalMedia> images = PictureSelector.obtainSelectorList(data);
        if (null != images && images.size() > 0) {
            for (LocalMedia image : images) {
                imagePath = image.getPath();
                if (!TextUtils.isEmpty(imagePath)) {
                    if (imagePath.contains("content")) {
                        break;
                    }
                }
            }
        }
        AppLog.logFlow("onShowFileChooser onActivityResult:" + imagePath);
        if (!TextUtils.isEmpty(imagePath)) {
            // A path with "content" is parsed as a Uri directly. A file path is turned into a
            // media Uri by AppUtil, and if that returns null, uris stays null.
            if (imagePath.contains("content")) {
                uris = new Uri[]{Uri.parse(imagePath)};
            } else {
                Uri mediaUriFromPath = AppUtil.getMediaUriFromPath(CustomerWeb.this, imagePath);
                if (null != mediaUriFromPath) {
                    uris = new Uri[]{mediaUriFromPath};
                }
            }
        }
        if (null != filePathCallback) {
            // A null array is still delivered, so a cancelled or empty pick always answers the
            // WebView. The callback is then cleared so that a later result cannot answer it twice.
            filePathCallback.onReceiveValue(uris);
            filePathCallback = null;
        }

    }
}
