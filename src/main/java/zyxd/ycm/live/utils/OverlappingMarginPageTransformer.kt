/*
 * Shifts each page sideways in proportion to its position: the current page at 0 stays put, a
 * neighbour at 1 moves left by marginPx, and one at -1 moves right by marginPx.
 */
package zyxd.ycm.live.utils

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * Pulls neighbouring pages of a ViewPager2 toward the current one so they overlap by marginPx.
 */
class OverlappingMarginPageTransformer(private val marginPx: Int) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.translationX = -marginPx * position
    }
}
