/*
 * Click handler that opens the family home page for the family id in the room response. A repeat
 * click that comes within throttleMillis of the last accepted click is ignored, unless the view is
 * Checkable.
 */
package zyxd.ycm.av.ui.room

import android.view.View
import android.widget.Checkable
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.bean.RoomInfoRsp
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.chat.helper.ActionRouter
import app.ui.getTagLong
import app.ui.setTagLong

class FamilyEntryClickListener(
    private val clickedView: View,
    private val throttleMillis: Long,
    private val rsp: RoomInfoRsp
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // The last accepted click time is stored in the view's tag. For example, with 800 ms, a
        // click at 1500 after one at 1000 is dropped (500 ≤ 800).
        if (currentTimeMillis - clickedView.getTagLong() <= throttleMillis) {
            if (clickedView is Checkable) {
                // 继续处理
            } else {
                return
            }
        }
        // Only accepted clicks refresh the stored time, so dropped clicks don't extend the window.
        clickedView.setTagLong(currentTimeMillis)
        try {
            // 这里处理点击逻辑
            val v = clickedView as RoundTextView
            ActionRouter.openFamilyHome(rsp.familyId)
        } catch (t: Throwable) {
            LogUtils.e("singleClick", t, false)
        }
    }
}
