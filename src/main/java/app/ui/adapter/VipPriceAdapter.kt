/*
 * Binds VIP membership price cards. selectState chooses a card background and a shared text color,
 * and then the subscript image, price, bonus amount and day count are filled in. Taps on a card go
 * to the adapter's item-child-click listener so the owning screen can react. convert casts each
 * element to GoodsInfo and calls bindPrice.
 */
package app.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.GoodsInfo
import app.drawable.setTextViewColor
import app.drawable.setViewBackgroundResource
import app.util.AppLog
import app.util.CommonUtils
import app.util.ImageLoader
import zyxd.ycm.live.utils.AppUtil

/**
 * 开通vip会员价格  适配器
 */
class VipPriceAdapter(data: MutableList<Any?>) : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.tccl_holder_item_vip_member_price_view, data) {

    protected fun bindPrice(holder: BaseViewHolder, item: GoodsInfo) {
        AppLog.logDebugTagged("TVipOpenPriceAdapter", item.toString())
        val llMember = holder.getView<LinearLayout>(R.id.item_vip_member_price)
        val itemPrice = holder.getView<TextView>(R.id.item_vip_price)
        val itemPriceGold = holder.getView<TextView>(R.id.item_vip_price_gold)
        val itemPriceDay = holder.getView<TextView>(R.id.item_vip_price_day)
        val itemPriceSub = holder.getView<ImageView>(R.id.vip_price_sub)
        val itemPriceTime = holder.getView<TextView>(R.id.item_vip_price_time)
        // Only 0 and 1 are styled. 0 uses the noselect background with color_b39565_app text, and
        // 1 uses the select background with black_three text. Any other value leaves the
        // background and colors from the recycled row.
        val isDisable = item.selectState
        if (isDisable == 0) {
            setViewBackgroundResource(llMember, R.drawable.tccl_vip_price_noselect_bg)
            setTextViewColor(itemPrice, context.resources.getColor(R.color.color_b39565_app))
            setTextViewColor(itemPriceGold, context.resources.getColor(R.color.color_b39565_app))
            setTextViewColor(itemPriceDay, context.resources.getColor(R.color.color_b39565_app))
            setTextViewColor(itemPriceTime, context.resources.getColor(R.color.color_b39565_app))
        } else if (isDisable == 1) {
            setViewBackgroundResource(llMember, R.drawable.tccl_vip_price_select_bg)
            setTextViewColor(itemPrice, context.resources.getColor(R.color.black_three))
            setTextViewColor(itemPriceGold, context.resources.getColor(R.color.black_three))
            setTextViewColor(itemPriceDay, context.resources.getColor(R.color.black_three))
            setTextViewColor(itemPriceTime, context.resources.getColor(R.color.black_three))
        }
        // A null or blank subIcon hides the badge. Otherwise the badge is made visible and the
        // image is loaded into it.
        if (item.subIcon.isNullOrBlank()) {
            itemPriceSub.visibility = View.GONE
        } else {
            itemPriceSub.visibility = View.VISIBLE
            ImageLoader.loadPlain(itemPriceSub, item.subIcon)
        }
        // For example, price 30 shows ¥30. A null or blank price leaves the text as it was.
        if (!item.price.isNullOrBlank()) {
            itemPrice.text = "\u00a5" + item.price
        }
        // giftAmount is split on ':' and the result is formatted with its unit and prefixed with
        // 多送. A blank value leaves the text untouched.
        if (!item.giftAmount.isNullOrBlank()) {
            val giveGold = CommonUtils.splitSafe(item.giftAmount, ":")
            itemPriceGold.text = "多送" + AppUtil.getAmountAndUnit(context, giveGold)
        }
        val total = item.days
        itemPriceDay.text = total.toString()
        addChildClickViewIds(R.id.item_vip_member_price)
        bindViewClickListener(holder, R.id.item_vip_member_price)
    }

    override fun convert(holder: BaseViewHolder, item: Any?) {
        bindPrice(holder, item as GoodsInfo)
    }
}
