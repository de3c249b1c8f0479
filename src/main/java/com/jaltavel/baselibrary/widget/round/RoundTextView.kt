/*
 * An AppCompatTextView whose background comes from a RoundBackgroundHelper built from its XML
 * attributes. It can measure as a square, rounds to half its height after layout, and lets callers
 * change fill and stroke colours at runtime through the helper.
 */
package com.jaltavel.baselibrary.widget.round

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import app.roundview.HasVersionedDelegate
import app.roundview.RoundBackgroundHelper

class RoundTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle), HasVersionedDelegate {

    private val delegate: RoundBackgroundHelper = RoundBackgroundHelper(this, context, attrs)

    override fun getDelegate() = delegate

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!delegate.isWidthHeightEqual() || width <= 0 || height <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            // 宽高相等时按同一尺寸测量
            val size = width.coerceAtLeast(height)
            // Both dimensions get the larger current side exactly, so the text is laid out in a 64
            // by 64 box instead of 64 by 40.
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

    /**
     * Forwards to the helper's setSolidColor and expects a colour int, not a resource id.
     */
    fun setBgColor(@ColorInt color: Int) {
        delegate.setSolidColor(color)
    }

    fun setStrokeColor(@ColorInt color: Int) {
        delegate.setStrokeColor(color)
    }
}
