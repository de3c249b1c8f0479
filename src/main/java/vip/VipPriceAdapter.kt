/*
 * Lists VIP price packages, each row showing icon, day count, gift text, price and a
 * struck-through original price. Two adapter-level fields drive styling: vipSelected switches the
 * whole colour palette, and selectedPosition marks one row as chosen with a filled background and
 * white price text. convert forwards every row to bindPrice. Changing either field does not rebind
 * anything by itself, so rows only update when they are bound again.
 */
package vip

import android.graphics.Color
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import app.ui.getAppColor
import app.ui.loadWithCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.VipPriceInfo
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout

class VipPriceAdapter : BaseQuickAdapter<VipPriceInfo, BaseViewHolder>(
    R.layout.tccl_holder_item_vip_package) {

    /**
     * Chooses between two palettes for every row; it is read only at bind time.
     */
    var vipSelected = false
    /**
     * The adapter position of the highlighted row, compared with each holder's
     * absoluteAdapterPosition. It defaults to 0, so the first row starts highlighted.
     */
    var selectedPosition = 0

    protected fun bindPrice(holder: BaseViewHolder, info: VipPriceInfo) {
        val iconIv = holder.getView<ImageView>(R.id.iconIv)
        iconIv.loadWithCorners(info.icon)
        holder.setText(R.id.vipDayTv, info.day.toString())
        holder.setText(R.id.presentedTv, info.giveInfo)
        holder.setText(R.id.vipPriceTv, info.price.toString())
        holder.setText(R.id.vipOriginalPriceTv, info.total.toString())
        // The original-price group is hidden when total is 0. For example, total 0 and price 30
        // shows only 30.
        holder.setGone(R.id.originalPriceLl, info.total == 0)

        // Assigning paintFlags replaces any existing flags with strike-through alone.
        holder.getView<TextView>(R.id.vipOriginalPriceUnitTv).paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        holder.getView<TextView>(R.id.vipOriginalPriceTv).paintFlags = Paint.STRIKE_THRU_TEXT_FLAG

        val vipContentLayout = holder.getView<RoundFrameLayout>(R.id.vipContentLayout)
        // textColor serves as the text colour on every row and as the fill of the selected row.
        val textColor = if (vipSelected) getAppColor(R.color.color_BC773B) else getAppColor(R.color.color_F9AC63)
        holder.setTextColor(R.id.dayTv, textColor)
        holder.setTextColor(R.id.vipDayTv, textColor)
        holder.setTextColor(R.id.presentedTv, textColor)

        // The match uses the holder's current adapter position. When selectedPosition moves, both
        // the old and the new row need rebinding to swap styles.
        holder.run { if (selectedPosition == absoluteAdapterPosition) {
                vipContentLayout.delegate.setSolidColor(textColor)
                holder.setTextColor(R.id.vipPriceUnitTv, Color.WHITE)
                holder.setTextColor(R.id.vipPriceTv, Color.WHITE)
                holder.setTextColor(R.id.vipOriginalPriceUnitTv, Color.WHITE)
                holder.setTextColor(R.id.vipOriginalPriceTv, Color.WHITE)
            } else {
                // Unselected rows get a light palette fill, palette-coloured price text and grey
                // original-price text.
                val colorBg = if (vipSelected) getAppColor(R.color.color_F4D5BB) else getAppColor(R.color.color_FEF0D8)
                vipContentLayout.delegate.setSolidColor(colorBg)
                holder.setTextColor(R.id.vipPriceUnitTv, textColor)
                holder.setTextColor(R.id.vipPriceTv, textColor)
                holder.setTextColor(R.id.vipOriginalPriceUnitTv, getAppColor(R.color.color_9C9C9C))
                holder.setTextColor(R.id.vipOriginalPriceTv, getAppColor(R.color.color_9C9C9C))


            } }
    }

    override fun convert(holder: BaseViewHolder, info: VipPriceInfo) {
        bindPrice(holder, info)
    }
}
