/*
 * Caps its measured height at half the display height.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView no taller than half the screen; a longer list scrolls inside it.
 */
class MaxHeightRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val maxHeight = resources.displayMetrics.heightPixels / 2
        // The parent's height spec is replaced by an AT_MOST spec, for example at most 960 px on a
        // 1920 px display.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST))
    }
}
