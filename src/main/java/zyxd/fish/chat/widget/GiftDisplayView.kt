/*
 * Shows gift effects for a chat-related page by stacking a small-gift layer under a
 * large-animation player and sending each incoming gift to one or both. Incoming IM messages and
 * GiftMsg objects first pass shouldShowGift, which compares the hosting activity with the activity
 * currently on top. For type 2 gifts, the animation URL is queued and played one at a time by
 * GiftPlayView; that view's finish and failure callbacks pull the next URL. Gifts are also
 * recorded in GiftAnimQueue and passed to GiftLittleDisplayView. initViews must run before
 * messages arrive; until then both child views are null and every call to them is skipped.
 */
package zyxd.fish.chat.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.chat.helper.ChatViewHelper
import app.chat3.GiftAnimQueue
import app.util.AppConfig
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.GiftMsg
import java.util.concurrent.LinkedBlockingQueue

/**
 * 礼物展示FrameLayout
 */
class GiftDisplayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), GiftPlayView.PlayListener {
    /**
     * Null until initViews runs. Every use goes through a null check or safe call, so gifts
     * arriving earlier are not shown.
     */
    private var giftPlayView: GiftPlayView? = null
    private var giftLittleView: GiftLittleDisplayView? = null
    /**
     * Holds animation URLs waiting for giftPlayView. Only onReceiveMessage and onGiftMsg add to
     * it, and getGiftLarge removes one item at a time.
     */
    private var giftQueue = LinkedBlockingQueue<String?>()
    private val giftTracker = GiftAnimQueue()

    //从哪一页传化的消息就只在哪一页展示
    private fun shouldShowGift(): Boolean {
        // Returns true only when the top screen matches the activity this view lives in, so gifts
        // are not animated over another page. A top activity named PersonaHomeActivity always
        // allows display. If the host is none of the listed pages, call screens (ActivityCall or
        // AnswerActivity on top) allow display unless AppConfig.hideGiftInCall is set.
        val topActivity = ActivityUtils.getTopActivity()
        val name = topActivity?.localClassName ?: return false
        if (name.contains("PersonaHomeActivity")) return true
        val local = (context as? Activity)?.localClassName
        if (local != null && local.contains("SingleChatActivity")) {
            return when {
                name.contains("SingleChatActivity") -> true
                else -> false
            }
        } else if (local != null && local.contains("FamilyChatActivity")) {
            return when {
                name.contains("FamilyChatActivity") -> true
                else -> false
            }
        } else if (local != null && local.contains("MemorialGiftWallActivity")) {
            return when {
                name.contains("MemorialGiftWallActivity") -> true
                else -> false
            }
        } else if (local != null && local.contains("MyWebPage")) {
            return when {
                name.contains("MyWebPage") -> true
                else -> false
            }
        } else if (name.contains("ActivityCall") || name.contains("AnswerActivity")) {
            return if (AppConfig.hideGiftInCall) {
                false
            } else {
                true
            }
        } else if (local != null && local.contains("FamilyLantaRenActivity")) {
           return when {
                name.contains("FamilyLantaRenActivity") -> true
                else -> false
            }
        }
        // Any other host page, or a context that is not an Activity, shows nothing.
        return false
    }

    //播放礼物动效
    private fun playNextGift() {
        val playView = giftPlayView
        // Only one large animation plays at a time; the next one is pulled from the queue by
        // onFinished or onFailed.
        if (playView == null || playView.isPlaying()) {
            return
        }
        val gift = getGiftLarge()
        if (gift != null) {
            playView.play(gift)
        }
    }

    private fun getGiftLarge(): String? {
        // Checking the size first stops take() from blocking the UI thread on an empty queue; in
        // that case the method returns null.
        if (giftQueue.size >= 1) {
            return giftQueue.take()
        }
        return null
    }

    override fun onStep(step: Int, value: Double) {

    }

    override fun onPrepared() {

    }

    /**
     * A failed play drops that gift and moves on to the next queued one, so a gift that keeps
     * failing is not replayed.
     */
    override fun onFailed(msg: String?) {
        playNextGift()
    }

    override fun onFinished() {
        playNextGift()
    }

    fun initViews() {
        giftLittleView = GiftLittleDisplayView(context)
        addView(giftLittleView)
        //大小礼物
        giftPlayView = GiftPlayView(context)
        giftPlayView?.bindView()
        giftPlayView?.setListener(this)
        addView(giftPlayView)
    }

    fun clearGifts() {
        giftQueue.clear()
        giftPlayView?.reset()
    }

    //礼物消息
    fun onReceiveMessage(message: V2TIMMessage?) {
        message ?: return
        if (!shouldShowGift()) return
        ChatViewHelper.prepareMessage(message)
        val giftMsg = ChatViewHelper.parseVideoGiftMessage(message) ?: return
        giftTracker.enqueue(giftMsg)
        // An isOverSend gift is still recorded in giftTracker but produces no effect on screen.
        if (giftMsg.isOverSend()) return
        giftLittleView?.onReceiveMessage(message)
        // Type 2 takes the large-animation path; other types reach only the small-gift layer.
        if (giftMsg.giftType == 2) {
            val giftUrl = ChatViewHelper.getGiftMsgSvgaUrl(giftMsg)
            giftQueue.put(giftUrl)
            playNextGift()
        }
    }

    //礼物消息
    fun onGiftMsg(msg: GiftMsg?) {
        if (!shouldShowGift()) return
        // Unlike onReceiveMessage, nothing here checks isOverSend. The large animation is queued
        // before the small layer and the tracker see the gift.
        if (msg != null && msg.giftType == 2) {
            val giftUrl = ChatViewHelper.getGiftMsgSvgaUrl(msg)
            giftQueue.put(giftUrl)
            playNextGift()
        }
        if (msg != null) {
            //小礼物
            giftLittleView?.showGift(msg)
            //送出礼物消息
            giftTracker.enqueue(msg)
        }
    }

    //礼物消息
    fun onMessageShow(message: V2TIMMessage?) {
        message ?: return
        if (!shouldShowGift()) return
        ChatViewHelper.prepareMessage(message)
        // Shows the message icon as one small floating gift, with no type check and without
        // touching the large queue.
        val messageIcon = ChatViewHelper.getMessageIcon(message)
        giftLittleView?.showSmallGift(messageIcon)
    }

}
