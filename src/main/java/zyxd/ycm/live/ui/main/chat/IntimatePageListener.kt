/*
 * Refreshes the IntimateItemFragment at each newly selected page. getOrNull and the safe cast
 * ignore out-of-range positions and other fragment types.
 */
package zyxd.ycm.live.ui.main.chat

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

/**
 * IntimateFragment中ViewPager的页面选中监听器
 * 页面选中时刷新对应位置的IntimateItemFragment
 */
class IntimatePageListener(private val list: List<Fragment>) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        // 刷新对应位置的IntimateItemFragment
        (list.getOrNull(position) as? IntimateItemFragment)?.refresh()
    }
}
