/*
 * Forwards a non-empty date picker result to the view model's updateBirthday; empty results are
 * dropped.
 */
package zyxd.ycm.live.ui.onlyone

import android.text.TextUtils

import com.jaltavel.baselibrary.callback.CallbackString

class TextResultCallback(
    private val fragment: CohabitationFragment
) : CallbackString {
    override fun onBack(msg: String) {
        if(!TextUtils.isEmpty(msg)) {
            fragment.getViewModel().updateBirthday(msg)
        }
    }
}
