/*
 * Debounced click handler for the idle start button. It asks the fragment's view model to begin a
 * Cohabitation match, and failures are only logged.
 */
package zyxd.ycm.live.ui.onlyone

import android.view.View
import android.widget.Checkable

import com.blankj.utilcode.util.LogUtils

import app.ui.lastClickTime


class StartMatchClickListener(
    private val view: View,
    private val interval: Long,
    private val fragment: CohabitationFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val nowTime = System.currentTimeMillis()
        // With interval 800, a click 500 ms after the last accepted one is dropped and one 900 ms
        // after runs.
        if (nowTime - view.lastClickTime > interval || view is Checkable) {
            view.lastClickTime = nowTime
            try {
                fragment.getViewModel().startMatch(OnlyOneType.Cohabitation, fragment.activity)
            } catch (th: Throwable) {
                LogUtils.e("singleClick", th, false)
            }
        }
    }
}
