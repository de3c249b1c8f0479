/*
 * Runs the family group chat screen on top of BaseChatActivity. Page info is applied first from
 * FamilyConfigCache and then from the network, and it drives the toolbar, pinned bar, in-room
 * indicator, menus and red-packet limits. A family voice room is joined, polled and left through
 * LiveAudioRoomManager and a TRTC listener, with TickCounter keys polled on each TimeEvent. Red
 * packets are sent from a dialog, their status is checked in batches, and unclaimed ones from
 * history are offered one after another. Unread @mention sequence numbers live in a view-model
 * LiveData list, and entries are removed when they scroll into view or are located. Most handlers
 * read pageInfo through safe calls, so they do nothing until a load has stored it.
 */
package zyxd.fish.chat.ui

import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.FamilyOnlineItem
import app.filter.UserRemarkCache
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.atinfo.FamilyConversationViewModel
import app.atinfo.GiftMessageSender
import app.atinfo.MessageSender
import app.chat2.ChatPageEventManager
import chatpage.ChatPageListener
import app.chat2.MessageBackListener
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.trtc.TRTCCloudListener
import com.jaltavel.baselibrary.bean.CommonBannerList
import com.jaltavel.baselibrary.bean.DeleteGroupMemberData
import com.jaltavel.baselibrary.bean.FamilyBlackReq
import com.jaltavel.baselibrary.bean.FamilyConfigData
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.FamilyIMPageInfo
import com.jaltavel.baselibrary.bean.FamilyJoin
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.bean.FamilyReq
import com.jaltavel.baselibrary.bean.FamilyUserInfo
import com.jaltavel.baselibrary.bean.GetRedDataResponse
import com.jaltavel.baselibrary.bean.GetRedRequest
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.MicUserInfo
import com.jaltavel.baselibrary.bean.MoreFunctionConfig
import com.jaltavel.baselibrary.bean.MoreFunctionRequest
import com.jaltavel.baselibrary.bean.RedIdList
import com.jaltavel.baselibrary.bean.RedPacketInfo
import com.jaltavel.baselibrary.bean.RoomCmdBean
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.bean.RoomInfo
import com.jaltavel.baselibrary.bean.SendRedRequest
import com.jaltavel.baselibrary.bean.SendRedResponse
import com.jaltavel.baselibrary.event.CallConnectingEvent
import com.jaltavel.baselibrary.event.CancelQuickMatchEvent
import com.jaltavel.baselibrary.event.DismissLoadingEvent
import com.jaltavel.baselibrary.event.FamilyGiftUserEvent
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent
import com.jaltavel.baselibrary.event.FamilyUserOptEvent
import com.jaltavel.baselibrary.event.LikeEvent
import com.jaltavel.baselibrary.event.OutChat
import com.jaltavel.baselibrary.event.TimeEvent
import com.jaltavel.baselibrary.eventbus.EventCalling
import com.jaltavel.baselibrary.service.ForegroundNotificationService
import com.jaltavel.baselibrary.utils.http.ErrorCode
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.widget.round.RoundConstraintLayout
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import app.util.ActivityStack
import app.util.AppConfig
import app.util.AppConfig3
import app.util.AppLog
import app.util.CommonUtils
import app.util.FamilyConfigCache
import app.util.JsonUtil
import app.util.ReportUtils
import app.util.ResourceConfig
import app.util.StatusBarUtils
import app.util.TickCounter
import app.util.ToastUtils2
import app.util.ViewIconHelper
import app.dialog.CommonDialog
import app.ui.clipRoundCorners
import app.ui.dipToPx
import app.ui.isEmptyOrNull
import app.ui.isNotEmptyOrNull
import app.ui.loadAdaptive
import app.ui.loadImage
import app.ui.orDefault
import app.ui.selectValue
import app.ui.setAnimationRunning
import app.ui.setGone
import app.ui.setTextChangeCallback
import app.ui.setTextSafely
import app.ui.showToast
import app.ui.toggleVisible
import app.chat3.FamilyJoinNotifier
import app.chat3.FamilyTaskHelper
import app.chat3.FamilyUserHelper
import app.chat3.LiveAudioRoomManager
import app.chat3.RedPacketOpenDialog
import app.chat3.RedPacketOpenDialog.RedPacketOpenListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import chat.helper.showRoomLink
import chat.helper.showWarningPopup
import app.chat.helper.ActionRouter
import app.chat.helper.ChatViewHelper
import com.blankj.utilcode.util.ScreenUtils
import app.theme.ThemeUtil
import chatroom.viewmodel.RoomViewModelFactory
import app.call.RoomInfoListener
import zyxd.fish.chat.R
import zyxd.fish.chat.base.BaseChatActivity
import zyxd.fish.chat.data.bean.MessageOptionItem
import zyxd.fish.chat.data.bean.MessageReadBean
import zyxd.fish.chat.data.bean.MessageRevokeEvent
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.MsgSendDealErrorEvent
import zyxd.fish.chat.data.bean.RoleUpdateEvent
import zyxd.fish.chat.data.bean.SendMessageBean
import zyxd.fish.chat.data.bean.WelcomeClickEvent
import zyxd.fish.chat.data.bean.WelcomeTipsEvent
import zyxd.fish.chat.gift.GiftPanel
import zyxd.fish.chat.widget.ChatFamilyOnlineLayout
import zyxd.fish.chat.widget.ChatInputLayout
import zyxd.fish.chat.widget.ChatMessageLayout
import zyxd.fish.chat.widget.ChatMoreLayout
import zyxd.fish.chat.widget.ChatToolBarFamily
import zyxd.fish.chat.widget.FamilyTaskEntranceLayout
import zyxd.fish.chat.widget.FloatLiveChatLayout
import zyxd.fish.chat.widget.FloatOperationLayout
import android.widget.Checkable
import app.message.MessageParser
import app.ui.getTagLong
import app.ui.isNotEmptyOrNull
import app.ui.setTagLong
import app.ui.showToast
import app.ui.toggleVisible
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.bean.GetRedResponse

/**
 * 功能描述：家族会话页面
 */
