/*
 * Plays a burst of identical icons floating up the screen for gifts sent in quantity. enqueueGift
 * queues a GiftMsg. playNextGift takes one only while no burst is running and loads its bitmap.
 * showBitmap then emits a timed series of icons, and the count grows with the gift number. Each
 * icon is an ImageView with its own 3-second animator set that removes the view at the end. The
 * playing flag gates the next gift; it is cleared on the last tick or on a load failure. The timer
 * subscription is disposed when the view leaves the window.
 */
package zyxd.fish.chat.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import app.chat.helper.ChatViewHelper
import com.blankj.utilcode.util.ScreenUtils
import app.ui.AbstractImageLoadCallback
import app.ui.dipToPx
import app.ui.preloadBitmap
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.bean.GiftMsg
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Random
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class GiftGroupPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var subscription: Disposable? = null
    /**
     * Rotation angles in degrees. addFloatingIcon picks the start and end angles from indices 0 to
     * 3.
     */
    private val offsets = floatArrayOf(-55f, -35f, 0f, 35f, 55f)
    private val giftQueue = LinkedBlockingQueue<GiftMsg>()
    private var playing: Boolean = false
    /**
     * Icons start one screen height below their layout position and end one icon size above it, so
     * they rise from the bottom edge past the top.
     */
    private val startY = ScreenUtils.getScreenHeight().toFloat()
    private val iconSize = 80.dipToPx()

    private fun playNextGift() {
        if (playing) return
        val gift = getGiftLarge()
        if (gift != null) {
            playing = true
            loadImage(gift)
        }
    }

    private fun showBitmap(bitmap: Bitmap, num: Int) {
        // Maps the gift number to an icon count using strictly-greater thresholds. For example,
        // num 91 gives 40, num 90 gives 35, and anything up to 35 gives 30.
        val count = if (num > 10000) {
            //连击75下
            75
        } else if (num > 8000) {
            //连击70下
            70
        } else if (num > 5000) {
            //连击65下
            65
        } else if (num > 3000) {
            //连击60下
            60
        } else if (num > 1000) {
            //连击55下
            55
        } else if (num > 500) {
            //连击50下
            50
        } else if (num > 180) {
            //连击45下
            45
        } else if (num > 90) {
            //连击40下
            40
        } else if (num > 35) {
            //连击35下
            35
        } else {
            30
        }
        // Emits 1..count on the main thread: the first value immediately, then one every 20 ms. A
        // 40-icon burst therefore takes about 780 ms to launch, and each icon animates on its own
        // for 3 seconds.
        subscription = Observable.intervalRange(
            1,
            count.toLong(),
            0L,
            20L, TimeUnit.MILLISECONDS
        )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                // Always true in this range; playing is already set when the gift leaves the queue,
                // so a gift queued meanwhile waits for this burst.
                if (count >= it) {
                    playing = true
                    addFloatingIcon(bitmap)
                    LogUtils.e(">>>>>>>>>>>小礼物播放中：$it")
                }
                // The last tick ends the burst and starts the next queued gift while this burst's
                // icons are still in flight.
                if (it == count.toLong()) {//礼物动画展示结束了
                    playing = false
                    playNextGift()
                }
            }
    }

    private fun loadImage(giftMsg: GiftMsg) {
        val url = ChatViewHelper.getGiftMsgSvgaUrl(giftMsg, ".png")
        preloadBitmap(context, url, object : AbstractImageLoadCallback() {
            override fun onFail(msg: String) {
                // Clearing playing here keeps the queue moving. The failed gift is dropped and the
                // next one is tried.
                playing = false
                playNextGift()
            }

            override fun onSuccess(bitmap: Bitmap?) {
                // A null bitmap also clears playing, but unlike onFail it does not call
                // playNextGift. A queued gift then waits for the next enqueueGift.
                if (bitmap == null) playing = false
                bitmap?.let { showBitmap(it, giftMsg.giftNum) }
            }
        })
    }

    private fun getGiftLarge(): GiftMsg? {
        // The size check keeps take() from blocking; an empty queue returns null.
        if (giftQueue.size >= 1) {
            return giftQueue.take()
        }
        return null
    }

    //送出礼物目标位置最低都不能小于20dp。
    private fun getLocationX(): Int {
        // Places the icon's left edge between 20dp and the screen width minus 20dp.
        val minValue = 20.dipToPx()
        val maxValue = ScreenUtils.getScreenWidth() - minValue
        return randomInt(minValue, maxValue)
    }

    //生成 min..max 范围内的随机数
    private fun randomInt(min: Int, max: Int): Int {
        // Both bounds are inclusive. For example, randomInt(6, 12) computes nextInt(7) + 6, which
        // is one of 6 through 12.
        return Random().nextInt(max - min + 1) + min
    }

    private fun addFloatingIcon(bitmap: Bitmap) {
        val imageView = ImageView(context)
        val layoutParams = LayoutParams(iconSize, iconSize)
        layoutParams.leftMargin = getLocationX() //设置初始位置
        imageView.setImageBitmap(bitmap)
        addView(imageView, layoutParams)
        val animatorSet = AnimatorSet()
        // Horizontal drift of up to one icon size in either direction.
        val targetX = randomInt(-iconSize, iconSize).toFloat()// 目标位置X轴
        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "translationY", startY, -iconSize.toFloat())) //Y垂直方向运动
        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "translationX", 0f, targetX)) //x水平方向运动
        val startRotation = offsets[Random().nextInt(4)]
        val endRotation = offsets[Random().nextInt(4)]
        // Scale from 0.6 to 1.2 in steps of 0.1. It is given as a single value, so it animates
        // from the view's current scale.
        val scaleValue = randomInt(6, 12) / 10f
        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "rotation", startRotation, endRotation)) //图片在自身画布上旋转的角度。
        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "scaleX", scaleValue)) //设置宽度缩放
        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "scaleY", scaleValue)) //设置高度缩放
        animatorSet.duration = 3000
        animatorSet.start()
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // removeViewInLayout avoids the layout request that removeView would trigger.
                removeViewInLayout(imageView)
            }
        })
    }

    /**
     * If a burst is running, the gift waits in the queue and is picked up when that burst's last
     * tick fires.
     */
    fun enqueueGift(msg: GiftMsg) {
        giftQueue.put(msg)
        playNextGift()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the current burst timer so no more icons are added after detach.
        subscription?.dispose()
    }
}
