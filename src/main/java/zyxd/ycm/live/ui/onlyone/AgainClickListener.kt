/*
 * Debounced click handler for the "again" button. It snaps the fragment's root MotionLayout back
 * to its start state, then asks the view model for a new Cohabitation match.
 */
package zyxd.ycm.live.ui.onlyone

import android.view.View
import android.widget.Checkable

import androidx.constraintlayout.motion.widget.MotionLayout

import com.blankj.utilcode.util.LogUtils

import app.ui.lastClickTime


import zyxd.ycm.live.R

/**
 * 避免快速重复点击 防抖
 */
class AgainClickListener(
    private val view: View,
    private val interval: Long,
    private val fragment: CohabitationFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val nowTime = System.currentTimeMillis()
        // Clicks within interval ms of the last accepted one are dropped. With interval 800 and a
        // last click at 1000 ms, a click at 1500 is ignored and one at 1900 runs. Checkable views
        // always pass.
        if (nowTime - view.lastClickTime > interval || view is Checkable) {
            view.lastClickTime = nowTime
            try {
                // 播放动画
                fragment.view?.findViewById<MotionLayout?>(R.id.rootLayoutCl)?.transitionToStart()
                fragment.getViewModel().startMatch(OnlyOneType.Cohabitation, fragment.activity)
            } catch (th: Throwable) {
                // Any failure from the reset or the match request is logged and swallowed, so the
                // click never crashes the screen.
                LogUtils.e("singleClick", th, false)
            }
        }
    }
}
