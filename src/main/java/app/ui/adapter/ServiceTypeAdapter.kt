/*
 * Lists the given strings and colours the row whose absolute adapter position equals
 * ChannelConfig2.envType with main_color; every other row uses color_333333.
 */
package app.ui.adapter

import app.chat.ChannelConfig2
import app.ui.getAppColor
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R

class ServiceTypeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.tccl_holder_item_service_type_change) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.typeTv,item)
        // The position is a zero-based index, so envType 0 highlights the first item and a value
        // outside the list highlights none.
        val color = when(holder.absoluteAdapterPosition == ChannelConfig2.envType) {
            true -> R.color.main_color
            false -> R.color.color_333333
        }
        holder.setTextColor(R.id.typeTv,
            getAppColor(color))
    }
}
