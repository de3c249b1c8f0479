/*
 * Progress bar that animates increases over 200 ms and applies decreases or equal values at once.
 */
package com.jaltavel.baselibrary.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * Horizontal progress bar that moves forward to a new value in a short animation instead of
 * jumping; a lower value (a new page load) is set at once.
 */
class SmoothProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {
    private var animator: ValueAnimator? = null

    @Synchronized
    override fun setProgress(progress: Int) {
        // Stops any animation still running, so that its later frames cannot overwrite the value
        // set now.
        animator?.cancel()
        if (progress <= getProgress()) {
            super.setProgress(progress)
            return
        }
        // Animates from the current progress to the target; for example, going from 30 to 80
        // passes through every value in between.
        animator = ValueAnimator.ofInt(getProgress(), progress).apply {
            duration = 200
            addUpdateListener { super.setProgress(it.animatedValue as Int) }
            start()
        }
    }
}
