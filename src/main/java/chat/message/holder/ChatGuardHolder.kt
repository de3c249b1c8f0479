/*
 * Renders a guard offer in chat and handles its two buttons. convertBody parses a TipsBean from
 * the message and shows the day count and the gold price. Confirming sends request 9 through
 * ChatPageEventManager, and the message is deleted only if the reply carries a V2TIMMessage.
 * Cancelling sends message 32; its callback deletes the message and sends a custom JSON message to
 * the same user, and a successful send is re-posted on the EventBus.
 */
package chat.message.holder

import app.atinfo.GiftMessageSender
import app.chat2.ChatPageEventManager
import app.chat2.ExtendedSendCallback
import app.message.MessageParser
import app.message.MessageTypeTable
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.MessageUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.callback.IMRequestBack2
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.TipsBean

open class ChatGuardHolder : MessageOptionProvider() {
    /**
     * Deletes the bound message only when the reply data is a V2TIMMessage; a null reply or any
     * other reply leaves the message in place.
     */
    private class DeleteMessageCallback(
        private val bean: MsgBean
    ) : IMRequestBack2 {
        override fun onBack(data: Any?, msg: String?, code: Int, extra: Int) {
            when {
                data == null -> {
                    return
                }

                data is V2TIMMessage -> {
                }

                else -> {
                    return
                }
            }

            MessageUtils.deleteMessages(bean)
        }
    }

    private fun notifyAndDelete(bean: MsgBean) {
        val delegate = DeleteMessageCallback(bean)
        // The arguments go in a fixed order: the IM message, then the chat page info if there is
        // any, then the user ID.
        val args = mutableListOf<Any>(bean.imMessage)
        getChatPageInfo()?.let { args += it }
        args += bean.imMessage.userID
        ChatPageEventManager.sendRequestWithData(9, args, delegate)
    }

    private fun postGuardRequest(userId: String?) {
        // Without a user ID nothing is sent.
        val target = userId ?: return

        val payload = JSONObject().apply {
            put("businessID", "chatguard")
            put("requestUser", target)
            put("action", 24)
        }

        GiftMessageSender.sendCustomMessage(
            content = payload.toString(),
            userID = target,
            groupID = null,
            callBack = MessageSendCallback()
        )
    }

    private val viewType = 28
    override val layoutId = R.layout.tccl_holder_item_guard_become

    override fun convert(helper: BaseViewHolder, item: Any) {
        convertBody(helper, item as MsgBean)
    }

    override fun convertBody(helper: BaseViewHolder, item: MsgBean) {
        val msg = item.imMessage
        loadTime(helper.getViewOrNull<TextView>(R.id.chatTimeTv), helper.absoluteAdapterPosition, msg)

        // If no TipsBean can be parsed, binding stops here, so neither the texts nor the button
        // listeners are set.
        val tips: TipsBean = MessageParser.parseTipsBean(msg) ?: return

        // For example, viewDays 7 gives the table prefix for view type 28 followed by 7天不离不弃！.
        val title = "${MessageTypeTable.INSTANCE.tips[itemViewType]}${tips.viewDays}天不离不弃！"
        helper.setText(R.id.chatGuardDesc, title)

        val priceText = "(${tips.viewGold}金币)"
        helper.setText(R.id.chatGuardMoney, priceText)

        helper.getView<View>(R.id.chatGuardSure).setOnClickListener {
            notifyAndDelete(item)
        }
        val userID = msg.userID
        helper.getView<View>(R.id.chatGuardCancel).setOnClickListener {
            ChatPageEventManager.sendMsgWithCallback(32, userID, object : IMRequestBack2 {
                override fun onBack(data: Any?, msg: String?, code: Int, extra: Int) {
                    // Runs on every callback, whatever data or code it reports, so the deletion
                    // and the JSON request both happen.
                    MessageUtils.deleteMessages(item)
                    postGuardRequest(userID)
                }
            })
        }
    }

    private class MessageSendCallback : ExtendedSendCallback {
        override fun onSuccess(message: V2TIMMessage) {
            EventBus.getDefault().post(message)
        }
    }

    override val itemViewType: Int get() = viewType

}
