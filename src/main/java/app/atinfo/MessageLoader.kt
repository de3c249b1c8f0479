/*
 * Loads pages of chat history from the Tencent IM SDK, turns each V2TIMMessage into a MsgBean and
 * hands the list to a MessageBackListener. The loader is itself the SDK callback, so
 * loadGroupHistory and loadHistoryMessages store the listener and start time that onSuccess and
 * onError later read. A second request made before the first answers replaces both. onSuccess
 * saves the last message of each page as the cursor for the next call, converts the batch on the
 * IO coroutine and delivers it on the main thread. loadMessagesAfter uses its own callback and
 * never reads or moves that cursor.
 */
package app.atinfo

import app.chat.helper.MessageProcessor
import app.chat2.MessageBackListener
import app.ui.isNotEmptyOrNull
import app.util.AppCoroutines
import app.util.AppLog
import app.util.CommonUtils
import app.util.JsonUtil
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageListGetOption
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.jaltavel.baselibrary.bean.ImPageInfo
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.MsgLocalBean

/**
 * isGroupChat is fixed per instance and is passed to MsgBean.createMsg for every message this
 * loader converts.
 */
class MessageLoader(private val isGroupChat: Boolean) :
    V2TIMValueCallback<List<V2TIMMessage>> {
    private var listener: MessageBackListener? = null
    /**
     * Paging cursor: set to the last element of each non-empty page in onSuccess or through
     * setLastMessage, and left unchanged when a page comes back empty.
     */
    private var lastMessage: V2TIMMessage? = null
    /**
     * Set once the card is built, so createFirstMessage yields at most one card per loader
     * instance.
     */
    private var firstMessage = false
    /**
     * Read only to log the elapsed time in onSuccess.
     */
    private var startTimeMills: Long = 0
    private val messageProcessor = MessageProcessor()

    /**
     * 构建消息附加数据，包含用户信息
     * @param imPageInfo 用户信息
     * @param roomID 房间ID
     * @return 格式化后的JSON字符串
     */
    fun buildExtraData(imPageInfo: ImPageInfo, roomID: Long): String {
        // Any exception while building or serializing the bean gives an empty string instead of
        // propagating.
        return runCatching {
            val msgLocalBean = MsgLocalBean().apply {
                msgType = 11
                mark = roomID.toString()
                setImUserInfo(imPageInfo)
            }

            JsonUtil.toJsonWithNulls(msgLocalBean)
        }.getOrDefault("")
    }

    /**
     * The lastMessage parameter hides the field and defaults to null; this method only replaces
     * the field later, through onSuccess.
     */
    fun loadGroupHistory(
        groupID: String,
        count: Int,
        listener: MessageBackListener?,
        lastMessage: V2TIMMessage? = null
    ) {
        this.listener = listener
        this.startTimeMills = System.currentTimeMillis()
        V2TIMManager.getMessageManager()
            .getGroupHistoryMessageList(groupID, count, lastMessage, this)
    }

    fun loadLatestGroupMessages(
        groupID: String,
        listener: MessageBackListener?
    ) {
        // Passing the stored cursor continues from the last page received, with a fixed page size
        // of 20.
        loadGroupHistory(groupID, 20, listener, lastMessage)
    }

    /**
     * 加载历史消息
     * @param senderID 用户ID，单聊时使用
     * @param groupID 群ID，群聊时使用
     * @param listener 消息回调监听
     * @param count 每页数量
     * @param getType 获取类型
     */
    fun loadHistoryMessages(
        senderID: String? = null,
        groupID: String? = null,
        listener: MessageBackListener?,
        count: Int = 20,
        getType: Int = 1
    ) {
        this.listener = listener
        this.startTimeMills = System.currentTimeMillis()
        val option = V2TIMMessageListGetOption().apply {
            this.getType = getType
            this.count = count
            // A non-empty groupID wins; userID is set only when groupID is null or empty, so with
            // both null neither target is set.
            if (groupID.isNotEmptyOrNull()) {
                this.groupID = groupID
            } else {
                this.userID = senderID
            }
            // Uses the field rather than a parameter, so repeated calls page onward from the last
            // onSuccess.
            this.lastMsg = lastMessage
        }
        V2TIMManager.getMessageManager().getHistoryMessageList(option, this)
    }

    fun isGroupChat(): Boolean = isGroupChat


    /**
     * 创建第一条消息（用户信息卡片）
     * @param imPageInfo 用户信息
     * @param roomID 房间ID
     * @return 消息对象
     */
    fun createFirstMessage(imPageInfo: ImPageInfo, roomID: Long): MsgBean? {
        return runCatching {
            // Any result other than true, including null, returns before the flag is set, so a
            // later call can still create the card.
            if (CommonUtils.isGiftAllowed(1000) != true) return null
            if (firstMessage) return null
            val msg = V2TIMMessage()
            val extra = buildExtraData(imPageInfo, roomID)
            msg.setLocalCustomData(extra)
            // The same value as the msgType written by buildExtraData.
            msg.setLocalCustomInt(11)
            firstMessage = true
            MsgBean.createMsg(msg, false)
        }.getOrNull()
    }


    /**
     * 按消息序列号加载群历史消息
     * @param userId 群ID
     * @param timestamp 起始消息序列号
     */
    fun loadMessagesAfter(
        userId: String,
        timestamp: Long,
        callback: V2TIMValueCallback<List<MsgBean>?>?
    ) {
        // A negative sequence returns at once, and the callback is never called.
        if (timestamp < 0) return
        AppCoroutines.launchOnIo {
            val option = V2TIMMessageListGetOption().apply {
                count = 20
                getType = 1
                // The timestamp argument is used as a message sequence, and only the group target
                // is set.
                lastMsgSeq = timestamp
                groupID = userId
            }
            V2TIMManager.getMessageManager().getHistoryMessageList(
                option, object : V2TIMValueCallback<List<V2TIMMessage>?> {
                    override fun onSuccess(messages: List<V2TIMMessage>?) {
                        // A null list becomes error -1 with an empty description, reported on the
                        // SDK's callback thread rather than the main thread.
                        if (messages == null) {
                            callback?.onError(-1, "")
                            return
                        }
                        val list = mutableListOf<MsgBean>()
                        messages.forEach { imMessage ->
                            val msg = MsgBean.createMsg(imMessage, isGroupChat())
                            // Writes the converted msgType back onto the SDK message's local
                            // custom int.
                            imMessage.setLocalCustomInt(msg.msgType)
                            list.add(msg)
                        }
                        AppCoroutines.launchOnMain {
                            callback?.onSuccess(list)
                        }
                    }

                    override fun onError(code: Int, desc: String?) {
                        AppCoroutines.launchOnMain {
                            callback?.onError(code, desc)
                        }
                    }
                }
            )
        }

    }

    /**
     * 消息加载完成回调
     */
    override fun onSuccess(messages: List<V2TIMMessage>?) {
        AppCoroutines.launchOnIo {
            val list = mutableListOf<MsgBean>()
            if (!messages.isNullOrEmpty()) {
                // A page that is null or empty leaves the previous cursor in place.
                lastMessage = messages[messages.size - 1]
            }
            messages?.forEach { message ->
                val msg = MsgBean.createMsg(message, isGroupChat())
                message.setLocalCustomInt(msg.msgType)
                list.add(msg)
            }

            // 使用消息处理器处理消息
            messageProcessor.processMessages(list)
            val endTimeMills = System.currentTimeMillis()
            AppLog.logErrorTagged(
                "MessageLoadHelper",
                "聊天记录加载耗时${endTimeMills - startTimeMills}  " + "总计：" + "${messages?.size}条"
            )
            // The listener is read when this block runs, so calling clearListener before then
            // drops the delivery.
            AppCoroutines.launchOnMain {
                listener?.onMessageBack(list)
            }

        }

    }

    /**
     * 消息加载失败回调
     */
    override fun onError(code: Int, desc: String) {
        // Failure reaches the listener as a null list, directly on the SDK thread. The code and
        // desc are discarded, and exceptions thrown by the listener are swallowed.
        runCatching {
            listener?.onMessageBack(null)
        }
    }

    /**
     * Only the listener is cleared; the cursor and the first-card flag keep their values.
     */
    fun clearListener() {
        listener = null
    }

    /**
     * Sets the cursor that the next loadHistoryMessages or loadLatestGroupMessages call pages
     * from.
     */
    fun setLastMessage(message: V2TIMMessage?) {
        lastMessage = message
    }
}
