/*
 * Tracks two things for one family group chat: the message sequences of unread @-mentions, and a
 * periodically refreshed list of online members, both exposed as LiveData. Mention sequences come
 * first from a one-off getConversation call in init. After that, a conversation listener merges
 * new sequences into the same list. Online users are fetched by loadOnlineUsers; startRefresh runs
 * it at once and then repeats it on the handler at the interval the server last returned. release
 * persists the mentions through AtInfoCache and detaches the listener, while onCleared only stops
 * the refresh.
 */
package app.atinfo

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.tencent.imsdk.conversation.ConversationListener
import com.tencent.imsdk.conversation.ConversationManager
import app.util.AppLog
import com.tencent.imsdk.conversation.Conversation
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.jaltavel.baselibrary.base.BaseLoadingViewModel
import com.jaltavel.baselibrary.bean.FamilyOnlineData
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew

class FamilyConversationViewModel(val familyId: String, private val familyGroupId: Long) :
    BaseLoadingViewModel() {

    // 需要@的用户消息sequence
    val unReadAtInfoLiveData = MutableLiveData(mutableListOf<Long>())

    // 在线用户列表
    val onlineUsersLiveData = MutableLiveData<List<Any>>(ArrayList())

    /**
     * Seconds between online-user fetches. It starts at 10 and is replaced by refreshTime from
     * each successful response.
     */
    private var refreshIntervalSec = 10

    // 定时刷新任务，间隔为 refreshIntervalSec 秒
    private val refreshTask: Runnable = object : Runnable {
        override fun run() {
            loadOnlineUsers()
            // The delay uses the value held when this line runs, so an interval returned by this
            // run's fetch only applies once it has been stored. For example, a stored refreshTime
            // of 30 gives a 30000 ms delay.
            postDelayed(this, refreshIntervalSec * 1000L)
        }
    }

    fun loadOnlineUsers() {
        disposables.add(
            RequestManagerNew.getFamilyOnlineUser(familyGroupId, object : RequestBack() {
                override fun onFail(msg: String?, code: Int, extra: Int) {
                    super.onFail(msg, code, extra)
                }

                override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                    super.onSuccess(data, msg, code, extra)
                    // Data of any other type, or null, leaves both the interval and the list
                    // unchanged. A null user list posts an empty list.
                    val onlineData = data as? FamilyOnlineData
                    onlineData?.let {
                        refreshIntervalSec = it.refreshTime
                        onlineUsersLiveData.postValue(it.onlineUserInfoList.orEmpty().toList())
                    }
                }
            })
        )
    }

    /**
     * 会话管理器
     */
    private val imConversationManager: ConversationManager? = ConversationManager.getInstance()

    // 会话监听器
    private val conversationListener: ConversationListener = object : ConversationListener() {
        override fun onConversationChanged(conversations: List<Conversation>?) {
            super.onConversationChanged(conversations)
            // If several changed conversations match the group, only the last one is merged.
            conversations?.findLast { it.groupID == familyId }?.let { conversation ->
                if (conversation.conversationAtInfoList.isNotEmpty()) {
                    // The list held by the LiveData is changed in place and then posted again, so
                    // sequences build up and each one appears only once.
                    val currentList = unReadAtInfoLiveData.value ?: mutableListOf()
                    conversation.conversationAtInfoList.map { it.atMessageSequence }.distinct()
                        .forEach { seq -> if (seq !in currentList) currentList.add(seq) }
                    unReadAtInfoLiveData.postValue(currentList)
                }
            }
            Log.d("FamilyConversationViewModel", "消息更新 onConversationChanged")
        }

        override fun onNewConversation(conversations: List<Conversation>?) {
            super.onNewConversation(conversations)
            conversations?.findLast { it.groupID == familyId }?.let { conversation ->
                if (conversation.conversationAtInfoList.isNotEmpty()) {
                    val currentList = unReadAtInfoLiveData.value ?: mutableListOf()
                    conversation.conversationAtInfoList.map { it.atMessageSequence }.distinct()
                        .forEach { seq -> if (seq !in currentList) currentList.add(seq) }
                    unReadAtInfoLiveData.postValue(currentList)
                }
            }
            Log.d("FamilyConversationViewModel", "会话新增 onNewConversation")
        }
    }

    /**
     * This relies on the manager and listener properties above being set first, because Kotlin
     * runs property initializers and init blocks in declaration order.
     */
    init {
        // 添加会话监听器
        imConversationManager?.addConversationListener(conversationListener)

        // 初始化时加载现有@消息
        imConversationManager?.getConversation(familyId, object : V2TIMValueCallback<Conversation> {
            // The first load replaces the list with the result of AtInfoCache.updateAtSequences
            // instead of merging into it. Nothing is posted when the conversation is null or the
            // call fails.
            override fun onSuccess(conversation: Conversation?) {
                conversation?.let {
                    if (conversation.conversationAtInfoList.isNotEmpty()) {
                        val sb = StringBuilder()
                        for (info in conversation.conversationAtInfoList) {
                            sb.append(info.atMessageSequence).append(" ")
                        }
                        AppLog.logDebugTagged(
                            "FamilyConversationViewModel", "消息更新: atInfo $sb"
                        )
                    }
                    // 更新缓存并获取@消息序列
                    unReadAtInfoLiveData.postValue(
                        AtInfoCache.updateAtSequences(conversation).toMutableList()
                    )
                }
            }

            override fun onError(code: Int, desc: String?) {
                // 忽略错误
            }
        })
    }

    fun saveAtInfo() {
        // The cache key is the group id followed by "-AtInfo", for example "123-AtInfo" for
        // familyId "123".
        val key = "$familyId-AtInfo"
        AtInfoCache.save(
            key, unReadAtInfoLiveData.value!!
        )
    }

    override fun onCleared() {
        super.onCleared()
        Log.d("FamilyConversationViewModel", "onCleared")
        stopRefresh()
    }

    // 资源释放方法
    fun release() {
        // Saving happens before the listener is detached, so the stored list includes every
        // sequence merged up to this call.
        saveAtInfo()
        imConversationManager?.removeConversationListener(conversationListener)
        stopRefresh()
    }

    /**
     * 开始定时刷新
     */
    fun startRefresh() {
        // Removing the task first keeps a repeated start from running two interleaved refresh
        // loops.
        handler.removeCallbacks(refreshTask)
        handler.post(refreshTask) // 立即执行一次，再进入定时循环
    }

    /**
     * 停止定时刷新
     */
    fun stopRefresh() {
        handler.removeCallbacks(refreshTask)
    }

    companion object
}
