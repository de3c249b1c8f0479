/*
 * Draws a circular progress ring, animates it toward a target value and reports completion to an
 * optional listener. The constructor reads styled attributes first, then builds the paints and the
 * animation from those fields. progress holds the target, while sweepAngle holds the angle that
 * onDraw paints. ProgressAnimation grows sweepAngle over the duration. On its last frame it calls
 * finishProgress, which notifies the listener and resets to zero. The animating and drawFinish
 * flags let onTouch tell a press that starts a run from a release that cuts it short.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import com.jaltavel.baselibrary.R

class CircleProgressView : View, View.OnTouchListener {
    private lateinit var mBackgroundPaint: Paint
    private lateinit var mProgressPaint: Paint
    private var sweepAngle = 0f
    private var progress = 0f
    private lateinit var myAnimation: ProgressAnimation
    /**
     * Zero means no color was set; initPaints then keeps gray for the track, and progressColor
     * likewise falls back to red.
     */
    private var backgroundColor = 0
    private var progressColor = 0
    private var animating = false
    private val arcBounds = RectF()
    private var strokeWidth = 30f
    private var maxProgress = 100
    private var animationDuration = 1000
    /**
     * True while idle; starting progress clears it and reset sets it back.
     */
    private var drawFinish = true
    var onFinish: OnProgressFinishListener? = null

    private fun cancelAnimation() {
        myAnimation.cancel()
    }

    private fun initPaints() {
        myAnimation = ProgressAnimation()
        myAnimation.duration = animationDuration.toLong()
        mBackgroundPaint = Paint()
        mBackgroundPaint.color = Color.GRAY
        if (backgroundColor != 0) {
            mBackgroundPaint.color = backgroundColor
        }
        mBackgroundPaint.style = Paint.Style.STROKE
        mBackgroundPaint.strokeCap = Paint.Cap.ROUND
        mBackgroundPaint.isAntiAlias = true
        mBackgroundPaint.strokeWidth = strokeWidth
        mProgressPaint = Paint()
        mProgressPaint.color = Color.RED
        if (progressColor != 0) {
            mProgressPaint.color = progressColor
        }
        mProgressPaint.style = Paint.Style.STROKE
        mProgressPaint.strokeCap = Paint.Cap.ROUND
        mProgressPaint.isAntiAlias = true
        mProgressPaint.strokeWidth = strokeWidth
        // Worked example: a progress of 25 out of 100 gives 25 * 360 / 100 = 90 degrees.
        sweepAngle = progress * 360 / maxProgress
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // readAttributes must run first, because initPaints builds the paints and the animation
        // duration from the fields it fills.
        readAttributes(context, attrs)
        initPaints()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        val array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView)
        animationDuration = array.getInteger(
            R.styleable.CircleProgressView_circle_progress_AnimationDuration,
            1000
        )
        backgroundColor = array.getColor(
            R.styleable.CircleProgressView_circle_progress_BackgroundColor,
            0
        )
        this.maxProgress = array.getInteger(
            R.styleable.CircleProgressView_circle_progress_MaxProgress,
            100
        )
        this.progress = array.getInteger(
            R.styleable.CircleProgressView_circle_progress_ProgressCurrent,
            0
        ).toFloat()
        progressColor = array.getColor(
            R.styleable.CircleProgressView_circle_progress_ProgressColor,
            0
        )
        strokeWidth = array.getDimension(
            R.styleable.CircleProgressView_circle_progress_ProgressStrokeWidth,
            30f
        )
        array.recycle()
    }

    fun finishProgress() {
        // The listener gets the stored target value, and reset then clears the ring to zero and
        // stops the animation.
        if (onFinish != null) {
            onFinish!!.notifyFinished(progress)
        }
        reset()
    }

    fun reset() {
        setProgress(0f)
        cancelAnimation()
        animating = false
        drawFinish = true
    }

    fun animateToFull() {
        drawFinish = false
        animating = true
        progress = 100f
        startAnimation(myAnimation)
    }

    fun setProgress(PROGRESS: Float) {
        progress = PROGRESS
        // Sets the angle at once with no animation, yet marks the view busy, so a later press
        // won't start a run until reset.
        sweepAngle = PROGRESS * 360 / maxProgress
        postInvalidate()
        drawFinish = false
        animating = true
    }

    fun animateProgress(PROGRESS: Float) {
        progress = PROGRESS
        // A listener can block the run through canAnimate; with no listener the run always starts.
        if (onFinish == null || onFinish!!.canAnimate()) {
            startAnimation(myAnimation)
            drawFinish = false
            animating = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // onMeasure makes the view square, so half the width is the center. With a side of 200 and
        // a stroke of 30, the center is 100 and the radius is 70, which matches arcBounds.
        val xy = (width / 2).toFloat()
        val radius = xy - strokeWidth
        canvas.drawCircle(xy, xy, radius, mBackgroundPaint)
        // 270 degrees is twelve o'clock, and the arc sweeps clockwise from there.
        canvas.drawArc(arcBounds, 270f, sweepAngle, false, mProgressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val finalValue = width.coerceAtMost(height)
        setMeasuredDimension(finalValue, finalValue)
        // Insets the arc rectangle by strokeWidth on every side; a side of 200 and a stroke of 30
        // give a rectangle from 30 to 170.
        arcBounds[strokeWidth, 0 + strokeWidth, finalValue - strokeWidth] =
            finalValue - strokeWidth
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            // Letting go before the run ends reports the target value, not the drawn fraction, and
            // resets the ring.
            MotionEvent.ACTION_UP -> if (!drawFinish) {
                onFinish?.notifyFinished(progress)
                reset()
            }

            MotionEvent.ACTION_DOWN -> if (!animating && drawFinish) {
                animateProgress(100f)
            }
        }
        // Consuming every event keeps the release coming to this listener after the press.
        return true
    }

    fun setDrawFinish(drawFinish: Boolean) {
        this.drawFinish = drawFinish
    }

    fun setDuration(duration: Long) {
        myAnimation.duration = duration
    }

    fun setOnDraw(animating: Boolean) {
        this.animating = animating
    }

    fun setOnFinishListener(onFinish: OnProgressFinishListener) {
        this.onFinish = onFinish
    }

    private inner class ProgressAnimation : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            super.applyTransformation(interpolatedTime, t)
            if (interpolatedTime < 1.0f) {
                // Halfway through, with a target of 100 out of 100, the arc spans 0.5 * 100 * 360
                // / 100 = 180 degrees.
                sweepAngle = interpolatedTime * progress * 360.0f / maxProgress
            } else {
                sweepAngle = progress * 360 / maxProgress
                // The last frame snaps to the exact angle, then finishProgress notifies the
                // listener and resets to zero.
                finishProgress()
            }
            this@CircleProgressView.postInvalidate()
        }
    }

    interface OnProgressFinishListener {
        fun notifyFinished(current: Float)

        /**
         * By default animateProgress may proceed; an override returning false stops it.
         */
        fun canAnimate(): Boolean {
            return true
        }
    }
}
