/*
 * Gives a view a rounded-rectangle outline from 0,0 with the given radius. A width or height of 0
 * means the view's current size is used each time the outline is asked for.
 */
package app.util

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider

class RoundedOutlineProvider(
    private var radius: Float,
    private var viewWidth: Int = 0,
    private var viewHeight: Int = 0
) : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        view ?: return
        val rect = Rect(
            0, 0,
            if (viewWidth == 0) view.width else viewWidth,
            if (viewHeight == 0) view.height else viewHeight
        )
        outline?.setRoundRect(rect, radius)
    }

}
