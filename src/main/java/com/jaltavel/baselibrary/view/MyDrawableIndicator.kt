/*
 * Measures and draws from the banner's config: indicatorSize pages, with currentPosition as the
 * selected one and indicatorSpace between images.
 */
package com.jaltavel.baselibrary.view

import android.content.Context
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import com.youth.banner.indicator.BaseIndicator

/**
 * Banner indicator drawing one image per page: selectedRes for the current page, normalRes for
 * the others.
 */
class MyDrawableIndicator(context: Context, normalRes: Int, selectedRes: Int) : BaseIndicator(context) {
    private val normal = ContextCompat.getDrawable(context, normalRes)
    private val selected = ContextCompat.getDrawable(context, selectedRes)

    /**
     * Both images share the wider of the two intrinsic widths, so the narrower one is drawn across
     * that width.
     */
    private fun itemWidth() = maxOf(normal?.intrinsicWidth ?: 0, selected?.intrinsicWidth ?: 0)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = config.indicatorSize
        // One page or none needs no indicator, so the view takes no space.
        if (count <= 1) {
            setMeasuredDimension(0, 0)
            return
        }
        val height = maxOf(normal?.intrinsicHeight ?: 0, selected?.intrinsicHeight ?: 0)
        // For example, 3 pages of 20 px images with indicatorSpace 10 give 3*20 + 2*10 = 80 px of
        // width.
        setMeasuredDimension(count * itemWidth() + (count - 1) * config.indicatorSpace, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = config.indicatorSize
        if (count <= 1) return
        var left = 0
        for (i in 0 until count) {
            val drawable = (if (i == config.currentPosition) selected else normal) ?: continue
            // Each image fills the full measured height.
            drawable.setBounds(left, 0, left + itemWidth(), measuredHeight)
            drawable.draw(canvas)
            left += itemWidth() + config.indicatorSpace
        }
    }
}
