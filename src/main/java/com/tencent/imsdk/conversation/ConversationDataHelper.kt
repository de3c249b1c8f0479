package com.tencent.imsdk.conversation

import android.annotation.SuppressLint
import android.text.TextUtils
import org.greenrobot.eventbus.EventBus
import app.chat2.MessageBackListener
import com.tencent.imsdk.v2.MessageUtils
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.jaltavel.baselibrary.bean.SystemMsg
import io.reactivex.disposables.Disposable
import zyxd.fish.chat.data.bean.ConversationEvent
import app.dynamic.event.ConversationRefreshEvent
import app.dynamic.event.TotalUnreadCountEvent
import app.ui.postBackground as doOnNewThread
import app.ui.postDelayed as doOnUiThread
import app.ui.isEmptyOrNull
import app.ui.isNotEmptyOrNull
import app.ui.postDelayed
import app.ui.scheduleDelayed
import com.tencent.imsdk.conversation.ConversationListener
import app.atinfo.MessageLoader
import app.atinfo.SystemMessageManager
import com.blankj.utilcode.util.NetworkUtils
import app.chat.InAppPushBanner
import app.theme.ThemeUtil
import app.util.AppConfig2
import app.util.AppConfig3
import app.util.AppLog
import app.util.CommonUtils
import app.util.FamilyConfigCache
import app.util.JsonUtil
import app.util.MmkvStore
import app.util.ReportUtils
import zyxd.fish.chat.data.bean.ConversationLoadFinishEvent
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.fragment.ConversationFragment
import zyxd.ycm.live.ui.main.chat.ChatMessageFragment
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

/**
 * 会话相关工具类
 */
class ConversationDataHelper(val fragment: ConversationFragment, private val pageIndex: Int = 0, val msgType: Int = 1) {

    private val count = 200
    private var nextSeq = 0L
    var loadFinish = false
    private val addConversationDeque = ArrayDeque<List<IMConversation>>()
    private val updateConversationDeque = ConcurrentHashMap<String, IMConversation>()

    private var loading = false
    private var updateConversationTime = 0L
    private var addConversationTime = 0L

    private val addConversationList = ArrayList<IMConversation>()
    private val headSystemList = ArrayList<IMConversation>()
    private val fixedSystemList = ArrayList<IMConversation>()
    private val addConversationTempList = ArrayList<Conversation>()
    private val updateConversationTempList = ArrayList<Conversation>()
    var headViewCount = 0
    private var topCount = 0
    private val messageLoadHelper = MessageLoader(true)
    private val pushHelper = InAppPushBanner()
    private var addDisposable: Disposable? = null
    private var updateDisposable: Disposable? = null
    private var notifyChangeDisposable: Disposable? = null
    private var loadMessageCountDisposable: Disposable? = null
    private var clearInvalidDisposable: Disposable? = null
    private var dataChangeDisposable: Disposable? = null

    private var isLoadAll = false

    internal fun adapter(): ConversationFraAdapter = fragment.getConversationAdapter()

    internal fun addNewConversation(list: List<Conversation>?) {
        AppLog.logDebugTagged("ConversationDataHelper", "收到消息new" + list?.size + "条")
        disposeNewConversation(list)
        showPushInApp(list)
    }

    private fun checkUpdate(): Boolean {
        return !fragment.isScrolling() && !loading
    }

