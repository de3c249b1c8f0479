/*
 * Binds each IMConversation to a list row through BaseQuickAdapter. A non-null headType marks a
 * fixed entry: it gets a fixed title, the shared family icon and its own target page. Rows without
 * one show the peer's app profile, falling back to the IM profile. Click and long-click listeners
 * are set once in init and read the row at the tapped position.
 */
package com.tencent.imsdk.conversation

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import app.chat.helper.ChatViewHelper
import app.chat.helper.TimeFormatter
import app.ui.loadAdaptive
import app.ui.setTextSafely
import app.ui.toggleVisible
import app.util.CommonUtils
import app.util.FamilyConfigCache
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.ycm.live.ui.activity.ActivityNoReply
import zyxd.ycm.live.ui.activity.SystemInfoActivity
import java.util.Date

/**
 * The conversation list (type 1) and the list of chats waiting for a reply (type 2). A tap opens
 * the chat or the head entry's page, a long press offers pinning and deleting.
 */
class ConversationFraAdapter(
    private val activity: Activity?,
    list: MutableList<IMConversation>?,
    private val type: Int
) : BaseQuickAdapter<IMConversation, BaseViewHolder>(R.layout.tccl_holder_item_conversation, list) {

    /**
     * Starts with no data; rows are supplied later.
     */
    constructor(activity: Activity?, type: Int) : this(activity, null, type)

    init {
        setOnItemClickListener { _, _, position -> openItem(getItem(position)) }
        setOnItemLongClickListener { _, _, position ->
            val item = getItem(position)
            // Fixed entries get no dialog; returning true consumes the long press either way.
            if (item.headType == null && activity != null) ConversationLongCkDialog(activity, item)
            true
        }
    }

    override fun convert(holder: BaseViewHolder, item: IMConversation) {
        val nameTv = holder.getView<TextView>(R.id.conversationNameTv)
        val avatarIv = holder.getView<ImageView>(R.id.conversationAvatarIv)
        when (item.headType) {
            ConversationHeadType.SYSTEM_MESSAGE -> nameTv.setTextSafely("系统消息")
            ConversationHeadType.NO_REPLY -> nameTv.setTextSafely("未回复消息")
            ConversationHeadType.VISITOR -> nameTv.setTextSafely("谁看过我")
            ConversationHeadType.FAMILY -> nameTv.setTextSafely("我的家族")
            ConversationHeadType.ACTIVITY_HELPER -> nameTv.setTextSafely("活动助手")
            else -> nameTv.setTextSafely(item.nickname ?: item.c2cNickname)
        }
        if (item.headType == null) {
            avatarIv.loadAdaptive(item.avatar ?: item.c2cFaceUrl)
        } else {
            avatarIv.setImageResource(R.mipmap.tccl_app_ic_family_icon)
        }
        // Text set on the item wins; otherwise the last message's text when a conversation is
        // attached, else an empty string.
        val content = item.content ?: if (item.conversation != null) ConversationUtil.getConversationLastContent(item) else ""
        holder.setText(R.id.conversationContentTv, content)
        val time = item.lastTimeStamp
        // The stored time is in seconds, so 60 becomes 60000 ms; 0 or below shows no time.
        holder.setText(R.id.conversationTimeTv, if (time > 0) TimeFormatter.formatRelativeTime(Date(time * 1000L)) else "")
        val unreadTv = holder.getView<TextView>(R.id.conversationUnreadTv)
        // Hidden at 0; 120 unread shows 99+.
        unreadTv.toggleVisible(item.unreadCount > 0)
        unreadTv.setTextSafely(if (item.unreadCount > 99) "99+" else item.unreadCount.toString())
        // Pin and online icons are gone unless their flag is set.
        holder.setGone(R.id.conversationPinnedIv, !item.isPinned)
        holder.setGone(R.id.conversationOnlineIv, !item.isOnline)
    }

    private fun openItem(item: IMConversation) {
        // Without an activity a tap opens nothing.
        val context = activity ?: return
        when (item.headType) {
            // System messages and the activity helper open the same page.
            ConversationHeadType.SYSTEM_MESSAGE, ConversationHeadType.ACTIVITY_HELPER ->
                context.startActivity(Intent(context, SystemInfoActivity::class.java))
            ConversationHeadType.NO_REPLY -> context.startActivity(Intent(context, ActivityNoReply::class.java))
            ConversationHeadType.FAMILY -> {
                // The family chat opens with the ids from the cached family entrance.
                val entrance = FamilyConfigCache.getFamilyGroupEntrance()
                ChatViewHelper.openFamilyChat(entrance.familyId, entrance.txGroupId)
            }
            // The visitor entry does nothing on tap.
            ConversationHeadType.VISITOR -> {}
            else -> if (item.groupID.isNullOrEmpty()) {
                ChatViewHelper.openSingleChat(CommonUtils.parseLongSafe(item.c2cUserID), item.c2cFaceUrl)
            }
        }
    }
}
