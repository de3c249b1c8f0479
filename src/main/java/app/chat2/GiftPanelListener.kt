/*
 * Lists the callbacks a gift panel and its message list send to their host, each with an empty or
 * fixed default except onSendMessageEvent.
 */
package app.chat2

import android.view.View
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftMsg
import zyxd.fish.chat.data.bean.MessageOptionItem
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.SendMessageEvent

interface GiftPanelListener {
    fun onGiftSelected(gift: Gift, giftCount: Int) {}

    /**
     * The only member without a body, so every implementer must handle send events, including a
     * null event.
     */
    fun onSendMessageEvent(event: SendMessageEvent?)

    fun onMessageCleared() {}

    fun onMessageDeleted(msgId: String) {}

    /**
     * Gifts are refused by default; an implementer must override this and return true to allow
     * them.
     */
    fun isGiftAllowed(): Boolean = false
    fun onCountChanged(position: Int, giftCount: Int) {}

    fun onGiftMessageRetry(data: GiftMsg?, position: Int) {}

    fun onGiftMessageClick(data: GiftMsg?, position: Int) {}

    fun onGiftMessageLongClick(data: GiftMsg?, position: Int) {}

    fun onRoomClick(roomId: String, position: Int) {}

    fun onMessageCopied(uuid: String, imMsg: MsgBean) {}

    fun onMessageMenuClick(msg: MsgBean, menuOption: MessageOptionItem, view: View?) {}

    fun onUserClick(userId: String?, giftId: Int) {}

    /**
     * Messages are enabled unless an implementer overrides this.
     */
    fun isMessageEnabled(): Boolean = true

    fun onGiftAnimationStart(msg: GiftMsg, count: Int) {}

    fun onGiftSent(msg: GiftMsg, count: Int) {}

    fun onGiftAnimationEnd(msg: GiftMsg, count: Int) {}

    fun onPanelClosed() {}

    fun onScrollChanged(scrollY: Int, oldScrollY: Int) {}

}
