/*
 * Binds each family-dialog option string to optTv after deleting every "lr" substring, and picks
 * its text color by keyword checks: msg_num_bg on a match, otherwise main_color2.
 */
package chat.message.holder

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.ui.getAppColor
import zyxd.fish.chat.R

/**
 * 家族弹框选项适配器
 */
class FamilyOptionAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.tccl_holder_item_family_dialog_opt) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.optTv, item.replace("lr", ""))
        // The checks test the raw item, before "lr" is removed; the middle check needs an exact
        // match.
        if (item.contains("移除") || item == "撤回" || item.contains("踢出")) {
            holder.setTextColor(R.id.optTv, getAppColor(R.color.msg_num_bg))
        } else {
            holder.setTextColor(R.id.optTv, getAppColor(R.color.main_color2))
        }
    }
}
