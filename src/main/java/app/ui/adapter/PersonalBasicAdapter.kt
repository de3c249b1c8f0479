/*
 * Shows each string of the list as the text of personalBasicTxt in its own row, with no click
 * handling or kept state.
 */
package app.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R

class PersonalBasicAdapter(list: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.tccl_personal_basic_item, list) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<TextView>(R.id.personalBasicTxt).text = item
    }
}
