/*
 * Shows incoming gift messages as banners that slide in from the left, stack downward in slots and
 * leave after a delay. Gifts wait in pendingGifts. enqueue starts a scheduleNext loop only when no
 * banner is shown or being posted, and that loop calls processNext every 200 ms while fewer than
 * maxShown banners are tracked and gifts remain. processNext hands a gift to playGift, which
 * counts it in inFlight until a posted task inflates and shows it. Each banner is dismissed after
 * removeDelay with a rise and fade, and its removal checks the queue again.
 */
package app.chat3

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import app.ui.dipToPx
import app.ui.dipToPxFloat
import app.ui.loadAvatar
import app.ui.loadImage
import app.ui.postDelayed
import app.ui.scheduleDelayed
import app.ui.setTextSafely
import app.ui.setVisible
import app.util.AppLog
import app.util.ViewIconHelper
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.widget.StrokeTextView
import com.blankj.utilcode.util.ScreenUtils as ScreenUtils2
import zyxd.fish.chat.R
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue

class GiftAnimQueue {

    /**
     * Banners currently shown. A view joins right after being added in showGift and leaves only
     * when its dismiss animation ends, so the size gives the slot of the newest banner.
     */
    private val activeViews = CopyOnWriteArrayList<View>()
    private val pendingGifts = LinkedBlockingQueue<GiftMsg>()
    /**
     * Cap checked in processNext together with inFlight, so gifts that are posted but not yet
     * inflated also take a slot.
     */
    private val maxShown = 4
    private val slideDuration = 500L
    private val removeDelay = 5000L
    private var container: ViewGroup? = null
    /**
     * Gifts handed to playGift whose posted task has not finished. It is changed only under this
     * object's lock.
     */
    private var inFlight = 0

    private fun trackView(view: View?) {
        view ?: return
        activeViews.add(view)
    }

    private fun findContainer() {
        // Keeps the previous container when no activity is on top
        ActivityUtils.getTopActivity()?.let { container = ViewIconHelper.getContentView(it) }
    }

