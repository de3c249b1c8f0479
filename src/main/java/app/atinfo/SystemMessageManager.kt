/*
 * Keeps the current user's system notices in an in-memory list backed by a database DAO, and fills
 * it from pushed notice JSON and from fetched chat history. onReceiveMessage and onMessageBack
 * parse SystemMsg JSON and hand each new notice to convertToMessage, which stores it in both
 * places on an IO coroutine. loadMessagesFromDb reloads the list from the DAO and may request
 * history, which comes back through onMessageBack. The query, count and mark-read methods split
 * entries by type 0 or 1; state 0 is counted as unread and markAllRead sets it to 1.
 */
package app.atinfo

import app.chat.helper.ChatHelper
import app.chat2.MessageBackCallback
import app.chat2.MessageBackListener
import app.util.AppConfig3
import app.util.AppCoroutines
import app.util.AppLog
import app.util.CommonUtils
import app.util.JsonUtil
import app.ui.orDefault
import com.tencent.imsdk.v2.MessageUtils
import com.jaltavel.baselibrary.bean.SystemMsg
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import app.messages.SystemMessageDao
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.SystemMessage
import zyxd.fish.chat.data.bean.SystemMessageUpdateEvent
import zyxd.fish.chat.data.db.AppDataBase

object SystemMessageManager : MessageBackListener {
    private val cacheHelper = MessageLoader(false)
    private val dao: SystemMessageDao = AppDataBase.instance.getReportEventDao()
    /**
     * A copy-on-write list, so IO coroutines can add entries while other threads filter or search
     * it; uid is the key used to skip duplicates.
     */
    private val messages = CopyOnWriteArrayList<SystemMessage>()
    /**
     * The last DAO results, returned as they are when the check in the loader refuses a new query.
     */
    private var latestType1: SystemMessage? = null
    private var latestType0: SystemMessage? = null

    @JvmStatic
    fun onReceiveMessage(data: String?) {
        if (data == null) return
        runCatching {
            val msg: SystemMsg = JsonUtil.fromJson(data, SystemMsg::class.java)
            // A notice whose uid is already cached is ignored entirely.
            val existing = messages.find { it.uid == msg.uid }
            if (existing == null) {
                convertToMessage(msg)
                // Timestamps are in seconds; with now = 1000 and timeStamp = 994, 6 > 5, so the
                // update event is posted 500 ms later; a missing timestamp counts as 0 and always
                // posts.
                if ((System.currentTimeMillis() / 1000) - (msg.body?.timeStamp ?: 0L) > 5) {
                    AppCoroutines.postDelayedOnMain(500) {
                        EventBus.getDefault().post(SystemMessageUpdateEvent(msg))
                    }
                }
            }
        }
    }

    // 最新的系统消息
    @JvmStatic
    fun loadLatestType1(): SystemMessage? {
        // When isSendAllowed(500) is false, the previous value is returned, which may still be
        // null.
        if (CommonUtils.isSendAllowed(500)) {
            latestType1 = dao.getLatestOfType(AppConfig3.mUserId, 1)
        }
        return latestType1
    }

    @JvmStatic
    fun loadLatestType0(): SystemMessage? {
        if (CommonUtils.isRefreshAllowed(500)) {
            latestType0 = dao.getLatestOfType(AppConfig3.mUserId, 0)
        }
        return latestType0
    }

    @JvmStatic
    fun countUnread(isType1: Boolean): Int = runCatching {
        val list = if (isType1) {
            messages.filter { it?.type == 1 && it.state == 0 }
        } else {
            messages.filter { it?.type == 0 && it.state == 0 }
        }
        list.size
    }.getOrDefault(0)

    fun clearAll() {
        runCatching {
            messages.clear()
            cacheHelper.clearListener()
            latestType0 = null
            latestType1 = null
        }
    }

    fun loadMessagesFromDb() {
        AppCoroutines.launchOnIo {
            // The list is replaced wholesale by the DAO rows for the current user.
            messages.clear()
            messages.addAll(dao.getMessagesForUser(AppConfig3.mUserId))
            // With fewer than 500 cached entries, 200 history messages are requested; they arrive
            // in onMessageBack.
            if (messages.size < 500) {
                cacheHelper.loadHistoryMessages("administrator", null, this@SystemMessageManager, 200)
            }
        }
    }

