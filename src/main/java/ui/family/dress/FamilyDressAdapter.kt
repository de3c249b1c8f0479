/*
 * Binds a user's dress items into list rows, showing each item's name and icon. The row at
 * selectedPosition gets the main colour as its background, and every other row is transparent.
 * Each row shows an in-use marker and an expiry line worked out from the item's status and expiry
 * timestamp.
 */
package ui.family.dress

import android.widget.ImageView
import app.ui.getAppColor
import app.ui.loadWithCorners
import app.util.CommonUtils
import app.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.MyDressInfoData
import com.jaltavel.baselibrary.widget.round.RoundRelativeLayout

class FamilyDressAdapter :
    BaseQuickAdapter<MyDressInfoData, BaseViewHolder>(R.layout.tccl_holder_item_family_dress) {

    /**
     * Starts at 0, so the first row is highlighted. After changing it, the affected rows must be
     * rebound before their background changes.
     */
    var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: MyDressInfoData) {
        val contentLayout: RoundRelativeLayout = holder.getView(R.id.contentLayout)
        val colorRes = if (selectedPosition == holder.absoluteAdapterPosition) {
            R.color.main_color
        } else {
            R.color.transparent
        }
        val bkColor = getAppColor(colorRes)
        contentLayout.delegate.setSolidColor(bkColor)
        // The in-use marker is shown only when userStatus is 2.
        holder.setGone(R.id.usingTv, item.userStatus != 2)
        // An expiry of -1 gives a permanent label, a positive value gives the remaining day count
        // from TimeUtils.daysUntil, and 0 or any other negative value leaves the date text empty.
        if (item.expireTimestamp == -1L) {
            val textColor = getAppColor(R.color.color_666666)
            holder.setTextColor(R.id.dateTv, textColor)
            holder.setText(R.id.dateTv, "永久")
        } else if (item.expireTimestamp > 0) {
            val textColor = getAppColor(R.color.color_FE9319)
            holder.setTextColor(R.id.dateTv, textColor)
            holder.setText(R.id.dateTv, "剩余${TimeUtils.daysUntil(item.expireTimestamp)}天")
        } else {
            holder.setText(R.id.dateTv, "")
        }
        holder.setText(R.id.titleTv, item.name)
        // The icon path is rewritten by buildWebpPath before it is loaded with rounded corners.
        val url = CommonUtils.buildWebpPath(item.icon)
        holder.getView<ImageView>(R.id.frameIv).loadWithCorners(url)
    }
}
