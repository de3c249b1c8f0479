/*
 * Debounced click handler for the modify button. It opens PickerHelper's date picker on the
 * fragment's R.id.text view. The chosen value flows through TextResultCallback into the view
 * model's updateBirthday.
 */
package zyxd.ycm.live.ui.onlyone

import android.view.View
import android.widget.Checkable
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils

import app.chat.PickerHelper

import app.ui.lastClickTime

import zyxd.ycm.live.R

class ModifyClickListener(
    private val view: View,
    private val interval: Long,
    private val fragment: CohabitationFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val nowTime = System.currentTimeMillis()
        // Uses the same rule as the other listeners: clicks within interval ms of the last
        // accepted one are ignored, and Checkable views always pass.
        if (nowTime - view.lastClickTime > interval || view is Checkable) {
            view.lastClickTime = nowTime
            try {
                PickerHelper.getInstance().showDatePicker(
                    fragment.requireActivity(),
                    fragment.view?.findViewById<TextView?>(R.id.text),
                    TextResultCallback(fragment)
                )
            } catch (th: Throwable) {
                // A failure while opening the picker, such as requireActivity on a detached
                // fragment, is logged and not rethrown.
                LogUtils.e("singleClick", th, false)
            }
        }
    }
}
