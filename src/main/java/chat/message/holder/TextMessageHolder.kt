/*
 * Shows a plain text message as view type 2, taking its text from the custom info's extInfo rather
 * than the IM message body.
 */
package chat.message.holder

import android.widget.TextView
import app.ui.orDefault
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean

class TextMessageHolder : MessageOptionProvider() {
    private val viewType = 2
    override val itemViewType: Int get() = viewType

    override fun convertBody(helper: BaseViewHolder, item: MsgBean) {
        val msg = item.imMessage
        val layout = createMessageLayout(helper)
        layout.bindMessage(item)
        layout.setContentLayout(R.layout.tccl_holder_item_chat_text)
        // 加载消息时间
        loadTime(layout.findView(R.id.chatTimeTv), helper.absoluteAdapterPosition, msg, item.isVoice)
        val chatText= layout.findView<TextView>(R.id.chatTextTv)
        val extInfo = item.msgCustomInfoBean.extInfo.orDefault()
        // An empty extInfo is replaced by a fixed notice asking the user to upgrade to see the
        // message.
        if (extInfo.isEmpty()) {
            chatText?.text = "对方给您发送了新消息，当前版本暂不支持，请升级最新版本查看"
        } else {
            chatText?.text = extInfo
        }

    }


}
