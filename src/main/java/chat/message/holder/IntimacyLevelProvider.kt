/*
 * Shows the intimacy-level tip row by parsing the message's local bean from its IM message and
 * putting that bean's extra text into the tip view.
 */
package chat.message.holder

import app.message.MessageParser
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean

class IntimacyLevelProvider : BaseItemProvider<Any>() {
    override val layoutId: Int get() = R.layout.tccl_holder_item_intimacy_level
    override val itemViewType: Int get() = 43

    fun convertIntimacyLevel(helper: BaseViewHolder, item: MsgBean) {
        MessageParser.getLocalMsgLocalBean(item.imMessage).apply {
            helper.setText(R.id.chatTipsIntimacyLvTv, extra)
        }
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        // A non-MsgBean item makes this cast throw ClassCastException.
        convertIntimacyLevel(holder, item as MsgBean)
    }
}