    private fun conversationUpdate(list: List<IMConversation>?, showLog: Boolean) {
        var noNew = false
        var firstChange = -1
        var lastChange = 0
        var firstTime = 0L
        updateConversationDeque.values.forEach {
            val message = it.lastMessage
            //收到他人的未读消息时重置筛选
            if (message != null) {
                if (!message.isMessageSender() && !message.isSelfRead()) {
                    ConversationAppHelper.resetFiltrate()
                }
            }
            list?.forEachIndexed { position, item ->
                if (isEqualConversation(item, it)) {
                    item.conversation =
                        it.conversation
                    item.update()
                    if (item.lastTimeStamp > firstTime && firstTime != 0L) {
                        //集合全量刷新
                        noNew = true
                        AppLog.logDebugTagged("ConversationDataHelper", "会话更新队列：hasUpdate=position:$position")
                        return@forEachIndexed
                    } else {
                        if (firstChange == -1) {
                            firstChange = position
                        }
                        if (lastChange <= position) {
                            lastChange = position
                        }
                    }
                }
                if (item.headType == null && firstTime == 0L) {
                    firstTime = item.lastTimeStamp
                }
            }
        }
        if (showLog) {
            if (noNew) {
                notifyDataChanged()
            } else {
                if (firstChange == lastChange) {
                    adapter().notifyItemChanged(firstChange)
                } else {
                    adapter().notifyItemRangeChanged(firstChange, lastChange)
                }
                //重新计算未读消息总数
                loadMessageCount()
            }
            AppLog.logDebugTagged("ConversationDataHelper", "会话更新队列：notifyItemRangeChanged:$firstChange  $lastChange")
        }
    }

    private val conversationListener = object : ConversationListener() {

        override fun onNewConversation(list: MutableList<Conversation>?) {
            if (!isCurrentPage()) {
                return
            }
            IMConversationManager.parseSex(list)
            synchronized(this@ConversationDataHelper) {
                list?.let { listItem ->
                    if (System.currentTimeMillis() - addConversationTime < 1000L) {
                        addConversationTempList.addAll(listItem)
                        addDisposable?.dispose()
                        addDisposable = scheduleDelayed(1000) {
                            AppLog.logDebugTagged("ConversationDataHelper", "收到消息 累计新增" + addConversationTempList.size + "条")
                            addNewConversation(addConversationTempList)
                            addConversationTempList.clear()
                        }
                    } else {
                        addNewConversation(listItem)
                    }
                    addConversationTime = System.currentTimeMillis()
                }
            }
        }

        override fun onConversationChanged(list: MutableList<Conversation>?) {
            if (!isCurrentPage()) {
                return
            }
            IMConversationManager.parseSex(list)
            synchronized(this@ConversationDataHelper) {
                list?.let { listItem ->
                    EventBus.getDefault().post(ConversationEvent(listItem))
                    AppLog.logDebugTagged("ConversationDataHelper", "收到消息change" + listItem.size + "条")
                    if (System.currentTimeMillis() - updateConversationTime < 1000L) {
                        updateConversationTempList.addAll(listItem)
                        updateDisposable?.dispose()
                        updateDisposable = scheduleDelayed(1000) {
                            AppLog.logDebugTagged("ConversationDataHelper", "收到消息change 累计更新" + updateConversationTempList.size + "条")
                            updateConversation(updateConversationTempList)
                            updateConversationTempList.clear()
                        }
                    } else {
                        updateConversation(listItem)
                    }
                    updateConversationTime = System.currentTimeMillis()
                }
            }
        }
    }

    init {
        initHeadConversation()
        MyIMManager.getConversationManager().setConversationListener(conversationListener)
    }

    private fun createFixedHeadConversation(type: ConversationHeadType, conversation: Conversation? = null): IMConversation {
        val data = IMConversation()
        data.fixedType = type
        data.conversation = conversation
        data.isHeadConversation = true
        return data
    }

    private fun createHeadConversation(type: ConversationHeadType, conversation: Conversation? = null): IMConversation {
        val data = IMConversation()
        data.headType = type
        data.conversation = conversation
        data.isHeadConversation = true
        return data
    }

