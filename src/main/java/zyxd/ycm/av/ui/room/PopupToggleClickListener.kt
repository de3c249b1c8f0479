/*
 * Throttled click handler that toggles the activity's popup menu. When the menu is hidden, it
 * shows it anchored below the notice view; when it is showing, it dismisses it. Clicks within
 * throttleMillis of the last accepted click are ignored, unless the view is Checkable.
 */
package zyxd.ycm.av.ui.room

import android.view.View
import android.widget.Checkable
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.voice.databinding.FamilyLantaRenBinding
import app.ui.getTagLong
import app.ui.setTagLong

class PopupToggleClickListener(
    private val clickedView: View, private val throttleMillis: Long,
    private val activity: FamilyLantaRenActivity,
    private val binding: FamilyLantaRenBinding
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // The last accepted click time is kept in this view's own tag, so each view is throttled
        // separately.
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
            val v = clickedView as RoundTextView
            if (!activity.popupMenu.isShowing) {
                activity.popupMenu.showAsDropDown(binding.noticeTv)
            } else {
                activity.popupMenu.dismiss()
            }
        } catch (t: Throwable) {
            // Any exception in the click work is logged under the singleClick tag instead of
            // propagating.
            LogUtils.e("singleClick", t, false)
        }
    }
}
