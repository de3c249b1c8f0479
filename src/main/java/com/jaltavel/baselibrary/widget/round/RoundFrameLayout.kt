/*
 * A FrameLayout whose background is handled by a RoundBackgroundHelper read from its XML
 * attributes, with optional square measuring and a corner radius refreshed after every layout.
 */
package com.jaltavel.baselibrary.widget.round

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.roundview.HasVersionedDelegate
import app.roundview.RoundBackgroundHelper

class RoundFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), HasVersionedDelegate {

    private val delegate: RoundBackgroundHelper = RoundBackgroundHelper(this, context, attrs)

    override fun getDelegate() = delegate

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!delegate.isWidthHeightEqual() || width <= 0 || height <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            // 宽高相等时按同一尺寸测量
            val size = width.coerceAtLeast(height)
            // Measured once, with the larger of the current width and height as an exact size for
            // both: 90 by 140 becomes 140 by 140. A view not yet laid out (size 0) measures
            // normally.
            val measureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
            super.onMeasure(measureSpec, measureSpec)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (delegate.isRadiusHalfHeight()) {
            delegate.setCornerRadius(height / 2)
        } else {
            delegate.updateBackground()
        }
    }
}
