/*
 * Shows room chat messages in a vertical RecyclerView backed by RoomMessageAdapter, filtering out
 * any message whose type is not in the special-type table. It tracks whether the list is scrolled
 * to its end. New messages auto-scroll only while at the end, when sent by the current user, or
 * when they are join tips; otherwise a jump button (toLastView) appears. Messages with msgType 64
 * can be updated in place: their custom info is changed, written back to localCustomData as JSON,
 * and the row is redrawn. Send and copy callbacks go to the hosting context when it implements
 * ChatActionListener.
 */
package zyxd.ycm.av.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chat.action.ChatActionListener
import app.chat2.GiftPanelListener
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.RedPacketInfo
import app.voice.databinding.RoomMessageBinding
import app.ui.setGone
import app.ui.setVisible
import app.ui.orDefault as toDisplayText
import app.manager.LayoutManagers
import app.message.MessageTypeTable
import chat.message.holder.RoomMessageAdapter
import app.util.JsonUtil
import zyxd.fish.chat.data.bean.MessageOptionItem
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.SendMessageEvent

class LantaRenMessageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), GiftPanelListener {
    private val binding = RoomMessageBinding.inflate(LayoutInflater.from(context), this, true)

    private val messageAdapter = RoomMessageAdapter(this)
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Starts true so the first messages auto-scroll. It changes only when a scroll settles idle
     * and when a non-smooth scrollToBottom runs.
     */
    private var atBottom = true
    /**
     * Call this before relying on isAtBottom, which returns false while layoutManager is null;
     * calling it again adds a second scroll listener.
     */
    fun setupRecyclerView() {
        layoutManager = LayoutManagers.createVerticalLinearLayoutManager(context, false).also {
            binding.recyclerView.apply {
                this.layoutManager = it
                adapter = messageAdapter
            }
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Recomputed only once scrolling settles, so during a drag or fling atBottom keeps
                // its previous value.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    atBottom = isAtBottom()
                    if (atBottom) {
                        binding.toLastView.setGone()
                    }
                }
            }
        })
        binding.toLastView?.setOnClickListener { scrollToBottom(true) }
    }

    fun addMessage(imMsg: MsgBean?) {
        if (imMsg == null) return
        if (!isDisplayableMessage(imMsg)) return
        messageAdapter.addData(imMsg)
        // For example, when the user has scrolled up and another user's message arrives, the list
        // stays put and only the jump button is shown.
        if (atBottom || imMsg.imMessage.isSelf || imMsg.isJoInoTips) {
            scrollToBottom()
        } else {
            binding.toLastView.setVisible()
        }
    }

    fun refreshMessage(bean: MsgBean?) {
        // Matches by equals on the MsgBean itself; a null bean returns before the lookup.
        val index = messageAdapter.data.indexOf(bean ?: return)
        if (index < 0) return
        messageAdapter.notifyItemChanged(index)
    }

    /**
     * Matches by msgID instead of object equality, so a different MsgBean instance for the same
     * message still refreshes its row.
     */
    fun refreshMessageById(bean: MsgBean?) {
        val msgId = bean?.imMessage?.msgID
        val index = indexOfMessageId(msgId)
        if (index < 0) return
        messageAdapter.notifyItemChanged(index)
    }

    /**
     * A null uuid also matches a type-64 message whose response or uuId is null.
     */
    fun findRedPacketByUuid(uuid: String?): MsgBean? {
        return messageAdapter.data.filterIsInstance<MsgBean>().firstOrNull {
            it.msgType == 64 && it.getRedResponse?.uuId == uuid
        }
    }

    /**
     * Serializing the changed info into localCustomData keeps the new state with the IM message,
     * not just in the bean, before the row is redrawn.
     */
    fun markRedPacketClicked(msgBean: MsgBean?, status: String?) {
        if (msgBean == null) return
        val info = msgBean.msgCustomInfoBean
        info.isClick = true
        info.readPacketMsg = status.toDisplayText()
        msgBean.imMessage.localCustomData = JsonUtil.toJsonWithNulls(info)
        refreshMessage(msgBean)
    }

    /**
     * Every type-64 row is notified, even one with no matching entry in list; a match sets isClick
     * only when its status is above 0, so status 0 means not clicked.
     */
    fun updateRedPacketStatus(list: List<RedPacketInfo>) {
        messageAdapter.data.forEachIndexed { index, msgBean ->
            if (msgBean is MsgBean && msgBean.msgType == 64) {
                val uuid = msgBean.getRedResponse?.uuId
                val info = msgBean.msgCustomInfoBean
                list.firstOrNull { it.uuId == uuid }?.let {
                    info.isClick = it.status > 0
                    info.readPacketMsg = it.msg.toDisplayText()
                    msgBean.imMessage.localCustomData = JsonUtil.toJsonWithNulls(info)
                }
                messageAdapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * With an empty list, lastPosition is -1. A smooth scroll leaves atBottom unchanged until the
     * scroll listener sees it settle.
     */
    fun scrollToBottom(smooth: Boolean = false) {
        val lastPosition = messageAdapter.data.size - 1
        if (smooth) {
            binding.recyclerView.smoothScrollToPosition(lastPosition)
        } else {
            binding.recyclerView.scrollToPosition(lastPosition)
            atBottom = true
        }
        binding.toLastView.setGone()
    }

    /**
     * Example: with 10 items and item 9 as the last one visible, this returns true. With no items,
     * both sides are -1, so it also returns true.
     */
    fun isAtBottom(): Boolean {
        return (layoutManager?.findLastVisibleItemPosition() ?: return false) == (layoutManager?.itemCount
            ?: 0) - 1
    }

    override fun onUserClick(userId: String?, giftId: Int) {
        super.onUserClick(userId, giftId)
    }

    /**
     * Events are dropped when the event is null or the context is not a ChatActionListener.
     */
    override fun onSendMessageEvent(event: SendMessageEvent?) {
        (context as? ChatActionListener)?.onSendMessageEvent(event ?: return)
    }

    override fun onMessageCopied(uuid: String, imMsg: MsgBean) {
        (context as? ChatActionListener)?.saveMessage(uuid, imMsg)
    }

    override fun onMessageMenuClick(
        msgBean: MsgBean, item: MessageOptionItem, anchorView: View?
    ) {
        super.onMessageMenuClick(msgBean, item, anchorView)
    }

    override fun isMessageEnabled(): Boolean {
        return super.isMessageEnabled()
    }

    override fun onGiftAnimationStart(msg: GiftMsg, count: Int) {
        super.onGiftAnimationStart(msg, count)
    }

    override fun onGiftSelected(gift: Gift, count: Int) {
        super.onGiftSelected(gift, count)
    }

    override fun onGiftSent(msg: GiftMsg, count: Int) {
        super.onGiftSent(msg, count)
    }

    override fun onGiftAnimationEnd(msg: GiftMsg, count: Int) {
        super.onGiftAnimationEnd(msg, count)
    }

    override fun onPanelClosed() {
        super.onPanelClosed()
    }

    override fun onScrollChanged(scrollY: Int, oldScrollY: Int) {
        super<GiftPanelListener>.onScrollChanged(scrollY, oldScrollY)
    }

    override fun onMessageDeleted(msgId: String) {
        super.onMessageDeleted(msgId)
    }

    private fun isDisplayableMessage(message: MsgBean?): Boolean {
        return MessageTypeTable.INSTANCE.specialTypes.contains(message?.imMessage?.localCustomInt)
    }

    /**
     * Linear scan that returns the first row whose msgID equals msgId, or -1 if none does;
     * non-MsgBean rows compare as null.
     */
    private fun indexOfMessageId(msgId: String?): Int {
        messageAdapter.data.forEachIndexed { index, message ->
            if ((message as? MsgBean)?.imMessage?.msgID == msgId) return index
        }
        return -1
    }
}
