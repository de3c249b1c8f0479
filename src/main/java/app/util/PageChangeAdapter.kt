/*
 * Open with no abstract members, so it can also be created directly as a listener that ignores
 * every page event.
 */
package app.util

import com.youth.banner.listener.OnPageChangeListener

/** An [OnPageChangeListener] whose methods do nothing; callers override the ones they need. */
open class PageChangeAdapter : OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