    private val conversationResultCallback = object : V2TIMValueCallback<ConversationResult> {

        override fun onSuccess(result: ConversationResult?) {
            synchronized(this) {
                try {
                    if (isCurrentPage().not()) {
                        return
                    }
                    result?.let {
                        if (isFirstPage()) {
                            ConversationAppHelper.conversationData.clear()
                            ConversationAppHelper.conversationIdData.clear()
                        }
                        it.conversationList.forEach { item ->
                            ConversationAppHelper.addData(ConversationAppHelper.createIMConversation(item))
                        }
                        AppLog.logErrorTagged("ConversationDataHelper", "获取列表消息：会话数据加载完毕 ${System.currentTimeMillis() - loadTime}ms  ${result.conversationList.size}")
                        loadFinish = it.isFinish
                        nextSeq = it.nextSeq
                        doNotifyDataChanged()
                        fragment.finishRefresh()
                        if (isLoadAll) {
                            loadDataPage(true)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    loading = false
                }
            }
        }

        override fun onError(code: Int, desc: String?) {
            loading = false
        }
    }

    /**
     * 刷新会话列表，判断是否有新的会话
     */
    private fun disposeConversationList(result: ConversationResult?) {
        result?.let {
            try {
                adapter().run {
                    data.forEach { iMConversation ->
                        it.conversationList.iterator().run {
                            while (hasNext()) {
                                val nextId = ConversationAppHelper.getConversationId(iMConversation.conversation)
                                val itemId = ConversationAppHelper.getConversationId(next())
                                if (nextId == itemId) {
                                    remove()
                                }
                            }
                        }
                        //更新群会话本地缓存数据
                        val groupId = iMConversation.groupID
                        if (!TextUtils.isEmpty(groupId)) {
                            ConversationAppHelper.groupConversation[groupId] = iMConversation
                        }
                    }
                }
                disposeNewConversation(it.conversationList)
                AppLog.logErrorTagged("ConversationDataHelper", "检查会话列表完整性：" + result.conversationList.size + "条")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 本地数据对比，过滤之前已经存在数据
     */
    private fun disposeNewConversation(list: List<Conversation>?) {
        synchronized(this@ConversationDataHelper) {
            list?.let { listItem ->
                if (listItem.isNullOrEmpty()) {
                    return
                }
                addConversationList.clear()
                listItem.forEach { item ->
                    val imConversation = ConversationAppHelper.createIMConversation(item)
                    val currentId = ConversationAppHelper.getConversationId(item)
                    //防止重复添加
                    if (imConversation != null && ConversationAppHelper.checkConversationExist(currentId).not()) {
                        addConversationList.add(imConversation)
                    }
                }
                //更新群会话本地缓存数据
                addConversationList.filter { it.groupID.isNotEmptyOrNull() }
                        .forEach { itemValue ->
                            val groupId: String = itemValue.groupID
                            ConversationAppHelper.groupConversation[groupId] = itemValue
                        }
                val filterList = addConversationList.filter { !filter(it) }
                if (filterList.isNotEmpty()) {
                    ConversationAppHelper.resetFiltrate()
                    addConversationDeque.add(filterList)
                    executeConversationAdd()
                }
            }
        }
    }

    /**
     * 是否过滤掉该会话
     */
    private fun filter(imConversation: IMConversation): Boolean {
        val conversation = imConversation.conversation
        val conversationId = conversation.conversationKey.conversationID
        if (TextUtils.isEmpty(conversationId)) {
            return true
        }
        if (conversation.c2cNickname.isEmptyOrNull() && conversationId.isEmptyOrNull()) {
            return true
        }
        //自己
        if (conversationId.equals(CommonUtils.getUserIdString())) {
            return true
        }
        val id = IMConversationManager.isConversation(conversation, conversationId)
        if (id == 3) {
            return false
        } else if (id == 1) {
            imConversation.headType
            return false
        }
        return true
    }

    private fun getFirstCommonData(): IMConversation? {
        return adapter().data.firstOrNull { it.headType == null && !it.isPinned }
    }

    private fun getUserIds(list: List<IMConversation>): MutableList<String> {
        return list.map { ConversationAppHelper.getConversationId(it.conversation) }.toMutableList()
    }

    private fun initHeadConversation() {
        headSystemList.clear()
        fixedSystemList.clear()
        if (AppConfig2.isReply()) {
            headSystemList.add(createHeadConversation(ConversationHeadType.NO_REPLY))
        }
        headSystemList.add(createHeadConversation(ConversationHeadType.SYSTEM_MESSAGE))
        if (!ThemeUtil.isVisitorHidden()) {
            headSystemList.add(createHeadConversation(ConversationHeadType.VISITOR))
        }
        if (CacheData.showFamily) {
            val familyConversation = ConversationAppHelper.conversationData.firstOrNull { it.headType == ConversationHeadType.FAMILY }
            headSystemList.add(createHeadConversation(ConversationHeadType.FAMILY, familyConversation?.conversation))
        }
        if (AppConfig3.cacheActivity) {
            fixedSystemList.add(createFixedHeadConversation(ConversationHeadType.ACTIVITY_HELPER))
        }
        this.headViewCount = headSystemList.size + fixedSystemList.size
    }

    /*页面是否显示中*/
    private fun isCurrentPage(): Boolean {
        if (ChatMessageFragment.currentPage == pageIndex) {
            return true
        } else {
            return false
        }
    }

    private fun isEqualConversation(item: IMConversation, it: IMConversation) =
            item.c2cUserID == it.c2cUserID || (item.groupID.isNotEmptyOrNull() && item.groupID == it.groupID)

    /***
     * 加载家族群的最近消息
     */
    fun loadLastFamilyMessage() {
        if (ConversationAppHelper.loadLastFamilyMessage) {
            return
        }
        val txGroupId = FamilyConfigCache.getFamilyGroupEntrance().txGroupId
        if (TextUtils.isEmpty(txGroupId)) {
            return
        }
        val familyConversation = ConversationAppHelper.getFamilyConversation(txGroupId) ?: return
        messageLoadHelper.loadGroupHistory(txGroupId, 100, object : MessageBackListener {
            override fun onMessageBack(result: MutableList<MsgBean>?) {
                ConversationAppHelper.loadLastFamilyMessage = true
                result?.let {
                    // 拿取前几条消息中是否有用户的礼物消息
                    val unReadFamily = it.filter { bean -> !bean.imMessage.isRead && bean.msgType == 7 }.firstOrNull()
                    if (unReadFamily != null) {
                        val userList = unReadFamily.giftMsg?.sendGiftUserList
                        val giftMsg = userList?.firstOrNull { bean -> bean.userId == CacheData.mUserId }
                        if (giftMsg != null) {
                            FamilyConfigCache.setFamilyHasGift(true)
                        }
                    }
                }
                if (!TextUtils.isEmpty(familyConversation.content)) {
                    return
                }
                result?.let {
                    val value = it.asSequence().mapNotNull { bean -> ConversationUtil.startParse(MessageUtils.getMessage(bean.imMessage)) }.firstOrNull { value -> !TextUtils.isEmpty(value) }
                            ?: return
                    familyConversation.content = value
                    ConversationAppHelper.groupConversation[txGroupId] = familyConversation
                    refreshFamilyView()
                }
            }
        })
    }

    internal fun loadMessageCount() {
        loadMessageCountDisposable?.dispose()
        loadMessageCountDisposable = scheduleDelayed(1000) {
            doOnUiThread {
                ConversationAppHelper.updateConversationIdData()
                var newCount = 0L
                adapter().data.forEach {
                    if (!TextUtils.isEmpty(it.groupID) && FamilyConfigCache.isNoDisturbing()) {
                        //群消息忽略
                    } else {
                        newCount += it.unreadCount
                    }
                }
                newCount += CacheData.whoLookMeNum
                val dataSize = adapter().data.size
                if (dataSize > 0) {
                    EventBus.getDefault().post(TotalUnreadCountEvent(newCount.toInt()))
                }
                AppLog.logErrorTagged("ConversationDataHelper", "计算消息数量总数:$dataSize  未读消息数:$newCount")
                loadLastFamilyMessage()
                fragment.finishRefresh()
            }
        }
    }

    internal fun refreshFamilyView() {
        val conversation = adapter().data.firstOrNull { it.headType == ConversationHeadType.FAMILY }
        if (conversation != null) {
            val position = adapter().data.indexOf(conversation)
            adapter().notifyItemChanged(position)
        }
    }

    /**
     * 新会话显示横幅
     */
    private fun showPushInApp(list: List<Conversation>?) {
        if (!isCurrentPage()) {
            return
        }
        if (!list.isNullOrEmpty()) {
            AppLog.logDebugTagged("ConversationDataHelper", "展示横幅消息，size:" + list.size)
            postDelayed {
                if (list.size == 1) {
                    startShowPushInApp(list[0])
                } else if (list.size <= 2) {
                    list.forEach {
                        startShowPushInApp(it)
                    }
                }
            }
        }
        list?.forEach {
            it?.let { conversation ->
                NotifyManager.parser(conversation.lastMessage, conversation.unreadMessageCount)
            }
        }
    }

    private fun startShowPushInApp(conversation: Conversation?) {
        pushHelper.showConversationPush(conversation)
        if (conversation != null && CommonUtils.toLongValue(conversation.c2cUserID) == 0L && TextUtils.isEmpty(conversation.groupID)) {
            fragment.refreshAdapterState()
        }
    }

    /*预处理 更新状态*/
    internal fun updateConversation(list: List<Conversation>?) {
        list?.forEach { itemValue ->
            val imConversation = ConversationAppHelper.createIMConversation(itemValue)
            if (imConversation != null) {
                val currentId = ConversationAppHelper.getConversationId(itemValue)
                if (ConversationAppHelper.checkConversationExist(currentId)) {
                    if (TextUtils.isEmpty(imConversation.groupID)) {
                        updateConversationDeque[currentId] = imConversation
                        return@forEach
                    }
                }
                ConversationAppHelper.groupConversation[currentId] = imConversation
                findFamilyItemUpdate()
            }
        }
        AppLog.logDebugTagged("ConversationDataHelper", "收到消息change 更新" + updateConversationDeque.size)
        showPushInApp(list)
        executeConversationUpdate()
    }

    private fun updateFamilyItem(imConversation: IMConversation?) {
        val conversation = ConversationAppHelper
                .getFamilyConversation(FamilyConfigCache.getFamilyGroupEntrance().txGroupId)
                ?.conversation
        if (conversation != null && imConversation != null) {
            imConversation.conversation = conversation
        }
    }

    fun checkConversationRefresh() {
        if (!isCurrentPage()) {
            return
        }
        if (ConversationAppHelper.filtrateTpe != 1) {
            return
        }
        MyIMManager.getConversationManager().getConversationList(0, count, object : V2TIMValueCallback<ConversationResult> {

            override fun onSuccess(result: ConversationResult?) {
                if (!isCurrentPage()) {
                    return
                }
                disposeConversationList(result)
            }

            override fun onError(code: Int, desc: String?) {}
        })
    }

    fun checkShowActivity() {
        val activity = fixedSystemList.firstOrNull { it.headType == ConversationHeadType.ACTIVITY_HELPER }
        val activityMessage = SystemMessageManager.loadLatestType1()
        AppConfig3.cacheActivity = activityMessage != null
        if (activityMessage != null && activity == null) {
            initHeadConversation()
            notifyDataChanged()
        }
    }

    fun checkShowFamily() {
        val familyHeadData = headSystemList.firstOrNull { it.headType == ConversationHeadType.FAMILY }
        if (CacheData.showFamily) {
            //显示家族信息
            if (familyHeadData == null) {
                initHeadConversation()
                notifyDataChanged()
            }
        } else {
            if (familyHeadData != null) {
                initHeadConversation()
                notifyDataChanged()
            }
        }
    }

    /**
     * 组合置顶和会话数据
     */
    fun doNotifyDataChanged() {
        doOnUiThread {
            try {
                val startTime = System.currentTimeMillis()
                val filterList = ConversationAppHelper.conversationData.filter {
                    !filter(it)
                } as MutableList<IMConversation>
                filterList.forEach { iMConversation ->
                    ConversationUtil.updateConversation(iMConversation)
                }
                if (ConversationAppHelper.filtrateTpe == 1) {
                    filterList.addAll(fixedSystemList)
                }
                ConversationUtil.startSortConversation(filterList, if (msgType > 1) msgType else ConversationAppHelper.filtrateTpe)
                val familyItem = headSystemList.firstOrNull { it.headType == ConversationHeadType.FAMILY }
                updateFamilyItem(familyItem)
                val addConversationList = ArrayList<IMConversation>(headSystemList)
                addConversationList.addAll(filterList)
                topCount = addConversationList.filter { it.isPinned }.size
                AppLog.logErrorTagged("ConversationDataHelper", "置顶会话数量：$topCount")
                ConversationAppHelper.cacheData.clear()
                ConversationAppHelper.cacheData.addAll(filterList)
                EventBus.getDefault().post(ConversationLoadFinishEvent())
                //更新UI
                postDelayed({
                    adapter().setList(addConversationList)
                    AppLog.logInfo(">>>>notifyDataChanged doOnUiThread耗时" + (System.currentTimeMillis() - startTime) + " ms")
                    loadMessageCount()
                    loadServiceData(ConversationAppHelper.conversationIdData)
                })
                //存json缓存
                doOnNewThread {
                    if (addConversationList.size > headViewCount) {
                        val json = JsonUtil.toJsonWithNulls(addConversationList)
                        val cacheKey = "key_cache_conversation_list_json_" + CacheData.mUserId
                        MmkvStore.putStringToMsg(cacheKey, json)
                        AppLog.logInfo(">>>>notifyDataChanged doOnNewThread耗时" + (System.currentTimeMillis() - startTime) + " ms")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                fragment.finishRefresh()
            }
        }
    }

    fun executeConversationAdd(showLog: Boolean = true) {
        synchronized(this@ConversationDataHelper) {
            if (checkUpdate()) {
                if (showLog) {
                    AppLog.logDebugTagged("ConversationDataHelper", "会话新增队列：" + addConversationDeque.size)
                }
                val list = addConversationDeque.poll()
                val filterList = list?.filter { !filter(it) } ?: return
                if (filterList.isNullOrEmpty()) return
                filterList.forEach {
                    ConversationAppHelper.addData(it)
                }
                postDelayed {
                    val startTime = getFirstCommonData()?.lastTimeStamp
                            ?: 0L
                    // 数据比原来早，就刷新整个列表
                    if (filterList[0].lastTimeStamp < startTime) {
                        notifyDataChanged()
                        AppLog.logErrorTagged("ConversationDataHelper", "会话新增数据：notifyDataChanged size:" + filterList.size)
                    } else {
                        val position = headViewCount + topCount
                        ConversationAppHelper.cacheData.addAll(0, filterList)
                        adapter().addData(position, filterList)
                        AppLog.logErrorTagged("ConversationDataHelper", "会话新增数据：position:$position size:${filterList.size}")
                    }
                }
                executeConversationAdd()
                //添加完数据，加载一下数据
                loadServiceData(getUserIds(filterList))
            }
        }
    }

    fun executeConversationUpdate(showLog: Boolean = true) {
        postDelayed {
            if (checkUpdate()) {
                if (showLog) {
                    AppLog.logErrorTagged("ConversationDataHelper", "会话更新队列：${updateConversationDeque.size}条")
                }
                if (updateConversationDeque.isEmpty()) {
                    return@postDelayed
                }
                conversationUpdate(adapter().data, true)
                conversationUpdate(ConversationAppHelper.conversationData, false)
                updateConversationDeque.clear()
            }
        }
    }

    fun findFamilyItemUpdate() {
        for ((position, item) in adapter().data.withIndex()) {
            //优先更新家族模块
            if (item.headType == ConversationHeadType.FAMILY) {
                updateFamilyItem(item)
                postDelayed {
                    adapter().notifyItemChanged(position)
                }
                loadMessageCount()
                return@findFamilyItemUpdate
            }
        }
    }

    /**
     * 是否是第一页
     */
    fun isFirstPage(): Boolean = nextSeq == 0L || adapter().data.size <= headViewCount

    fun loadData() {
        if (ConversationAppHelper.conversationData.isNullOrEmpty().not()) {
            doNotifyDataChanged()
            scheduleDelayed(3000L) {
                checkConversationRefresh()
            }
            loadDataPage()
        } else if (NetworkUtils.isConnected()) {
            loadDataPage()
        }
    }

    private var loadTime = 0L

    fun loadDataPage(isLoadAll: Boolean = false) {
        this.isLoadAll = isLoadAll
        synchronized(this@ConversationDataHelper) {
            AppLog.logErrorTagged("ConversationDataHelper", "会话列表数据开始加载")
            loadTime = System.currentTimeMillis()
            if (!loadFinish) {
                loading = true
                MyIMManager.getConversationManager().getConversationList(nextSeq, count, conversationResultCallback)
            } else {
                this.isLoadAll = false
                fragment.finishRefresh()
                EventBus.getDefault().post(ConversationRefreshEvent())
            }
        }
    }


    fun loadServiceData(list: List<String>) {
        var temp = ArrayList(list)
        //过滤掉已经缓存到本地的id,和系统的id
        if (temp.size > 1) {
            val newData = temp.filter {
                //亲密度用户
                val userIdKey = FamilyConfigCache.buildKey("key_intimacy_cache_", it)
                return@filter !MmkvStore.containsInMsg(userIdKey) && !ConversationAppHelper.systemUserId.contains(it)
            }
            temp.clear()
            temp.addAll(newData)
        }
        val idList = temp.filter { it.isNotEmptyOrNull() && ReportUtils.isNumeric(it) }
        if (idList.isNullOrEmpty()) return
        postDelayed {
            fragment.viewModel.fetchUserInfo(idList).observe(fragment) {
                try {
                    AppLog.logDebugTagged("ConversationDataHelper", "异步加载用户信息成功$idList")
                    //刷新该item
                    val uid = idList.getOrNull(0)
                    if (!TextUtils.isEmpty(uid)) {
                        val position = adapter().data.indexOfFirst { conversation -> conversation.c2cUserID == uid }
                        adapter().notifyItemChanged(position)
                    }
                } catch (ignore: Throwable) {
                }
            }
        }
    }

    fun notifyDataChanged() {
        synchronized(this@ConversationDataHelper) {
            //数据少于头部数量时取消上一次的延时刷新
            if (adapter().data.size < headViewCount) {
                dataChangeDisposable?.dispose()
            }
            dataChangeDisposable = scheduleDelayed(300) {
                doNotifyDataChanged()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun notifyDataSetChanged() {
        synchronized(this@ConversationDataHelper) {
            notifyChangeDisposable?.dispose()
            notifyChangeDisposable = scheduleDelayed(200) {
                try {
                    adapter().notifyDataSetChanged()
                    AppLog.logErrorTagged("ConversationDataHelper", "notifyDataSetChanged")
                    loadMessageCount()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun release() {
        addDisposable?.dispose()
        updateDisposable?.dispose()
        dataChangeDisposable?.dispose()
        notifyChangeDisposable?.dispose()
        clearInvalidDisposable?.dispose()
        loadMessageCountDisposable?.dispose()
        addConversationDeque.clear()
        updateConversationDeque.clear()
        ConversationAppHelper.conversationData.clear()
        ConversationAppHelper.cacheData.clear()
        ConversationAppHelper.conversationIdData.clear()
        CommonUtils.resetPressCooldown()
        MyIMManager.getConversationManager().removeConversationListener(conversationListener)
    }

    fun removeItem(conversations: List<IMConversation>) {
        conversations.forEach { itemValue ->
            val id = ConversationAppHelper.getConversationId(itemValue.conversation)
            removeItem(id)
        }
        notifyDataChanged()
    }

    fun reset() {
        nextSeq = 0L
        loadFinish = false
        addDisposable?.dispose()
        if (adapter().data.isNotEmpty()) {
            dataChangeDisposable?.dispose()
        }
        updateDisposable?.dispose()
        notifyChangeDisposable?.dispose()
        loadMessageCountDisposable?.dispose()
        fragment.refreshLayout?.resetNoMoreData()
        addConversationDeque.clear()
        updateConversationDeque.clear()
    }

    fun startShowPushInApp(msg: SystemMsg) {
        pushHelper.showSystemPush(msg)
    }

    private fun removeItem(id: String) {
        try {
            val item = ConversationAppHelper.conversationData.firstOrNull { id == ConversationAppHelper.getConversationId(it.conversation) }
            item?.let {
                ConversationAppHelper.conversationData.remove(item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
