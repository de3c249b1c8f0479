package zyxd.ycm.live.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/** Three dots lighting up in turn while something loads. */
class DotLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var lit = -1
    private var animator: ValueAnimator? = null

    fun startLoading() {
        if (animator != null) return
        animator = ValueAnimator.ofInt(0, 3).apply {
            duration = 900
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                lit = (it.animatedValue as Int).coerceAtMost(2)
                invalidate()
            }
            start()
        }
    }

    fun stopLoading() {
        animator?.cancel()
        animator = null
        lit = -1
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val r = minOf(height / 2f, width / 10f)
        for (i in 0 until 3) {
            paint.alpha = if (i == lit) 255 else 90
            canvas.drawCircle(width / 2f + (i - 1) * r * 3, height / 2f, r, paint)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopLoading()
    }
}
