/*
 * Renders a picture-exchange chat message whose look is driven by the IM message's
 * localCustomData. convertBody maps that value to a mode (1 exchanged, 2 expired or failed, 0
 * pending), to a text overlay over a mask, and to whether the picture is drawn clear or blurred.
 * The same mode and the resolved picture path go to the detail page when the picture is tapped.
 * Two listener classes carry the other actions: one opens the exchange screen from the reply-photo
 * button, the other rebuilds the message from its custom JSON and hands it to the provider's
 * callback for resending.
 */
package chat.message.holder

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import app.chat2.GiftPanelListener
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMMessage
import app.chat.helper.ActionRouter
import app.chat.helper.ChatViewHelper
import app.message.MessageParser
import org.json.JSONObject
import com.tencent.imsdk.v2.V2TIMManager
import app.ui.clipRoundCorners
import app.ui.getTagLong
import app.ui.loadBlur
import app.ui.loadWithCorners
import app.ui.setGone
import app.ui.setTagLong
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.toggleGone
import app.ui.toggleVisible
import app.util.CommonUtils
import app.util.ViewIconHelper
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.SendMessageEvent
import zyxd.fish.chat.ui.SingleChatActivity

class ExchangePictureProvider(listener: GiftPanelListener) : MessageOptionProvider(listener) {

    override val itemViewType: Int get() = 65

    override fun convert(helper: BaseViewHolder, data: Any) {
        convertBody(helper, data as MsgBean)
    }

