/*
 * Renders a list of IconCfgItem entries as family tags. For each row, convert passes the whole
 * item view and its item to ChatViewHelper.bindTagView, which does all of the binding.
 */
package chat.message.holder

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.IconCfgItem
import app.chat.helper.ChatViewHelper
import zyxd.fish.chat.R

/**
 * Adapter for a family tag list.
 */
class FamilyTagAdapter :
    BaseQuickAdapter<IconCfgItem, BaseViewHolder>(R.layout.tccl_holder_item_family_tag_list) {

    protected fun bindTagItem(helper: BaseViewHolder, item: IconCfgItem) {
        ChatViewHelper.bindTagView(helper.itemView, item)
    }

    override fun convert(helper: BaseViewHolder, item: IconCfgItem) {
        bindTagItem(helper, item)
    }
}
