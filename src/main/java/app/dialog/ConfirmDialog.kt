/*
 * Gets a confirm dialog from CommonDialogFactory for a live activity, hides its cancel button and
 * shows it.
 */
package app.dialog

import android.app.Activity
import android.view.View
import app.util.ReportUtils
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.callback.CallbackInt
import dialog.CommonDialogFactory

/** A notice with a single button; the callback gets 1 when it is pressed. */
class ConfirmDialog {
    fun showDialog(activity: Activity?, title: String?, content: String?, sure: String?, callback: CallbackInt?) {
        if (!ReportUtils.isActivityAlive(activity)) return
        // Nothing is shown when the activity is not alive or the factory returns null; the cancel
        // text is passed as null.
        val dialog = CommonDialogFactory.getInstance().createConfirmDialog(activity, title, content, null, sure, callback) ?: return
        dialog.findViewById<View>(R.id.dialogCancel)?.visibility = View.GONE
        dialog.show()
    }
}
