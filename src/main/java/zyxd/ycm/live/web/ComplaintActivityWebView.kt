/*
 * Hosts a complaint H5 page in a code-built WebView that sits below an inflated title bar, and
 * lets that page ask for a photo from the gallery. The page calls the "android" bridge to open the
 * album. Once permissions are granted, the image picker answers in onActivityResult with request
 * code 188. The first chosen path is compressed and uploaded, and the resulting URL is pushed back
 * into the page through acceptUrl. A loading dialog is shown when each page starts and hidden on
 * finish, at 100% progress or on errors. The goingBack flag lets the title callback close the
 * activity once history reaches about:blank.
 */
package zyxd.ycm.live.web

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.ui.postDelayed

import app.util.ActivityStack
import app.util.AppLog
import app.util.CommonUtils
import app.util.StatusBarUtils

import com.tcchangliao.yikuo.R

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import web.share.WebViewManager

import app.chat.PermissionRequester

import app.loading.LoadingManager

import com.luck.picture.lib.basic.PictureSelector as ImagePicker

import com.luck.picture.lib.config.SelectMimeType as PickerConstants

import zyxd.ycm.live.base.MyBaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DataUtil
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils

/**
 * 投诉页开启页面
 * */
class ComplaintActivityWebView : MyBaseActivity() {

    /**
     * Set to null when the render process dies, so every later use goes through safe calls and
     * quietly does nothing after that.
     */
    private var webView: WebView? = null
    private var titleView: TextView? = null
    /**
     * Set only by back() and cleared in initData; onReceivedTitle reads it to decide whether an
     * about:blank title should close the page.
     */
    private var goingBack = false
    /**
     * Zero means not measured yet; wrapWithTitleBar fills it with 50dp on first use and keeps any
     * value already set.
     */
    private var titleBarHeight = 0
    private val logTag = "投诉页："
    /**
     * Built once in initData and then passed to openOutsideLink as the address of the page being
     * shown.
     */
    private var currentUrl = ""

    /**
     * 用 LinearLayout 包裹 WebView，顶部加上标题栏
     */
    private fun wrapWithTitleBar(view: WebView) {
        // The column holds the fixed-height title bar above the WebView; addContentView stacks it
        // over the placeholder layout, so onCreate must call setContentView before initData.
        val rootContainer = LinearLayout(this)
        rootContainer.orientation = LinearLayout.VERTICAL
        val rootContainerLP = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        var myWebTitle: String? = null
        val titleBar: View = View.inflate(this, R.layout.tccl_view_top_layout, null)
        if (this.titleBarHeight == 0) {
            this.titleBarHeight = CommonUtils.dpToPx(50f)
        }
        val titleBarLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        titleBarLayoutParams.height = this.titleBarHeight
        titleBar.layoutParams = titleBarLayoutParams
        val topViewTitle: TextView? = titleBar.findViewById(R.id.topViewTitle)
        val intent = intent
        // A missing "myWebTitle" extra leaves the bar empty until onReceivedTitle supplies a page
        // title.
        if (intent != null) {
            myWebTitle = intent.getStringExtra("myWebTitle")
        }
        titleView = topViewTitle
        topViewTitle?.text = myWebTitle
        rootContainer.addView(titleBar)
        // LinearLayout turns these RelativeLayout params into its own while keeping MATCH_PARENT,
        // so the WebView fills whatever height the title bar leaves.
        val webViewLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        rootContainer.addView(view, webViewLayoutParams)
        val topViewBack = titleBar.findViewById<RelativeLayout>(R.id.topViewBack)
        // Goes through back() so the button steps back through page history before it closes the
        // activity.
        topViewBack.setOnClickListener { v ->
            back()
        }
        addContentView(rootContainer, rootContainerLP)
    }

    /**
     * 打开相册
     */
    private fun openPhotoPicker() {
        try {
            val HuaWeiQ = SettingUtil.isHuaweiQ()
            AppLog.logDebugTagged(logTag, "打开相册-是否是华为Q：" + HuaWeiQ)
            // The result arrives in onActivityResult, which only acts on request code 188; both
            // numbers must stay equal.
            CommonUtils.createRequest(this, PickerConstants.ofImage(), false).forResult(188)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            AppUtil.showToast("打开相机异常")
        }
    }

    /**
     * 发送url到H5
     */
    private fun sendUrlToJs(url: String) {
        AppLog.logDebugTagged(logTag, "安卓给 JS 传值（无重定向）---11$url")
        // The URL is placed in single quotes inside a javascript: call, for example "a/b.png"
        // becomes javascript:acceptUrl('a/b.png'); only this first form is loaded.
        val methodParams = "javascript:acceptUrl('$url')"
        val methodParams2 = "javascript:acceptUrl('$url','uia_tccl_xiaomi')"
        val methodParams3 = "javascript:acceptUrl('$url','uia_tccl_xiaomi')"
        AppLog.logDebugTagged(logTag, "安卓给 JS 传值（无重定向）methodParams---111$methodParams")
        AppLog.logDebugTagged(logTag, "安卓给 JS 传值（无重定向）methodParams---22$methodParams2")
        AppLog.logDebugTagged(logTag, "安卓给 JS 传值（无重定向）methodParams---33$methodParams3")
        // The upload callback may run off the UI thread, and the WebView has to be driven from the
        // main thread.
        ActivityStack.mainHandler.post {
            //直接调用 js 中的特定方法 acceptUrl 进行传值。
            webView?.loadUrl(methodParams)
        }
    }

