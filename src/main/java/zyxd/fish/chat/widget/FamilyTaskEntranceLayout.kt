/*
 * Shows the unread mention count and a task entrance. Both forward taps to the
 * FamilyChatPageListener set by setOnIChatHandle, and until it is set, taps do nothing. Each
 * view's visibility follows its data: the count label shows only above zero, and the entrance only
 * for a non-empty list.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat2.FamilyChatPageListener
import app.ui.setTextSafely
import app.ui.toggleVisible
import zyxd.fish.chat.R

/**
 * Above the family input bar: the count of unread @-mentions (a tap jumps to the first) and the
 * family task entrance.
 */
class FamilyTaskEntranceLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var chatHandle: FamilyChatPageListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.tccl_layout_family_task_entrance, this, true)
        findViewById<TextView>(R.id.unreadMentionTv).setOnClickListener { chatHandle?.onUnreadMentionClick() }
        findViewById<ImageView>(R.id.taskEntranceIv).setOnClickListener { chatHandle?.onTaskEntranceClick() }
        // Starts with the count label hidden until the page reports a number.
        setUnreadNum(0)
    }

    fun setOnIChatHandle(handle: FamilyChatPageListener) {
        chatHandle = handle
    }

    fun setUnreadNum(num: Int) {
        val tv = findViewById<TextView>(R.id.unreadMentionTv)
        tv.toggleVisible(num > 0)
        // The text is updated even while the label is hidden, so it is already current when the
        // label reappears.
        tv.setTextSafely("${num}条@我")
    }

    /** The entrance shows while the family has task banners. */
    fun setTaskListData(list: List<*>?) {
        findViewById<ImageView>(R.id.taskEntranceIv).toggleVisible(!list.isNullOrEmpty())
    }
}
