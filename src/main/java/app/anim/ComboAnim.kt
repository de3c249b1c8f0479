/*
 * Pulses a view by scaling it from 1.6 times down to its normal size in 200 ms. The pulse that is
 * running is kept, so the next start can end it first.
 */
package app.anim

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.OvershootInterpolator

/** The pulse of a gift count on each combo; a new pulse ends the one still running. */
class ComboAnim {
    private var lastAnimator: AnimatorSet? = null

    fun start(view: View?) {
        lastAnimator?.apply {
            // Listeners are removed before end(), so ending the old pulse fires no end callbacks;
            // end() snaps the view to scale 1.0.
            removeAllListeners()
            end()
            cancel()
        }
        lastAnimator = AnimatorSet().apply {
            duration = 200
            // The overshoot dips the scale below 1.0 before it settles back at 1.0.
            interpolator = OvershootInterpolator()
            playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1.6f, 1.0f),
                ObjectAnimator.ofFloat(view, "scaleY", 1.6f, 1.0f)
            )
            start()
        }
    }
}
