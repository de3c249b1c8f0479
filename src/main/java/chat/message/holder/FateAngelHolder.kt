/*
 * Renders a fate-angel chat message as view type 45, reusing helpers inherited from
 * FateAngelTipsHolder such as loadTime, setBubbleBackground and customTipsContent. convertBody
 * binds the avatar, cover and time for every message, then fills the text, tips, income tag and
 * icon only when the message carries a fateAngelBean body.
 */
package chat.message.holder

import android.text.TextUtils
import app.chat.helper.ChatViewHelper
import app.util.ImageLoader
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean

/**
 * 丘比特
 */
internal class FateAngelHolder :
    FateAngelTipsHolder() {
    private val viewType: Int = 45
    private val fateAngelLayoutId: Int = R.layout.tccl_holder_item_fate_angel
    override val itemViewType: Int get() = viewType

    override val layoutId: Int get() = fateAngelLayoutId

    override fun convertBody(helper: BaseViewHolder, item: MsgBean) {
        val msg = item.imMessage
        // 头像与封面加载
        ChatViewHelper.bindMessageAvatar(
            helper.getView(R.id.chatAvatarIv),
            helper.getView(R.id.chatCoverIv),
            helper.getView(R.id.chatCoverSvga),
            msg,
            msg.userID,
            item.msgCustomInfoBean
        )

        // 加载消息时间
        loadTime(helper.getViewOrNull(R.id.chatTimeTv), helper.absoluteAdapterPosition, msg)
        // 内容
        item.fateAngelBean?.body?.let {
            setBubbleBackground(helper.getViewOrNull(R.id.chatTextTv), item)
            helper.setText(R.id.chatTextTv, it.textContent)
            // 仅 type 为 1 时显示内容
            helper.setGone(R.id.itemContentLayout, it.type != 1)

            val tips = it.tips
            // Because let is inline, this return exits convertBody itself, so a message without
            // tips also skips the linked tips, the diamond tag and the angel icon.
            if (TextUtils.isEmpty(tips)) {
                return
            }
            val tipsHrefList = it.tipsHrefList
            customTipsContent(helper.getView(R.id.tipsTv), tipsHrefList, tips, false)
            // 钻石数量
            ChatViewHelper.bindIncomeTag(item, helper.getViewOrNull(R.id.chatDiamondCountTv))
            val msgInfo = item.msgCustomInfoBean
            // The icon is loaded only for type 1, the same case in which itemContentLayout is
            // shown; an expired message (isOutTime) gets ttlIcon in place of icon.
            if (it.type == 1) {
                if (!msgInfo.isOutTime) {
                    ImageLoader.load(
                        helper.getView(R.id.fateAngelIv),
                        it.icon
                    )
                } else {
                    // 过期
                    ImageLoader.load(
                        helper.getView(R.id.fateAngelIv),
                        it.ttlIcon
                    )
                }
            }
        }
    }
}
