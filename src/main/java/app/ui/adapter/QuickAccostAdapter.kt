/*
 * Lists quick-accost users as single text rows. Convert passes each bean to bindText, which shows
 * field b, and a tap opens a one-to-one chat with the id in field a, with null as the second
 * argument.
 */
package app.ui.adapter

import android.widget.TextView
import app.chat.helper.ChatViewHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.QuickAccostUserBean

class QuickAccostAdapter(data: MutableList<QuickAccostUserBean>) :
    BaseQuickAdapter<QuickAccostUserBean, BaseViewHolder>(R.layout.tccl_accost_aide_adapter_text, data) {

    protected fun bindText(holder: BaseViewHolder, data: QuickAccostUserBean) {
        holder.getView<TextView>(R.id.accost_aide_text).setText(data.b)
        holder.getView<TextView>(R.id.accost_aide_text).setOnClickListener { view ->
            ChatViewHelper.openSingleChat(data.a, null)
        }
    }

    public override fun convert(helper: BaseViewHolder, item: QuickAccostUserBean) {
        bindText(helper, item)
    }
}
