/*
 * Converts dp to whole pixels by rounding to the nearest value.
 */
package com.jaltavel.baselibrary.widget.rangeseekbar

import android.content.Context

object DensityUtil {
    /**
     * Adding 0.5 before truncating rounds positive values; for example, 10dp at density 2.75 gives
     * 27.5 + 0.5, which becomes 28.
     */
    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
