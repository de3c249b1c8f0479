/*
 * Shows VideoIndexFragment full screen with its title hidden and its back arrow shown.
 */
package zyxd.ycm.live.ui.main.video

import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.tcchangliao.yikuo.R

/** The video page on its own screen, with a back arrow. */
class VideoActivity : BaseSimpleActivity() {

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_video

    override fun initViews() {
        // On recreation the fragment manager restores the earlier fragment, so a new one is added
        // only when none is there.
        if (supportFragmentManager.findFragmentById(R.id.contentLayout) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.contentLayout, VideoIndexFragment(showTabs = false, showBack = true))
                .commitAllowingStateLoss()
        }
    }
}