    private fun setupChromeClient(view: WebView?) {
        if (view == null) {
            return
        }
        view.webChromeClient = object : WebChromeClient() {
            override fun onJsPrompt(
                view: WebView,
                url: String,
                message: String,
                defaultValue: String,
                result: JsPromptResult
            ): Boolean {
                return super.onJsPrompt(view, url, message, defaultValue, result)
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                AppLog.logDebugTagged(logTag, "-网页加载进度：$newProgress%")
                if (newProgress == 100) {
                    LoadingManager.getInstance().hide()
                }
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // Only titles shorter than 15 characters and without "http" replace the bar text,
                // so page titles that are raw URLs are ignored; "about:blank" (11 characters)
                // passes this filter.
                if (
                    !TextUtils.isEmpty(title) &&
                    !title.contains("http") &&
                    title.length < 15) {
                    AppLog.logDebugTagged(logTag, "标题：$title")
                    // Reaching about:blank during back navigation means there is no real page
                    // left, so the activity closes instead of showing a blank page.
                    if (goingBack && "about:blank" == title) {
                        finish()
                        return
                    }
                    titleView?.text = title
                }
            }
        }
    }

    private fun setupWebViewClient(view: WebView?) {
        if (view == null) {
            return
        }
        view.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Only main-frame navigations are offered to openOutsideLink; when it returns true
                // the WebView does not load the URL, and every other request follows default
                // handling.
                if (request.isForMainFrame && AppUtil.openOutsideLink(this@ComplaintActivityWebView, request.url, currentUrl)) {
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                AppLog.logDebugTagged(logTag, "-onPageStarted：$url")
                //显示加载框
                LoadingManager.getInstance().show(this@ComplaintActivityWebView)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                LoadingManager.getInstance().hide()
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // The load is cancelled rather than allowed to continue on a bad certificate; the
                // loading dialog is then hidden so it does not stay on screen.
                handler?.cancel() // 证书错误时取消加载
                //访问URL失败，可继续制作失败界面
                var errorCode = 0
                var errorMsg=""
                if (error != null) {
                    errorCode = error.primaryError
                    errorMsg=error.toString()
                }
                AppLog.logDebugTagged(logTag, "-onReceivedSslError 网络加载异常:$errorCode msg:$errorMsg")
                //关闭加载框
                LoadingManager.getInstance().hide()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // This also fires for failing sub-resources, so any failed request hides the
                // loading dialog, even if the main page is still loading.
                super.onReceivedError(view, request, error)
                //访问URL失败，可继续制作失败界面
                var errorCode = 0
                var errorMsg: String? = null
                if (error != null) {
                    errorCode = error.errorCode
                    errorMsg = error.description?.toString()
                }
                AppLog.logDebugTagged(logTag, "-onReceivedError 网络加载异常:$errorCode msg:$errorMsg")
                //关闭加载框
                LoadingManager.getInstance().hide()
            }

            override fun onRenderProcessGone(
                view: WebView,
                detail: RenderProcessGoneDetail
            ): Boolean {
                // 使用 Build.VERSION.SDK_INT 兼容低版本，避免 NewApi 警告
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // 记录日志
                    if (detail.didCrash()) {
                        // 崩溃处理
                        AppLog.logErrorTagged("MyWebView", "渲染进程崩溃了！退出码: \${detail.rendererExitCode}")
                    } else {
                        // 因低内存被系统杀死
                        AppLog.logErrorTagged("MyWebView", "渲染进程因内存不足被终止")
                    }
                }
                // 已失效的 WebView 不能再用：移除并销毁后关闭页面
                (view.parent as? ViewGroup)?.removeView(view)
                view.destroy()
                webView = null
                finish()
                // 返回 true 表示你已处理了这个异常，应用不会因此而崩溃
                return true
            }
        }
    }

    private fun back() {
        // With history, goingBack is set so the title callback can finish the activity when
        // history reaches about:blank; without history the activity closes at once.
        if (webView != null && webView!!.canGoBack()) {
            goingBack = true
            webView?.goBack()
        } else {
            AppLog.logDebugTagged(logTag, "-finish")
            finish()
        }
    }

    private fun compressorAdnUploadImage(filePath: String) {
        AppLog.logDebugTagged(logTag, "filePath: $filePath")
        // Compression runs in GlobalScope, so it is not cancelled when the activity finishes and
        // the upload callbacks may still fire afterwards.
        GlobalScope.launch {
            AppUtil.compressImage(this@ComplaintActivityWebView, filePath) {
                AppLog.logDebugTagged(logTag, "压缩成功it：$it-" + "-absolutePath--" + it.absolutePath)
                val listener: UploadListener = object : UploadListener {
                    override fun uploadProgress(uploadOffset: Long, fileLength: Long) {}
                    // Progress and failure are ignored, so the page receives nothing when an
                    // upload fails.
                    override fun uploadFail(errMsg: String) {}
                    override fun uploadSuccess(fileName: String, code: Int) {
                        AppLog.logDebugTagged(logTag, "上传成功fileName：$fileName")
                        // The uploaded name gets the user ID and an underscore in front. For
                        // example, user 42 with fileName "123.png" gives domain +
                        // "client/report/42_123.png".
                        val fullUrl =
                            DataUtil.getSourceDomain(this@ComplaintActivityWebView) + "client/report/" + CacheData.mUserId + "_" + fileName
                        AppLog.logDebugTagged(logTag, "上传成功url：$fullUrl")
                        sendUrlToJs(fullUrl)
                    }
                }
                UploadUtils.upload(
                    "client/report/",
                    System.currentTimeMillis().toString() + ".png",
                    it.absolutePath,
                    1,
                    listener,
                    this@ComplaintActivityWebView,
                    CacheData.mUserId
                )
            }
        }
    }

    inner class JsBridge {
        /**
         * 打开相册权限
         */
        @JavascriptInterface
        fun openPhotoAlbum() {
            AppLog.logDebugTagged(logTag, "js 调打开相册方法 openPhotoAlbum")
            // The permission request and picker are handed to postDelayed instead of running
            // directly on the bridge thread.
            postDelayed({
                PermissionRequester.request(
                    this@ComplaintActivityWebView,
                    {
                        // The gallery opens only from the callback after both storage permissions
                        // are granted.
                        openPhotoPicker()
                    },
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"
                )
            })
        }

        /**
         * 接收H5传递过来的url地址
         */
        @JavascriptInterface
        fun acceptUrl(imgUrl: String) {
            // Only logs what the page sends; nothing else uses the value.
            AppLog.logDebugTagged(logTag, "--acceptUrl--android端获取的url返给js$imgUrl")
        }

        /**
         * 关闭当前h5页
         */
        @JavascriptInterface
        fun jumpToMinePage() {
            AppLog.logDebugTagged(logTag, "--jumpToMinePage--关掉当前页跳转回上一页面")
            // Lets the page close this activity directly, whatever the WebView history holds.
            finish()
        }

        @JavascriptInterface
        fun close() {
        }
    }

    private fun initData() {
        goingBack = false
        // If creating the WebView with this activity throws Resources.NotFoundException, it is
        // built on a configuration context taken from the activity returned by ActivityStack.
        webView = try {
            WebView(this)
        } catch (e: Resources.NotFoundException) {
            AppLog.logDebug("advWebView 异常：$e")
            val config = Configuration()
            WebView(ActivityStack.getFragmentActivity().createConfigurationContext(config))
        }
        // Settings, both clients and the bridge are all attached before loadUrl, so the first page
        // load already reaches these callbacks and can use "android".
        wrapWithTitleBar(webView!!)

        //绑定宿主 webView 避免推送弹窗发送给 h5
        WebViewManager.getInstance().applyDefaultSettings(webView)
        //处理页面内普通链接打开问题
        setupWebViewClient(webView)
        //处理JS 弹窗提示等 WebChromeClient
        setupChromeClient(webView)
        //设置JS 交互的接口
        webView?.addJavascriptInterface(JsBridge(), "android")
        //显示加载框
        LoadingManager.getInstance().show(this)
        val intent = intent
        currentUrl = intent?.getStringExtra("myWebUrl").toString()
        currentUrl = AppUtil.getWebUrl(currentUrl)
        val tag = intent?.getIntExtra("web_type", 0) ?: 0
        // A positive web_type is joined with '&' as an extra query parameter, for example tag 2
        // gives "...&g=2"; zero or no extra leaves the URL unchanged.
        if (tag > 0) {
            currentUrl = "$currentUrl&g=$tag"
        }
        AppLog.logErrorTagged(logTag, "加载的url链接:$currentUrl")
        //加载url
        webView?.loadUrl(currentUrl)
    }


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == 188) {
            AppLog.logDebugTagged(logTag, "相册数据回调")
            val resultPaths = ImagePicker.obtainSelectorList(data)
            if (resultPaths.isEmpty()) {
                return
            }
            val listPath = SettingUtil.getPicPath(resultPaths)
            if (listPath.size < 0) {
                return
            }
            //照片压缩上传
            compressorAdnUploadImage(listPath[0])
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // When the page has history, the back key goes through back() so the same about:blank
        // check applies; otherwise default handling closes the activity.
        if (webView?.canGoBack() == true) {
            back()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.instance.setStatusBarColor(this, Color.WHITE)
        StatusBarUtils.setDarkMode(this, true)
        setContentView(R.layout.tccl_activity_nothing_layout)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLog.logDebug("webView销毁进程")
        // The WebView is destroyed here unless the render-process handler has already destroyed it
        // and nulled the field.
        webView?.destroy()
    }

    override fun onRestart() {
        super.onRestart()
        // Calls the page's own close() each time the activity returns to the foreground, for
        // example after the image picker closes.
        webView?.loadUrl("javascript:close()")
    }

    override fun onResume() {
        super.onResume()
    }
}
