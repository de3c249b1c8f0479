/*
 * Binds voice chat messages into list rows: it picks a layout by theme and shows the time, send
 * state, a resend button, the unread red dot and a play view for the message's sound element. The
 * companion object holds state shared by every provider instance: a weak reference to the play
 * view last clicked, and a flag saying whether playback should continue, which the stop callback
 * clears. A play click stops the previously cached view, marks the message clicked, caches the new
 * view and records its message ID. It then resolves the sound URL through loadSound and passes it
 * to AudioPlayer with the shared stopListener. When a row is rebound for the message last clicked,
 * the cached view is detached from its old parent and reused, so its playing state survives
 * scrolling.
 */
package chat.message.holder

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.chat.helper.AudioPlayer
import app.chat.helper.ChatViewHelper
import app.chat2.GiftPanelListener
import app.theme.ThemeUtil
import app.ui.clipRoundCorners
import app.ui.getAppColor
import app.ui.postForeground
import app.ui.setGone
import app.ui.toggleGone
import app.util.ClickDebouncer
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSoundElem
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.jaltavel.baselibrary.widget.VoicePlayView
import com.jaltavel.baselibrary.widget.VoicePlayViewUI7
import java.lang.ref.WeakReference
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MessageOptionItem
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.SendMessageEvent

/**
 * 语音消息处理器
 * 职责：处理音频消息的显示、播放控制
 */
class VoiceMessageProvider(listener: GiftPanelListener?) : MessageOptionProvider(listener) {

    /**
     * Companion state is static, so every VoiceMessageProvider instance reads and writes the same
     * cached view and flag.
     */
    companion object {
        // 全局状态：当前播放的视图引用（用于停止其他播放）
        private var cachedPlayView: WeakReference<View>? = null
        /**
         * Set from the click's isPlaying once the URL arrives and cleared by stopListener;
         * together with playingMsgId it decides whether a rebound view starts out shown as
         * playing.
         */
        private var keepPlaying: Boolean = false

        // 全局播放停止监听器
        private val stopListener = object : AudioPlayer.PlayCallback {
            // AudioPlayer calls this through the listener passed to play; whatever isPlaying says,
            // it clears keepPlaying and resets the cached view to stopped.
            override fun onPlayChanged(isPlaying: Boolean) {
                keepPlaying = false
                // 停止所有播放视图
                val voicePlayView = cachedPlayView?.get() as? VoicePlayView
                // Both casts are tried because the cached view's type depends on the theme at
                // click time; only the cast matching the actual class is non-null.
                val voicePlayViewUI7 = cachedPlayView?.get() as? VoicePlayViewUI7
                voicePlayView?.showStopped()
                voicePlayViewUI7?.showStopped()
            }
        }

        fun getStopListener() = stopListener

        fun getCachedPlayView() = cachedPlayView

        /**
         * Wrapping in WeakReference keeps the static field from holding the view strongly.
         */
        fun setPlayView(view: View) {
            setCachedPlayView(WeakReference(view))
        }

        fun setKeepPlaying(keep: Boolean) {
            keepPlaying = keep
        }

        fun setCachedPlayView(reference: WeakReference<View>?) {
            cachedPlayView = reference
        }
    }

    /**
     * A getter rather than a stored initializer, so viewType is read on each call after
     * construction, not while properties below are still uninitialized.
     */
    override val itemViewType: Int get() = viewType

    private val viewType = 4

    /**
     * Per instance, unlike the companion state: holds the msgID of the message last clicked
     * through this provider and is compared against each bound message to decide reuse.
     */
    private var playingMsgId = ""

    /**
     * 创建额外选项
     */
    override fun getExtraOptions(item: MsgBean): List<MessageOptionItem> {
        // Long-press menus for voice messages get only the reply option from this provider.
        return listOf(
            MessageOptionItem.MessageOptionReply,
        )
    }

    override fun convert(holder: BaseViewHolder, data: Any) {
        // Unchecked cast; data that is not a MsgBean throws ClassCastException.
        convertBody(holder, data as MsgBean)
    }

