/*
 * Renders system notices in the family voice room. convert casts the row data to MsgBean.
 * convertBody then shows the timestamp and a fixed system avatar, plus tip text chosen by whether
 * the local user sent the message.
 */
package chat.message.holder

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.ui.getAppColor as appColor
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean

//家族语音房 系统消息
class FamilyVoiceSystemProvider :
    MessageOptionProvider() {

    /**
     * Type 1001 is the family voice room system message, registered in RoomMessageAdapter.
     */
    override val itemViewType = 1001

    override val layoutId = R.layout.tccl_holder_item_family_voice_system

    override fun convert(holder: BaseViewHolder, data: Any) {
        val item = data as MsgBean
        convertBody(holder, item)
    }

    override fun convertBody(helper: BaseViewHolder, item: MsgBean) {
        val imMessage = item.imMessage
        helper.getViewOrNull<TextView>(R.id.chatTimeTv)
            .loadTime(helper.absoluteAdapterPosition, imMessage, item.isVoice)
        val chatTextTv = helper.getView<TextView>(R.id.chatTextTv)
        helper.getView<ImageView>(R.id.chatAvatarIv).setImageResource(R.mipmap.tccl_app_ic_family_voice_room_msg_system)
        // Without a customTipsBean body, only the time and the avatar are set, and the text view
        // is left as it was.
        val body = item.customTipsBean?.body ?: return
        // The sender sees senderTips and its link list, and everyone else sees receiverTips. The
        // pair holds the text first and the links second, which is why the call below passes
        // second before first.
        val tipsText = if (imMessage.isSelf) {
            body.senderTips to body.senderTipsHrefList
        } else {
            body.receiverTips to body.receiverTipsHrefList
        }
        customTipsContent(chatTextTv, tipsText.second, tipsText.first, false)
        // Welcome tips use color_B6FFFA and all other tips use white. The resource id is turned
        // into a real color through appColor before it is applied.
        val color  = when {
            body.isWelcomeTips -> {
                R.color.color_B6FFFA
            }
            else -> {
                R.color.white
            }
        }
        chatTextTv.setTextColor(color.appColor())
    }
}
