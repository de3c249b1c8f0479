/*
 * Vertical message list for a chat page. It does nothing until bindListener supplies the
 * BaseChatActivity and installs MessageMultiAdapter; every data method reaches the adapter through
 * safe calls, so before binding they do nothing or return null. The activity fills the list with
 * setMessages, prepends history with addOlderMessages and appends live messages with addMessage.
 * The scroll listener reports back to that activity only after a scroll settles.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chat.message.holder.MessageMultiAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.base.BaseChatActivity
import zyxd.fish.chat.data.bean.MsgBean

/**
 * The message list of a chat page, oldest on top. Reaching the top asks the page for older
 * messages; when scrolling stops the page is told which rows are fully visible.
 */
class ChatMessageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private var page: BaseChatActivity? = null

    init {
        layoutManager = LinearLayoutManager(context)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != SCROLL_STATE_IDLE) return
                // Checked only when a scroll settles, so each settle at the top asks once.
                // canScrollVertically(-1) is also false when all rows fit, so an idle list shorter
                // than the view asks too.
                if (!canScrollVertically(-1)) page?.onMoreMessageLoad()
                val manager = layoutManager as LinearLayoutManager
                // Both positions are -1 when no row is completely visible, for example a single
                // message taller than the view.
                page?.onCountChanged(
                    manager.findFirstCompletelyVisibleItemPosition(),
                    manager.findLastCompletelyVisibleItemPosition()
                )
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    fun bindListener(activity: BaseChatActivity) {
        page = activity
        // The providers take any item; every item this list holds is a MsgBean.
        adapter = MessageMultiAdapter(activity) as BaseQuickAdapter<MsgBean, BaseViewHolder>
    }

    @Suppress("UNCHECKED_CAST")
    override fun getAdapter(): BaseQuickAdapter<MsgBean, BaseViewHolder>? =
        super.getAdapter() as BaseQuickAdapter<MsgBean, BaseViewHolder>?

    val lastMessage: MsgBean?
        get() = adapter?.data?.lastOrNull()

    fun getMessageAt(position: Int): MsgBean? = adapter?.getItemOrNull(position)

    fun setMessages(list: List<MsgBean>) {
        adapter?.setList(list)
        scrollToLatest()
    }

    fun addOlderMessages(list: List<MsgBean>) {
        adapter?.addData(0, list)
    }

    fun addMessage(msg: MsgBean) {
        // Measured before the row is added, so the new row's height cannot make this check fail.
        val atBottom = isScrolledToBottom()
        // the row type is the local int, as MessageLoader sets it on loaded messages
        if (msg.imMessage.localCustomInt == 0) msg.imMessage.localCustomInt = msg.msgType
        adapter?.addData(msg)
        // A reader scrolled up into history is not pulled down by a peer's message, but the user's
        // own messages always jump to the end.
        if (atBottom || msg.imMessage.isSelf) scrollToLatest()
    }

    fun updateMessage(msg: MsgBean?) {
        // A null message or an unbound adapter returns early. indexOf matches by equals and gives
        // -1 for a message not in the list.
        val index = adapter?.data?.indexOf(msg ?: return) ?: return
        if (index >= 0) adapter?.notifyItemChanged(index)
    }

    fun refreshMessages() {
        adapter?.notifyDataSetChanged()
    }

    fun refreshLayout() {
        refreshMessages()
    }

    /** Rebinds the rows so their time labels follow the clock. */
    fun refreshMessageTime() {
        refreshMessages()
    }

    fun isScrolledToBottom(): Boolean = !canScrollVertically(1)

    fun scrollToLatest() {
        val count = adapter?.itemCount ?: 0
        if (count > 0) scrollToPosition(count - 1)
    }
}
