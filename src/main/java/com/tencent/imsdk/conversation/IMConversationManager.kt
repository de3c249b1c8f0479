/*
 * Passes conversations to NewFriendInfoTask for profile lookups and gives each conversation a
 * numeric kind that decides how the list treats it.
 */
package com.tencent.imsdk.conversation

import app.util.CommonUtils
import com.tencent.imsdk.v2.NewFriendInfoTask

/**
 * Sorting of IM conversations into what the conversation list shows.
 */
object IMConversationManager {

    /** Fetches the profiles (sex, tags) of these conversations' peers. */
    @JvmStatic
    fun parseSex(list: MutableList<Conversation>?) {
        // Null or empty lists are skipped; a copy is queued, so later changes to the caller's list
        // do not reach the task.
        list?.takeIf { it.isNotEmpty() }?.let { NewFriendInfoTask.getInstance().addTask(ArrayList(it)) }
    }

    /**
     * 3 for a chat with a user, 2 for the system conversation, 1 for another one-to-one
     * conversation (an assistant), 0 for a group: groups and the system show as head entries.
     */
    @JvmStatic
    fun isConversation(conversation: Conversation, conversationId: String): Int = when {
        // Checks run in order: any group is 0 before its ID is looked at, and "administrator" is 2
        // even before the user ID is parsed; an ID that parses to 0 falls through to 1.
        conversation.conversationKey.conversationType == ConversationKey.TYPE_GROUP -> 0
        conversationId == "administrator" -> 2
        CommonUtils.parseLongSafe(conversation.c2cUserID) != 0L -> 3
        else -> 1
    }
}
