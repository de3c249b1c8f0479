/*
 * Sets up the video page's top bar from two flags and puts VideoDetailsFragment into the content
 * area.
 */
package zyxd.ycm.live.ui.main.video

import android.view.View
import android.widget.TextView
import app.mine.menu.MainTabTheme
import app.ui.setGone
import app.util.StatusBarUtils
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.tcchangliao.yikuo.R

/**
 * The video page: the video cards of [VideoDetailsFragment], under a title bar when [showTabs] is
 * set, with a back arrow when [showBack] is set.
 */
class VideoIndexFragment(
    private val showTabs: Boolean = true,
    private val showBack: Boolean = false
) : BaseSimpleFragment() {

    override fun attachLayoutRes(): Int = R.layout.tccl_fragment_video_index

    override fun initViews(view: View) {
        val bar = view.findViewById<View>(R.id.topLayout)
        // The bar keeps status-bar padding whenever it shows anything; with neither flag set it is
        // removed.
        if (showTabs || showBack) {
            StatusBarUtils.setStatusBarPadding(bar)
        } else {
            bar.setGone()
        }
        view.findViewById<TextView>(R.id.titleTv).apply {
            text = MainTabTheme.getTabLabel()
            // INVISIBLE rather than GONE, so the title keeps its space when only the back arrow
            // shows.
            visibility = if (showTabs) View.VISIBLE else View.INVISIBLE
        }
        view.findViewById<View>(R.id.backIv).apply {
            visibility = if (showBack) View.VISIBLE else View.GONE
            // Finishes the host activity, which closes VideoActivity's screen.
            setOnClickListener { activity?.finish() }
        }
        // Checked so a restored child fragment is not replaced on recreation.
        if (childFragmentManager.findFragmentById(R.id.contentLayout) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.contentLayout, VideoDetailsFragment.create())
                .commitAllowingStateLoss()
        }
    }
}
