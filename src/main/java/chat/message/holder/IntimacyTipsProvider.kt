/*
 * Intimacy tips row with its own layout. It sets the time, then reads localCustomData as a
 * MsgLocalBean whose extra field is split on "#". When the split gives exactly two parts, the
 * first becomes the title and the second the description. The video box sends event 14 with the
 * message's userID, the same event CallGiftTipsProvider sends for calls but without the
 * server-time check, and it reports an analytics event.
 */
package chat.message.holder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.chat2.ChatPageEventManager
import app.util.ActivityStack
import app.util.AppLog
import app.util.CommonUtils
import app.util.JsonUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMMessage
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.MsgLocalBean

/**
 * 消息提示类型
 */
class IntimacyTipsProvider : MessageOptionProvider() {

    private val viewType = 15
    private val tipsLayoutId = (R.layout.tccl_holder_item_message_call_intimacy_tips)

    override fun convertBody(
        helper: BaseViewHolder,
        item: MsgBean
    ) {
        val imMessage = item.imMessage

        //设置发送时间
        val tvTime = helper.getViewOrNull<TextView>(R.id.chatTimeTv)
        loadTime(tvTime, helper.absoluteAdapterPosition, imMessage)

        val localCustomData = imMessage.localCustomData
        AppLog.logPrint("当前的通话亲密度信息：" + localCustomData)
        // Rows with empty local data show only the time and get no click handler.
        if (TextUtils.isEmpty(localCustomData)) {
            //没有数据的不刷新
            return
        }
        try {
            val localBean: MsgLocalBean = JsonUtil.fromJson(
                localCustomData,
                MsgLocalBean::class.java
            )
            val extra: String? = localBean.extra
            val split = CommonUtils.splitSafe(extra, "#")
            val asList = listOf(*split)
            // "A#B" sets title A and description B. Any other part count leaves both texts as they
            // were, but the click handler is still attached.
            if (asList.size == 2) {
                val head = asList[0]
                val content = asList[1]
                helper.setText(R.id.chatIntimacyTitle, head)
                helper.setText(R.id.chatIntimacyDesc, content)
            }

            helper.getView<View>(R.id.chatIntimacyVideo).setOnClickListener {
                onIntimacyBoxClick(imMessage, it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override val itemViewType: Int get() = this.viewType

    override val layoutId: Int get() = this.tipsLayoutId

    /**
     * 提亲密度开宝箱
     */
    private fun onIntimacyBoxClick(message: V2TIMMessage, v: View) {
        ChatPageEventManager.sendMsg(14, message.userID)
        CommonUtils.reportEventWithContext(ActivityStack.getApplication(), "click_Video_IntimacyBox_InMsgPage")
    }

}
