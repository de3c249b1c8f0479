/*
 * Shows single small gifts as an icon that rises from the bottom, pulses, then floats off while
 * fading; multi-count gifts go to an embedded GiftGroupPlayView. showGift and onReceiveMessage
 * accept only gift type 1. A count above 1 goes to the burst view with a sound, and a count of 1
 * goes to showSmallGift with the gift's image URL. showSmallGift chains three animator sets: a 0.5
 * s rise and grow, a 1 s pulse, then a 1 s float and fade after a scheduled delay. The animating
 * flag is set when the rise starts and cleared when the fade ends, and it guards playNextGift.
 */
package zyxd.fish.chat.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import app.ui.None
import app.ui.Some
import app.ui.dipToPx
import app.ui.dipToPxFloat
import app.ui.isEmptyOrNull
import app.ui.loadWithCorners
import app.ui.scheduleDelayed
import app.util.AppConfig2
import app.util.SoundPlayer
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.GiftMsg
import app.chat.helper.ChatViewHelper
import com.blankj.utilcode.util.ScreenUtils
import zyxd.fish.chat.R
import java.util.concurrent.LinkedBlockingQueue

class GiftLittleDisplayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val giftQueue = LinkedBlockingQueue<String?>()
    /**
     * The rise distance: the first animation ends this far above the bottom-anchored position, and
     * floatAndFade starts from there.
     */
    private val dp200: Float by lazy {
        300f.dipToPxFloat()
    }
    /**
     * showSmallGift itself does not read this flag; only playNextGift waits on it.
     */
    private var animating: Boolean = false
    /**
     * One LayoutParams object is reused for every icon, and showSmallGift sets its gravity and
     * margin again each time.
     */
    private val iconLayoutParams = LayoutParams(140.dipToPx(), 140.dipToPx())

    private val soundPlayer = SoundPlayer()

    private fun playNextGift() {
        if (animating) return
        val gift = getGiftLarge()
        if (gift != null) {
            showSmallGift(gift)
        }
    }

    private fun getGiftLarge(): String? {
        if (giftQueue.size >= 1) {
            return giftQueue.take()
        }
        return null
    }

    private fun pulseImage(imageView: ImageView) {
        // Scale goes 1 → 1.35 → 1 over one second. scheduleDelayed(500) then hands the view to
        // floatAndFade.
        val scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.35f, 1f)
        val scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.35f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.apply {
            playTogether(scaleX, scaleY)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}

                override fun onAnimationEnd(animator: Animator) {
                    scheduleDelayed(500) { floatAndFade(imageView) }
                }

                override fun onAnimationCancel(animator: Animator) {

                }

                override fun onAnimationRepeat(animator: Animator) {

                }
            })
            duration = 1000
            start()
        }
    }

    private fun floatAndFade(imageView: ImageView) {
        // The float continues from -dp200 to -(screen height - dp200 + 100dp). For example, on a
        // 2000 px screen with dp200 = 900 px and 100dp = 300 px, it ends at -1400 px, so the view
        // moves 500 px further while shrinking and fading.
        val const = ScreenUtils.getScreenHeight() - dp200
        val topMargin = 100.dipToPx() + const
        val floatAnimator = ObjectAnimator.ofFloat(imageView, "TranslationY", -dp200, -topMargin)
        val fadeAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0f)
        val scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 0f)
        val scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 0f)
        val animatorSet = AnimatorSet()
        animatorSet.apply {
            playTogether(floatAnimator, fadeAnimator, scaleX, scaleY)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}

                override fun onAnimationEnd(animator: Animator) {
                    // Clearing animating and removing the view here is what lets playNextGift
                    // start another gift.
                    animating = false
                    imageView.clearAnimation()
                    imageView.animation = null
                    removeView(imageView)
                    playNextGift()
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
            duration = 1000
            start()
        }
    }

    fun showSmallGift(url: String?) {
        // A null or empty URL adds nothing and leaves animating unchanged.
        if (url.isEmptyOrNull()) return
        // The sound plays only when message notifications are enabled.
        if (AppConfig2.isOpenMsgNotify()) {
            soundPlayer.play(R.raw.sound_min_gift)
            Some(Unit)
        } else {
            None
        }
        val imageView = ImageView(context)
        iconLayoutParams.apply {
            // Anchors the icon at bottom centre, 100dp up; all later translations are measured
            // from this origin.
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            bottomMargin = 100.dipToPx()
        }
        imageView.layoutParams = iconLayoutParams
        loadWithCorners(
            imageView,
            url,
        )
        addView(imageView)
        // Raises the icon by dp200 while scaling X and Y from 0.5 to 1 over 500 ms.
        val translateX = ObjectAnimator.ofFloat(imageView, "TranslationY", 0f, -dp200)
        val alpha = ObjectAnimator.ofFloat(imageView, "scaleX", 0.5f, 1f)
        val scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 0.5f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.apply {
            playTogether(translateX, alpha, scaleY)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    // animating is set only when the animator actually starts, not when
                    // showSmallGift is called.
                    animating = true
                }

                override fun onAnimationEnd(animator: Animator) {}

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}

                override fun onAnimationEnd(animator: Animator) {
                    // This second listener chains the pulse after the rise.
                    pulseImage(imageView)
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })

            duration = 500
            start()
        }
    }

    private var mGiftPlayView: GiftGroupPlayView? = null

    init {
        // The burst view is added first, so single icons added later are drawn above it.
        mGiftPlayView = GiftGroupPlayView(context)
        addView(mGiftPlayView)
    }

    fun onReceiveMessage(message: V2TIMMessage?) {
        message ?: return
        val gift = ChatViewHelper.parseVideoGiftMessage(message) ?: return
        // Only type 1 gifts are handled here, and the message is prepared only after this check
        // passes.
        if (gift.giftType != 1) return
        ChatViewHelper.prepareMessage(message)
        showGift(gift)
    }

    fun showGift(gift: GiftMsg?) {
        gift ?: return
        if (gift.giftType != 1) return
        // For example, giftNum 3 goes to the burst view, while giftNum 1 or less gets a single
        // floating icon.
        if (gift.giftNum > 1) {
            mGiftPlayView?.enqueueGift(gift)
            soundPlayer.play(R.raw.sound_min_gift)
        } else {
            val url = ChatViewHelper.getGiftMsgSvgaUrl(gift, ".png")
            // A null URL becomes empty, which showSmallGift then ignores.
            showSmallGift(url ?: "")
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        giftQueue.clear()
        soundPlayer.release()
    }
}
