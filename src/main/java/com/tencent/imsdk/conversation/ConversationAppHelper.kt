/*
 * Keeps an in-memory conversation list in a singleton. addData appends each IMConversation at most
 * once, keyed by getConversationId, and keeps conversationData and conversationIdData at matching
 * indices; any entry with a group id is also recorded in groupConversation. loadCacheData refills
 * the list from a per-user JSON string and then calls back. clearInvalidMessage picks
 * conversations from cacheData by intimacy cache, pin state and age, deletes them through
 * MessageUtils, and later drops them from conversationData and posts a refresh event.
 * updateConversationIdData rebuilds the id list from conversationData so the two lists line up
 * again.
 */
package com.tencent.imsdk.conversation

import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.v2.MessageUtils
import com.jaltavel.baselibrary.bean.IntimacyLevelInfo
import com.jaltavel.baselibrary.callback.Callback
import app.dynamic.event.ConversationRefreshEvent
import app.dynamic.event.FiltrateResetEvent
import app.ui.isEmptyOrNull
import app.ui.orDefault
import app.ui.postForeground
import app.ui.scheduleDelayed
import app.util.CommonUtils
import app.util.FamilyConfigCache
import app.util.JsonUtil
import app.util.MmkvStore
import app.util.TimeUtils
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.EventBus
import zyxd.ycm.live.data.CacheData

/**
 * 会话数据专用辅助类
 */
object ConversationAppHelper {

    const val TAG = "ConversationDataHelper"

    /**
     * 是否已加载最后一条家族消息
     */
    @JvmField
    var loadLastFamilyMessage = false

    //系统用户消息
    val systemUserId = arrayListOf("administrator", "notify_service", "notify_tips_new", "dynamic_tips")
    private const val MAX_MSG_COUNT = 10000
    @JvmField
    var filtrateTpe = 1
    /**
     * Starts at -1, and clearInvalidMessage sets it to 1 only while it is still negative, so any
     * value set elsewhere is kept.
     */
    var isClearMessage = -1

    //会话数据
    @JvmStatic
    val cacheData = CopyOnWriteArrayList<IMConversation>()
    /**
     * Parallel to conversationIdData: index i of each list describes the same conversation as long
     * as both are changed together.
     */
    val conversationData = CopyOnWriteArrayList<IMConversation>()

    val conversationIdData = CopyOnWriteArrayList<String>()

    //原群组会话
    @JvmField
    val groupConversation = HashMap<String, IMConversation>()

    /**
     * Matches by comparing c2cUserID with the number as a string, and returns false when no cached
     * conversation matches.
     */
    @JvmStatic
    fun checkPinnedStatus(userId: Long): Boolean = cacheData.find { it?.c2cUserID == userId.toString() }?.isPinned ?: false


    /**
     * 清理无效会话消息
     */
    @JvmStatic
    fun clearInvalidMessage() {
        val clearLength = FamilyConfigCache.getHomeClearLength()
        // Nothing happens until cacheData holds at least the configured number of entries.
        if (cacheData.size >= clearLength) {
            val checkKey = "key_today_login_time_check${CacheData.mUserId}"
            val mmkvStore = MmkvStore

            val mmkvTime = mmkvStore.getLong(checkKey, 0L)
            val isToday = TimeUtils.isToday(mmkvTime)
            //距上次检查不足10秒
            val isTenSeconds = System.currentTimeMillis() - mmkvTime < 10000
            val apiCache = TimeUtils.isFirstLoginExpired()

            // Runs when the stored check time is not today or is under 10 s old: checked yesterday
            // runs, checked 5 minutes ago skips, checked 3 s ago runs.
            if (!isToday || isTenSeconds) {
                if (apiCache) {
                    // The check time is stamped before the scan, so a second call within 10 s
                    // passes the time test again.
                    mmkvStore.putLong(checkKey, System.currentTimeMillis())
                    val deleteList = ArrayList<ConversationKey>()
                    val deleteCWList = ArrayList<IMConversation>()
                    cacheData.forEach { model ->
                        val conversationCacheKey = FamilyConfigCache.buildKey("key_intimacy_cache_", ConversationAppHelper.getConversationId(model.conversation))
                        val cacheIntimacyLevel = MmkvStore.getParcelableFromMsg(conversationCacheKey, IntimacyLevelInfo::class.java)

                        // The message timestamp is in seconds and is turned into milliseconds; a
                        // missing last message counts as 0.
                        val isInclude = TimeUtils.isWithinDays((model.lastMessage?.timestamp ?: 0L) * 1000)

                        // An entry is removed only if its intimacy cache exists with b equal to 0,
                        // it is not pinned, and its last message passes the isWithinDays check.
                        if (cacheIntimacyLevel != null && cacheIntimacyLevel.b == 0L && !model.isPinned&&isInclude) {
                            deleteList.add(model.conversationKey)
                            deleteCWList.add(model)
                        }
                    }
                    if (deleteList.isNotEmpty()) {
                        //超过100条时逐条删除
                        if (deleteList.size > 100) {
                            // Each key gets its own call with a one-element list, so 150 keys mean
                            // 150 calls.
                            deleteList.forEach { conversationKey ->
                                MessageUtils.deleteConversation(arrayListOf(conversationKey))
                            }
                        } else {
                            MessageUtils.deleteConversation(deleteList)
                        }
                        // The local list is updated and the refresh event posted only after a 300
                        // ms delay, not when the delete calls return.
                        scheduleDelayed(300L) {
                            // Removal uses IMConversation equality against the collected entries;
                            // conversationIdData is not touched here.
                            conversationData.removeAll(deleteCWList.toSet())
                            if (isClearMessage < 0) {
                                isClearMessage = 1
                            }
                            EventBus.getDefault().post(ConversationRefreshEvent())
                            LogUtils.e(TAG, "删除会话:${deleteList.size}条")
                        }
                    }
                }
            }
        }
    }

