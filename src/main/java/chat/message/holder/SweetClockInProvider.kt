/*
 * Renders the sweet-space clock-in message inside the shared message frame. convertBody builds the
 * frame with createMessageLayout and binds the message. It then sets the clock-in content layout
 * before looking up any child views. The corner shape depends on who sent the message, and a tap
 * on the card notifies the listener given to the constructor.
 */
package chat.message.holder

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import app.ui.dipToPx
import app.ui.loadWithCorners
import app.ui.setBold
import app.ui.setTextSafely
import app.chat2.GiftPanelListener
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean

//甜蜜打卡消息
class SweetClockInProvider(listener: GiftPanelListener?) :
    MessageOptionProvider(listener) {

    override val itemViewType: Int = 60

    override fun convert(holder: BaseViewHolder, data: Any) {
        val item = data as MsgBean
        convertBody(holder, item)
    }

    override fun convertBody(holder: BaseViewHolder, item: MsgBean) {
        val imMessage = item.imMessage
        val viewHolder = createMessageLayout(holder)
        viewHolder.bindMessage(item)
        // This is set after bindMessage and before the lookups below, so those lookups can find
        // views from the clock-in content.
        viewHolder.setContentLayout(R.layout.tccl_holder_item_sweet_clock_in)
        viewHolder.findView<TextView>(R.id.chatTimeTv)
            .loadTime(holder.absoluteAdapterPosition, imMessage)
        val rootLayout: RoundLinearLayout? = viewHolder.findView(R.id.rootLayout)
        // Own messages get a square bottom-left corner and a 12 dp top-right corner, while other
        // messages get the mirror image. Each branch sets both corners, so a recycled row does not
        // keep the other side's shape.
        if (imMessage.isSelf) {
            rootLayout?.delegate?.setCornerRadiusBL(0)
            rootLayout?.delegate?.setCornerRadiusTR(12.dipToPx())
        } else {
            rootLayout?.delegate?.setCornerRadiusTR(0)
            rootLayout?.delegate?.setCornerRadiusBL(12.dipToPx())
        }
        // Without a sweetSpace body, the row keeps its time and corners but gets no text, image or
        // click listener.
        val body = item.sweetSpace?.body ?: return
        val titleTv = viewHolder.findView<TextView>(R.id.titleTv)
        titleTv.setTextSafely(body.title)
        setBold(titleTv)
        viewHolder.setTextById(R.id.contentTv, body.content)
        // A tap calls onMessageCleared on callback, and does nothing when callback is null.
        rootLayout?.setOnClickListener {
            callback?.onMessageCleared()
        }
        viewHolder.findView<ImageView>(R.id.imageIv).loadWithCorners(body.imgUrl)
    }
}
