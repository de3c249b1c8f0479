/*
 * While running, draws a solid inner circle and an outer circle that grows with a phase, and
 * redraws itself every 50 ms from onDraw. stop resets the phase and clears the drawing. Colours
 * should be set from resources before start, or both circles use colour 0, which is transparent.
 */
package app.familyroom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

/**
 * Rings that spread out from a seat's avatar while its user speaks.
 */
class SeatWaveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var color = 0
    private var spreadColor = 0
    private var phase = 0f
    private var running = false

    fun setColor(colorRes: Int) {
        color = ContextCompat.getColor(context, colorRes)
    }

    fun setSpreadColor(colorRes: Int) {
        spreadColor = ContextCompat.getColor(context, colorRes)
    }

    fun start() {
        running = true
        invalidate()
    }

    fun stop() {
        running = false
        phase = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (!running) return
        val cx = width / 2f
        val cy = height / 2f
        val max = minOf(cx, cy)
        paint.color = spreadColor
        // The outer radius runs from 70% to 100% of the half side; e.g. phase 0.5 on a 100 px view
        // gives 50 × 0.85 = 42.5 px.
        canvas.drawCircle(cx, cy, max * (0.7f + 0.3f * phase), paint)
        paint.color = color
        canvas.drawCircle(cx, cy, max * 0.7f, paint)
        // The phase steps 0.05 per frame and wraps at 1 after 20 frames, about one second at 50 ms
        // each.
        phase = (phase + 0.05f) % 1f
        postInvalidateDelayed(50)
    }
}
