/*
 * Lazily created single instance; onDestroy recycles the shared NewFriendInfoTask, the same task
 * IMConversationManager.parseSex feeds.
 */
package com.tencent.imsdk.conversation

import com.tencent.imsdk.v2.NewFriendInfoTask

/**
 * Work that loads data for conversation screens; closing such a screen stops it.
 */
class ConversationLoader private constructor() {

    fun onDestroy() {
        NewFriendInfoTask.getInstance().recycle()
    }

    companion object {
        @get:JvmName("instanceValue")
        private val instance by lazy { ConversationLoader() }

        @JvmStatic
        fun getInstance(): ConversationLoader = instance
    }
}
