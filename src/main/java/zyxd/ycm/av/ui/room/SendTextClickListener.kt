/*
 * Throttled send-button handler. On an accepted click it passes the input text to the activity's
 * sendTextMessage, clears the field and hides the keyboard. Clicks within throttleMillis of the
 * previous accepted click are dropped, unless the view is Checkable.
 */
package zyxd.ycm.av.ui.room

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import app.voice.databinding.FamilyLantaRenBinding
import app.ui.getTagLong
import app.ui.isNotEmptyOrNull
import app.ui.setTagLong
import app.ui.setTextSafely

class SendTextClickListener(
    private val clickedView: View, private val throttleMillis: Long,
    private val binding: FamilyLantaRenBinding,
    private val activity: FamilyLantaRenActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - clickedView.getTagLong() <= throttleMillis) {
            if (clickedView is Checkable) {
                // 继续处理
            } else {
                return
            }
        }
        clickedView.setTagLong(currentTimeMillis)
        try {
            // 这里处理点击逻辑
            val v = clickedView as TextView
            val inputContent: String = binding.inputEt.text.toString()
            // Empty input does nothing, so the field and the keyboard stay as they are.
            if (inputContent.isNotEmptyOrNull()) {
                activity.sendTextMessage(inputContent)
                binding.inputEt.setTextSafely("")
                KeyboardUtils.hideSoftInput(activity)
            }
        } catch (t: Throwable) {
            // Failures in sending are logged instead of propagating out of the click.
            LogUtils.e("singleClick", t, false)
        }
    }
}
