/*
 * Renders a live-room invite card message and routes taps on it to the holder's callback.
 * convertBody builds the shared message frame and sets the corner radii by sender side. It then
 * fills title, an HTML subtitle, an icon and an optional bottom action text from the card body.
 * The action text's visibility follows the card's isShowBottom value and the sender side, and the
 * divider is shown only when that text ends up visible. A new LiveInviteClickListener is built on
 * each bind and captures the message and card body for the tap.
 */
package chat.message.holder

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat2.GiftPanelListener
import app.chat3.LiveAudioRoomManager
import app.ui.clipRoundCorners
import app.ui.dipToPx
import app.ui.isNotEmptyOrNull
import app.ui.loadWithCorners
import app.ui.orDefault
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.toggleVisible
import app.ui.toggleVisibleAll
import app.util.ToastUtils2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.LiveInviteCardBeanBody
import zyxd.fish.chat.data.bean.MsgBean

class LiveInviteHolder(messageListener: GiftPanelListener?) :
    MessageOptionProvider(messageListener) {

    override val itemViewType = 1002

    override fun convert(helper: BaseViewHolder, data: Any) {
        convertBody(helper, data as MsgBean)
    }

    override fun convertBody(helper: BaseViewHolder, msgBean: MsgBean) {
        val mMsg = msgBean.imMessage
        val view = createMessageLayout(helper).apply {
            bindMessage(msgBean)
            setContentLayout(R.layout.tccl_holder_item_chat_live_invite)
            loadTime(findView(R.id.chatTimeTv), helper.absoluteAdapterPosition, mMsg)
        }

        val rootLayout: RoundLinearLayout? = view.findView(R.id.rootLayout)
        // Sent messages get a square bottom-left corner and a 12dp top-right corner, and received
        // ones get the reverse. Both corners are set in each branch so a recycled view cannot keep
        // the other side's shape.
        if (mMsg.isSelf) {
            rootLayout?.delegate?.setCornerRadiusBL(0)
            rootLayout?.delegate?.setCornerRadiusTR(dipToPx(12))
        } else {
            rootLayout?.delegate?.setCornerRadiusTR(0)
            rootLayout?.delegate?.setCornerRadiusBL(dipToPx(12))
        }

        // Missing card data leaves the frame and corners in place but skips the text, the icon and
        // the click listener.
        val bodyData = msgBean.liveInviteCardBean?.body ?: return

        val mTvNickname: TextView? = view.findView(R.id.titleTv)
        mTvNickname.setTextSafely(bodyData.title)
        toggleVisibleAll(mTvNickname)
        val mContentTv: TextView? = view.findView(R.id.contentTv)
        val bodyDataSubTitle = bodyData.subTitle
        // A non-empty subtitle is parsed as HTML. An empty or null one is set as-is, and the view
        // is then hidden.
        if (bodyDataSubTitle.isNotEmptyOrNull()) {
            mContentTv?.setText(Html.fromHtml(bodyDataSubTitle))
        } else {
            mContentTv.setTextSafely(bodyDataSubTitle)
        }
        mContentTv.toggleVisible(bodyDataSubTitle.isNotEmptyOrNull())
        val lineView: View? = view.findView(R.id.line)
        lineView.setGone()
        val lookTv: TextView? = view.findView(R.id.lookTv)
        val bottomButtonText = bodyData.bottomButtonText
        // Only an empty or null button text falls back to the default "go view" label.
        if (bottomButtonText.isNotEmptyOrNull()) {
            lookTv?.setText(Html.fromHtml(bottomButtonText))
        } else {
            lookTv.setTextSafely(bottomButtonText.orDefault("去查看"))
        }
        // The text is hidden first, so an isShowBottom value other than 0, 1 or 2, or a side that
        // does not match, leaves it hidden.
        lookTv.setGone()
        //0 所有人可见 1自己可见  2对方可见
        when (bodyData.isShowBottom) {
            0 -> {
                lookTv.setVisible()
            }

            1 -> {
                if (mMsg.isSelf)
                    lookTv.setVisible()
            }

            2 -> {
                if (!mMsg.isSelf)
                    lookTv.setVisible()
            }
        }
        val avatarView: ImageView? = view.findView(R.id.imageIv)
        avatarView?.clipRoundCorners(8f)
        avatarView.loadWithCorners(bodyData.icon)
        // This must run after the when block so that the divider tracks the final visibility of
        // lookTv.
        lineView.toggleVisible(lookTv?.visibility == View.VISIBLE)
        rootLayout?.setOnClickListener(
            LiveInviteClickListener(
                mMsg,
                bodyData,
                this
            )
        )
    }

    class LiveInviteClickListener(
        private val mMsg: V2TIMMessage,
        private val bodyData: LiveInviteCardBeanBody,
        private val holder: LiveInviteHolder
    ) :
        View.OnClickListener {

        /**
         * The target passed on is roomId when it is non-empty. Otherwise it is commonLongId, with
         * 0 treated as absent. For example, an empty roomId and a commonLongId of 55 sends "55" to
         * onRoomClick.
         */
        override fun onClick(view: View) {
            val id: Any? =
                if (mMsg.isSelf) bodyData.tagUserId else bodyData.userId
            val commonLongId = if (bodyData.commonLongId != 0L) {
                bodyData.commonLongId
            } else {
                null
            }

            val roomId = bodyData.roomId
            var ff: Any? = if (roomId.isNotEmptyOrNull()) {
                roomId
            } else {
                commonLongId
            }
            // For jumpType 104, the callback is replaced by a toast while LiveAudioRoomManager
            // reports that the user is already in a room. Every other jump type goes straight to
            // onRoomClick.
            if (bodyData.jumpType == 104) {
                if (LiveAudioRoomManager.getInstance().isInRoom()) {
                    ToastUtils2.showMessage("已经在家族语音房中")
                } else {
                    holder.callback?.onRoomClick(ff.toString(), bodyData.jumpType)
                }
            } else {
                holder.callback?.onRoomClick(ff.toString(), bodyData.jumpType)
            }
        }
    }
}
