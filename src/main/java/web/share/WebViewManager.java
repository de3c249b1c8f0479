/*
 * Process-wide singleton that configures WebViews for loading web pages and can wipe a WebView's
 * content, history and cache. applySettings turns on JavaScript, DOM storage and wide-viewport
 * layout with zoom disabled, and on the default path first clears the view and turns off caching.
 */
package web.share;

import android.webkit.WebSettings;
import android.webkit.WebView;

import app.util.AppLog;

/**
 * WebView管理器
 *
 */
public class WebViewManager {
    private static WebViewManager instance;
    public static String webType =  "myWebType" ;
    private WebViewManager() {

    }

    public static WebViewManager getInstance() {

        // Checked again inside the lock, so two threads racing on first use create only one
        // instance.
        if (instance == null) {
            synchronized (WebViewManager.class) {
                if (instance == null) {
                    instance = new WebViewManager();
                }
            }
        }
        return instance;
    }

    public void applyDefaultSettings(WebView mWebView){
        applySettings(mWebView,false);
    }

    public void applySettings(WebView mWebView,boolean clearCache){
        WebSettings webSettings = mWebView.getSettings();
        // Passing false, as applyDefaultSettings does, wipes the view and sets LOAD_NO_CACHE;
        // passing true skips both and keeps the current cache mode.
        if(!clearCache){
            clearWebView(mWebView);
            //不使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        //加载需要显示图片的网页
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(false);
        webSettings.setAppCacheEnabled(false);
        //设置支持javascript脚本
        webSettings.setJavaScriptEnabled(true);
        //启用或禁用WebView缩放
        webSettings.setSupportZoom(false);
        //设置内置的缩放控件,若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(false);
        //隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);
        //load 网页 支持屏幕适应
        webSettings.setUseWideViewPort(true);
        //为true将页面放到整个WebView大小。
        // 如果页面包括viewport，那么结合这个标签界面将是期望的或者使用setinitialscale（）
        webSettings.setLoadWithOverviewMode(true);

        //支持js打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);


        // Compatibility mode lets a secure page load some insecure subresources instead of
        // blocking all of them.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    public void clearWebView(WebView mWebView){
        if(mWebView != null){
            try {
                // An empty html document replaces the current page before history and cache,
                // including disk files via true, are cleared; any exception is logged, not
                // rethrown.
                mWebView.loadDataWithBaseURL(null,"","text/html","utf-8",null);
                mWebView.clearHistory();
                mWebView.clearCache(true);
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logError("CommonWeb_ " + "ERROR:"+e.getMessage());
            }
        }
    }
}
