/*
 * Click handler that dispatches fixed action 3 through ActionRouter, ignoring which view was
 * clicked.
 */
package zyxd.ycm.live.ui.view

import android.view.View
import app.chat.helper.ActionRouter

class OpenClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ActionRouter.dispatchAction(3, null, null, 0, "")
    }
}
