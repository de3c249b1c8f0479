/*
 * Builds the view animations that gift banners enter and leave with. The entry starts a banner one
 * parent width to the left and slides it into place in 300 ms. The exit lifts it by its own height
 * while it fades from opaque to clear in 400 ms. Each call returns a new Animation, so two banners
 * never share one.
 */
package app.anim

import android.content.Context
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation

/** Entry and exit of the gift banners. */
object AnimUtils {
    /** Slides a banner in from the left edge. */
    @JvmStatic
    fun getInAnimation(context: Context?): Animation =
        TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
        ).apply { duration = 300 }

    /** Moves a banner up while it fades out. */
    @JvmStatic
    fun getOutAnimation(context: Context?): AnimationSet =
        AnimationSet(true).apply {
            addAnimation(
                TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f
                )
            )
            addAnimation(AlphaAnimation(1f, 0f))
            // Set on the AnimationSet, this duration applies to both the move and the fade.
            duration = 400
        }
}
