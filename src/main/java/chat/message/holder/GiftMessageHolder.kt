/*
 * Draws a gift message row in the chat list. convert casts the adapter item to MsgBean, and
 * convertBody builds the shared message frame, inflates the gift content layout into it and fills
 * title, price and count from the gift body. The gift icon goes into the left or the right image
 * view depending on whether the current user sent the message, and the other view is hidden.
 */
package chat.message.holder

import android.widget.ImageView
import android.widget.TextView
import app.ui.setGone
import app.ui.setVisible
import app.ui.toggleVisibleAll
import app.util.ImageLoader
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean

/**
 * 礼物消息Holder
 * 负责显示礼物相关的消息
 */
class GiftMessageHolder :
    MessageOptionProvider() {

    /**
     * Row type key under which the multi-provider adapter routes MsgBean rows to this holder.
     */
    override val itemViewType = 62

    override fun convert(helper: BaseViewHolder, data: Any) {
        convertBody(helper, data as MsgBean)
    }

    override fun convertBody(helper: BaseViewHolder, msgBean: MsgBean) {
        val mMsgTimeTv = helper.getViewOrNull<TextView>(R.id.chatTimeTv)
        loadTime(mMsgTimeTv, helper.absoluteAdapterPosition, msgBean.imMessage)
        val mMsg = msgBean.imMessage
        val view = createMessageLayout(helper).apply {
            bindMessage(msgBean)
            setContentLayout(R.layout.tccl_holder_item_chat_gift)
            loadTime(findView(R.id.chatTimeTv), helper.absoluteAdapterPosition, mMsg)
        }
        val mTvNickname: TextView? = view.findView(R.id.giftNameTv)
        toggleVisibleAll(mTvNickname)


        // Without a gift payload or its body, the row keeps the frame and time but shows no gift
        // text or icon.
        val customGiveProp = msgBean.customGiveProp ?: return
        val body = customGiveProp.body ?: return
        view.setTextById(R.id.giftNameTv, body.title)
        view.setTextById(R.id.giftPriceTv, body.subTitle)
        view.setTextById(R.id.giftNumTv, body.titleNumText)
        val mIvUserAvatarLeft: ImageView? = view.findView(R.id.giftIconLeftIv)
        val mIvUserAvatarRight: ImageView? = view.findView(R.id.giftIconIv)
        // Both views are set on every bind, because a recycled row can still hold the other side's
        // visibility.
        if (mMsg.isSelf) {
            ImageLoader.loadWithPlaceholder(mIvUserAvatarLeft, body.icon, 0)
            mIvUserAvatarLeft.setVisible()
            mIvUserAvatarRight.setGone()
        } else {
            ImageLoader.loadWithPlaceholder(mIvUserAvatarRight, body.icon, 0)
            mIvUserAvatarLeft.setGone()
            mIvUserAvatarRight.setVisible()
        }
    }
}
