/*
 * Sets a 4dp elevation once in init; the platform draws the shadow from the frame's outline, which
 * by default comes from its background, so a background is needed for the shadow to show.
 */
package zyxd.ycm.live.ui.view.shadow

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A frame raised above its parent, so its content casts a shadow. */
class ShadowLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    init {
        elevation = 4 * resources.displayMetrics.density
    }
}
