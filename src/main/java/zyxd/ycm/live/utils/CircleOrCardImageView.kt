/*
 * Sets an outline provider that describes the view's bounds as a rectangle with 6dp corners and
 * turns on clipping to that outline, so drawn images are cut to that rounded shape.
 */
package zyxd.ycm.live.utils

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view clipped to a card with rounded corners.
 */
class CircleOrCardImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {
    init {
        val radius = 6 * resources.displayMetrics.density
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Width and height are read each time the outline is asked for, rather than in
                // init, where both are still 0.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        clipToOutline = true
    }
}