    /**
     * 绑定消息内容
     */
    override fun convertBody(helper: BaseViewHolder, item: MsgBean) {
        val message = item.imMessage
        val messageLayout = createMessageLayout(helper)
        messageLayout.bindMessage(item)
        // 设置布局
        if (ThemeUtil.isUi7Style()) {
            messageLayout.setContentLayout(R.layout.tccl_holder_item_chat_voice_ui7)
        } else {
            messageLayout.setContentLayout(R.layout.tccl_holder_item_chat_voice)
        }

        // 时间显示
        val timeTv = messageLayout.findView<TextView>(R.id.chatTimeTv)
        loadTime(timeTv, helper.absoluteAdapterPosition, message)

        // 发送状态
        messageLayout.findView<View>(R.id.stateLayout).toggleGone(!message.isSelf)
        // A localCustomData of "37" makes updateSendState receive 3 instead of the SDK status; any
        // other value passes message.status through.
        val status = if (message.localCustomData == "37") {
            3
        } else {
            message.status
        }
        messageLayout.updateSendState(status)

        // 重发按钮
        messageLayout.findView<View>(R.id.chatMsgSendStateFail)
            ?.setOnClickListener { view: View ->
                resendVoice(message, item, view)
            }

        // 搭讪消息显示
        updateAccostViews(messageLayout, item)

        val infoBean = item.msgCustomInfoBean

        val redDot = messageLayout.findView<View>(R.id.voiceRedTv)
        // The dot is hidden once the message is marked clicked or when it is the user's own
        // message.
        redDot?.toggleGone(infoBean.isClick || message.isSelf)
        // 音频信息
        val soundElem: V2TIMSoundElem = message.soundElem ?: return
        // Messages without a sound element stop binding above, so no play view or long-click is
        // set up.
        var duration = soundElem.duration
        // Values above 60 are treated as milliseconds and divided with integer division: 5000
        // becomes 5, 1500 becomes 1, 45 stays 45.
        if (duration > 60) {
            duration /= 1000
        }
        // 语音播放容器
        val voiceLayout = messageLayout.findView<FrameLayout>(R.id.voiceViewLayout)
        // 设置消息气泡背景样式
        val isLeft = applyBubbleBackground(voiceLayout, item)
        // Clears the play view left by a recycled row before adding a new one; without it the
        // views would stack in the container.
        voiceLayout?.removeAllViews()
        val ui = ThemeUtil.isUi7Style()
        // 创建语音播放视图
        if (ui) addVoicePlayViewUi7(voiceLayout, item, redDot, duration)
        else addVoicePlayView(voiceLayout, message, isLeft, redDot, duration)

        // 长按事件绑定
        bindLongClick(helper, item, voiceLayout?.findViewById(R.id.voice_play_view))
    }

    /**
     * 再次发送语音消息
     */
    private fun resendVoice(message: V2TIMMessage, item: MsgBean, v: View?) {
        // Debounces repeated taps so one failure tap sends one copy.
        if (ClickDebouncer.isFastClick()) return
        val soundElem = message.soundElem ?: return
        // A resend needs the local file path and a nonzero duration; otherwise nothing is sent.
        if (TextUtils.isEmpty(soundElem.path) || soundElem.duration == 0) return
        // Builds a fresh SDK message from the same path and duration instead of resending the
        // failed object, then sends it through the callback with this provider's view type; a null
        // callback makes this a no-op.
        val voiceMsg: V2TIMMessage? =
            V2TIMManager.getMessageManager().createSoundMessage(soundElem.path, soundElem.duration)
        if (voiceMsg != null) {
            callback?.onSendMessageEvent(
                SendMessageEvent(
                    MsgBean.createMsg(
                        voiceMsg,
                        item.isFamily
                    ), "", itemViewType
                )
            )
        }
    }

    /**
     * 添加语音播放视图
     */
    private fun addVoicePlayView(
        voiceLayout: FrameLayout?,
        message: V2TIMMessage,
        isLeft: Boolean,
        voiceRedTv: View?,
        duration: Int
    ) {
        // 复用已有视图或创建新视图
        val existingView = getCachedPlayView()?.get() as? VoicePlayView
        val isCurrentPlaying = playingMsgId == message.msgID
        // Reuse happens only when this row shows the message last clicked and the cached view
        // still exists and has this class; otherwise a new view is created, so its playing state
        // starts false.
        val voicePlayView = if (isCurrentPlaying && existingView != null) {
            // 从父容器中移除现有视图
            existingView.parent.let { parent ->
                if (parent is ViewGroup) {
                    // A view can have only one parent, and addView below throws
                    // IllegalStateException otherwise; this empties the whole old container.
                    parent.removeAllViews()
                }
            }
            existingView
        } else {
            VoicePlayView(context)
        }.apply {
            id = R.id.voice_play_view
            val isUi = ThemeUtil.isUi7Style()
            // 样式设置
            val isSelf = message.isSelf
            // Dark icons are used on the left side unless the UI7 theme is on and the message is
            // the user's own; every other case gets the white set.
            if (isLeft && !(isUi && isSelf)) {
                applyStyle(
                    R.drawable.tccl_anime_voice_play,
                    R.mipmap.tccl_app_ic_play_voice,
                    R.mipmap.tccl_anime_voice_pause
                )
            } else {
                applyStyle(
                    R.drawable.tccl_chat_anime_voice_play_white,
                    R.mipmap.tccl_chat_icon_play_voice_white,
                    R.mipmap.tccl_chat_anime_voice_pause_white,
                    Color.WHITE
                )
            }
            // 同步播放状态
            setPlaying(isCurrentPlaying && keepPlaying)
            setContent(duration)
            // Runs on each play or stop tap: it stops the other view, marks the message read,
            // caches this view and message ID, then plays asynchronously once the URL is known.
            setOnPlayClickListener(object : VoicePlayView.PlayClickListener {
                override fun onPlayChanged(isPlaying: Boolean) {
                    // 关闭其他播放视图
                    val existingView = getCachedPlayView()?.get() as? VoicePlayView
                    // The comparison stops the cached view from being reset when the user taps the
                    // view that is already cached.
                    if (existingView != this@apply) {
                        existingView?.showStopped()
                    }
                    // 标记已读并隐藏红点
                    ChatViewHelper.markMessageClicked(message)
                    voiceRedTv?.setGone()
                    // 缓存视图和播放状态
                    setPlayView(this@apply)

                    playingMsgId = message.msgID
                    // 加载音频URL并播放，URL为空时使用本地路径
                    loadSound(message.soundElem) {
                        keepPlaying = isPlaying
                        // A null or empty URL falls back to the element's local file path.
                        if (TextUtils.isEmpty(it)) {
                            AudioPlayer
                                .play(
                                    message.soundElem?.path,
                                    isPlaying,
                                    stopListener
                                )
                        } else {
                            AudioPlayer
                                .play(
                                    it,
                                    isPlaying,
                                    stopListener
                                )
                        }
                    }
                }
            })
            // 样式微调
            setViewBackgroundColor(getAppColor(R.color.transparent))
        }
        // Only left bubbles get rounded clipping at a radius of 31.
        if (isLeft) {
            voiceLayout?.clipRoundCorners(31f)
        }
        // 添加到父容器
        voiceLayout?.addView(voicePlayView)
    }

