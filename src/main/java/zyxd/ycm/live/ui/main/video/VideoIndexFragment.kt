package zyxd.ycm.live.ui.main.video

import android.os.Bundle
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
class VideoIndexFragment() : BaseSimpleFragment() {

    // The options travel in the arguments, which the system keeps when it recreates the fragment;
    // without them the title bar shows and the back arrow does not.
    constructor(showTabs: Boolean, showBack: Boolean = false) : this() {
        arguments = Bundle().apply {
            putBoolean("showTabs", showTabs)
            putBoolean("showBack", showBack)
        }
    }

    private val showTabs get() = arguments?.getBoolean("showTabs") ?: true
    private val showBack get() = arguments?.getBoolean("showBack") ?: false

    override fun attachLayoutRes(): Int = R.layout.tccl_fragment_video_index

    override fun initViews(view: View) {
        val bar = view.findViewById<View>(R.id.topLayout)
        if (showTabs || showBack) {
            StatusBarUtils.setStatusBarPadding(bar)
        } else {
            bar.setGone()
        }
        view.findViewById<TextView>(R.id.titleTv).apply {
            text = MainTabTheme.getTabLabel()
            visibility = if (showTabs) View.VISIBLE else View.INVISIBLE
        }
        view.findViewById<View>(R.id.backIv).apply {
            visibility = if (showBack) View.VISIBLE else View.GONE
            setOnClickListener { activity?.finish() }
        }
        if (childFragmentManager.findFragmentById(R.id.contentLayout) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.contentLayout, VideoDetailsFragment.create())
                .commitAllowingStateLoss()
        }
    }
}
