/*
 * Runs queued items one at a time as banner views that slide in from the right at a fixed top
 * offset, stay for delaySeconds, then slide out to the left. A subclass's display builds the view
 * and calls startEntryAnimator. The exit animation's delayed callback then clears running and
 * calls showNext, which takes the next item under the lock. The running flag and the weakly held
 * top activity are shared by every step, so each path through display must end by clearing running
 * and calling showNext, or the queue stops.
 */
package app.chat3

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.chat.helper.ChatViewHelper
import com.blankj.utilcode.util.ScreenUtils as ScreenUtils2
import app.ui.dipToPx
import app.ui.scheduleDelayed
import android.animation.AnimatorListenerAdapter as AnimatorEndListener
import app.util.CommonUtils as DisplayConfig
import app.util.ViewIconHelper
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue

abstract class AnimationQueue {
    /**
     * Held weakly and replaced with the current top activity each time an item starts.
     */
    private var activityRef: WeakReference<Activity?>? = null
    val queue = LinkedBlockingQueue<Any?>()
    private val lock = Any() // 同步锁
    val layoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    /**
     * True while an item is on screen; showNext returns early while it is set.
     */
    var running = false

    // 动画持续时间
    private val duration = 1000L

    // 延迟等待时间 单位 s
    var delaySeconds = 5


    abstract fun display(item: Any?)

    fun getActivity(): Activity? {
        return activityRef?.get()
    }

    fun getContainer(): ViewGroup? {
        return ViewIconHelper.getContainer(getActivity())
    }

    private fun captureActivity() {
        activityRef = WeakReference(ActivityUtils.getTopActivity())
        layoutParams.gravity = Gravity.TOP
    }

    /**
     * Position and alpha animate together for duration ms, and the exit is scheduled for duration
     * plus delaySeconds later: with the defaults, 1000 + 5 × 1000 = 6000 ms. The vertical offset
     * is the status bar height plus offsetDp converted to px, and it stays fixed because its start
     * and end values are equal. If no activity is held, the method returns without animating or
     * scheduling the exit.
     */
    fun startEntryAnimator(
        view: View?,
        offsetDp: Int = 80
    ) {
        val activity = getActivity()
        if (activity == null) {
            return
        }

        val statusBarHeight = DisplayConfig.getStatusBarHeight()
        // 距离顶部的距离(含状态栏)
        val topMargin: Float = (statusBarHeight + offsetDp.dipToPx()).toFloat()
        // 从屏幕右侧移入
        val padding = topMargin
        val outLeft = ScreenUtils2.getScreenWidth().toFloat()
        val yAnimator = ObjectAnimator.ofFloat(view, "TranslationY", padding, padding)
        val xAnimator = ObjectAnimator.ofFloat(view, "TranslationX", outLeft, 0f)
        val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(yAnimator, xAnimator, alphaAnimator)
        // 动画1的播放时长
        animatorSet.duration = duration
        animatorSet.start()
        ChatViewHelper.bindAnimatorToActivity(animatorSet, activity)
        val total = duration + delaySeconds * 1000
        LogUtils.d(">>>>>>>>>startEntryAnimator$total")
        // 动画1结束后再等待 delaySeconds 秒开始退场动画
        val disposable = scheduleDelayed(total) { animateOut(view) }
        ChatViewHelper.addDisposableToActivity(disposable, activity)
    }

    /**
     * Slides the view from 0 to minus the screen width and removes it from the container when that
     * animation ends. After one duration it releases the queue for the next item.
     */
    private fun animateOut(view: View?) {
        view?.clearAnimation()
        // Without a live activity the view is not animated out; running is cleared so the queue
        // moves on.
        val activity = getActivity() ?: run {
            running = false
            showNext()
            return
        }
        val inRight = 0f
        val distance = ScreenUtils2.getScreenWidth().toFloat()
        val outLeft = -distance
        val alphaAnimator = ObjectAnimator.ofFloat(view, "TranslationX", inRight, outLeft)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(alphaAnimator)
        animatorSet.duration = duration

        animatorSet.start()
        animatorSet.addListener(object : AnimatorEndListener() {
            override fun onAnimationEnd(animation: Animator) {
                val container = getContainer()
                if (container != null) {
                    container.removeView(view)
                }
                view?.clearAnimation()
            }
        })
        ChatViewHelper.bindAnimatorToActivity(animatorSet, activity)
        // 加1s动画间隔
        val disposable = scheduleDelayed(duration) {
            running = false
            showNext()
        }
        ChatViewHelper.addDisposableToActivity(disposable)
    }

    fun clear() {
        queue.clear()
        activityRef?.clear()
        activityRef = null
    }

    /**
     * The lock stops two callers from both passing the running check and starting two items. The
     * size check comes before take, so take never blocks the caller on an empty queue.
     */
    fun showNext() {
        synchronized(lock) {
            if (running) return
            if (queue.size >= 1) {
                val item = queue.take()
                if (item != null) {
                    running = true
                    captureActivity()
                    display(item)
                }
            }
        }
    }


}