    /**
     * UI7 variant of the same reuse and click flow, with the side taken from isSelf instead of the
     * bubble result.
     */
    private fun addVoicePlayViewUi7(
        voiceLayout: FrameLayout?,
        item: MsgBean,
        voiceRedTv: View?,
        duration: Int
    ) {
        val message = item.imMessage
        // 复用已有视图或创建新视图
        val existingView = getCachedPlayView()?.get() as? VoicePlayViewUI7
        val isCurrentPlaying = playingMsgId == message.msgID
        val voicePlayViewUI7 = if (isCurrentPlaying && existingView != null) {
            // 从父容器中移除现有视图
            if (existingView.parent is ViewGroup) {
                (existingView.parent as ViewGroup).removeAllViews()
            }
            existingView
        } else {
            VoicePlayViewUI7(context)
        }.apply {
            id = R.id.voice_play_view
            setIsLeft(!message.isSelf)
            inflateLayout()
            // 同步播放状态
            setPlaying(isCurrentPlaying && keepPlaying)
            // Formats the duration with two apostrophes, for example 12 becomes 12''.
            setContent("$duration''")
            setOnPlayClickListener(object : VoicePlayViewUI7.PlayClickListener {
                override fun onPlayChanged(isPlaying: Boolean) {
                    // 关闭其他播放视图
                    val existingView = getCachedPlayView()?.get() as? VoicePlayViewUI7
                    if (existingView != this@apply) {
                        // 如果有之前播放的视图，停止它
                        existingView?.showStopped()
                    }
                    // 标记已读并隐藏红点
                    ChatViewHelper.markMessageClicked(message)
                    voiceRedTv?.setGone()
                    // 缓存视图和播放状态
                    setPlayView(this@apply)
                    playingMsgId = message.msgID

                    // 加载音频URL并播放，URL为空时使用本地路径
                    loadSound(message.soundElem) {
                        keepPlaying = isPlaying
                        if (TextUtils.isEmpty(it)) {
                            AudioPlayer
                                .play(
                                    message.soundElem?.path,
                                    isPlaying,
                                    stopListener
                                )
                        } else {
                            AudioPlayer
                                .play(
                                    it,
                                    isPlaying,
                                    stopListener
                                )
                        }
                    }
                }
            })
        }
        // 添加到父容器
        voiceLayout?.addView(voicePlayViewUI7)
    }

    /**
     * 获取语音文件URL
     */
    fun loadSound(elem: V2TIMSoundElem?, onLoadSoundListener: (String?) -> Unit) {
        // getUrl is started from postForeground, and the listener runs from the SDK callback. If
        // elem is null, nothing is requested and nothing plays.
        postForeground {
            elem?.getUrl(object : V2TIMValueCallback<String> {
                override fun onSuccess(url: String?) {
                    onUrlReceived(url)
                }

                // Errors are ignored, so the listener is never invoked: keepPlaying keeps its old
                // value and no playback starts.
                override fun onError(code: Int, desc: String?) {
                }

                fun onUrlReceived(url: String?) {
                    onLoadSoundListener.invoke(url)
                }
            })
        }
    }
}
