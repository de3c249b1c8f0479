/*
 * Defines the fixed set of options offered on a chat message: each singleton pairs an option tag
 * with an icon resource, a priority number and a flag for asking confirmation first. Only the two
 * recall options set that flag, and they share one icon.
 */
package zyxd.fish.chat.data.bean

import zyxd.fish.chat.R

/**
 * Priorities run from 110 for adding an emotion down to 10 for reply; how they order the options
 * is left to callers.
 */
sealed class MessageOptionItem(
    val option: MessageOptionItemTag,
    val resourceId: Int,
    val priority: Int,
    val confirm: Boolean = false
) {

    // 添加表情
    object MessageOptionAddEmotion : MessageOptionItem(
        option = MessageOptionItemTag.ADD_EMOTION,
        resourceId = R.mipmap.tccl_chat_ic_option_add_emotion,
        priority = 110
    )

    // 复制
    object MessageOptionCopy : MessageOptionItem(
        option = MessageOptionItemTag.COPY,
        resourceId = R.mipmap.tccl_chat_ic_option_copy,
        priority = 100
    )

    // 举报
    object MessageOptionReport : MessageOptionItem(
        option = MessageOptionItemTag.REPORT,
        resourceId = R.mipmap.tccl_chat_ic_option_report,
        priority = 90
    )

    // 撤回
    object MessageOptionRecall : MessageOptionItem(
        option = MessageOptionItemTag.RECALL,
        resourceId = R.mipmap.tccl_chat_ic_option_recall,
        priority = 85,
        confirm = true
    )

    // 强制撤回
    object MessageOptionForceRecall : MessageOptionItem(
        option = MessageOptionItemTag.FORCE_RECALL,
        resourceId = R.mipmap.tccl_chat_ic_option_recall,
        priority = 80,
        confirm = true
    )

    // 回复
    object MessageOptionReply : MessageOptionItem(
        option = MessageOptionItemTag.REPLY,
        resourceId = R.mipmap.tccl_chat_ic_option_reply,
        priority = 10
    )
}
