/*
 * Plays a one-shot SVGA animation from assets on a like button, and switches the button between a
 * like look and a chat look. playFromAssets hands an asset file to the shared SVGAParser. The
 * parser answers through onComplete or onError on this view, and onComplete loads the result into
 * the SVGAImageView made in init. Both the end of playback and a parse failure reach the caller as
 * PlayListener.onFinish, so a listener must be set before playing to hear of either. setColors
 * stops any running animation before it changes the icon, text and background.
 */
package zyxd.ycm.live.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.util.AppConfig3
import app.mine.menu.LoginUiResources
import app.mine.menu.MainTabTheme
import app.roundview.HasVersionedDelegate
import app.ui.getAppColor
import app.ui.setTextSafely
import app.theme.ThemeUtil
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tcchangliao.yikuo.R

/**
 * 喜欢动效按钮
 */
class HeartLikeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultStyle: Int = 0
) : FrameLayout(context, attrs, defaultStyle), SVGAParser.ParseCompletion, SVGACallback {

    /**
     * Created once in init and not reassigned anywhere in this class; it is nullable only by
     * declaration.
     */
    private var svgaView: SVGAImageView? = null

    init {
        // The player goes inside the inflated svgaContainer when the theme asks for it, and
        // otherwise straight onto this frame. If the layout has no such container, the player is
        // left unattached and nothing is drawn.
        LayoutInflater.from(context).inflate(LoginUiResources.getHeartLikeLayout(), this, true)
        svgaView = SVGAImageView(context)
        // A single loop means onFinished fires after one pass, and that call becomes the
        // listener's onFinish.
        svgaView?.loops = 1
        svgaView?.callback = this
        if (ThemeUtil.isSvgaInContainer()) {
            val svgaContainer = findViewById<FrameLayout>(R.id.svgaContainer)
            svgaView?.let { svgaContainer?.addView(it)}
        } else {
            // 写入布局
            svgaView?.let { addView(it)}
        }

    }

    // 获取SVGA解析类
    private val parser by lazy {
        // Initialised with this view's context on first access, which is the first playFromAssets
        // call.
        SVGAParser.shareParser().init(context)
        SVGAParser.shareParser()
    }

    // 加载后进行播放
    fun playFromAssets() {
        // 停止已有的动画
        svgaView?.stopAnimation()
        // 事先放在assets下的svga动图
        parser.decodeFromAssets(MainTabTheme.getLikeAnimationFile(), this)
    }

    // 停止动画播放
    fun stopAnimation() {
        svgaView?.stopAnimation()
    }

    /**
     * 更新喜欢/取消喜欢的状态
     */
    @SuppressLint("SetTextI18n")
    fun setColors(
        isLike: Boolean, likeTextColor: Int = R.color.color_FF5A8B,likeBgColor:Int = R.color.color_FFEFF5,
        chatTextColor: Int = R.color.color_5A4AFF,chatBgColor: Int = R.color.color_EBEFFF) {
        // Stopping first means the heart animation does not keep playing over the state set below.
        stopAnimation()
        val accostTv: TextView? = findViewById(R.id.accostTv)
        val accostIv: ImageView? = findViewById(R.id.accostIv)
        val likeBackgroundView= findViewById<View>(R.id.likeBackgroundView)
        if (isLike) {
            accostIv?.setImageResource(R.mipmap.tccl_app_ic_heart_like)
            accostTv?.setTextColor(getAppColor(likeTextColor))
            // The like label depends on AppConfig3.mSex: 1 gives 搭讪 and any other value gives 拍一拍.
            // The colour arguments are resource ids resolved through getAppColor.
            if (AppConfig3.mSex == 1) {
                accostTv.setTextSafely("搭讪")
            } else {
                accostTv.setTextSafely("拍一拍")
            }
            (likeBackgroundView as? HasVersionedDelegate)?.delegate?.setSolidColor(getAppColor(likeBgColor))
        } else {
            accostIv?.setImageResource(R.mipmap.tccl_app_ic_heart_chat)
            accostTv?.setTextColor(getAppColor(chatTextColor))
            accostTv.setTextSafely("私聊")
            (likeBackgroundView as? HasVersionedDelegate)?.delegate?.setSolidColor(getAppColor(chatBgColor))
        }
    }

    /**
     * The dynamic entity is empty, so the animation plays with no images or text replaced.
     */
    override fun onComplete(videoItem: SVGAVideoEntity) {
        val drawable = SVGADrawable(videoItem, SVGADynamicEntity())
        svgaView?.setImageDrawable(drawable)
        svgaView?.startAnimation()
    }

    override fun onPause() {
    }

    override fun onStep(frame: Int, percentage: Double) {}

    override fun onFinished() {
        playListener?.onFinish()
    }

    override fun onRepeat() {}

    /**
     * Reached when decoding fails; reporting finish lets the caller treat a failed play the same
     * as an ended one.
     */
    override fun onError() {
        // 动画播放异常
        playListener?.onFinish()
    }

    /**
     * 点赞播放监听
     */
    private var playListener: PlayListener? = null

    /**
     * Replaces any earlier listener. Until one is set, both finish and error are dropped.
     */
    fun setOnPlayListener(onPlayListener: PlayListener) {
        this.playListener = onPlayListener
    }

    interface PlayListener {
        // 播放结束
        fun onFinish()
    }
}