    @JvmStatic
    fun getAllFamilyIds(): List<String> {
        val data = ArrayList<String>()
        // Ids come out in HashMap iteration order, not in the order groups were added.
        groupConversation.entries.forEach {
            data.add(it.value.groupID)
        }
        return data
    }

    @JvmStatic
    fun getFamilyConversation(groupId: String): IMConversation? = groupConversation[groupId]


    @JvmStatic
    fun resetFiltrate() {
        filtrateTpe = 1
        EventBus.getDefault().post(FiltrateResetEvent())
    }


    /**
     * 添加最新数据
     */
    fun addData(data: IMConversation?) {
        // All addData calls are serialized on the helper object, so the dedupe check, the trim and
        // both appends happen as one step.
        synchronized(this@ConversationAppHelper) {
            try {
                if (data == null) {
                    return
                }
                val groupId = data.groupID
                // The group entry is stored before the head-type and duplicate checks, so a later
                // conversation with the same group id replaces the map entry even when it is not
                // added to the list.
                if (!TextUtils.isEmpty(groupId)){
                    groupConversation[groupId] = data
                }
                //带头部类型的数据不加入
                if (data.headType != null) {
                    return
                }
                val conversation = data.conversation
                val sId = getConversationId(conversation)

                if (checkConversationExist(sId)) {
                    return
                }

                // At the cap, the oldest entry is removed from both lists before the append, so
                // the size stays at 10000.
                if (conversationData.size >= MAX_MSG_COUNT) {
                    conversationData.removeAt(0)
                    conversationIdData.removeAt(0)
                }
                conversationData.add(data)
                conversationIdData.add(sId)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 校验会话是否已存在
     */
    fun checkConversationExist(sid: String): Boolean {
        return conversationIdData.contains(sid)
    }

    /**
     * 比较list数据，长度相同且逐项相等时返回true
     *
     * @param original  原始数据
     * @param filled  填充数据
     * @return
     */
    fun <T> comparisonList(original: List<T?>, filled: List<T?>): Boolean {
        // When isCallAllowed returns false, nothing is compared and the result is true; an
        // exception during the loop also ends in true.
        if (CommonUtils.isCallAllowed(1000)) {
            try {
                //先比较长度，再逐项对比
                if (original.size != filled.size) {
                    return false
                }

                for (i in original.indices) {
                    // Items are compared with equals, so two nulls at the same index count as
                    // equal.
                    if (original[i] != filled[i]) {
                        return false
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return true
    }

    /**
     * 构建会话数据
     */
    fun createIMConversation(conversation: Conversation?): IMConversation? {
        if (conversation == null) {
            return null
        }
        val imConversation = IMConversation()
        imConversation.conversation = conversation
        imConversation.update()
        // When the last message was sent by the current user, the unread count is forced to 0.
        if (isSelf(conversation)) {
            imConversation.unreadCount = 0L
        } else {
            imConversation.unreadCount = conversation.unreadMessageCount
        }
        return imConversation
    }

    /**
     * 获取唯一id
     */
    fun getConversationId(conversation: Conversation?): String {
        // Falls back to the C2C nickname when the conversation id is null or empty. orDefault
        // covers a nickname that is also null, and a head entry without a conversation.
        var sId: String? = conversation?.conversationKey?.conversationID
        if (sId.isEmptyOrNull()) {
            sId = conversation?.c2cNickname
        }
        return sId.orDefault()
    }

    /**
     * 是否自己
     */
    fun isSelf(conversation: Conversation): Boolean {
        var isSelfMessageSender = false
        val message = conversation.lastMessage
        // A conversation with no last message counts as not sent by the user.
        if (message != null) {
            isSelfMessageSender = message.isMessageSender
        }
        return isSelfMessageSender
    }


    fun loadCacheData(callback: Callback) {
        // An empty cache string leaves the list unchanged and never calls back; a parse failure is
        // swallowed by runCatching, and the callback is skipped then as well.
        postForeground {
            val st = System.currentTimeMillis()
            val cacheKey = "key_cache_conversation_list_json_${CacheData.mUserId}"
            val cacheJsonStr = MmkvStore.getStringFromMsg(cacheKey)
            if (cacheJsonStr.isNotEmpty()) {
                runCatching {
                    val listType = object : TypeToken<List<IMConversation>>() {}.type
                    // Each cached entry goes through addData, so head entries and duplicate ids
                    // are filtered exactly as for live data.
                    val cacheList: List<IMConversation> = JsonUtil.fromJsonWithType(cacheJsonStr, listType) as List<IMConversation>
                    cacheList.forEach {
                        addData(it)
                    }
                    callback.callback()
                }
            }
        }
    }

    /**
     * 按会话数据重建id列表
     */
    fun updateConversationIdData() {
        // Clearing first and then appending in conversationData order gives both lists the same
        // indices.
        conversationIdData.clear()
        this.conversationData.forEach {
            val conversationId = getConversationId(it.conversation)
            conversationIdData.add(conversationId)
        }
    }

}
