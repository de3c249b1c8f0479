/*
 * Keeps a progress value and a total, redraws on every change to either, and draws them as two
 * arcs on one inset oval: a pale full track, then a solid arc whose sweep is progress over total.
 */
package zyxd.ycm.live.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring that fills clockwise from the top as progress runs up to the total.
 */
class MyCircleProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    private var progress = 0
    private var totalProgress = 100
    private val stroke = 4 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        strokeCap = Paint.Cap.ROUND
    }
    private val oval = RectF()

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    fun setTotalProgress(total: Int) {
        totalProgress = total
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The oval is inset by half the stroke width so the stroke is not clipped at the view's
        // edges.
        oval.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2)
        paint.color = Color.parseColor("#33FF5E8E")
        canvas.drawArc(oval, 0f, 360f, false, paint)
        // A total of 0 or less draws only the track, which avoids dividing by zero.
        if (totalProgress > 0) {
            paint.color = Color.parseColor("#FF5E8E")
            // Progress is clamped to 0..total, and the math is done in Float: progress 30 of total
            // 120 gives 360 * 30 / 120 = 90 degrees, and 150 clamps to 120 for a full ring.
            canvas.drawArc(oval, -90f, 360f * progress.coerceIn(0, totalProgress) / totalProgress, false, paint)
        }
    }
}
