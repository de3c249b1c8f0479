/*
 * Renders a list of GoodsInfo rows in a layout picked by theme mode. bindRechargeItem sets colors
 * by item.i and writes c and the price texts, striking out the old price and showing a second
 * price when isDiscount() holds. It then calls bindCornerBadge and bindGiveItems and registers the
 * row for child clicks. The only state shared across rows is bitmapCache, which keeps badge images
 * by icon string so later binds skip the load.
 */
package app.ui.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.drawable.setViewBackgroundResource
import app.drawable.setTextViewColor
import app.theme.ThemeUtil
import app.ui.AbstractImageLoadCallback
import app.ui.clearStrikeThrough
import app.ui.getAppColor
import app.ui.highlightKeywords
import app.ui.isNotEmptyOrNull
import app.ui.orDefault
import app.ui.preloadBitmap
import app.ui.setGone
import app.ui.setStrikeThrough
import app.ui.setTextSafely
import app.ui.setVisible
import app.util.AppLog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.GoodsInfo
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout

/**
 * 充值弹框-充值弹框item
 * 适配 充值点Item-样式二
 */
open class RechargeGoodsAdapter(list: MutableList<GoodsInfo?>, private val rechargeMode: Int) :
    BaseQuickAdapter<GoodsInfo?, BaseViewHolder>(getLayoutRes(), list) {

    /**
     * Written only by a successful preloadBitmap callback and never cleared here, so entries live
     * as long as the adapter.
     */
    private val bitmapCache = HashMap<String?, Bitmap?>()

    companion object {
        // Lives in the companion because the layout id is needed in the superclass constructor
        // call, before any instance exists; tablet or fold mode wins over the new style, and tag2
        // is the fallback.
        fun getLayoutRes(): Int {
            return if (ThemeUtil.isTabletMode() || ThemeUtil.isFoldMode()) {
                R.layout.tccl_recharge_view_two_item_tag_ui7
            } else if (ThemeUtil.isNewStyle()) {
                R.layout.tccl_recharge_view_two_item_tag_ui8
            } else {
                R.layout.tccl_recharge_view_two_item_tag2
            }
        }

        fun getWhiteColor(): Int {
            return R.color.dynamic_white_color
        }
    }

    override fun convert(holder: BaseViewHolder, itemGoodsInfo: GoodsInfo?) {
        // A null GoodsInfo throws NullPointerException here, so every bound entry must be
        // non-null.
        bindRechargeItem(holder, itemGoodsInfo!!)
    }

    protected fun bindRechargeItem(holder: BaseViewHolder, item: GoodsInfo) {
        AppLog.logDebugTagged("TRechargeDialogAdapter--充值快捷弹框参数= ", item.toString())
        val checkBg = holder.getView<LinearLayout>(R.id.rechargeItemCheckBg)
        val coinsTv = holder.getView<TextView>(R.id.rechargeCoinsTv)
        val rmbTv = holder.getView<TextView>(R.id.rechargeRmbTv)
        val rmbTv0 = holder.getView<TextView>(R.id.rechargeRmbTv0)
        val roundLinearLayout = holder.getView<RoundLinearLayout>(R.id.contentLayout)

        // Only the values 0 and 1 change the background and colors; any other value skips this
        // restyling.
        when (item.i) {
            //未选中
            0 -> {
                roundLinearLayout.getDelegate().setBackgroundColor(getAppColor(R.color.color_FAFAFA)) //未选中的背景
                checkBg.setViewBackgroundResource(R.drawable.tccl_charge_unchecked_bg)
                if (ThemeUtil.isDarkMode()) {
                    coinsTv.setTextViewColor(context.getColor(R.color.main_color))
                } else {
                    coinsTv.setTextViewColor(context.getColor(R.color.main_color2))
                }
                rmbTv.setTextViewColor(context.getColor(R.color.color_8E8E93))
            }
            //选中
            1 -> {
                roundLinearLayout.getDelegate().setBackgroundColor(getAppColor(R.color.white)) //选中的背景
                checkBg.setViewBackgroundResource(R.drawable.tccl_charge_checked_bg)
                coinsTv.setTextViewColor(context.getColor(R.color.dynamic_main_color))

                if (item.isDiscount()) { // 折扣
                } else { //无折扣
                    rmbTv.setTextViewColor(context.getColor(getWhiteColor()))
                }
            }
        }

        // Only a positive c is written to coinsTv; zero or less leaves its current text as it is.
        if (item.c > 0) {
            coinsTv.text = item.c.toString() + ""
        }

        rmbTv.text = orDefault(item.d, "0")

        // With d "30" and realPrice "25", rmbTv shows "￥30" struck through and rmbTv0 shows "￥25".
        // Without a discount, rmbTv shows "￥30" with only "30" passed as the keyword. When i is 1
        // both texts use the white color; otherwise the old price uses color_999999 and the new
        // one color_FF2B4D.
        if (item.isDiscount()) { //显示折扣
            val itemPirceStr = orDefault(item.d, "0")
            rmbTv.text = highlightKeywords(
                "￥$itemPirceStr",
                arrayOf("￥$itemPirceStr"),
                null,
                if (item.i == 1) getWhiteColor() else R.color.color_999999,  //选中文字颜色
                false,
                0
            )
            rmbTv.setStrikeThrough()

            //折扣的
            rmbTv0.text = highlightKeywords(
                "￥${orDefault(item.realPrice, "0")}",
                arrayOf("￥${orDefault(item.realPrice, "0")}"),
                null,
                if (item.i == 1) getWhiteColor() else R.color.color_FF2B4D,  //选中文字颜色
                true,
                14
            )
            rmbTv0.setVisible()
        } else {
            val itemPirceStr = orDefault(item.d, "0")
            rmbTv.text = highlightKeywords(
                "￥$itemPirceStr",
                arrayOf(itemPirceStr),
                null,
                if (item.i == 1) getWhiteColor() else R.color.color_8E8E93,  //选中文字颜色
                true,
                14
            )
            // Clearing the strike and hiding rmbTv0 are needed because RecyclerView may reuse a
            // view that last showed a discounted item.
            rmbTv.clearStrikeThrough()
            rmbTv0.setGone()
        }

        bindCornerBadge(holder, item, rechargeMode)
        bindGiveItems(holder, item)

        // Registers rechargeItemParent as a child-click view and binds the holder's listeners, so
        // taps on it reach the adapter's child-click listener.
        addChildClickViewIds(R.id.rechargeItemParent)
        bindViewClickListener(holder, R.id.rechargeItemParent)
    }

    /**
     * Joins giveItemStrList with newlines and no trailing one, so ["a", "b"] becomes "a\nb"; a
     * null or empty list passes an empty builder.
     */
    private fun bindGiveItems(holder: BaseViewHolder, item: GoodsInfo) {
        val textView = holder.getView<TextView>(R.id.rechargeManyGift)
        val builder = StringBuilder()
        item.giveItemStrList?.forEachIndexed { index, s ->
            builder.append(s)
            if (index < (item.giveItemStrList?.size ?: 0) - 1) {
                builder.append("\n")
            }
        }
        textView.setTextSafely(builder)
    }

    /**
     * Badges are checked in a fixed order: a non-empty icon first, then l, then n. This way at
     * most one of the three image views is visible.
     */
    private fun bindCornerBadge(holder: BaseViewHolder, item: GoodsInfo, rechargeMode: Int) {
        val rechargeRewardsTv = holder.getView<ImageView>(R.id.rechargeRewardsTv2)
        val rechargeFirst = holder.getView<ImageView>(R.id.rechargeFirst)
        val rechargeLast = holder.getView<ImageView>(R.id.rechargeLast)

        if (isNotEmptyOrNull(item.icon)) { //有 最受欢迎 角标时 隐藏其他角标
            AppLog.logFlow("TRechargeDialogAdapter--首充快捷弹框--有最受欢迎 " + item.k)

            rechargeLast.visibility = View.GONE
            rechargeFirst.visibility = View.GONE
            rechargeRewardsTv.visibility = View.VISIBLE

            // A cached bitmap is shown at once. Otherwise the image loads asynchronously, is set
            // on the view only on success, and is cached under the same icon string for later
            // binds.
            val cachedBitmap = bitmapCache.get(item.icon)
            if (cachedBitmap != null) {
                rechargeRewardsTv.setImageBitmap(cachedBitmap)
            } else {
                holder.itemView.context.preloadBitmap(item.icon, object : AbstractImageLoadCallback() {
                    override fun onSuccess(bitmap: Bitmap?) {
                        if (bitmap != null) {
                            bitmapCache.put(item.icon, bitmap)
                            rechargeRewardsTv.setImageBitmap(bitmap)
                        }
                    }
                })
            }
        } else if (item.l) { //上次购买角标 最受欢迎没有 才显示此角标
            AppLog.logDebug("TRechargeDialogAdapter--上次购买角标= " + item.l)
            rechargeLast.visibility = View.VISIBLE
            rechargeFirst.visibility = View.GONE
            rechargeRewardsTv.visibility = View.GONE
        } else if (item.n) { //首充快捷弹框
            AppLog.logFlow("TRechargeDialogAdapter--首充快捷弹框--有首充 " + item.n)
            rechargeLast.visibility = View.GONE
            rechargeFirst.visibility = View.VISIBLE
            rechargeRewardsTv.visibility = View.GONE
        } else { //没有角标
            // All three badges are hidden so a reused row drops any badge from an earlier item.
            AppLog.logFlow("TRechargeDialogAdapter--首充快捷弹框--什么都不展示 " + item.k)
            rechargeLast.visibility = View.GONE
            rechargeFirst.visibility = View.GONE
            rechargeRewardsTv.visibility = View.GONE
        }
    }
}

/** The name the recharge pages use for this adapter. */
class RechargeAdapter(list: MutableList<GoodsInfo?>, rechargeMode: Int) : RechargeGoodsAdapter(list, rechargeMode)