    private fun dismissView(view: View?, height: Float) {
        // Only a tracked view is animated out, so a second call for a view that was already
        // removed does nothing.
        if (!activeViews.contains(view)) {
            return
        }
        view?.clearAnimation()
        val riseDistance = dipToPxFloat(56F)
        // Starts from the slot offset the banner was pinned at, so it rises 56 dp from where it
        // sits instead of jumping.
        val riseAnim = ObjectAnimator.ofFloat(view, "TranslationY", height, height - riseDistance)
        val fadeOutAnim = ObjectAnimator.ofFloat(view, "alpha", 1F, 0F)
        val set = AnimatorSet().apply {
            playTogether(riseAnim, fadeOutAnim)
            duration = slideDuration
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    // Removal and untracking wait for the fade to end, so the slot stays counted
                    // until the banner is gone. checkQueue then restarts scheduling if this was
                    // the last banner.
                    container?.removeView(view)
                    view?.clearAnimation()
                    activeViews.remove(view)
                    AppLog.logError(
                        ">>>>>>>>>>>remove:" + activeViews.size
                    )
                    checkQueue()
                }
            })
        }
        set.start()
    }

    private fun slideInImage(image: ImageView?) {
        image ?: return
        image.setVisible()
        ObjectAnimator.ofFloat(image, "TranslationX", -dipToPxFloat(200F), 0F)
            .apply { duration = slideDuration }.start()
    }

    /**
     * Shows one gift, then retries after 200 ms. The loop stops once maxShown banners are tracked
     * or the queue is empty, and after that only checkQueue can start it again.
     */
    private fun scheduleNext() {
        if (activeViews.size < maxShown && !pendingGifts.isEmpty()) {
            processNext()
            scheduleDelayed(200) {
                scheduleNext()
            }
        }
    }


    private fun animateCount(tv: TextView?, num: Int) {
        tv ?: return
        // A count of 0 or 1 is shown as is, with no counting or pulse.
        if (num <= 1) {
            tv.setTextSafely("x$num")
            return
        }
        // Counts up linearly over one second, so num 10 shows x0 through x10, then pulses the
        // text.
        ValueAnimator.ofInt(0, num).apply {
            duration = 1000
            addUpdateListener { anim ->
                tv.setTextSafely("x${anim.animatedValue as Int}")
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    pulseText(tv)
                }
            })
            interpolator = LinearInterpolator()
            start()
        }
    }

    private fun pulseText(tv: TextView?) {
        tv ?: return
        // The scale starts at 3.5 times, drops to normal, bumps to 1.5 and settles at 1 within the
        // one-second set.
        val scaleX = ObjectAnimator.ofFloat(tv, "scaleX", 3.5F, 1F, 1.5F, 1F)
        val scaleY = ObjectAnimator.ofFloat(tv, "scaleY", 3.5F, 1F, 1.5F, 1F)
        AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            duration = 1000
            start()
        }
    }

    private fun showGift(gift: GiftMsg) {
        // Without a top activity, the gift, already taken from the queue, is not shown.
        val act = ActivityUtils.getTopActivity() ?: return
        val v = act.layoutInflater.inflate(R.layout.tccl_chat_layout_animation_gift, null)
        val avatarIv = v.findViewById<ImageView>(R.id.avatarIv)
        val giftIv = v.findViewById<ImageView>(R.id.giftIv)
        val nicknameTv = v.findViewById<TextView>(R.id.nicknameTv)
        val giftNameTv = v.findViewById<TextView>(R.id.giftNameTv)
        val giftCountTv = v.findViewById<StrokeTextView>(R.id.giftCountTv)
        nicknameTv.setTextSafely(gift.senderName)
        giftNameTv.setTextSafely(gift.giftName)
        ViewIconHelper.applyFont(giftCountTv, "PoppinsLatin-ExtraBoldItalic.otf")
        animateCount(giftCountTv, gift.giftNum)
        avatarIv.loadAvatar(gift.senderLog, 0, dipToPx(1), -1)
        // A URL ending in .png is used as is. Otherwise the id and .png are appended, so base
        // gifts/ with id 7 gives gifts/7.png.
        val giftUrl = gift.giftUrl + gift.giftId + ".png"
        val imgUrl = if (gift.giftUrl.endsWith(".png")) {
            gift.giftUrl
        } else {
            giftUrl
        }
        giftIv.loadImage(imgUrl, placeholder = 0)
        container?.addView(v)
        // Tracked before slideInGift, so activeViews.size already includes this banner when its
        // slot is computed.
        trackView(v)
        slideInGift(v, giftIv)
    }

    private fun checkQueue() {
        // Starts only when nothing is shown or in flight. While banners are up, waiting gifts are
        // picked up by a running scheduleNext loop or after the last banner is dismissed.
        if (activeViews.isEmpty() && inFlight == 0 && !pendingGifts.isEmpty()) {
            scheduleNext()
        }
    }

    private fun slideInGift(v: View?, image: ImageView?) {
        val count = activeViews.size
        AppLog.logError(
            ">>>>>>>>>>>size:" + count
        )
        val marginTop = dipToPx(85)
        val slotHeight = dipToPx(60)
        // The size counts this banner, so the first gets 85 + 60 = 145 dp and the fourth 85 + 240
        // = 325 dp.
        val height = marginTop + slotHeight * count
        // The same start and end value holds translationY at the slot while the banner slides in
        // horizontally.
        val pinAnim = ObjectAnimator.ofFloat(v, "TranslationY", height.toFloat(), height.toFloat())
        val slideAnim = ObjectAnimator.ofFloat(v, "TranslationX", -ScreenUtils2.getScreenWidth().toFloat(), 0F)
        val fadeInAnim = ObjectAnimator.ofFloat(v, "alpha", 0F, 1F)
        val set = AnimatorSet().apply {
            playTogether(pinAnim, slideAnim, fadeInAnim)
            duration = slideDuration
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    slideInImage(image)
                }
            })
        }
        set.start()
        // Dismissal is timed from the start of the slide-in and reuses the slot offset computed
        // here.
        scheduleDelayed(removeDelay) {
            dismissView(v, height.toFloat())
        }
    }


    @Synchronized
    fun enqueue(gift: GiftMsg) {
        pendingGifts.put(gift)
        checkQueue()
    }

    @Synchronized
    fun processNext() {
        // put and take both run under this lock, so a non-empty check here means take returns
        // without waiting.
        if (activeViews.size + inFlight >= maxShown || pendingGifts.isEmpty()) return
        val gift = pendingGifts.take()
        gift?.let { playGift(it) }
    }

    @Synchronized
    fun playGift(gif: GiftMsg) {
        // Counted before posting, so processNext treats the slot as used until the posted task
        // finishes.
        inFlight++
        postDelayed {
            try {
                findContainer()
                showGift(gif)
            } finally {
                synchronized(this@GiftAnimQueue) { inFlight-- }
            }
        }
    }

}
