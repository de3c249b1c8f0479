package zyxd.ycm.live.ui.main.chat

import androidx.viewpager.widget.ViewPager

/**
 * IntimateFragment中ViewPager的页面选中监听器
 * 页面选中时刷新对应位置的IntimateItemFragment
 */
class IntimatePageListener(private val list: ArrayList<IntimateItemFragment>) : ViewPager.SimpleOnPageChangeListener() {
    /**
     * Position indexes the same list given to the adapter, so both must stay the same length and
     * order.
     */
    override fun onPageSelected(position: Int) {
        // 刷新对应位置的IntimateItemFragment
        list[position].refresh()
    }
}