    override fun convertBody(helper: BaseViewHolder, data: MsgBean) {
        val msg = data.imMessage
        val messageLayout = createMessageLayout(helper)
        var state = msg.status

        messageLayout.bindMessage(data)
        messageLayout.setContentLayout(R.layout.tccl_holder_item_chat_exchange_pictures)

        val chatTimeTv = messageLayout.findView<TextView?>(R.id.chatTimeTv)
        loadTime(chatTimeTv, helper.absoluteAdapterPosition, msg)

        val stateLayout = messageLayout.findView<View?>(R.id.stateLayout)
        if (msg.isSelf) {
            toggleGone(stateLayout, false)
        } else {
            toggleGone(stateLayout, true)
        }

        val failSend = messageLayout.findView<View?>(R.id.chatMsgSendStateFail)
        val maskingView = messageLayout.findView<View?>(R.id.maskingView)
        val exchangeStateTv = messageLayout.findView<TextView?>(R.id.exchangeStateTv)
        val localCustomData = msg.localCustomData
        var isClicked = false
        // exchange mode handed to the detail page: 0 pending, 1 exchanged, 2 expired or failed
        var mode = 2
        // "1" is the only case that sets isClicked and hides the overlay. "2" and "37" keep mode 2
        // with a visible overlay, and "37" also forces send state 3. Null or any other value is
        // pending (mode 0), with wording and icon chosen by whether the message is our own.
        when (localCustomData) {
            "1" -> {
                isClicked = true
                mode = 1
                setGone(exchangeStateTv)
                setGone(maskingView)
            }
            "2" -> {
                setTextSafely(exchangeStateTv, "交换已过期")
                setVisible(exchangeStateTv)
                setVisible(maskingView)
            }
            "37" -> {
                setTextSafely(exchangeStateTv, "发送失败")
                setVisible(exchangeStateTv)
                setVisible(maskingView)
                state = 3
            }
            else -> {
                mode = 0
                when {
                    msg.isSelf -> {
                        setTextSafely(exchangeStateTv, "等待交换中")
                        ViewIconHelper.setIcon(exchangeStateTv, R.mipmap.tccl_chat_ic_exchange_pic, 1)
                    }
                    else -> {
                        setTextSafely(exchangeStateTv, "回拍查看")
                        ViewIconHelper.setIcon(exchangeStateTv, R.mipmap.tccl_chat_ic_exchange_camera, 1)
                    }
                }.also {
                    setVisible(exchangeStateTv)
                    setVisible(maskingView)
                }
            }
        }
        messageLayout.updateSendState(state)

        val exchangePicture = data.pictureInfo
        // The JSONObject constructor throws JSONException when the custom content is not a JSON
        // object, and nothing in this method catches it.
        val json = JSONObject(MessageParser.getCustomContent(msg))
        val path = CommonUtils.resolveWebUrl(exchangePicture?.pic_path)
        val chatBackIv = messageLayout.findView<View?>(R.id.chatBackIv)
        // The reply-photo button is visible only on the other side's pending messages (mode 0),
        // though its listener is attached in every case.
        toggleVisible(chatBackIv, msg.isSelf.not() && mode == 0)
        chatBackIv?.setOnClickListener(ChatBackClickListener(isClicked, msg))
        // The retry listener captures the JSON and path built in this bind, so a resend reuses
        // this message's custom body unchanged.
        failSend?.setOnClickListener(DebouncedSendClickListener(failSend, 800L, json, path, this))
        val picturesLayout = messageLayout.findView<View?>(R.id.picturesLayout)
        val picturesIv = messageLayout.findView<ImageView?>(R.id.pictures)
        if (picturesLayout != null) {
            picturesLayout.clipRoundCorners(8f)
            picturesLayout.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    // When the hosting context is not a SingleChatActivity, activity is null and
                    // hasExchange is passed as false.
                    val activity = context as? SingleChatActivity
                    val pageInfo = ChatViewHelper.getSingleChatPageInfo()
                    val uuid = data.msgCustomInfoBean.uuid
                    val isSelf = msg.isSelf
                    val exchange = activity?.findPendingExchange()
                    val hasExchange = exchange != null
                    ActionRouter.openExchangePicturesDetail(uuid, isSelf, path, mode, pageInfo?.z, hasExchange, msg.sender)
                }
            })
        }
        // Only exchanged messages (localCustomData "1") load the clear picture with rounded
        // corners; every other state loads it through loadBlur with 80.
        if (isClicked) {
            picturesIv?.let {
                it.loadWithCorners(path)
            }
        } else {
            picturesIv?.let {
                it.loadBlur(path, 80)
            }
        }
    }

    private class ChatBackClickListener(private val click: Boolean, private val msg: V2TIMMessage) : View.OnClickListener {

        override fun onClick(v: View) {
            ActionRouter.openExchangePictures(click, msg.isSelf)
        }
    }

    // Resends the exchange message; repeated clicks within [time] ms are ignored unless the view is checkable.
    private class DebouncedSendClickListener(
        target: View,
        private val time: Long,
        private val json: JSONObject,
        private val path: String,
        private val provider: ExchangePictureProvider
    ) : View.OnClickListener {

        private val target: View

        init {
            this.target = target
        }

        override fun onClick(v: View) {
            val current = System.currentTimeMillis()
            // Example with time 800 and a stored tag of 1000: a click at 1500 gives 500, which is
            // not over 800, so a non-Checkable view returns. A click at 1900 gives 900 and goes
            // on, storing 1900. The tag is stored before sending, so a send that throws still
            // starts a new wait window.
            if (!(current - target.getTagLong() > time) && !(target is Checkable)) return
            target.setTagLong(current)

            try {
                try {
                    // The JSON string becomes the byte payload of a new custom message.
                    // MsgBean.createMsg wraps it with true, and the event carries the path with 5.
                    // Nothing is sent when provider.callback is null; the inner catch prints
                    // Exceptions and the outer one logs any other Throwable.
                    val bodyStr = json.toString()
                    val customMessage = V2TIMManager.getMessageManager().createCustomMessage(bodyStr.toByteArray())
                    val msgBean = MsgBean.createMsg(customMessage, true)
                    val event = SendMessageEvent(msgBean, path, 5)
                    provider.callback?.onSendMessageEvent(event)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Throwable) {
                LogUtils.e("singleClick", e, false)
            }
        }
    }
}
