/*
 * Click handler that routes to the voice dating screen with the flag set to true.
 */
package zyxd.ycm.live.ui.voicedating

import android.view.View
import app.chat.helper.ActionRouter

class OpenRecordListClickListener : android.view.View.OnClickListener {
    override fun onClick(view: View) {
        ActionRouter.instance.openVoiceDating(true)
    }
}
