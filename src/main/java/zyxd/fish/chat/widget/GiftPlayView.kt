/*
 * Plays a one-shot SVGA gift animation from a url. It reads the animation from the download cache
 * when a non-empty file named by the url's MD5 exists, and otherwise decodes it over the network.
 * bindView must run first to find the SVGAImageView and create the parser. play then shows the
 * view, starts a 20-second timeout and hands parsing to ParseCallback, which installs the drawable
 * and starts the animation. Frame and finish events go from InnerSvgaCallback through
 * InnerListener to the external PlayListener, while the shared state field moves from IDE to
 * PREPARING, PREPARED and PLAYING. stop() is called on failure, finish, timeout, reset and detach,
 * and returns state to IDE.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.download.DownloadCache
import app.ui.scheduleDelayed
import com.blankj.utilcode.util.EncryptUtils
import app.ui.setGone as gone
import app.ui.setVisible as visible
import app.util.AppLog
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.FileInputStream
import java.net.URL
import zyxd.fish.chat.R

class GiftPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var svgaView: SVGAImageView? = null
    private var drawable: SVGADrawable? = null // 保持 svgaView 和 drawable 同时维护
    private var parser: SVGAParser? = null
    private val loops = 1 // 动画播放次数

    private var listener: PlayListener? = null // 对外回调
    private var timeoutDisposable: Disposable? = null      // 动画播放超时

    /**
     * Read by isPlaying and by ParseCallback. Only stop() and InnerSvgaCallback.onFinished put it
     * back to IDE.
     */
    private var state = PlayState.IDE

    /**
     * Set by play and cleared by reset. In this class it is read only for the svga check in play.
     */
    private var currentUrl = ""

    private inner class InnerSvgaCallback : SVGACallback {
        override fun onFinished() {
            AppLog.logDebugTagged("TGiftPlayView", "InnerSvgaCallback onFinished")
            // The state is set to IDE before the outer callback runs, so a listener that calls
            // play() again from onFinished starts from a clean state.
            state = PlayState.IDE
            innerListener.onFinished()
        }

        override fun onPause() {
            AppLog.logDebugTagged("TGiftPlayView", "InnerSvgaCallback onPause")
        }

        override fun onRepeat() {
            AppLog.logDebugTagged("TGiftPlayView", "InnerSvgaCallback onRepeat")
        }

        override fun onStep(frame: Int, percentage: Double) {
            state = PlayState.PLAYING
            innerListener.onStep(frame, percentage)
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.tccl_layout_gift_play, this, true)
    }

    var viewCache = mutableMapOf<Int, View>()

    /**
     * Must run after inflation and before play. Without it svgaView and parser stay null, so play
     * decodes nothing and the attempt ends only through the timeout or a stop call.
     */
    fun bindView() {
        svgaView = findViewById(R.id.chatGiftAnimation)
        svgaView?.run {
            loops = this@GiftPlayView.loops
        }
        // Routes frame and finish events from the image view into InnerSvgaCallback and from there
        // to InnerListener.
        svgaView?.callback = svgaCallback

        parser = SVGAParser(context) // 初始化svga动画解析器
    }

    private val innerListener = InnerListener()

    private inner class InnerListener : PlayListener {
        override fun onStep(frame: Int, percentage: Double) {
            state = PlayState.PLAYING
            listener?.onStep(frame, percentage)
        }

        override fun onPrepared() {
            state = PlayState.PREPARED
            listener?.onPrepared()
        }

        // stop() runs before the listener is told, so the view is already hidden and state is IDE
        // when onFailed arrives.
        override fun onFailed(msg: String?) {
            stop()
            AppLog.logDebugTagged("TGiftPlayView", "礼物播放失败")
            listener?.onFailed(msg)
        }

        override fun onFinished() {
            stop()
            // 对外回调：动画播放完毕
            listener?.onFinished()
        }
    }

    private inner class ParseCallback : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            try {
                // 解析动画文件完毕, 准备播放
                if (state == PlayState.IDE) return
                // The return above drops a parse result that arrives after stop() or reset() has
                // put state back to IDE, so a cancelled play is never shown.
                state = PlayState.PREPARED
                if (drawable != null) drawable = null
                val dy = SVGADynamicEntity()
                // The listener's onPrepared fires before the drawable is built and before
                // startAnimation is called.
                innerListener.onPrepared() // 准备完毕
                drawable = SVGADrawable(videoItem, dy)
                svgaView?.run {
                    setImageDrawable(this@GiftPlayView.drawable)
                    startAnimation()
                }
            } catch (t: Throwable) {
                // A throwable here is only logged. The listener hears nothing unless the 20-second
                // timeout fires later.
                AppLog.logErrorTagged("TGiftPlayView", "onComplete exception t = $t")
            }
        }

        override fun onError() {
            innerListener.onFailed(null)
            AppLog.logDebugTagged("TGiftPlayView", "礼物播放失败")
        }
    }

    private val parseCallback = ParseCallback()

    private val svgaCallback = InnerSvgaCallback()

    /**
     * Returns true in PREPARING and PREPARED as well as PLAYING, so a parse still in progress
     * counts as playing.
     */
    fun isPlaying(): Boolean {
        return state != PlayState.IDE
    }

    /**
     * A null url returns at once and leaves the current playback and its timeout untouched.
     */
    fun play(url: String?) {
        if (url == null) {
            return
        }

        // 20秒超时：重置状态并回调失败
        timeoutDisposable?.dispose()
        // 20 * 1000L is 20000 ms. The timeout stops the playback, hides the view and reports the
        // url to the listener.
        timeoutDisposable = scheduleDelayed(20 * 1000L) {
            stop()
            listener?.onFailed(url)
            AppLog.logDebugTagged("TGiftPlayView", "礼物播放超时")
        }

        currentUrl = url

        AppLog.logDebugTagged("TGiftPlayView", "play url = $url playMode = $state")

        // 只支持svga格式
        if (!currentUrl.isSvga()) {
            // A non-svga url goes to onFailed(null), which also disposes the timeout that was just
            // scheduled.
            AppLog.logError("Just support svga")
            innerListener.onFailed(null)
            return
        }

        state = PlayState.PREPARING // 准备开始播放
        val filePath: String
        // The cache key is the lowercase MD5 hex of the full url, so the same url maps to the same
        // file under DownloadCache.getDir().
        val md5 = EncryptUtils.encryptMD5ToString(url).lowercase()
        filePath = DownloadCache.getDir() + File.separator + md5
        val file = File(filePath)
        svgaView?.run {
            visible()          // 显示礼物画面层
            bringToFront()      // 置顶
        }

        try {
            // A zero-length file counts as absent, so such an entry is fetched again from the
            // network.
            if (file.exists() && file.length() > 0) {
                AppLog.logDebugTagged("TGiftPlayView", "play svga from local")
                parser?.run {
                    decodeFromInputStream(FileInputStream(filePath), md5, parseCallback, true)
                }
            } else {
                AppLog.logDebugTagged("TGiftPlayView", "play svga from network")
                parser?.run {
                    decodeFromURL(URL(url), parseCallback)
                }
            }
        } catch (e: Exception) {
            AppLog.logDebugTagged("TGiftPlayView", "加载失败 Exception$e")
            // Only the synchronous failure from opening the stream or building the URL reaches
            // here, and it stops the playback and notifies the listener.
            innerListener.onFailed(null)
            e.printStackTrace()
        }
    }

    /**
     * Unlike stop(), also clears the remembered url.
     */
    fun reset() {
        stop()
        currentUrl = ""
    }

    private fun resetAnimation() {
        svgaView?.run {
            stopAnimation()
            clearAnimation()
        }
    }

    /**
     * Each step can be repeated, so calling stop() while already idle just runs the same steps
     * again.
     */
    fun stop() {
        timeoutDisposable?.dispose()
        resetAnimation()
        hideSvga()
        state = PlayState.IDE
    }

    private fun hideSvga() {
        svgaView?.gone()
    }

    /**
     * Stopping on detach disposes the timeout, so it cannot report a failure for a view that has
     * left the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    fun setListener(listener: PlayListener?) {
        this.listener = listener
    }

    /**
     * onFailed receives the url only when the 20-second timeout fires. Every other failure passes
     * null.
     */
    interface PlayListener {
        /**
         * svga动画播放中
         */
        fun onStep(frame: Int, percentage: Double)

        /**
         *  svga动画准备完毕，从此处开始播放
         */
        fun onPrepared()

        /**
         * svga动画播放失败
         */
        fun onFailed(msg: String?)

        /**
         *  svga动画播放完毕
         */
        fun onFinished()
    }

    enum class PlayState {
        /**
         * A normal play moves through these in order, from IDE through PREPARING and PREPARED to
         * PLAYING, then back to IDE.
         */
        IDE, PREPARING, PREPARED, PLAYING
    }

    companion object {
        fun String?.isSvga(): Boolean {
            // The suffix check ignores case. "gift.SVGA" passes, "gift.svga?v=2" fails, and null
            // gives false.
            return this?.run { endsWith("svga", true) } ?: false
        }
    }
}
