/*
 * Lists guard price options, each given as a colon-separated string, and renders a day-count line
 * and a price line. The wording depends on the guard type passed in at construction and on
 * CacheData.mSex.
 */
package app.ui.adapter

import app.util.AppLog
import app.util.splitSafe
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import zyxd.ycm.live.data.CacheData

class GuardMoneyAdapter(
    data: MutableList<String>,
    //守护类型 2延长守护 1守护
    private val mGuardType: Int
) : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.tccl_dialog_guard_money_item_view, data
) {

    override fun convert(holder: BaseViewHolder, item: String) {
        AppLog.logDebug(
            "守护金额：" + "convert" + " " + item + "--" + "守护类型--" + mGuardType
        )
        // Fields are read by index: 2 is the day count and 3 the price. Returns early when
        // splitSafe yields null.
        val split = item.splitSafe(":") ?: return


        var des = ""
        // Types 1 and 2 pick the invitation wording when mSex is 0 and the 她 wording otherwise;
        // any other type leaves des empty. Example: "x:y:7:100", type 1, mSex 1 gives 守护她7天 and
        // 100金币.
        when (mGuardType) {
            1 -> {
                des = when (CacheData.mSex) {
                    0 -> "邀请守护" + split[2] + "天"
                    else -> "守护她" + split[2] + "天"
                }
            }

            2 -> {
                des = when (CacheData.mSex) {
                    0 -> "邀请延长守护" + split[2] + "天"
                    else -> "延长守护她" + split[2] + "天"
                }
            }
        }
        holder.setText(R.id.guardItemDay, des)

        // Price unit follows the same mSex split: 0 shows 钻石, anything else 金币.
        var unit = when (CacheData.mSex) {
            0 -> "钻石"
            else -> "金币"
        }
        holder.setText(R.id.guardItemMoney, split[3] + unit)
        // Registers guardItemLayout and wires this holder, so the owner's item-child-click
        // listener receives taps on it.
        addChildClickViewIds(R.id.guardItemLayout)
        bindViewClickListener(holder, R.id.guardItemLayout)
    }
}