class FamilyChatActivity : BaseChatActivity(), RedPacketOpenListener, ChatPageListener,
    RoomInfoListener {

    /**
     * Stays null until loadChatInfoData applies cached or fetched info. It is replaced on every
     * load, and nearly every click and event handler reads it.
     */
    private var pageInfo: FamilyIMPageInfo? = null
    /**
     * Set from the page info and decremented once per TimeEvent in onTimeEvent. When it reaches
     * zero or below, the pinned bar is hidden.
     */
    private var pinnedLeftSec = 0 // 置顶剩余展示时间
    /**
     * Set by PinnedClickListener. While it is non-null, locateTargetMessage and onMessageBack keep
     * paging older messages until a pinned message with this uuid is loaded or an empty page
     * arrives.
     */
    private var locateUuid: String? = null // 未读@我 定位节点

    /** 是否是家族聊天 */
    override fun isFamilyChatEnabled() = true
    /**
     * Turns true after the first successful page-info response. The notice dialog and the intent
     * extras for the gift panel and the user card are handled only before that.
     */
    private var chatInfoLoaded = false
    private val userPresenter by lazy { FamilyUserHelper(this) }
    private val taskPresenter by lazy { FamilyTaskHelper(this) }
    /**
     * Built lazily through a factory keyed by groupIdTx and groupId. Besides red-packet work, it
     * holds the unread-@ sequence list and the online-user list, and it has a refresh cycle that
     * onResume starts and onPause stops.
     */
    private val redPacketViewModel by lazy {
        ViewModelProvider(
            this,
            RoomViewModelFactory(groupIdTx, groupId)
        ).get(FamilyConversationViewModel::class.java)
    }
    /**
     * Built when the activity is constructed. initViews registers this activity as its
     * RedPacketOpenListener.
     */
    private val redPacketHelper = RedPacketOpenDialog(this)

    //红包列表
    private var redPacketList = arrayListOf<RedPacketInfo>()
    /**
     * Queues the bodies of FamilyJoin events that are not live. release clears it.
     */
    private val joinHandler = FamilyJoinNotifier()
    private val liveAudioPresenter by lazy { LiveAudioRoomManager.getInstance() }
    /**
     * Read once when the activity is constructed. updateInRoomState never shows the in-room
     * indicator while this is false.
     */
    private val liveEnabled = FamilyConfigCache.isLantaRenEntranceSwitch()
    /**
     * The gift of the message whose give-again action was pressed. sendEnterChatEvent preloads it
     * into the gift panel.
     */
    private var pendingGift: GiftMsg? = null
    private var shouldRefreshGiftPanel = true
    /**
     * Set by the 5-second timeout. The loadMessagesAfter callback in onUnreadMentionClick checks
     * it and drops results that arrive late.
     */
    private var locateTimedOut = false
    private var pendingLocate: String? = null
    /**
     * initData runs again on every reloadChatData. This flag keeps the view-model and mic LiveData
     * observers from being added a second time.
     */
    private var observersRegistered = false
    /** Ends a mention search that has not found its message within 5 s. */
    private val locateTimeoutTask = Runnable { onDismissLoadingEvent(DismissLoadingEvent(1)) }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_chat_family
    }

    override fun initViews() {
        // The post is queued before super.initViews, so bringToFront runs after the base views are
        // set up and laid out, which keeps the toolbar on top.
        findViewById<ChatToolBarFamily>(R.id.toolbar)?.post { bringToolbarToFront() }
        super.initViews()
        refreshToolbar()
        // Cleared here and again in release, so the flag does not carry over between family pages.
        FamilyConfigCache.setFamilyHasGift(false)
        findViewById<ChatToolBarFamily>(R.id.toolbar)?.bindClickListeners()
        inputHelper.addViews(findViewById<ImageView>(R.id.setTopIv))

        userPresenter.setFamilyId(groupId)
        findViewById<GiftPanel>(R.id.mGiftPanel)?.setFamilyIntimacy(groupId)
        findViewById<ChatInputLayout>(R.id.inputLayout)?.updateFamilyControls()

        findViewById<ChatToolBarFamily>(R.id.toolbar)?.setOnIChatHandle(this)
        findViewById<ChatMoreLayout>(R.id.moreLayout)?.setOnIChatHandle(this)
        // The top margin is the status bar height plus 65dp, the same height applyPageInfo passes
        // for the blurred toolbar background. The floating layout therefore starts just below that
        // strip.
        findViewById<FloatOperationLayout>(R.id.mChatFloatOperationLayout)?.let {
            val params = it.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = StatusBarUtils.getStatusBarHeight() + dipToPx(65)
            it.layoutParams = params
        }
        findViewById<FloatLiveChatLayout>(R.id.floatLiveLayout)?.liveAudioHelper = liveAudioPresenter
        // The listener stops the foreground service and clears keep-screen-on for any exit reason.
        // Only reasons 2, 3001 and 3008 also reset the floating room layout and show the closed
        // toast. Reason 2 also drops pageInfo.roomInfo, so later clicks no longer treat the room
        // as existing.
        liveAudioPresenter.setTrtcListener(object : TRTCCloudListener() {
            override fun onExitRoom(reason: Int) {
                AppLog.logFlow("LPL==退房回调， reason $reason")
                ForegroundNotificationService.stop(this@FamilyChatActivity)
                this@FamilyChatActivity.window?.apply {
                    clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
                when (reason) {
                    3001, 3008 -> {
                        findViewById<FloatOperationLayout>(R.id.mChatFloatOperationLayout)?.clearLantaRenState()
                        ToastUtils2.showMessage("家族语音房已关闭")
                    }
                    2 -> {
                        getPageInfo()?.roomInfo = null
                        findViewById<FloatOperationLayout>(R.id.mChatFloatOperationLayout)?.clearLantaRenState()
                        ToastUtils2.showMessage("家族语音房已关闭")
                    }
                    else -> {}
                }
            }

            // TRTC reports availability, and the layout expects a mute flag, hence the negation.
            // The user id string is parsed to a Long with parseLongSafe.
            override fun onUserAudioAvailable(userId: String?, available: Boolean) {
                findViewById<FloatLiveChatLayout>(R.id.floatLiveLayout)
                    ?.updateMicMute(CommonUtils.parseLongSafe(userId), !available)
            }

            // Command 1 forces a room resync. Command 3 is the room command that onBack sends for
            // method 74, and it is checked by checkMuteBeforeMic. A payload that parseRoomCmd
            // cannot parse is ignored.
            override fun onRecvCustomCmdMsg(
                userId: String?, cmdId: Int, seq: Int, msg: ByteArray?
            ) {
                when (cmdId) {
                    1 -> liveAudioPresenter.syncRoom()
                    3 -> {
                        val commandBean = liveAudioPresenter.parseRoomCmd(msg) ?: return
                        checkMuteBeforeMic(commandBean)
                    }
                }
            }
        })
        // Taps on the in-room badge rejoin the current room, with repeated taps inside 800 ms
        // ignored (see SingleClickListener).
        findViewById<RoundFrameLayout>(R.id.inRoomFl)?.let {
            it.setOnClickListener(
                SingleClickListener(
                    it,
                    800L,
                    this
                )
            )
        }
        redPacketHelper.setListener(this)
        // Swaps the arrow drawable on the online-count label whenever the online list expands or
        // collapses.
        findViewById<ChatFamilyOnlineLayout>(R.id.chatOnlineLayout)?.showListener = { show ->
            if (show) {
                ViewIconHelper.setTextDrawable(
                    findViewById<TextView>(R.id.onlineNums),
                    R.mipmap.tccl_chat_family_online_expand,
                    0
                )
            } else {
                ViewIconHelper.setTextDrawable(
                    findViewById<TextView>(R.id.onlineNums),
                    R.mipmap.tccl_chat_family_online_collapse,
                    0
                )
            }
        }

        // Both requests are sent on every initViews. The join request is sent with no callback, so
        // its result is not handled on this page.
        requestFamilyJoin()
        requestFamilyConfig()
    }

    /**
     * 初始化数据。
     */
    override fun initData() {
        loadActivityBannerData()

        // Guarded by observersRegistered, which is set further down in the same call.
        if (!observersRegistered) {
            // When the list is already at the bottom, the newest message counts as seen. Its
            // sequence number is removed from the LiveData list in place and reported as read
            // before the badge shows the remaining size.
            redPacketViewModel.unReadAtInfoLiveData.observe(this) { list ->
                val msgLayout = findViewById<ChatMessageLayout>(R.id.msgLayout)
                if (msgLayout != null && msgLayout.isScrolledToBottom()) {
                    findViewById<ChatMessageLayout>(R.id.msgLayout)?.lastMessage?.let {
                        list.remove(it.messageSeq)
                        updateMsgAllRead(it.messageSeq)
                    }
                }
                findViewById<FamilyTaskEntranceLayout>(R.id.familyTaskEntrance).setUnreadNum(list.size)
            }
            // The label counts every element of the list, but the online layout receives only the
            // FamilyOnlineItem elements.
            redPacketViewModel.onlineUsersLiveData.observe(this) {
                findViewById<TextView>(R.id.onlineNums)?.setTextSafely("共${it.size}人在线")
                findViewById<ChatFamilyOnlineLayout>(R.id.chatOnlineLayout)?.updateOnlineList(it.filterIsInstance<FamilyOnlineItem>())
            }
        }
        // The result goes to initMessageList, which also starts a status request for any red
        // packets in the page.
        messageLoader?.loadLatestGroupMessages(groupIdTx, object : MessageBackListener {
            override fun onMessageBack(data: List<MsgBean>?) {
                initMessageList(data)
            }

        })
        // getBanner makes a new LiveData and request per call, so a reload loads the banner again.
        apiDataViewModel.getBanner(15)?.observe(this) { result ->
            val it = result as? HttpResult<*> ?: return@observe
            if (it.isSuccess) {
                // 加载成功
                findViewById<FamilyTaskEntranceLayout>(R.id.familyTaskEntrance)
                    ?.setTaskListData((it.data as CommonBannerList).banner)
            }
        }
        // This is the last use of the guard in initData, so the flag is set here and both guarded
        // blocks are skipped on later calls.
        if (!observersRegistered) {
            observersRegistered = true
            liveAudioPresenter.micEnabled.observe(this) {
                onMicStateChanged(it)
            }
            liveAudioPresenter.muted.observe(this) {
                onMuteMic(it)
            }
        }
        // Starts the chain that offers unclaimed red packets, and only when this family is the
        // cached group entrance.
        loadRedPacketHistory()
    }


    /**
     * After the base list is set up, red-packet rows get their real status, and scroll events feed
     * the unread-@ tracker.
     */
    override fun initMessageList(data: List<MsgBean>?) {
        super.initMessageList(data)
        checkRedPacketMessages(data)
        findViewById<ChatMessageLayout>(R.id.msgLayout).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // The tracker runs only when scrolling stops, and it uses only fully visible
                    // rows. A -1 position when nothing is fully visible makes updateTaskEntrance
                    // skip the removal.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                        val lastPosition = manager.findLastCompletelyVisibleItemPosition()
                        updateTaskEntrance(manager.findFirstCompletelyVisibleItemPosition(), lastPosition)
                    }
                }
            }
        })

    }

    override fun onPause() {
        super.onPause()
        // Paired with startRefresh in onResume, so the view model refreshes only while the page is
        // in the foreground.
        redPacketViewModel.stopRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Page info is reloaded on each resume, which also re-applies room state and may rejoin a
        // family room.
        loadChatInfoData()
        AppConfig.currentGroupId = groupId.toString()
        redPacketViewModel.startRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        release()
    }

    /**
     * Room resources are torn down before OutChat is posted. chat.groupId is filled in only when
     * page info has loaded and the user is not a member. If page info never loaded, the event
     * keeps its constructor values.
     */
    override fun release() {
        releaseRoomResources()
        updateInRoomState(false)
        joinHandler.clear()
        FamilyConfigCache.setFamilyHasGift(false)
        val chat = OutChat(AppConfig3.mUserId, 0L, true)
        pageInfo?.let {
            if (!it.isAddFamily) {
                chat.groupId = groupId
            }
        }
        redPacketViewModel.release()
        EventBus.getDefault().post(chat)
        super.release()
    }

    /** 家族请求结果 */
    override fun onBack(data: Any?, errMsg: String?, errCode: Int, method: Int) {
        super.onBack(data, errMsg, errCode, method)
        when (method) {
            65 -> {
                if (errCode == 0) {
                    reloadChatData()
                }
            }
            67 -> {
                if (errCode == 0) {
                    userPresenter.dismissUserDialog()
                }
            }
            74 -> {
                if (errCode == 0) {
                    val req = data as? FamilyBlackReq
                    if (req != null && req.type == 0) {
                        if (pageInfo?.isInFamilyRoom() == true) {
                            val reqBody = RoomCmdBean(
                                pageInfo?.roomInfo?.roomId ?: 0L,
                                req.tagUserId
                            )
                            liveAudioPresenter.sendCmd(
                                3,
                                reqBody,
                                true,
                                true
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新本页面使用的配置
     */
    private fun requestFamilyConfig() {
        addDisposable(RequestManagerNew.familyImPageConfig(
            groupId,
            object : RequestBack() {
                override fun onSuccess(data: Any?, msg: String?, successCode: Int, type: Int) {
                    val config = data as? FamilyConfigData ?: return
                    findViewById<ChatToolBarFamily>(R.id.toolbar)?.bindOnlineConfig(config)
                    // A non-zero onlineExpandStatus opens the online list, and showAndScheduleHide
                    // then hides it again later.
                    if (config.onlineExpandStatus != 0) {
                        findViewById<ChatFamilyOnlineLayout>(R.id.chatOnlineLayout)?.showAndScheduleHide()
                    }
                }
            })
        )
    }

    private fun requestFamilyJoin() {
        addDisposable(RequestManagerNew.familyJoin(FamilyReq(AppConfig3.mUserId, groupId)))
    }

    /**
     * 定位置顶消息
     */
    private fun locateTargetMessage() {
        // Only pinned (isTop) messages are matched. When none in the loaded list has locateUuid,
        // an older page is requested, and onMessageBack calls this again, so the search continues
        // page by page. The loading dialog shown by PinnedClickListener is hidden on a match.
        locateUuid ?: return
        val msgList = findViewById<ChatMessageLayout>(R.id.msgLayout)?.adapter?.data ?: return
        val uid =
            msgList.filter { it.msgCustomInfoBean.isTop }
                .find { it.msgCustomInfoBean.uuid == locateUuid }
        if (null == uid) {
            // 没找到
            onMoreMessageLoad()
        } else {
            // 找到了
            locateUuid = null
            val index = msgList.indexOf(uid)
            findViewById<ChatMessageLayout>(R.id.msgLayout)?.scrollToPosition(index)
            hideLoadingDialog()
        }
    }


    override fun onMessageOption(
        msg: MsgBean, menuOption: MessageOptionItem, view: View?
    ) {
        super.onMessageOption(msg, menuOption, view)
        // The report type sent with the link comes from the message type: type 1 gives 2, types 3
        // and 53 give 3, and any other type gives 0. For example, an image-type message 3 is
        // reported with type 3.
        if (menuOption == MessageOptionItem.MessageOptionReport) {
            val userId: Long = CommonUtils.parseLongSafe(msg.imMessage.sender)
            var type = 0
            when (msg.msgType) {
                1 -> type = 2
                3, 53 -> type = 3
            }
            showRoomLink(
                userId, pageInfo?.reportUrl, type
            )
        }
    }

    /**
     * This method and the next three pass room callbacks to the floating live layout, and only
     * when that view implements RoomInfoListener.
     */
    override fun onUserListChange(users: List<String>) {
        (findViewById<FloatLiveChatLayout>(R.id.floatLiveLayout) as? RoomInfoListener)
            ?.onUserListChange(users)
    }

    override fun onSpeaking(userId: String, volume: Int) {
        (findViewById<FloatLiveChatLayout>(R.id.floatLiveLayout) as? RoomInfoListener)
            ?.onSpeaking(userId, volume)
    }

    override fun onMicStateChanged(enabled: Boolean) {
        (findViewById<FloatLiveChatLayout>(R.id.floatLiveLayout) as? RoomInfoListener)
            ?.onMicStateChanged(enabled)
    }

    override fun onMuteMic(muted: Boolean) {
        (findViewById<FloatLiveChatLayout>(R.id.floatLiveLayout) as? RoomInfoListener)
            ?.onMuteMic(muted)
    }

    /**
     * Does nothing for a null room and refuses while a one-to-one call is active. jumpPage 114
     * opens the room on a separate page and reports its exit code back. jumpPage 104 joins inside
     * this page, and on success onRoomCreatedEvent applies the response. Any other jumpPage value
     * is ignored.
     */
    fun joinRoom(roomInfo: RoomInfo?) {
        roomInfo ?: return
        AppLog.logFlow("LPL==准备进房， ${AppConfig.isInCall} ${AppConfig.callStatus}")
        if (AppConfig.isInCall) {
            ToastUtils2.showMessage("当前正在通话中，无法加入家族语音房")
            return
        }
        if (roomInfo.jumpPage == 114) {
            ActionRouter.enterRoom(roomInfo.roomId) {
                onRoomExitCode(it)
            }
        } else if (roomInfo.jumpPage == 104) {
            liveAudioPresenter.attach(this)
            liveAudioPresenter.enterRoom(roomInfo.roomId, object : RequestBack() {
                override fun onFail(errorMsg: String?, requestType: Int, failType: Int) {
                    super.onFail(errorMsg, requestType, failType)
                    ToastUtils2.showMessage(errorMsg)
                }

                override fun onSuccess(data: Any?, msg: String?, successCode: Int, type: Int) {
                    val rsp = data as? RoomCreateRsp ?: return
                    onRoomCreatedEvent(rsp)
                }
            })
        }
    }

    /**
     * Exit codes 2, 3001 and 3008 drop the stored room. openRoomPage(null) then finds roomInfo
     * null, keeps it null and hides the in-room indicator.
     */
    private fun onRoomExitCode(code: Int) {
        when (code) {
            2 -> {
                pageInfo?.roomInfo = null
                openRoomPage(null)
            }
            3001, 3008 -> {
                pageInfo?.roomInfo = null
                openRoomPage(null)
            }
        }
    }

    /**
     * HTTP结果 - 加入家族语音房。
     */
    private fun onRoomCreatedEvent(it: RoomCreateRsp?) {
        // Receives both the enterRoom success from joinRoom and the room created by the
        // voice-create page, which arrives through result code 275.
        if (it == null) return
        EventBus.getDefault().post(CancelQuickMatchEvent())
        AppConfig3.mVoiceSig = it.currentUser?.userSig.orDefault()
        // Whether the current user already holds a seat decides the mode passed to showRoomInfo:
        // 20 with a seat, 21 without.
        val seatMine = it.micSeats?.find { seat -> seat.userInfo?.userId == AppConfig3.mUserId }
        if (it.roomInfo != null) {
            liveAudioPresenter.attach(this)
            liveAudioPresenter.bindRoomInfo(it)
            findViewById<FloatOperationLayout>(R.id.mChatFloatOperationLayout)?.showRoomInfo(
                it, if (seatMine != null) 20 else 21
            )
        }
        // The foreground service, keep-screen-on and the tick key are started even when roomInfo
        // is null. The key drives the sync and heartbeat in onTimeEvent, and releaseRoomResources
        // unregisters it.
        ForegroundNotificationService.start(this, FamilyChatActivity::class.java)
        this.window?.let { it.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
        // 家族语音房
        TickCounter.registerKey("key_time_family_voice_room")
    }

    /**
     * Action types 4, 5 and 6 rejoin the family room stored in pageInfo once the one-to-one call
     * event arrives. Any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCalling(event: EventCalling) {
        val actionType = event.actionType
        AppLog.logFlow("LPL==收到结束1v1通话 eventType $actionType")
        when (actionType) {
            4, 5, 6 -> {
                joinRoom(pageInfo?.roomInfo)
            }
            else -> {}
        }
    }

    /**
     * 收到1v1通话
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallReceiveEvent(event: CallConnectingEvent) {
        AppLog.logFlow("LPL==收到1v1通话 是否连接${event.isConnection}")
        // A user holding the host role stays in the voice room when a one-to-one call connects,
        // and everyone else leaves it.
        if (liveAudioPresenter.isHost()) {
            AppLog.logFlow("LPL==收到1v1通话 用户在麦上，忽略")
            return
        }
        liveAudioPresenter.exitRoom()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissLoadingEvent(event: DismissLoadingEvent) {
        // Type 1 comes both from locateTimeoutTask and from any other poster of this event.
        // Setting locateTimedOut makes a pending mention search drop its result.
        if (event.type == 1) {
            ActivityStack.mainHandler.removeCallbacks(locateTimeoutTask)
            locateTimedOut = true
            Log.d("locateMessage", "timeout")
            hideLoadingCancelDialog()
            pendingLocate = null
        }
    }

    override fun onFamilyApplyClick() {
        // 申请加入家族
        if (pageInfo?.isAddFamily == true) {
            return
        }
        val json = groupId.toString()
        ChatPageEventManager.sendMsgWithCallback(
            65, json, this
        )
    }

    override fun onMoreClick() {
        // Any FamilyHomeActivity already open is finished first, so the new one replaces it rather
        // than stacking.
        ActivityUtils.getActivityList().find { it.localClassName.contains("FamilyHomeActivity") }
            ?.finish()
        ActionRouter.openFamilyHome(groupId, groupIdTx)
    }

    /**
     * Only identity type 1 may act. If a room exists, the user is told to end the current family
     * room or is joined to it. If no room exists, the create page opens, and its result returns
     * through result() with code 275.
     */
    override fun onFamilyLiveClick() {
        val info = pageInfo ?: return
        if (info.userIdentityType != 1) {
            return
        }
        if (info.roomInfo != null) {
            if (info.isInFamilyRoom()) {
                ToastUtils2.showMessage("请先结束“家族语音房”才能创建新的语音房哦")
            } else {
                joinRoom(info.roomInfo)
            }
        } else {
            //创建新的语音房
            ActionRouter.openFamilyVoiceCreate(this)
        }
    }

    override fun onNoticeClick() {
        Intent().apply {
            putExtra("key_group_id", groupId)
            putExtra("key_group_id_txt", groupIdTx)
            setClassName(
                this@FamilyChatActivity,
                ResourceConfig.liveFragmentPrefix + "family.set.FamilyAuditActivity"
            )
            ActivityUtils.startActivity(this)
        }
    }

    override fun onTaskEntranceClick() {
        super.onTaskEntranceClick()
        pageInfo?.let {
            taskPresenter.show(it.isAddFamily, groupId)
        }
    }

    override fun onRankPageClick() {
        // The stored URL is followed directly by the user id and then "&familyId=" plus groupId,
        // so the rank URL must already end with a query parameter waiting for the id.
        if (pageInfo?.rankUrl.isNotEmptyOrNull()) {
            ChatPageEventManager.sendEvent(
                52,
                2,
                "${pageInfo?.rankUrl}${AppConfig3.mUserId}&familyId=$groupId"
            )
        }
    }

    override fun onBlurBitmapLoadSuccess(bitmap: Bitmap?) {
        findViewById<ChatToolBarFamily>(R.id.toolbar)?.setBackgroundBitmap(bitmap)
    }

    private fun updateInRoomState(isInRoom: Boolean) {
        // The badge and its animation follow the same flag, so the animation never runs while the
        // badge is hidden.
        val show = liveEnabled && isInRoom
        findViewById<RoundFrameLayout>(R.id.inRoomFl).toggleVisible(show)
        findViewById<ImageView>(R.id.roomPlayIv)?.setAnimationRunning(show)
    }

    /**
     * 检查是否符合家族数据标准
     */
    private fun checkFamilyData(msgBean: MsgBean): Boolean {
        val msgList = findViewById<ChatMessageLayout>(R.id.msgLayout)?.adapter?.data
        var checkCurrent = true
        msgList?.forEach {
            val imMessage = it
            if (isSameSender(imMessage, msgBean) && checkCurrent && !isCustomFlagSet(imMessage.imMessage)) {
                checkCurrent = imMessage.checkFamilyData(msgBean.msgCustomInfoBean)
            }
        }
        return checkCurrent
    }

    /**
     * 用新消息的自定义数据刷新同一发送者的历史消息
     */
    private fun refreshMessageCustomInfo(info: MsgBean) {
        val msgList = findViewById<ChatMessageLayout>(R.id.msgLayout)?.adapter?.data
        msgList?.forEach {
            val imMessage = it
            if (isSameSender(imMessage, info) && !isCustomFlagSet(imMessage.imMessage)) {
                // 后置处理已存入的消息
                imMessage.updateHistoryMessage(info.msgCustomInfoBean)
                val tempInfo = imMessage.msgCustomInfoBean
                val newCustomData = JsonUtil.toJsonWithNulls(tempInfo)
                imMessage.msgCustomInfoBean = tempInfo
                imMessage.imMessage.localCustomData = newCustomData
            }
        }
        findViewById<ChatMessageLayout>(R.id.msgLayout)?.refreshMessages()
    }

    /**
     * 置顶消息被撤回事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPinedMessageRevokedEvent(it: MessageRevokeEvent) {
        // The pinned message may be the revoked one, so page info is reloaded to rebind the pinned
        // bar.
        loadChatInfoData()
    }

    override fun onChatMembersSelected(list: List<FamilyMentionInfo>) {
        ChatPageEventManager.sendEvent(72, list)
    }

    override fun onAtUserObject(item: FamilyMentionInfo, isAtAll: Boolean) {
        // The input is shown before the span is inserted, so the input field is visible when the
        // mention goes in.
        showInput()
        findViewById<ChatInputLayout>(R.id.inputLayout).insertMention(item, isAtAll)
    }

    /**
     * 绑定置顶消息
     */
    private fun bindPinnedMessage(it: FamilyIMPageInfo) {
        // The bar shows only for a non-zero pinnedUserId. The countdown restarts from the server
        // value on every bind, and the click listener holds this exact info instance.
        pinnedLeftSec = it.pinnedLeftSec
        findViewById<RoundConstraintLayout>(R.id.topLayout).toggleVisible(it.pinnedUserId != 0L)
        findViewById<ImageView>(R.id.pinnedAvatarIv).loadAdaptive(it.pinnedUserHeadImg)
        findViewById<TextView>(R.id.pinnedNameTv).setTextSafely(
            it.pinnedUserName.orDefault("用户昵称")
        )
        findViewById<TextView>(R.id.pinnedTimeTv).setTextSafely(it.pinnedTimeStr)
        findViewById<TextView>(R.id.pinnedMsgTv).setTextSafely(
            ChatViewHelper.buildEmojiText(it.pinnedMsg.orDefault())
        )
        findViewById<RoundConstraintLayout>(R.id.topLayout)?.setOnClickListener(
            PinnedClickListener(it, this)
        )
    }

    override fun onUserOptClick(position: Long, simpleInfo: FamilyUserInfo?) {
        userPresenter.showOptionsDialog(
            position,
            simpleInfo,
            userPresenter.buildMemberOptions(simpleInfo)
        )
    }

    override fun onLikeClick(selUserId: Long, like: Boolean) {
        ChatPageEventManager.sendEvent(
            67, like, selUserId.toString(), 0, this
        )
    }

    override fun onFamilyGiftWallClick(userInfo: FamilyGiftUser) {
        ChatPageEventManager.sendRequestWithData(73, userInfo, this)
    }

    override fun onFamilyUserSelect(list: ArrayList<FamilyGiftUser>) {
        // Opens the member page on tab 2, with the currently chosen gift recipients passed along.
        shouldRefreshGiftPanel = false
        //家族成员页面
        Intent().apply {
            putExtra("key_group_id", groupId)
            putExtra("key_group_id_txt", groupIdTx)
            putExtra("key_page", 2)
            putExtra("key_family_user", list)
            setClassName(
                this@FamilyChatActivity,
                ResourceConfig.liveFragmentPrefix + "family.member.FamilyMemberActivity"
            )
            ActivityUtils.startActivity(this)
        }
    }

    override fun onGiftClick(list: List<FamilyGiftUser>) {
        // The recipients are set before the panel opens, so the panel shows them at once.
        findViewById<GiftPanel>(R.id.mGiftPanel)?.updateSendUserViews(list)
        onGiftClick(0)
    }

    override fun onGiftSendSuccess(data: Gold?, gift: Gift?, fromType: Int) {
        super.onGiftSendSuccess(data, gift, fromType)
        userPresenter.hideUserDialog()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key first closes an open gift panel and consumes the event. Otherwise the base
        // handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val panel = findViewById<GiftPanel>(R.id.mGiftPanel)
            if (panel != null && panel.isShow) {
                findViewById<GiftPanel>(R.id.mGiftPanel)?.hidePanel()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun sendCustomMessage(json: String) {
        // Custom JSON, such as the red-packet message, goes to the group by groupIdTx and not to a
        // single user.
        GiftMessageSender.sendCustomJson(null, groupIdTx, json)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFamilyUserInfoEvent(e: FamilyUserInfoEvent) {
        // Acts only while this page is on top, so family chat pages further down the stack ignore
        // the event.
        if (ActivityUtils.getTopActivity() is FamilyChatActivity) {
            userPresenter.loadUserInfo(e.userId, null, 1)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeEventChange(e: LikeEvent) {
        userPresenter.updateDialogSeat(e.like, e.userId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteGroupMemberDataReceive(data: DeleteGroupMemberData?) {
        if (data == null) return
        showWarningPopup(this, data.popWindowContent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWelcomeClickEvent(e: WelcomeClickEvent) {
        pageInfo?.apply {
            // Sends the configured welcome tip followed by "@name " and registers the member as a
            // mention.
            sendTextWithMentions(
                "$welcomeTip@${e.info.name} ", mutableListOf(e.info)
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWelcomeTipsEvent(e: WelcomeTipsEvent) {
        reloadChatData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoleUpdateEvent(e: RoleUpdateEvent) {
        // Only role changes of the current user affect this page, for example its menus and the
        // right to start a voice room.
        if (e.userId == AppConfig3.mUserId) {
            loadChatInfoData()
        }
    }

    /**
     * 重新加载并刷新本页面数据
     */
    private fun reloadChatData() {
        // Clearing the last message makes initData load the latest messages again instead of
        // continuing from the old position. initData registers its LiveData observers only once.
        messageLoader?.setLastMessage(null)
        // All three steps run again, with the requests going out before initData reloads messages.
        requestFamilyConfig()
        loadChatInfoData()
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFamilyUserOptEvent(it: FamilyUserOptEvent) {
        if (ActivityUtils.getTopActivity() is FamilyChatActivity) {
            it.info?.let {
                userPresenter.loadUserInfo(it.userId, null, 0)
            }
        }
    }

    /**
     * 自己被禁止上麦且在麦上时，下麦
     */
    fun checkMuteBeforeMic(commandBean: RoomCmdBean) {
        // Handles room command 3: only a command aimed at the current user matters, and only while
        // that user holds the host role is the mic left with the ban message.
        val isMine = UserRemarkCache.isCurrentUser(commandBean.userId)
        if (!isMine) {
            return
        }
        if (liveAudioPresenter.isHost()) {
            liveAudioPresenter.leaveJaldeVik("你已被管理员禁言(禁止上麦), 无法上麦")
        }
    }

    override fun gotoMentionFamilyMemberPage() {
        Intent().apply {
            putExtra("key_group_id", groupId)
            putExtra("key_group_id_txt", groupIdTx)
            // Opens the member page in mention mode. The chosen member returns through result()
            // with code 273.
            putExtra("key_page", 0)
            putExtra("key_page_mention", 1)
            setClassName(
                this@FamilyChatActivity,
                ResourceConfig.liveFragmentPrefix + "family.member.FamilyMemberActivity"
            )
            startNewActivityLaunch(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFamilyGiftUserEvent(e: FamilyGiftUserEvent) {
        findViewById<GiftPanel>(R.id.mGiftPanel)?.updateSendUserViews(e.list)
    }

    override fun handleNewMessage(msgBean: MsgBean) {
        // Older messages are updated before the base class adds the new one, so they render with
        // the sender's latest data.
        if (!checkFamilyData(msgBean)) {
            refreshMessageCustomInfo(msgBean)
        }
        super.handleNewMessage(msgBean)
    }

    override fun onMessageBack(data: List<MsgBean>?) {
        // Each newly loaded page also has its red-packet status fetched.
        super.onMessageBack(data)
        checkRedPacketMessages(data)
        if (!TextUtils.isEmpty(locateUuid)) {
            locateTargetMessage()
            // 数据为空，定位失败
            if (data != null && data.isEmpty()) {
                locateUuid = null
                hideLoadingDialog()
            }
        }
    }

    override fun sendMessage(data: MsgBean?, userId: String?, type: Int) {
        val msgBean = data ?: return
        // The message is shown locally first and then queued. This page's own userId and the
        // userId parameter are both stored in the send bean.
        handleNewMessage(msgBean)
        val bean = SendMessageBean(
            msgBean, this.userId, userId, type,
            groupId = groupIdTx, familyGroupId = groupId
        )
        MessageSender.enqueue(bean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(e: TimeEvent) {
        // For example, with 3 seconds left the bar hides on the third tick. The value keeps going
        // negative afterwards.
        if (--pinnedLeftSec <= 0) {
            findViewById<RoundConstraintLayout>(R.id.topLayout).setGone()
        }
        // Every fifth count of the family-room key, the room is resynced and, for the host only, a
        // heartbeat is sent for the room id.
        if (TickCounter.getCount("key_time_family_voice_room") % 5 == 0) {
            liveAudioPresenter.syncRoom()
            liveAudioPresenter.room?.roomInfo?.let {
                if (liveAudioPresenter.isHost()) {
                    RequestManagerNew.heartbeat(it.roomId)
                }
            }
        }
        // Polls the full voice room only while resumed. Request type 2 or either room-gone error
        // code drops pageInfo.roomInfo and refreshes the indicator. A successful poll changes
        // nothing here.
        if (TickCounter.getCount("key_time_full_voice_room") % 5 == 0 && isActivityResumed) {
            liveAudioPresenter.syncRoomInfo(pageInfo?.roomInfo, object : RequestBack() {
                override fun onFail(errorMsg: String?, requestType: Int, failType: Int) {
                    super.onFail(errorMsg, requestType, failType)
                    when (requestType) {
                        2 -> {
                            getPageInfo()?.roomInfo = null
                            openRoomPage(null)
                        }
                        ErrorCode.CODE_FAMILY_VOICE_ROOM_NONENTITY, ErrorCode.CODE_FAMILY_VOICE_ROOM_FINISH -> {
                            getPageInfo()?.roomInfo = null
                            openRoomPage(null)
                        }
                        else -> {}
                    }
                }

                override fun onSuccess(data: Any?, msg: String?, successCode: Int, type: Int) {
                    super.onSuccess(data, msg, successCode, type)
                }
            })
        }
    }

    override fun onJoinRoom(roomId: String, type: Int) {
        // The string room id is parsed with parseLongSafe, and the type becomes the RoomInfo's
        // first argument before the usual joinRoom checks.
        joinRoom(RoomInfo(type, CommonUtils.parseLongSafe(roomId)))
    }

    fun getPageInfo(): FamilyIMPageInfo? {
        return pageInfo
    }

    override fun onPanelShown() {
        super.onPanelShown()
        animateTopLayout(true)
    }

    override fun onPanelDismissed() {
        super.onPanelDismissed()
        animateTopLayout(false)
    }

    /**
     * 处理置顶栏的平移动画
     */
    private fun animateTopLayout(show: Boolean) {
        // Only a visible pinned bar is animated. With a 1080 px wide screen, opening a panel
        // slides it from 1080 to 0 and closing one slides it from 0 to 1080.
        val topLayout = findViewById<RoundConstraintLayout>(R.id.topLayout) ?: return
        if (topLayout.visibility != View.VISIBLE) {
            // 条件不满足
            return
        }
        val translationInPx = ScreenUtils.getScreenWidth().toFloat()
        if (show) {
            // 从屏幕外平移回原位
            ObjectAnimator.ofFloat(topLayout, "TranslationX", translationInPx, 0f).start()
        } else {
            // 平移到屏幕外
            ObjectAnimator.ofFloat(topLayout, "TranslationX", 0f, translationInPx).start()
        }
    }

    private fun releaseRoomResources() {
        // Leaves the live room, then clears both tick keys so onTimeEvent stops syncing and
        // sending heartbeats.
        liveAudioPresenter.detach()
        findViewById<FloatOperationLayout>(R.id.mChatFloatOperationLayout)?.clearLantaRenState()
        TickCounter.unregisterKey("key_time_family_voice_room")
        TickCounter.unregisterKey("key_time_full_voice_room")
        //停止前台应用
        ForegroundNotificationService.stop(this)
    }

    override fun result(result: ActivityResult) {
        super.result(result)
        when (result.resultCode) {
            // 275 carries the room created on the voice-create page. It is applied like a normal
            // join result.
            275 -> {
                // 创建语音房
                val data = result.data ?: return
                // 直接创建房间
                val info = data.getParcelableExtra<RoomCreateRsp?>("key_room_info")
                onRoomCreatedEvent(info)
            }
            // 273 carries the member picked on the mention page, inserted with false as the second
            // argument.
            273 -> {
                // 选择@成员
                val data = result.data ?: return
                val mention = data.getSerializableExtra("key_bundle_data_mention")
                        as FamilyMentionInfo
                onAtUserObject(mention, false)
            }
            else -> {}
        }
    }

    /**
     * Marks the whole group as read. The overload below marks read up to one sequence number.
     */
    override fun updateMsgAllRead() {
        sendChatPageEvent(66, groupIdTx.toString())
    }

    fun updateMsgAllRead(seq: Long) {
        ChatPageEventManager.sendEventWithData(
            66, groupIdTx.toString(), MessageReadBean(groupIdTx.toString(), seq)
        )
    }

    /**
     * 更新语音房状态
     */
    override fun openRoomPage(info: RoomInfo?) {
        // A room already stored is never replaced by info. Room state sets the indicator and the
        // full-room tick key. When the user is in the family room, it is joined again.
        pageInfo?.apply {
            if (roomInfo == null) {
                roomInfo = info
            }
            updateInRoomState(isInRoom())
            if (isInRoom()) {
                TickCounter.registerKey("key_time_full_voice_room")
            } else {
                TickCounter.unregisterKey("key_time_full_voice_room")
            }
            if (isInFamilyRoom()) {
                joinRoom(roomInfo)
            }
        }
    }

    override fun onRedPacketClick() {
        if (!ReportUtils.isActivityAlive(this)) {
            return
        }
        val dialog: CommonDialog =
            CommonDialog.CustomDialogBuilder(this, R.style.theme_dialog2).setLayout(
                R.layout.tccl_dialog_chat_family_red_packet_send
            ).setCancelable(true).build()
        // The unit labels next to the price and count fields show only while the matching field
        // has text.
        val priceUnitTv = dialog.getView<View>(R.id.priceUnitTv)
        val countUnitTv = dialog.getView<View>(R.id.countUnitTv)
        val redPacketPriceInput = dialog.getView(R.id.redPacketPriceInput) as EditText
        val contentEt = dialog.getView(R.id.contentEt) as EditText?
        val countEt = dialog.getView(R.id.countEt) as EditText
        redPacketPriceInput.setTextChangeCallback(VisibleIfNotEmpty(priceUnitTv))
        countEt.setTextChangeCallback(VisibleIfNotEmptyAlt(countUnitTv))
        // Without page info the lowest price is 0. A missing or zero count limit falls back to 3
        // for the minimum and 10 for the maximum, so the hint reads "3～10个".
        val minPrice = pageInfo?.redPacketLowestPrice ?: 0
        var redMainNum = pageInfo?.redMainNum ?: 3
        var redMaxNum = pageInfo?.redMaxNum ?: 10
        if (redMainNum == 0) {
            redMainNum = 3
        }
        if (redMaxNum == 0) {
            redMaxNum = 10
        }
        countEt.hint = "${redMainNum}～${redMaxNum}个"
        redPacketPriceInput.hint = "${minPrice}金币起"
        // The dialog is tracked with addDialog and is dropped from tracking on any dismiss,
        // including the close button.
        dialog.setOnDismissListener { onRedPacketDialogDismiss(dialog) }
        dialog.setOnClickListener(R.id.closeIv) { onRedPacketCloseClick(dialog, it) }
        dialog.setOnClickListener(R.id.sendRedPacketTv) {
            onSendRedPacketClick(
                redPacketPriceInput,
                minPrice,
                countEt,
                redMainNum,
                redMaxNum,
                contentEt,
                dialog,
                it
            )
        }
        addDialog(dialog)
        // The activity state is checked again right before show, because it can change while the
        // dialog is built.
        if (!ReportUtils.isActivityAlive(this)) {
            return
        }
        dialog.show()
    }

    private fun onRedPacketDialogDismiss(dialog: CommonDialog) {
        removeDialog(dialog)
    }

    private fun onRedPacketCloseClick(dialog: CommonDialog, view: View?) {
        dialog.dismiss()
    }

    private fun onSendRedPacketClick(
        priceInput: EditText,
        minPrice: Int,
        countEt: EditText,
        redMainNum: Int,
        redMaxNum: Int,
        contentEt: EditText?,
        dialog: CommonDialog,
        view: View?
    ) {
        // A second press within 1000 ms is ignored.
        if (!CommonUtils.isNotFastClick(1000)) {
            return
        }
        // The checks run in this order: price, minimum count, maximum count. With a lowest price
        // of 100 and a 3–10 range, a price of 50 stops at the first toast and a count of 12 at the
        // third. Text that cannot be parsed goes through parseIntSafe.
        val price = CommonUtils.parseIntSafe(priceInput.text.toString())
        if (price < minPrice) {
            showToast("金币不能少于${minPrice}金币")
            return
        }
        val num = CommonUtils.parseIntSafe(countEt.text.toString())
        if (num < redMainNum) {
            showToast("红包个数不能少于${redMainNum}个")
            return
        }
        if (num > redMaxNum) {
            showToast("红包个数不能大于${redMaxNum}个")
            return
        }
        // 未填写祝福语时使用提示文字
        var content = contentEt?.text?.toString().orDefault()
        if (content.isEmptyOrNull()) {
            content = contentEt?.hint?.toString().orDefault()
        }
        // With too little cached gold the dialog closes and an error event of type 5 is posted.
        // Otherwise the send request goes out with the dialog still open.
        if (FamilyConfigCache.getMyGold() < price) {
            dialog.dismiss()
            EventBus.getDefault().post(MsgSendDealErrorEvent(5, ""))
        } else {
            sendRedPacket(dialog, price, num, content)
        }
    }

    /**
     *  家族发送红包
     */
    private fun sendRedPacket(
        c: CommonDialog, price: Int, num: Int, content: String?
    ) {
        // On a request failure an error event carries the request type and message. Success code 0
        // hides the panel, shows the sent toast and posts a custom red-packet message with the
        // returned uuId, then closes the dialog. A non-SendRedResponse payload returns before the
        // dialog closes. Any other code shows the server message.
        addDisposable(RequestManagerNew.familySendRed(
            SendRedRequest(AppConfig3.mUserId, groupId, price, num, content.orEmpty()), object : RequestBack() {
                override fun onFail(errorMsg: String?, requestType: Int, failType: Int) {
                    super.onFail(errorMsg, requestType, failType)
                    EventBus.getDefault().post(MsgSendDealErrorEvent(requestType, errorMsg))
                }

                override fun onSuccess(data: Any?, msg: String?, successCode: Int, type: Int) {
                    super.onSuccess(data, msg, successCode, type)
                    if (successCode == 0) {
                        hidePanel()
                        showToast("已发送")
                        val response = data as? SendRedResponse ?: return
                        // 发送聊天的消息内容
                        val json = JSONObject().apply {
                            put("businessID", "Custom_Red_Packet")
                            put("uuId", response.uuId)
                            put("content", content)
                            put("nickName", AppConfig3.mNick)
                            put("userId", AppConfig3.mUserId)
                            put("avatar", AppConfig3.mAvatar)
                        }
                        GiftMessageSender.sendCustomJson(null, groupIdTx, json.toString())
                        c.dismiss()
                    } else {
                        showToast(msg)
                    }
                }
            })
        )
    }

    /**
     * 按红包uuId查找列表中的红包消息
     */
    private fun findRedPacketMessage(uuId: String): MsgBean? {
        // Returns the first red-packet message (type 64) with this uuId among the loaded messages,
        // or null when the list or the message is missing.
        val msgList = findViewById<ChatMessageLayout>(R.id.msgLayout)?.adapter?.data ?: return null
        return msgList.find {
            it.msgType == 64 && it.getRedResponse?.uuId == uuId
        }
    }

    override fun onOpenClick(uuId: String, info: MsgBean?) {
        // When the caller passes no message, the matching row is looked up so it can be marked
        // after the request.
        var redInfo = info
        if (info == null) {
            redInfo = findRedPacketMessage(uuId)
        }
        RequestManagerNew.familyGetRed(
            GetRedRequest(AppConfig3.mUserId, groupId, uuId), object : RequestBack() {
                override fun onSuccess(data: Any?, msg: String?, successCode: Int, type: Int) {
                    super.onSuccess(data, msg, successCode, type)
                    showToast(msg)
                    if (successCode == 0) {
                        // A "SUCCESS" reply is shown on the row as the fixed claimed label. Any
                        // other reply text is stored as it is.
                        markRedPacketOpened(redInfo, if (msg == "SUCCESS") "已领取" else msg)
                        val item: GetRedDataResponse? = (data as? GetRedDataResponse)
                        redPacketHelper.showGoldResult(item)
                    }

                }

                override fun onFail(errorMsg: String?, requestType: Int, failType: Int) {
                    super.onFail(errorMsg, requestType, failType)
                    showToast(errorMsg)

                    // Only request type 1 failures mark the packet as opened, and not when the
                    // error names the membership phrases checked here. An error containing "完"
                    // also shows the result dialog with no gold data.
                    if (requestType == 1 && null != errorMsg && !errorMsg.contains("非家族") && !errorMsg.contains("加入")) {
                        markRedPacketOpened(redInfo, errorMsg)
                        if (errorMsg.contains("完")) {
                            redPacketHelper.showGoldResult(null)
                        }
                    }
                }
            })
    }

    /**
     * 标记红包消息已领取并刷新
     */
    private fun markRedPacketOpened(bean: MsgBean?, msg: String?) {
        // The state is written into the message's localCustomData as JSON with nulls kept, and
        // then only that row is updated.
        bean ?: return
        val info = bean.msgCustomInfoBean
        info.isClick = true
        info.readPacketMsg = msg.orDefault()
        bean.imMessage.localCustomData = JsonUtil.toJsonWithNulls(info)
        findViewById<ChatMessageLayout>(R.id.msgLayout)?.updateMessage(bean)
    }

    override fun onRedPacketClicked(uuId: String, imMsg: MsgBean) {
        val info = imMsg.msgCustomInfoBean
        // A packet already handled shows its stored text. Members check the live status first, and
        // non-members get a join prompt.
        if (info.isClick) {
            showToast(info.readPacketMsg)
        } else {
            if (pageInfo?.isAddFamily == true) {
                checkRedPacketStatus(uuId, imMsg)
            } else {
                showToast("需要加入家族才能领取红包哦")
            }
        }
    }

    private fun checkRedPacketStatus(uuId: String, bean: MsgBean) {
        // Looks up this one packet's status, and RedPacketResultHandler decides between opening it
        // and showing its text.
        requestRedPacketInfo(mutableListOf(uuId), RedPacketResultHandler(uuId, bean, this))
    }

    override fun onRedPacketForwarded(uuId: String, redInfo: MsgBean) {
        // Packets the current user sent are ignored. Others open automatically, but only for
        // family members.
        val sendId = CommonUtils.parseLongSafe(redInfo.imMessage.sender)
        if (UserRemarkCache.isCurrentUser(sendId)) {
            // 自己发的红包
            return
        }
        if (pageInfo?.isAddFamily == true) {
            onRedPacketClicked(uuId, redInfo)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFamilyJoin(it: FamilyJoin) {
        // Live join notices are dropped, and other joins are queued for joinHandler.
        if (it.isLive) {
            return
        }
        joinHandler.enqueue(it.body)
    }

    override fun onGiftMessageClick(giftMsg: GiftMsg?, num: Int) {
        // The gift event is sent at most once within 1000 ms.
        if (CommonUtils.isNotFastDoubleClick(1000)) {
            ChatPageEventManager.sendEvent(64, giftMsg, num.toString())
        }
    }

    override fun onGiftPending(giftMsg: GiftMsg?, num: Int) {
        if (giftMsg == null) return
        pendingGift = giftMsg
        sendEnterChatEvent()
    }

    override fun onCountChanged(firstPosition: Int, lastPosition: Int) {
        updateTaskEntrance(firstPosition, lastPosition)
    }

    /**
     * 家族红包相关处理
     */
    private fun checkRedPacketMessages(msgList: List<MsgBean>?) {
        // Collects the uuIds of every red-packet message in the page. Messages without a parsed
        // response are skipped, and an empty result sends no request.
        val redPacketMessages = msgList?.filter { it.msgType == 64 }
        val uuIdList: ArrayList<String> = arrayListOf()
        redPacketMessages?.forEach {
            it.getRedResponse?.let { response -> uuIdList.add(response.uuId) }
        }
        requestRedPacketInfo(uuIdList, null)
    }

    /**
     * 获取红包基本信息
     */
    private fun requestRedPacketInfo(ids: List<String>, block: ((List<RedPacketInfo>) -> Unit)? = null) {
        // An empty id list sends nothing. ListRequestCallback runs block first and then refreshes
        // the matching rows.
        if (ids.isEmpty()) return
        addDisposable(
            RequestManagerNew.getMelteToListInfo(
                RedIdList(AppConfig3.mUserId, groupId, ids.toMutableList()), ListRequestCallback(block, this)
            )
        )
    }

    /**
     * 按红包状态刷新列表中的红包消息
     */
    private fun refreshRedPacketMessages(list: List<RedPacketInfo>) {
        val msgList = findViewById<ChatMessageLayout>(R.id.msgLayout)?.adapter?.data ?: return
        // Any status above 0 marks a row as handled, with the server message stored. Every
        // red-packet row is notified, including rows with no entry in the response.
        msgList.forEachIndexed { index, item ->
            val bean = item
            if (bean.msgType == 64) {
                val uuId = bean.getRedResponse?.uuId
                val customInfo = bean.msgCustomInfoBean
                val redInfo = list.find { it.uuId == uuId }
                if (redInfo != null) {
                    customInfo.isClick = redInfo.status > 0
                    customInfo.readPacketMsg = redInfo.redMsg.orDefault()
                    bean.imMessage.localCustomData = JsonUtil.toJsonWithNulls(customInfo)
                }
                findViewById<ChatMessageLayout>(R.id.msgLayout)?.adapter?.notifyItemChanged(index)
            }
        }
    }

    private fun loadRedPacketHistory() {
        // History is fetched only when the cached group entrance points at this family. Only
        // packets with status 0 are kept, and the first is offered at once.
        if (FamilyConfigCache.getFamilyGroupEntrance().familyId != groupId) {
            return
        }
        addDisposable(
            RequestManagerNew.familyHistoryRedList(
                FamilyReq(AppConfig3.mUserId, groupId),
                object : RequestBack() {
                    override fun onSuccess(data: Any?, msg: String?, successCode: Int, type: Int) {
                        super.onSuccess(data, msg, successCode, type)
                        val list = data as? List<RedPacketInfo> ?: return
                        redPacketList.clear()
                        redPacketList.addAll(list.filter { it.status == 0 })
                        showRedPacketAt(0)
                    }
                })
        )
    }

    /**
     * 依次弹出未领取的红包
     */
    private fun showRedPacketAt(position: Int) {
        // Packets are offered in order. The current user's own packets are skipped, and each of
        // the others is queried again. One still at status 0 opens a dialog whose RetryWithIndex
        // moves to the next. For example, [own, now claimed, open] skips the first two and shows
        // the third. The chain stops once the index reaches the list size.
        if (FamilyConfigCache.getFamilyGroupEntrance().familyId != groupId) {
            return
        }
        if (position < redPacketList.size) {
            handleRedPacketAt(redPacketList[position], position)
        }
    }

    private fun handleRedPacketAt(info: RedPacketInfo, position: Int) {
        if (!UserRemarkCache.isCurrentUser(info.userId)) {
            showRedPacketIfAvailable(info, position)
        } else {
            showRedPacketAt(position + 1)
        }
    }

    private fun showRedPacketIfAvailable(info: RedPacketInfo, position: Int) {
        val uuId = info.uuId
        requestRedPacketInfo(mutableListOf(uuId)) { list ->
            val item = list.getOrNull(0)
            if (item != null && item.status == 0) {
                redPacketHelper.showRedPacket(
                    uuId, null, info.userName, info.userIcon, info.redMsg,
                    RetryWithIndex(this, position)
                )
            } else {
                showRedPacketAt(position + 1)
            }
        }
    }

    private fun updateTaskEntrance(firstPosition: Int, lastPosition: Int) {
        // Removes every unread sequence number that sits in a visible row. For example, with
        // unread [10, 15, 20] and visible rows holding sequences 14–16, 15 is removed, read is
        // reported up to 15, and the badge shows 2.
        val messageAdapter =
            findViewById<ChatMessageLayout>(R.id.msgLayout).adapter ?: return
        val unReadAtList =
            redPacketViewModel.unReadAtInfoLiveData.value ?: return
        // An empty list resets the badge to 0 even when no rows are visible.
        if (unReadAtList.size <= 0) {
            findViewById<FamilyTaskEntranceLayout>(R.id.familyTaskEntrance)
                .setUnreadNum(0)
        } else if (firstPosition >= 0 && lastPosition >= 0) {
            val removeSeq = arrayListOf<Long>()
            // 遍历可见区域
            for (seq in unReadAtList) {
                for (position in firstPosition..lastPosition) {
                    val imMessage = messageAdapter.getItemOrNull(position)
                    if (imMessage != null && seq == imMessage.messageSeq) {
                        removeSeq.add(seq)
                    }
                }
            }
            val oldSize = unReadAtList.size
            removeSeq.forEach {
                unReadAtList.remove(it)
            }
            // The last removed number is reported, which follows the order of the unread list and
            // not the row order.
            if (oldSize > unReadAtList.size) {
                // 移除已读的@消息
                updateMsgAllRead(removeSeq.last())
                // 更新未读@消息数量
                findViewById<FamilyTaskEntranceLayout>(R.id.familyTaskEntrance)
                    .setUnreadNum(unReadAtList.size)
            }
        }
    }

    /**
     * Runs twice per load, first with cached info and then with fetched info, so every step here
     * has to be safe to repeat.
     */
    private fun applyPageInfo(info: FamilyIMPageInfo) {
        pageInfo = info
        updateInRoomState(info.isInRoom())
        if (info.isInRoom()) {
            TickCounter.registerKey("key_time_full_voice_room")
        } else {
            TickCounter.unregisterKey("key_time_full_voice_room")
        }
        findViewById<ChatToolBarFamily>(R.id.toolbar)?.bindFamilyInfo(info, groupId)
        findViewById<FloatLiveChatLayout>(R.id.floatLiveLayout)?.familyPageInfo = info
        userPresenter.refreshFamilyState()
        bindPinnedMessage(info)
        loadMoreFunction(MoreFunctionRequest(AppConfig3.mUserId, null, groupId))
        setChatIcon(info.familyIcon.orDefault(AppConfig3.mAvatar))
        AppConfig3.familyIdentityType = info.userIdentityType
        iChatLoadBlurBackground(dipToPx(65) + StatusBarUtils.getStatusBarHeight())
        findViewById<ChatInputLayout>(R.id.inputLayout)?.setPinnedPrice(info.pinnedPrice)
        userPresenter.setReportLink(info.reportUrl)
        val liveAvatar = findViewById<ImageView>(R.id.liveAvatar)
        // The rounded clip is applied only when there is no family icon and the default image is
        // loaded.
        if (info.familyIcon.isNullOrEmpty()) {
            liveAvatar.clipRoundCorners(20f)
        }
        liveAvatar.loadImage(info.familyIcon, R.mipmap.tccl_app_ic_family_icon, dipToPx(1), -1)
        findViewById<ImageView>(R.id.roomAvatar)?.let {
            if (info.familyIcon.isNullOrEmpty()) {
                it.clipRoundCorners(20f)
            }
            it.loadImage(info.familyIcon, R.mipmap.tccl_app_ic_family_icon, dipToPx(1), -1)
        }
    }

    override fun loadChatInfoData() {
        // Cached info is shown at once, and then the request replaces it and saves the new info to
        // the cache.
        FamilyConfigCache.getFamilyImPageInfo(groupId)?.let {
            applyPageInfo(it)
        }
        addDisposable(RequestManagerNew.familyImPageInfo(groupId, object : RequestBack() {
            override fun onSuccess(data: Any?, msg: String?, successCode: Int, type: Int) {
                super.onSuccess(data, msg, successCode, type)
                val info = data as? FamilyIMPageInfo ?: return
                FamilyConfigCache.saveFamilyImPageInfo(info, groupId)
                applyPageInfo(info)
                // 家族公告剩余弹出次数
                var noticeNum = FamilyConfigCache.getUnreadNoticeCount()
                if (noticeNum < 0) {
                    noticeNum = info.noticeNum
                    FamilyConfigCache.setUnreadNoticeCount(info.noticeNum)
                }
                if (noticeNum > 0 && info.noticeNum >= 0 && info.familyNotice.isNotEmptyOrNull()
                    && !chatInfoLoaded
                ) {
                    ChatViewHelper.showFamilyNoticeDialog(info.familyNotice)
                    noticeNum--
                    FamilyConfigCache.setUnreadNoticeCount(noticeNum)
                }
                // Every successful load re-enters the family room while the user belongs in it.
                if (info.isInFamilyRoom()) {
                    joinRoom(info.roomInfo)
                }
                if (!chatInfoLoaded) {
                    // The intent extras are used only on the first load, to open the gift panel or
                    // a user's card.
                    if (intent.getBooleanExtra("chat_user_show_gift_dialog", false)) {
                        onGiftClick(0)
                    }
                    val longExtra = intent.getLongExtra("chat_user_user_id", 0L)
                    if (longExtra != 0L) {
                        onFamilyUserInfoEvent(FamilyUserInfoEvent(longExtra))
                    }
                }
                chatInfoLoaded = true
            }
        }))
    }

    fun loadMoreFunction(request: MoreFunctionRequest) {
        addDisposable(RequestManagerNew.onMoreFunction(request, object : RequestBack() {
            override fun onFail(errorMsg: String?, requestType: Int, failType: Int) {
                super.onFail(errorMsg, requestType, failType)
                onMoreFunctionLoaded(null, true)
            }

            override fun onSuccess(data: Any?, msg: String?, successCode: Int, type: Int) {
                super.onSuccess(data, msg, successCode, type)
                val list = data as? List<*>
                findViewById<ChatMoreLayout>(R.id.moreLayout)?.let {
                    // 族长、管理员
                    val isManager = getPageInfo()?.userIdentityType == 1
                            || getPageInfo()?.userIdentityType == 2
                    it.bindMenuListWithFlag(list?.filterIsInstance<MoreFunctionConfig>(), isManager)
                }
                onMoreFunctionLoaded(list, true)
            }
        }))
    }

    fun loadActivityBannerData() {
        // Requests 69 and 82 go out together, with their results returned to this page.
        ChatPageEventManager.sendRequest(69, this)
        ChatPageEventManager.sendRequest(82, this)
    }

    override fun onUnreadMentionClick() {
        super.onUnreadMentionClick()
        locateTimedOut = false
        // The 5-second timeout is armed before the first unread sequence number is read. If the
        // list is empty, the dialog stays until the timeout closes it. An empty result also leaves
        // the dialog to the timeout. An error cancels the timeout.
        showLoadingCancelDialog(1)
        val handler = ActivityStack.mainHandler
        handler.removeCallbacks(locateTimeoutTask)
        // 5秒后未定位成功，视为超时
        handler.postDelayed(locateTimeoutTask, 5000L)
        val seq = redPacketViewModel.unReadAtInfoLiveData.value?.getOrNull(0) ?: return
        messageLoader?.loadMessagesAfter(groupIdTx, seq, object : V2TIMValueCallback<List<MsgBean>?> {
            override fun onSuccess(list: List<MsgBean>?) {
                if (locateTimedOut) {
                    return
                }
                if (list.isNullOrEmpty()) {
                    return
                }
                val msg = list[0]
                // Only an exact sequence match counts as found. A different first message closes
                // the dialog but leaves the timeout running.
                if (msg.messageSeq != seq) {
                    hideLoadingCancelDialog()
                    return
                }
                // For status 6 the revoked-message toast shows, and the mention is still scrolled
                // to and cleared like a normal one.
                if (msg.messageStatus == 6) {
                    ToastUtils2.showMessage("消息已被撤回")
                    scrollToLocatedMessage(msg.imMessage.msgID, seq)
                    removeUnreadMention(msg.imMessage.msgID, seq)
                    hideLoadingCancelDialog()
                    return
                }
                scrollToLocatedMessage(msg.imMessage.msgID, seq)
                removeUnreadMention(msg.imMessage.msgID, seq)
            }

            override fun onError(code: Int, desc: String?) {
                hideLoadingCancelDialog()
                ActivityStack.mainHandler.removeCallbacks(locateTimeoutTask)
            }
        })
    }

    fun removeUnreadMention(originMsgId: String, seq: Long) {
        // -1 means there is no sequence number. Otherwise the number leaves the LiveData list in
        // place, is reported read and the badge count is refreshed.
        if (seq != -1L) {
            val list = redPacketViewModel.unReadAtInfoLiveData.value ?: return
            list.remove(seq)
            updateMsgAllRead(seq)
            findViewById<FamilyTaskEntranceLayout>(R.id.familyTaskEntrance)?.setUnreadNum(list.size)
        }
    }

    /** Opens the gift panel on the gift of a "give again" message. */
    private fun sendEnterChatEvent() {
        // Preloads the pending gift with 0L and opens the panel with -1.
        findViewById<GiftPanel>(R.id.mGiftPanel)?.setupGiftPanel(pendingGift, 0L)
        openGiftPanel(-1)
    }

    /** Scrolls to the located mention when it is in the loaded list, and ends the search. */
    private fun scrollToLocatedMessage(msgId: String, seq: Long) {
        // The timeout is cancelled first. The row is found by message id or by sequence number,
        // and if it is not loaded only the dialog is closed.
        ActivityStack.mainHandler.removeCallbacks(locateTimeoutTask)
        val layout = findViewById<ChatMessageLayout>(R.id.msgLayout)
        val index = layout?.adapter?.data?.indexOfFirst {
            it.imMessage.msgID == msgId || it.messageSeq == seq
        } ?: -1
        if (index >= 0) layout?.scrollToPosition(index)
        hideLoadingCancelDialog()
    }

    private fun refreshToolbar() {
        // The light toolbar style is applied only when ThemeUtil reports it enabled.
        if (ThemeUtil.isEnabled()) {
            findViewById<ChatToolBarFamily>(R.id.toolbar)?.applyLightStyle()
        }
    }

    private fun bringToolbarToFront() {
        findViewById<ChatToolBarFamily>(R.id.toolbar)?.bringToFront()
    }

    private fun isSameSender(oldInfo: MsgBean, info: MsgBean): Boolean {
        // The custom sendUserId is used first, then the parsed IM sender. For example, a custom 0
        // with sender "123" gives 123. A 0 on either side never counts as the same sender.
        var oldSendId = oldInfo.msgCustomInfoBean.sendUserId
        if (oldSendId == 0L) {
            oldSendId = CommonUtils.parseLongSafe(oldInfo.imMessage.sender)
        }
        var sendId = info.msgCustomInfoBean.sendUserId
        if (sendId == 0L) {
            sendId = CommonUtils.parseLongSafe(info.imMessage.sender)
        }
        return oldSendId != 0L && sendId != 0L && oldSendId == sendId
    }

    private fun isCustomFlagSet(tempImMsg: V2TIMMessage?): Boolean {
        // Messages whose localCustomData is exactly "37" are skipped by both sender-wide refresh
        // helpers.
        return tempImMsg?.localCustomData == "37"
    }

    /**
     * Shows the target view only while the watched field holds text.
     */
    private class VisibleIfNotEmpty(private val target: View) : (CharSequence?) -> Unit {
        override fun invoke(text: CharSequence?) {
            val hasText = !text.isNullOrEmpty()
            target.toggleVisible(hasText)
        }
    }

    private class VisibleIfNotEmptyAlt(private val target: View) : (CharSequence?) -> Unit {
        override fun invoke(text: CharSequence?) {
            val hasText = !text.isNullOrEmpty()
            target.toggleVisible(hasText)
        }
    }

    /**
     * Bridges the batch status request: block runs first, then the rows are refreshed. A payload
     * that is not a list skips both.
     */
    private class ListRequestCallback(
        private val callback: ((List<RedPacketInfo>) -> Unit)?,
        private val activity: FamilyChatActivity
    ) : RequestBack() {
        override fun onSuccess(data: Any?, msg: String?, code: Int, msgType: Int) {
            super.onSuccess(data, msg, code, msgType)
            val list = data as? List<RedPacketInfo> ?: return
            callback?.invoke(list)
            activity.refreshRedPacketMessages(list)
        }
    }

    private class DefaultInstanceFactory : () -> LiveAudioRoomManager {
        override fun invoke(): LiveAudioRoomManager = LiveAudioRoomManager.getInstance()
    }

    /**
     * Presses within 1000 ms of the last one are ignored, and so is an empty pinned uuid.
     * Otherwise the loading dialog opens and the search for the pinned message starts.
     */
    private class PinnedClickListener(
        private val info: FamilyIMPageInfo,
        private val activity: FamilyChatActivity
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            if (!CommonUtils.isPressAllowed(1000)) return
            val uuid = info.pinnedUuId
            if (!uuid.isNotEmptyOrNull()) return

            activity.showLoadingDialog()
            activity.locateUuid = info.pinnedUuId
            activity.locateTargetMessage()
        }
    }

    private class SingleClickListener(
        private val target: View,
        private val interval: Long,
        private val activity: FamilyChatActivity
    ) : View.OnClickListener {
        private val isCheckable: Boolean = target is Checkable

        /**
         * The last press time is kept in the view's tag. With an 800 ms interval, a press 500 ms
         * after the last one is ignored unless the view is Checkable. Any exception from the join
         * is logged and not thrown.
         */
        override fun onClick(view: View) {
            val now = System.currentTimeMillis()
            val last = target.getTagLong()
            val timedOut = now - last > interval

            if (timedOut || isCheckable) {
                target.setTagLong(now)
                try {
                    val layout = target as RoundFrameLayout
                    val info = activity.getPageInfo()
                    activity.joinRoom(info?.roomInfo)
                } catch (tr: Throwable) {
                    LogUtils.e("singleClick", tr, false)
                }
            }
        }
    }

    private class RetryWithIndex(
        private val activity: FamilyChatActivity,
        private val index: Int
    ) : () -> Unit {
        /**
         * Called when a red-packet dialog finishes, to offer the next packet in the list.
         */
        override fun invoke() {
            activity.showRedPacketAt(index + 1)
        }
    }

    private class RedPacketResultHandler(
        private val text: String,
        private val message: MsgBean,
        private val activity: FamilyChatActivity
    ) : (List<*>) -> Unit {
        /**
         * Status 0 opens the packet dialog with the greeting parsed from the message's custom
         * content and the sender's nickname and face. Any other status, or no data, shows the
         * packet's message. The text field holds the uuId.
         */
        override fun invoke(values: List<*>) {
            val data = values.getOrNull(0) as RedPacketInfo?
            if (data?.status == 0) {
                val raw = MessageParser.getCustomContent(message.imMessage)
                val redPacket = JsonUtil.fromJson(raw, GetRedResponse::class.java) as GetRedResponse?
                val info = message.msgCustomInfoBean

                val helper = activity.redPacketHelper
                helper.showRedPacket(
                    text,
                    message,
                    info.nickName,
                    message.imMessage.faceUrl,
                    redPacket?.content
                )
            } else {
                activity.showToast(data?.redMsg)
            }
        }
    }
}
