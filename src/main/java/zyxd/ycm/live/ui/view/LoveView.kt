/*
 * Spawns a heart image that pops, rises and fades at the touch point whenever two touch events
 * reach this layout within 500 ms of each other. onTouchEvent records the time of every
 * MotionEvent it receives in clickTimes, places a 300×300 ImageView around the touch point, and
 * runs one AnimatorSet built from the animator helpers. Each heart removes itself from the layout
 * when its set ends, so overlapping double taps can stack several hearts at once.
 */
package zyxd.ycm.live.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ResourceUtils as ResourceDrawables
import com.tcchangliao.yikuo.R

/**
 * <pre>
 *     des   : 双击时飘出爱心的布局
 * </pre>
 */
class LoveView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * One drawable is shared by every heart view that gets created.
     */
    private var heartDrawable: Drawable? = null
    private var rotationAngles = floatArrayOf(-35f, -25f, 0f, 25f, 35f)
    /**
     * Slot 0 holds the previous event time and slot 1 the newest.
     */
    private val clickTimes = LongArray(2)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        heartDrawable = ResourceDrawables.getDrawable(R.mipmap.tccl_app_ic_like)
    }

    /**
     * 透明度属性动画
     * @param target  要改变的视图
     * @param from    开始的透明度值
     * @param to      结束时的透明度值
     * @param time    执行时间
     * @param delay   延迟时间
     * @return  Animator
     */
    fun alphaAnimator(
        target: View,
        from: Float,
        to: Float,
        time: Long,
        delay: Long
    ): ObjectAnimator {
        // ObjectAnimator drives the view's alpha setter by property name, with a linear
        // interpolator.
        val animator = ObjectAnimator.ofFloat(target, "alpha", from, to)
        animator.interpolator = LinearInterpolator()
        animator.duration = time
        animator.startDelay = delay
        return animator
    }

    /**
     * 属性动画
     * @param target  要改变的视图
     * @param property 要改变的属性
     * @param from    开始时的属性值
     * @param to      结束时的属性值
     * @param time    执行时间
     * @param delay   延迟时间
     * @return  Animator
     */
    fun propertyAnimator(
        target: View,
        property: String,
        from: Float,
        to: Float,
        time: Long,
        delay: Long
    ): ObjectAnimator {
        // The property name is resolved to a setter on target, e.g. "scaleX" to setScaleX, so a
        // misspelt name animates nothing.
        val animator = ObjectAnimator.ofFloat(target, property, from, to)
        animator.interpolator = LinearInterpolator()
        animator.startDelay = delay
        animator.duration = time
        return animator
    }

    /**
     * translationY动画属性
     * @param target  要改变的视图
     * @param from    开始时的属性值
     * @param to      结束时的属性值
     * @param time    执行时间
     * @param delay   延迟时间
     * @return  Animator
     */
    fun translationYAnimator(
        target: View,
        from: Float,
        to: Float,
        time: Long,
        delay: Long
    ): ObjectAnimator {
        // Negative values move the view upward.
        return propertyAnimator(target, "translationY", from, to, time, delay)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event is not consumed and spawns nothing.
        event ?: return false

        try {
            // Shifts the window left; e.g. [t1, t2] becomes [t2, now], and a heart spawns when t2
            // >= now - 500, so t2 = 1000 and now = 1400 triggers.
            System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.size - 1)
            clickTimes[clickTimes.size - 1] = SystemClock.uptimeMillis()
            if (clickTimes[0] >= SystemClock.uptimeMillis() - 500) {  // 双击时间为500毫秒
                val heart = ImageView(context)
                // Sizes are raw pixels, not dp.
                val params = ConstraintLayout.LayoutParams(300, 300)
                params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                // The heart is centred horizontally on the touch x, and its centre sits 80px above
                // the touch y (150 - 230).
                params.leftMargin = (event.x - 150f).toInt()
                params.topMargin = (event.y - 230f).toInt()
                heart.setImageDrawable(heartDrawable)
                heart.layoutParams = params

                addView(heart)
                val animatorSet = AnimatorSet()
                // Timeline: 0–100 ms it pops from 2x to 0.9x while fading in, 150–200 ms it
                // settles to 1x, 400–700 ms it fades out, 400–1100 ms it grows to 3x, and 400–1200
                // ms it rises 600px; the set ends after the longest child, at 1200 ms.
                animatorSet.play(propertyAnimator(heart, "scaleX", 2f, 0.9f, 100, 0))                     // 效果1 点击后出现一个放大的心
                    .with(propertyAnimator(heart, "scaleY", 2f, 0.9f, 100, 0))
                    .with(alphaAnimator(heart, 0f, 1f, 100, 0))
                    .with(propertyAnimator(heart, "scaleX", 0.9f, 1f, 50, 150))            // 效果2 出现的心变小
                    .with(propertyAnimator(heart, "scaleY", 0.9f, 1f, 50, 150))
                    .with(translationYAnimator(heart, 0f, -600f, 800, 400))
                    .with(alphaAnimator(heart, 1f, 0f, 300, 400))
                    .with(propertyAnimator(heart, "scaleX", 1f, 3f, 700, 400))
                    .with(propertyAnimator(heart, "scaleY", 1f, 3f, 700, 400))
                animatorSet.start()
                // The listener is added after start, which still works because the set ends later
                // on the main thread; it removes that heart only.
                animatorSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        removeViewInLayout(heart)
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returning the superclass result leaves event consumption unchanged by the heart effect.
        return super.onTouchEvent(event)
    }

}
