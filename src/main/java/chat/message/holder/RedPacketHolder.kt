/*
 * Renders a red packet message, using a voice-room layout or a regular chat layout depending on
 * MsgBean.isVoice. convertBody builds the shared message frame and fills the content and state
 * text from the packet data and the message's custom info. Once the custom info's isClick flag is
 * set, it dims and recolors the packet. A tap on the packet goes through onRedPacketClick, which
 * forwards the packet's uuId and the message to the callback.
 */
package chat.message.holder

import android.view.View
import android.widget.TextView
import app.chat2.GiftPanelListener
import app.ui.getAppColor
import app.ui.isNotEmptyOrNull
import app.ui.setTextSafely
import app.ui.toggleVisible
import app.util.CommonUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.GetRedResponse
import com.jaltavel.baselibrary.widget.round.RoundRelativeLayout
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean

class RedPacketHolder(messageListener: GiftPanelListener?) :
    MessageOptionProvider(messageListener) {

    override val itemViewType = 64

    private fun onRedPacketClick(redBean: GetRedResponse, msgBean: MsgBean, it: View?) {
        // The callback runs only when CommonUtils.isLikeAllowed(1000) returns true. Otherwise the
        // tap does nothing.
        if (CommonUtils.isLikeAllowed(1000)) {
            callback?.onMessageCopied(redBean.uuId, msgBean)
        }
    }

    override fun convert(helper: BaseViewHolder, data: Any) {
        convertBody(helper, data as MsgBean)
    }

    override fun convertBody(helper: BaseViewHolder, data: MsgBean) {
        val mMsg = data.imMessage

        // 根据消息类型选择布局
        val layoutId = if (data.isVoice) {
            R.layout.tccl_holder_item_family_voice_red_packet
        } else {
            R.layout.tccl_chat_layout_red_packet
        }

        // 创建消息布局
        val view = createMessageLayout(helper).apply {
            bindMessage(data)
            setContentLayout(layoutId)
            loadTime(findView(R.id.chatTimeTv), helper.absoluteAdapterPosition, mMsg, data.isVoice)
        }

        // Without packet data the row shows only the frame and time, and no click listener is
        // attached.
        val redBean = data.getRedResponse ?: return

        // 获取视图组件
        val redPacketIv: View? = view.findView(R.id.redPacketIv)
        val redPacketLayout: RoundRelativeLayout? = view.findView(R.id.redPacketLayout)
        val redPacketTv: TextView? = view.findView(R.id.redPacketTv)
        val redPacketStateTv: TextView? = view.findView(R.id.redPacketStateTv)

        // A new listener is attached on each bind so the tap always refers to this row's packet
        // and message.
        redPacketLayout?.setOnClickListener { onRedPacketClick(redBean, data, it) }
        redPacketTv.setTextSafely(redBean.content)
        
        // 设置红包状态文字
        var msgCustomInfoBean = data.msgCustomInfoBean
        val readPacketMsg = msgCustomInfoBean.readPacketMsg
        redPacketStateTv.setTextSafely(readPacketMsg)
        // The state line is hidden when readPacketMsg is empty or null.
        redPacketStateTv.toggleVisible(readPacketMsg.isNotEmptyOrNull())


        // 根据是否已点击设置颜色和透明度
        if (data.msgCustomInfoBean.isClick) {
            // 已点击
            redPacketIv?.alpha = 0.4f
            // Together with the 0.4 alpha above, a clicked packet gets the same pale fill in both
            // layouts. The unclicked branch resets alpha to 1.0 because a recycled row may still
            // carry the dimmed value.
            val backgroundHelper = redPacketLayout?.delegate
            backgroundHelper?.setSolidColor(getAppColor(R.color.color_FFD3C8))
        } else {
            // 未点击
            redPacketIv?.alpha = 1.0f
            val backgroundHelper = redPacketLayout?.delegate
            // The unclicked fill depends on the layout, with one color for voice packets and
            // another for chat packets.
            if (data.isVoice) {
                backgroundHelper?.setSolidColor(getAppColor(R.color.color_FF8A36))
            } else {
                backgroundHelper?.setSolidColor(getAppColor(R.color.color_FF8160))
            }
        }
    }
}
