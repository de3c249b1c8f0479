/*
 * Gives a ConstraintLayout a RoundBackgroundHelper built from its XML attributes and exposed
 * through getDelegate. Measuring can force equal sides, and each layout either sets the radius to
 * half the height or refreshes the helper's background.
 */
package com.jaltavel.baselibrary.widget.round

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.roundview.HasVersionedDelegate
import app.roundview.RoundBackgroundHelper

class RoundConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), HasVersionedDelegate {

    private val delegate: RoundBackgroundHelper = RoundBackgroundHelper(this, context, attrs)

    override fun getDelegate() = delegate

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (!delegate.isWidthHeightEqual() || width <= 0 || height <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            // 宽高相等时按同一尺寸重新测量
            val size = width.coerceAtLeast(height)
            // width and height come from the previous layout, so the first pass (both 0) measures
            // normally. Later, a 120 by 80 view is remeasured at exactly 120 by 120.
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