    fun convertToMessage(systemMsg: SystemMsg): SystemMessage? {
        // Anything other than a SystemNotice returns null and is not stored.
        if (systemMsg.type != "SystemNotice") return null
        val message = SystemMessage()
        runCatching {
            message.replyMessage = systemMsg.replyMessage
            message.uid = systemMsg.uid.orDefault(UUID.randomUUID().toString())
            message.state = systemMsg.body?.unReadState ?: 0
            message.type = systemMsg.body?.noticeType ?: 0
            message.timeStamp = systemMsg.body?.timeStamp ?: 0L
            systemMsg.body?.let { message.body = JsonUtil.toJsonWithNulls(it) }
            message.userId = AppConfig3.mUserId

            // Insert and cache add run later on IO, so callers cannot rely on the message being in
            // the list or database yet.
            AppCoroutines.launchOnIo {
                message.bodyData
                dao.insert(message)
                if (messages.none { it.uid == message.uid }) {
                    messages.add(message)
                }
            }
        }
        // The message is returned even if a field assignment above threw, leaving it partly
        // filled.
        return message
    }

    fun queryType1Messages(callback: MessageBackCallback?) {
        AppCoroutines.launchOnIo {
            // The cache wins when non-empty; the DAO is queried only for an empty cache. The
            // sorted list is delivered on the main thread.
            val list = if (messages.isNotEmpty()) {
                messages.filter { it?.type == 1 }
            } else {
                dao.getTypeOneForUser(AppConfig3.mUserId)
            }
            ChatHelper.sortByTime(list)
            AppCoroutines.launchOnMain {
                callback?.onMessageBack(list)
            }
        }
    }

    fun queryType0Messages(callback: MessageBackCallback?) {
        AppCoroutines.launchOnIo {
            val list = if (messages.isNotEmpty()) {
                messages.filter { it?.type == 0 }
            } else {
                dao.getTypeZeroForUser(AppConfig3.mUserId)
            }
            ChatHelper.sortByTime(list)
            AppCoroutines.launchOnMain {
                callback?.onMessageBack(list)
            }
        }
    }

    fun markAllRead(isType1: Boolean) {
        AppCoroutines.launchOnIo {
            // Pending rows come from the DAO, not the cache; each is updated and its cached copy
            // with the same uid is given state 1 too.
            val list: List<SystemMessage> = if (isType1) {
                dao.getPendingTypeOneForUser(AppConfig3.mUserId)
            } else {
                dao.getPendingTypeZeroForUser(AppConfig3.mUserId)
            }
            list.forEach {
                it.state = 1
                dao.update(it)
                messages.find { cached -> cached.uid == it.uid }?.state = 1
            }
        }
    }

    /**
     * The parameter shadows the cached list, which is why the filter below uses this.messages.
     */
    override fun onMessageBack(messages: List<MsgBean>?) {
        val list = mutableListOf<SystemMsg>()
        messages?.forEach { msg ->
            MessageUtils.getMessage(msg.imMessage)?.messageBaseElements?.forEach { e ->
                val txt = CustomMessageHelper.getElementText(e)
                AppLog.logError(">>>>>>onMessageBack" +txt)
                val sysMsg = runCatching {
                    JsonUtil.fromJson(txt, SystemMsg::class.java)
                }.getOrNull()

                // Text that fails to parse gives null and is skipped, as are notices already
                // cached.
                if (sysMsg?.type == "SystemNotice" && this.messages.none { it.uid == sysMsg.uid }) {
                    list.add(sysMsg)
                }
            }
        }
        var count = 1
        list.forEach {
            // Each collected notice is stored, then its update event is posted 500 ms later on the
            // main thread.
            convertToMessage(it)
            if (count> 3){
                return
            }
            AppCoroutines.postDelayedOnMain(500) {
                EventBus.getDefault().post(SystemMessageUpdateEvent(it))
                count++
            }

        }
    }


}
