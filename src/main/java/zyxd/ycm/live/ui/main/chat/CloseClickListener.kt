package zyxd.ycm.live.ui.main.chat

import android.view.View
import app.ui.setGone

/**
 * 点击后隐藏提示头部
 */
class CloseClickListener(private val view: View) : View.OnClickListener {
    /**
     * Hides the header view it was built with, not the clicked view.
     */
    override fun onClick(v: View) {
        view.setGone()
    }
}
