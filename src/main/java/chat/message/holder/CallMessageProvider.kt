/*
 * Abstract base for call-record rows that fills the shared text bubble from the MsgBean's
 * CallBean. Subclasses supply itemViewType: type 6 shows the call duration, and any other type
 * shows the call description. Income is written onto msgCustomInfoBean before bindMessage(item)
 * runs, so that call sees the updated values. The leading icon depends on theme, message direction
 * and call kind, and the bubble background is applied last.
 */
package chat.message.holder

import android.text.TextUtils
import android.widget.TextView
import app.theme.ThemeUtil
import app.util.CommonUtils
import app.util.ViewIconHelper
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.CallBean
import zyxd.fish.chat.data.bean.MsgBean

//通话记录消息
abstract class CallMessageProvider : MessageOptionProvider() {

    override fun convertBody(
        helper: BaseViewHolder,
        item: MsgBean
    ) {
        val imMessage = item.imMessage
        val messageLayout = createMessageLayout(helper)
        // Rows without a CallBean stop after the layout is created and show no call content.
        val imCallBean: CallBean = item.imCallBean ?: return

        //当前用户是收益用户时写入收益信息，否则收益置为-1
        val bean = item.msgCustomInfoBean
        val self: Boolean =
            TextUtils.equals(CommonUtils.getUserIdString(), imCallBean.incomeUserId.toString())
        if (self) {
            bean.income = imCallBean.getIncome()
            bean.incomeUserId = imCallBean.incomeUserId
        } else {
            // -1 marks that the viewer earns nothing; incomeUserId is left as it was.
            bean.income = -1
        }

        messageLayout.bindMessage(item)
        messageLayout.setContentLayout(R.layout.tccl_holder_item_chat_text)

        //设置发送时间
        val tvTime = messageLayout.findView<TextView?>(R.id.chatTimeTv)
        loadTime(tvTime, helper.absoluteAdapterPosition, imMessage)

        //显示 状态
        if (itemViewType == 6) {
            val content: String? = imCallBean.calledTimeFormat
            messageLayout.setTextById(R.id.chatTextTv, "通话时长：$content")
        } else {
            val callDesc: String? = imCallBean.callDesc
            messageLayout.setTextById(R.id.chatTextTv, callDesc)
        }

        //设置背景色
        val textView = messageLayout.findView<TextView?>(R.id.chatTextTv)
        /**
         * 设置图标
         */
        val darkMode: Boolean = ThemeUtil.isDarkMode()
        val icon: Int
        // In light mode every row uses the left video icon. In dark mode, a self-sent voice call,
        // for example, gets the right voice icon and a received video call gets the left video
        // icon.
        if (!darkMode) {
            icon = R.mipmap.tccl_chat_video_icon_left
        } else {
            if (imMessage.isSelf) {
                if (imCallBean.isCalledVideo()) {
                    icon = R.mipmap.tccl_chat_video_icon_right
                } else {
                    icon = R.mipmap.tccl_chat_voice_icon_right
                }
            } else {
                if (imCallBean.isCalledVideo()) {
                    icon = R.mipmap.tccl_chat_video_icon_left
                } else {
                    icon = R.mipmap.tccl_chat_voice_icon_left
                }
            }
        }
        // textView comes from a nullable lookup and is passed on as it is.
        ViewIconHelper.setIconRes(textView, icon)
        setBubbleBackground(textView, item)
    }

}
