/*
 * Draws a full-width capsule track, then a fill of the same height whose right edge is the width
 * times progress over 100.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A rounded horizontal bar filled to a percentage (0 to 100).
 */
class TreasureProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var progress = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    fun setProgress(progress: Int) {
        // Values outside the range are clamped: 150 draws full and -5 draws empty.
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    /** Percent as computed from scores (for example 33.3); rounded to the nearest whole percent. */
    fun setProgress(progress: Float) = setProgress(Math.round(progress))

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        paint.color = Color.parseColor("#F2F2F7")
        canvas.drawRoundRect(rect, radius, radius, paint)
        // rect.set above resets the track on every draw, because this line shortens the shared
        // rect. For example, width 200 at progress 33 gives a fill ending at 66.
        rect.right = width * progress / 100f
        paint.color = Color.parseColor("#FD3876")
        canvas.drawRoundRect(rect, radius, radius, paint)
    }
}
