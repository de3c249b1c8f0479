/*
 * Draws a track with two thumbs that set a range of whole numbers from 18 to 60, keeping the left
 * value no greater than the right. setRange changes both values from code. Touches pick the thumb
 * to move on down, move it in whole steps on move, and release it on up. Every change redraws the
 * bar and tells the listener, with isFromUser false for setRange and true for drags.
 */
package com.jaltavel.baselibrary.widget.rangeseekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Two-thumb seek bar choosing a range between MIN_VALUE and MAX_VALUE in whole steps.
 */
class RangeSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    /** One thumb's value. */
    class SeekBarState(var value: Float)

    /**
     * Index 0 holds the low thumb and index 1 the high thumb, which start at the two ends.
     */
    val rangeSeekBarState = arrayOf(SeekBarState(MIN_VALUE), SeekBarState(MAX_VALUE))

    private val density = resources.displayMetrics.density
    private val thumbRadius = 10 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 3 * density }
    private var listener: OnRangeChangedListener? = null
    /**
     * The index of the thumb being dragged, or -1 when no drag is running.
     */
    private var dragging = -1

    fun setRange(min: Float, max: Float) {
        rangeSeekBarState[0].value = min.coerceIn(MIN_VALUE, MAX_VALUE)
        // The max is coerced to be at least the new min; for example, setRange(40, 30) gives 40 to
        // 40.
        rangeSeekBarState[1].value = max.coerceIn(rangeSeekBarState[0].value, MAX_VALUE)
        invalidate()
        listener?.onRangeChanged(this, rangeSeekBarState[0].value, rangeSeekBarState[1].value, false)
    }

    fun setOnRangeChangedListener(listener: OnRangeChangedListener?) {
        this.listener = listener
    }

    private val trackStart get() = paddingLeft + thumbRadius
    private val trackWidth get() = width - paddingLeft - paddingRight - 2 * thumbRadius

    /**
     * Maps a value linearly onto the track. With a track width of 420, the value 39 lies 210
     * pixels past trackStart.
     */
    private fun xOf(value: Float) = trackStart + trackWidth * (value - MIN_VALUE) / (MAX_VALUE - MIN_VALUE)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val y = height / 2f
        paint.color = Color.LTGRAY
        canvas.drawLine(trackStart, y, trackStart + trackWidth, y, paint)
        val left = xOf(rangeSeekBarState[0].value)
        val right = xOf(rangeSeekBarState[1].value)
        paint.color = 0xFFFF6A7D.toInt()
        canvas.drawLine(left, y, right, y, paint)
        canvas.drawCircle(left, y, thumbRadius, paint)
        canvas.drawCircle(right, y, thumbRadius, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches are refused when disabled or when the track has no width, which also avoids
        // dividing by zero in ACTION_MOVE.
        if (!isEnabled || trackWidth <= 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val leftDist = abs(event.x - xOf(rangeSeekBarState[0].value))
                val rightDist = abs(event.x - xOf(rangeSeekBarState[1].value))
                val low = rangeSeekBarState[0].value
                val high = rangeSeekBarState[1].value
                // Separate thumbs go to the nearer one, with a tie going to the left. Thumbs on
                // the same value pick the one that can move: only the right at 18, only the left
                // at 60, and otherwise by the side of the touch.
                dragging = when {
                    low != high -> if (leftDist <= rightDist) 0 else 1
                    low <= MIN_VALUE -> 1
                    high >= MAX_VALUE -> 0
                    else -> if (event.x < xOf(low)) 0 else 1
                }
                // Keeps a scrolling parent from taking over the gesture during the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onStartTrackingTouch(this, dragging == 0)
            }
            MotionEvent.ACTION_MOVE -> if (dragging >= 0) {
                // For example, a touch 105 pixels into a 420-pixel track gives 18 + 0.25 × 42,
                // which is 28.5.
                val raw = MIN_VALUE + (event.x - trackStart) / trackWidth * (MAX_VALUE - MIN_VALUE)
                // Rounding makes values whole steps, so 28.5 becomes 29.
                val value = raw.roundToInt().toFloat()
                val state = rangeSeekBarState[dragging]
                // Each thumb is clamped against the other, so the thumbs can meet but never cross.
                state.value = if (dragging == 0) value.coerceIn(MIN_VALUE, rangeSeekBarState[1].value)
                else value.coerceIn(rangeSeekBarState[0].value, MAX_VALUE)
                invalidate()
                // Called for every move event, even when rounding leaves the value unchanged.
                listener?.onRangeChanged(this, rangeSeekBarState[0].value, rangeSeekBarState[1].value, true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging >= 0) {
                listener?.onStopTrackingTouch(this, dragging == 0)
                dragging = -1
            }
        }
        // Consuming every event, ACTION_DOWN included, makes the view receive the rest of the
        // gesture.
        return true
    }

    private companion object {
        const val MIN_VALUE = 18f
        const val MAX_VALUE = 60f
    }
}
