/*
 * Fills the long-press menu list. Each item is cast to MessageOptionItem, and its option title and
 * icon are placed on a single text view.
 */
package chat.message.holder

import android.widget.TextView
import app.util.ViewIconHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MessageOptionItem

class LongClickMenuAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.tccl_chat_item_long_click_menu_layout) {

    protected fun bindOption(holder: BaseViewHolder,option: MessageOptionItem) {
        // If the layout has no tv_name, nothing is bound. The icon resource goes to
        // ViewIconHelper.setCompoundIcon with 1 as the third argument.
        holder.getViewOrNull<TextView>(R.id.tv_name)?.let { nameTV ->
            nameTV.text = option.option.title
            ViewIconHelper.setCompoundIcon(nameTV, option.resourceId, 1)
        }
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Items must be MessageOptionItem, because any other type makes this cast throw
        // ClassCastException.
        bindOption(holder,item as MessageOptionItem)
    }
}
