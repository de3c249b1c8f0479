/*
 * Debounces clicks on one view and dismisses the given dialog on each accepted click. The last
 * accepted time is stored in a tag on the view.
 */
package zyxd.ycm.av.ui.online

import android.view.View
import android.widget.Checkable
import com.blankj.utilcode.util.LogUtils
import app.ui.getTagLong
import app.ui.setTagLong

class SingleClickListener(
    private val target: View,
    private val delayMillis: Long,
    private val dialog: LantaRenOnlineDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val current = System.currentTimeMillis()
        // Ignore repeated taps within delayMillis, except on checkable views
        if (current - target.getTagLong() > delayMillis || target is Checkable) {
            target.setTagLong(current)
            try {
                // Errors while dismissing are logged, not rethrown.
                dialog.dismissDialog()
            } catch (e: Throwable) {
                LogUtils.e("singleClick", e, false)
            }
        }
    }
}
