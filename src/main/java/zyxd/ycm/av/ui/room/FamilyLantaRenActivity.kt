/*
 * Runs a family voice room screen: it enters the room over the network and RTC, joins the room's
 * IM group, shows group messages, mic seats, gifts, red packets and shortcut phrases, and finally
 * exits or destroys the room. Control starts in initViews, which reads the room id and an optional
 * room response from the intent, wires RTC and the views, and calls initRoom. Owners holding a
 * cached response enter RTC directly, while others go through requestEnterRoom; both paths end in
 * initData. The roomCreateRsp field is the shared state that syncRoom replaces and refreshRoomInfo
 * re-reads. Incoming IM messages pass isCurrentGroup and then showIncomingMessage, and release
 * tears down RTC, the timer key, listeners and dialogs.
 */
package zyxd.ycm.av.ui.room

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.tencent.imsdk.v2.MessageUtils
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.base.BaseDialogFragment
import com.jaltavel.baselibrary.bean.BannerBean
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.FamilyJoin
import com.jaltavel.baselibrary.bean.FamilySimpleInfo
import com.jaltavel.baselibrary.bean.FamilyUserInfo
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.GiftWithTab
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.HotInfo
import com.jaltavel.baselibrary.bean.JaldeVikInfo
import com.jaltavel.baselibrary.bean.MicUserInfo
import com.jaltavel.baselibrary.bean.MoreFunctionConfig
import com.jaltavel.baselibrary.bean.MoreFunctionRequest
import com.jaltavel.baselibrary.bean.RedPacketInfo
import com.jaltavel.baselibrary.bean.RoomCmdBean
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.bean.RoomFinishRep
import com.jaltavel.baselibrary.bean.RoomMoreFunctionRsp
import com.jaltavel.baselibrary.bean.RoomUserOptReq
import com.jaltavel.baselibrary.bean.VoiceOptBean
import com.jaltavel.baselibrary.callback.Callback
import com.jaltavel.baselibrary.callback.CallbackBoolean
import com.jaltavel.baselibrary.callback.IMRequestBack2
import com.jaltavel.baselibrary.event.CallConnectingEvent
import com.jaltavel.baselibrary.event.CancelQuickMatchEvent
import com.jaltavel.baselibrary.event.ChatPageEventRsp
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent
import com.jaltavel.baselibrary.event.FamilyUserOptEvent
import com.jaltavel.baselibrary.event.LiveFinishEvent
import com.jaltavel.baselibrary.event.TimeEvent
import com.jaltavel.baselibrary.utils.http.ErrorCode
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import common.KeyboardHeightProvider
import app.chat.helper.ActionRouter as PageRouter
import app.melteto.MelteToPacketHelper as VoiceRoomGiftController
import app.melteto.GiftDisplayController as VoiceRoomMessageController
import app.melteto.GiftSendPresenter as VoiceRoomMicController
import app.voice.databinding.FamilyLantaRenBinding as ActivityFamilyVoiceRoomBinding
import recyclerview.decoration.SpaceItemDecoration
import app.ui.setTextChangeCallback as afterTextChanged
import app.ui.scheduleDelayed as delayRun
import app.ui.dipToPx as dp2px
import app.ui.setHeight as fitStatusBarHeight
import app.ui.setGone as gone
import app.ui.isNotEmptyOrNull as hasText
import app.ui.orDefault
import app.ui.setTextSafely as setTextContent
import app.ui.showToast
import app.ui.singleClick
import app.ui.setVisible as visible
import app.chat3.FamilyJoinNotifier
import app.chat2.FamilyChatPageListener as ChatInputListener
import app.chat2.MessageListener as ImMessageListener
import app.chat2.ChatPageEventManager as ImRequestHelper
import app.chat2.ExtendedSendCallback as SendMessageResultCallback
import app.manager.LayoutManagers as LayoutManagerUtils
import chat.action.ChatActionListener
import app.atinfo.GiftMessageSender as GiftSendHelper
import app.atinfo.MessageListenerHub as MessageObserver
import app.atinfo.MessageSender
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import app.message.MessageTypeAdapter as MessageTypeParser
import app.lantaren.dialog.FamilyVoiceNoticeDialog
import app.call.RoomInfoListener as RtcEventListener
import app.call.TRTCHelper as RtcRoomManager
import com.tencent.imsdk.relationship.UserInfo
import com.tencent.trtc.TRTCCloudDef
import user.UserUtils
import app.util.AppConfig as AppStatus
import app.util.CommonUtils as AppUtils
import app.util.JsonUtil as JsonUtils
import app.util.AppLog as LogUtil
import app.util.MmkvStore as SpUtils
import app.util.TickCounter as TimerManager
import app.util.AppConfig3 as UserCache
import app.familyroom.RankBannerAdapter
import app.familyroom.FamilyLantaRenListener
import app.familyroom.LantaRenShortcutAdapter
import zyxd.fish.chat.data.bean.AVCallBean
import zyxd.fish.chat.data.bean.CustomTipsBean
import zyxd.fish.chat.data.bean.MessageOptionItem
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.SendMessageBean
import zyxd.fish.chat.data.bean.SendMessageCallback
import zyxd.fish.chat.data.bean.SendMessageEvent
import zyxd.fish.chat.gift.GiftPanel
import zyxd.fish.chat.widget.ChatBannerView
import zyxd.ycm.av.dialog.LantaRenFinishDialog
import zyxd.ycm.av.ui.online.LantaRenOnlineDialog
import zyxd.ycm.basic.core.BaseVBMActivity

/**
 * Implements the chat-action, IM-request, RTC-room, IM-message and chat-input listener interfaces,
 * so the head view, bottom view, helpers and RTC manager all call back into this one activity.
 */
class FamilyLantaRenActivity : BaseVBMActivity<ActivityFamilyVoiceRoomBinding, FamilyLantaRenViewModel>(),
    ChatActionListener, IMRequestBack2, RtcEventListener, ImMessageListener,
    ChatInputListener {

    /**
     * Each of these three is built on first access with this activity as its argument, and release
     * detaches all three.
     */
    private val messageController by lazy { VoiceRoomMessageController(this) }
    private val micController by lazy { VoiceRoomMicController(this) }
    private val giftController by lazy { VoiceRoomGiftController(this) }
    /**
     * Receives the bodies of live FamilyJoin events from onFamilyJoin; release clears it.
     */
    private val familyJoinHandler = FamilyJoinNotifier(true)
    private val shortcutAdapter = LantaRenShortcutAdapter()
    /**
     * Notice popup anchored below noticeTv. refreshRoomInfo sets its text and shows the edit
     * button only to the owner.
     */
    val popupMenu by lazy { FamilyVoiceNoticeDialog(this) }
    /**
     * Owns the RTC session: it gets its room id from the response's rtcRoomId, is entered by role,
     * and is released both in release and when a call starts ringing.
     */
    val rtcManager = RtcRoomManager()
    /**
     * Last positive keyboard height, persisted under "soft_key_board_height". A value of 0 means
     * none is known yet, and updatePanelHeight then leaves KeyboardView as laid out.
     */
    private var softKeyboardHeight = 0
    /**
     * Holds the KeyboardHeightProvider built in initKeyboard, which release frees.
     */
    private var finishDialogHolder: KeyboardHeightProvider? = null
    private var finishDialog: LantaRenFinishDialog? = null
    /**
     * Shared room state. It comes first from the intent, then from the enterRoom result, then from
     * every successful syncRoom. A sync payload that is not a RoomCreateRsp sets it to null, and
     * refreshRoomInfo then returns early.
     */
    private var roomCreateRsp: RoomCreateRsp? = null
    /**
     * Set by onSizeChanged and cleared both on dismiss and in release; only this class can assign
     * it.
     */
    var onlineDialog: LantaRenOnlineDialog? = null
        private set
    /**
     * familyId and imGroupId are copied from roomInfo in refreshRoomInfo. Until then they are 0
     * and null, which keeps onAttach and isCurrentGroup inactive.
     */
    private var familyId = 0L
    private var imGroupId: String? = null
    private var roomId = 0L

    fun getRoomId(): Long = roomId
    /**
     * Set when a call is ringing (onCallReceiveEvent) and consumed once by the delayed task in
     * onResume.
     */
    private var callPending: Boolean = false
    /**
     * Handed to the gift panel when gift data arrives in onBack type 1, then reset to 0 and null.
     */
    private var pendingGiftId = 0L
    private var pendingGiftMsg: GiftMsg? = null

    override fun createContentBinding(): ActivityFamilyVoiceRoomBinding {
        return ActivityFamilyVoiceRoomBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<FamilyLantaRenViewModel> {
        return FamilyLantaRenViewModel::class.java
    }

    override fun showTitleBar(): Boolean = false
    override fun barForegroundColorIsBlack(): Boolean = false

    override fun initViews() {
        super.initViews()
        // Shortcuts, banner request and keyboard tracking are set up before the room id is read,
        // because none of them depend on it.
        initShortcuts()
        loadBanner()
        initKeyboard()
        MessageObserver.addListener(this)
        window?.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The intent's room id is only a fallback. When the intent also carries a room response,
        // its roomInfo.roomId wins: key_room_id 5 plus a response with roomId 7 gives roomId 7,
        // and the RTC manager receives the response's rtcRoomId.
        roomId = intent?.getLongExtra("key_room_id", 0L) ?: 0L
        roomCreateRsp = intent?.getParcelableExtra("key_room_info")
        roomCreateRsp?.roomInfo?.let {
            roomId = it.roomId
            rtcManager.setRoomId(it.rtcRoomId)
        }
        // RTC is initialised only after roomId has its final value from the lines above.
        rtcManager.init(roomId)
        rtcManager.bindActivity(this)
        rtcManager.setCallListener(FamilyLantaRenListener(this))
        initObserver()
        initGiftPanel()
        val binding = mVMBinding
        binding.stateBar.fitStatusBarHeight()
        // The placeholder's retry action reruns the whole entry flow.
        binding.mPlaceholderView.setOnPlaceholderListener {
            initRoom()
        }
        binding.roomHeadView.setOnILantaRenControlListener(this)
        binding.bottomView.setOnILantaRenControlListener(this)
        inputHelper.addViews(binding.bottomInputLayout)
        binding.roomMessageView.setupRecyclerView()
        binding.containerLayout.setTransitionListener(MotionTransitionListener(binding, this))
        binding.messageSendTv.setOnClickListener(SendTextClickListener(binding.messageSendTv, 800L, binding, this))
        binding.inputEt.afterTextChanged(ButtonBackgroundUpdater(binding))
        binding.noticeTv.singleClick(800L) {
            popupMenu.showAsDropDown(binding.noticeTv)
        }
        // Entry runs last, after the views, observers and gift panel are wired, so its results
        // have somewhere to land.
        initRoom()
    }

    override fun onResume() {
        super.onResume()
        // Republishes this room's family id each time the screen returns to the front.
        AppStatus.familyId = familyId
        rtcManager.bindActivity(this)
        // While a call is active, no rejoin is scheduled; the room is rejoined only on a later
        // resume that happens outside a call.
        if (AppStatus.isInCall) {
            return
        }
        // rejoin the room after a call that interrupted it
        addDisposable(delayRun(1000L) {
            if (callPending) {
                callPending = false
                val mineInfo = roomCreateRsp
                // Role code 20 is used when the cached response reports the user as on mic and
                // online, otherwise 21. A null response also gives 21.
                val result = if (mineInfo?.isOnMicOnline() == true) {
                    20
                } else {
                    21
                }
                rtcManager.enterRoomByRole(result)
            }
        })
        // Posted on every resume that happens outside a call.
        EventBus.getDefault().post(CancelQuickMatchEvent())
    }

    override fun onDestroy() {
        super.onDestroy()
        // release runs here only when RTC was actually entered, so leaving before entry skips the
        // teardown.
        if (rtcManager.isEntered) {
            release()
        }
    }

    override fun onBackPressed() {
        // Back never finishes the screen directly: owners get the finish dialog, and everyone else
        // goes through onStarChanged(1).
        onDetach()
    }

    override fun showError(loadMessage: String?) {
        // A null message leaves the placeholder unchanged.
        loadMessage?.let {
            mVMBinding.mPlaceholderView.showErrorMessage(it)
        }
    }

    override fun showMoreMenuBadge(items: List<MoreFunctionConfig>?, hasDotBadge: Boolean) {
        // Only the item list is used; the dot-badge flag is ignored here.
        mVMBinding.bottomView.updateFunctionBadges(items)
    }

    fun release() {
        // Everything sits in one try, so a Throwable from any step silently skips the steps after
        // it. RTC is released first and its listener cleared before the timer key, observers and
        // dialogs.
        try {
            rtcManager.release()
            rtcManager.setCallListener(null)
            TimerManager.unregisterKey("key_time_voice_room")
            MessageObserver.removeListener(this)
            finishDialogHolder?.release()
            familyJoinHandler.clear()
            messageController.detach()
            giftController.detach()
            micController.detach()
            // The online dialog's shared counters are reset to 0 so the next room starts from
            // zero.
            LantaRenOnlineDialog.setOnlineCount(0)
            LantaRenOnlineDialog.setJaldeVikCount(0)
            finishDialog?.dismissDialog()
            onlineDialog?.dismissDialog()
            onlineDialog = null
            finishDialog = null
        } catch (_: Throwable) {
        }
    }

    fun initData() {
        mVMBinding.mPlaceholderView.hide()
        // refreshRoomInfo must run before joinImGroup, because it sets the imGroupId that the join
        // uses.
        refreshRoomInfo()
        roomCreateRsp?.let {
            if (it.roomInfo?.announcement.hasText()) {
                // Posting defers the popup until the anchor view has been processed by the UI
                // thread.
                mVMBinding.noticeTv.post {
                    popupMenu.showAsDropDown(mVMBinding.noticeTv)
                }
            }
            mVMBinding.lantaRenMicPanel.bindRoom(it, this)
            joinImGroup()

            // Registers the tick key that onTimeEvent counts. This only happens when a room
            // response exists, and release unregisters it.
            TimerManager.registerKey("key_time_voice_room")
        }
        // The more-functions request sends the current user id and the room id, with the middle
        // argument left null.
        loadMoreFunction(
            MoreFunctionRequest(
                UserCache.currentUserId(),
                null,
                roomId
            )
        )
        loadOnlineUsers()
        loadRedPackets()
    }

    fun loadMoreFunction(request: MoreFunctionRequest) {
        viewModel.loadMoreFunctions(request)
    }

    /**
     * True only when a response exists and its roomInfo reports the announcement as pending; a
     * missing response gives false.
     */
    fun hasPendingAnnouncement(): Boolean =
        roomCreateRsp?.roomInfo?.announcementIsPending() == true

    fun sendMessage(msgBean: MsgBean?, content: String?, msgType: Int) {
        // A null bean is ignored. Otherwise the bean is marked as voice, its IM message gets
        // msgType as localCustomInt, and it is enqueued together with the group, family, room and
        // shortcut ids.
        msgBean ?: return
        msgBean.isVoice = true
        msgBean.imMessage.localCustomInt = msgType
        val opShortCutId = msgBean.msgCustomInfoBean.shortcutId
        // Attaches the current user's tags from the cached response to the outgoing message.
        msgBean.msgCustomInfoBean.iconCfg = roomCreateRsp?.currentUser?.userTags
        val sendMessage = SendMessageBean(
            msgBean,
            0L,
            content,
            msgType,
            groupId = imGroupId,
            familyGroupId = familyId,
            roomId = roomId,
            shortcutId = opShortCutId,
        )
        MessageSender.enqueue(sendMessage)
    }

    override fun onSendMessageEvent(message: SendMessageEvent) {
        // The message is sent first and then appended to the local list.
        sendMessage(message.imMessage, message.content, message.msgType)
        mVMBinding.roomMessageView.addMessage(message.imMessage)
    }

    override fun saveMessage(uuid: String, imMsg: MsgBean) {
        // Red-packet messages are stored through the gift controller under their uuid;
        // handleRedPacketMessage calls this only for packets sent by other users.
        giftController.handleRedPacketMessage(uuid, imMsg)
    }

    override fun findMessage(uuid: String?): MsgBean? {
        return mVMBinding.roomMessageView.findRedPacketByUuid(uuid)
    }

    override fun showLocalMessage(bean: MsgBean?, text: String?) {
        mVMBinding.roomMessageView.markRedPacketClicked(bean, text)
    }

    override fun checkPermission(callback: CallbackBoolean) {
        // Despite its name, this method toggles following of the room owner, using owner id 0 when
        // none is known. On success it flips the cached flag and reports the new state. For
        // example, isFollowing true leads to an unfollow, the callback gets false and the unfollow
        // toast is shown.
        val isFollow = roomCreateRsp?.currentUser?.isFollowing == true
        viewModel.follow(roomCreateRsp?.roomInfo?.ownerId ?: 0L, isFollow).observe(this) { result ->
            if (result.isSuccess) {
                val value = !isFollow
                roomCreateRsp?.currentUser?.isFollowing = value
                callback.onBack(value)
                if (value) {
                    showToast("关注成功")
                } else {
                    showToast("已取消关注")
                }
            } else {
                showToast(result.msg)
            }
        }
    }

    override fun showMessageList(items: List<Any>) {
        // Only the RedPacketInfo items in the list are used to update packet status.
        mVMBinding.roomMessageView.updateRedPacketStatus(items.filterIsInstance<RedPacketInfo>())
    }

    override fun onClose() {
        // Swaps the option bar for the input bar and runs the container transition to its end.
        // initKeyboard's onHide handler does the reverse.
        mVMBinding.bottomOptLayout.gone()
        mVMBinding.bottomInputLayout.visible()
        mVMBinding.containerLayout.transitionToEnd()
    }

    override fun onStatusChanged(seatNo: Int) {
        // Mic permission is requested before anything else. A seat of -1 means any free seat: the
        // response's first empty seat, or 1 when there is no response.
        rtcManager.requestRecordPermission {
            var realSeatNo = seatNo
            if (realSeatNo == -1) {
                realSeatNo = roomCreateRsp?.findEmptySeatIndex() ?: 1
            }
            viewModel.upMic(roomId, realSeatNo).observe(this) { result ->
                if (result.isSuccess) {
                    rtcManager.requestSwitchToAnchor()
                    onlineDialog?.dismissDialog()
                    // The user is muted if the seat is muted, otherwise the user's own mic flag
                    // decides, defaulting to false. For example, seat unmuted with isMicMuted true
                    // gives muted.
                    val jaldeVikInfo = result.data as JaldeVikInfo
                    val muteFlag = if (!jaldeVikInfo.isMuted) {
                        jaldeVikInfo.userInfo?.isMicMuted ?: false
                    } else {
                        true
                    }
                    setMicMuted(muteFlag)
                    // Afterwards the cached response's seat state is applied if the user already
                    // appears in it. If not, updateMicMuteState returns early and muteFlag stands.
                    updateMicMuteState()
                    if (!muteFlag) {
                        showToast("上麦成功，已开启麦克风")
                    } else {
                        showToast("上麦成功")
                    }
                } else {
                    showToast(result.msg)
                }
            }
        }
    }

    override fun onMicClose() {
        giftController.showStopMicDialog()
    }

    override fun onMoreClick() {
        // Passes the view model's last more-functions result, cast to RoomMoreFunctionRsp.
        giftController.showRedPacketListDialog(viewModel.getResult().value as RoomMoreFunctionRsp?)
    }

    override fun sendGift(uid: Long, micType: Int, seatIndex: Int, callback: Callback) {
        // Despite the method name, this invites the user onto a mic seat; -1 is resolved to a free
        // seat exactly as in onStatusChanged.
        var realSeatIndex = seatIndex
        if (realSeatIndex == -1) {
            realSeatIndex = roomCreateRsp?.findEmptySeatIndex() ?: 1
        }
        rtcManager.inviteUser(uid, micType, realSeatIndex, callback)
    }

    override fun onStarChanged(type: Int) {
        giftController.onQuitRoomAction(type)
    }

    override fun onUserListChange(users: List<String>) {
        // The on-mic state is true when the RTC user list contains the current user id as a
        // string.
        mVMBinding.bottomView.setOnMicState(users.contains(UserCache.currentUserId().toString()))
        onlineDialog?.refreshAllFragments()
        syncRoom()
    }

    fun syncRoom() {
        // On failure: "nonentity" and "finish" codes open the finish page and tear down;
        // "dissolve" posts the finish event and releases; "black" and "kill" finish and release.
        // Any other code only shows a toast.
        addDisposable(RequestManagerNew.roomSync(roomId, object : RequestBack() {
            override fun onFail(info: String, code: Int, flag: Int) {
                super.onFail(info, code, flag)
                this@FamilyLantaRenActivity.showToast(info)
                if (code == ErrorCode.CODE_FAMILY_VOICE_ROOM_NONENTITY || code == ErrorCode.CODE_FAMILY_VOICE_ROOM_FINISH) {
                    startActivity(
                        Intent(
                            this@FamilyLantaRenActivity,
                            LantaRenFinishActivity::class.java
                        )
                    )
                    finish()
                    postLiveFinish()
                    release()
                } else if (code == ErrorCode.CODE_FAMILY_VOICE_ROOM_DISSOLVE) {
                    postLiveFinish()
                    release()
                } else if (code == ErrorCode.CODE_FAMILY_VOICE_ROOM_BLACK || code == ErrorCode.CODE_FAMILY_VOICE_ROOM_KILL) {
                    finish()
                    release()
                }
            }

            override fun onSuccess(obj: Any?, msg: String, code: Int, flag: Int) {
                super.onSuccess(obj, msg, code, flag)
                val newRoomCreateRsp = obj as? RoomCreateRsp
                // The role check compares the old response with the new one before the field is
                // replaced, and only a change reloads the more-functions menu.
                val isChanged: Boolean = roomCreateRsp?.hasRoleChanged(newRoomCreateRsp) == true
                if (isChanged) {
                    loadMoreFunction(
                        MoreFunctionRequest(
                            UserCache.currentUserId(),
                            null,
                            roomId
                        )
                    )
                }
                roomCreateRsp = newRoomCreateRsp
                refreshRoomInfo()
            }
        }))
    }

    override fun setLiveStatus(isMute: Boolean, callback: Callback) {
        // The user's own seat is looked up in the mic panel's live list, not in roomCreateRsp.
        val currMic = voiceSeats.firstOrNull { UserUtils.isSelf(it.userId) }
        // An admin-imposed mute (the seat user's isMicMuted) blocks self-unmuting entirely.
        if (currMic?.userInfo?.isMicMuted == true) {
            showToast("你已被管理员/房主禁麦")
            return
        }
        val liveData = if (isMute) viewModel.muteSelf(roomId) else viewModel.unmuteSelf(roomId)
        liveData.observe(this) { result ->
            showToast(result.msg)
            if (result.isSuccess) {
                // On success the RTC mic, the seat view and the other participants are updated in
                // turn. The participants receive custom command 2 carrying the room, the user and
                // the mute flag.
                rtcManager.setMicMuted(isMute)
                currMic?.isMuted = isMute
                updateSeatInfo(currMic)
                val bean = RoomCmdBean(roomId, UserCache.currentUserId(), isMute)
                rtcManager.sendCustomCmd(2, JsonUtils.toJson(bean))
                callback.callback()
            }
        }
    }

    override fun setUserMute(uid: Long, isMute: Boolean, callback: Callback) {
        val liveData = if (isMute) viewModel.muteUser(roomId, uid) else viewModel.unmuteUser(roomId, uid)
        liveData.observe(this) { result ->
            showToast(result.msg)
            if (result.isSuccess) {
                // Same command 2 as self-muting, but carrying the target uid and flagged with
                // isAdminOpt.
                val bean = RoomCmdBean(roomId, uid, isMute)
                bean.isAdminOpt = true
                rtcManager.sendCustomCmd(2, JsonUtils.toJson(bean))
                callback.callback()
            }
        }
    }

    fun kickOffMic(uid: Long, callback: Callback?) {
        // A user not found among the seats is sent with seat index -1. On success custom command 3
        // carries the room and the uid.
        viewModel.kickOffMic(roomId, voiceSeats.firstOrNull { it.userId == uid }?.seatIndex ?: -1).observe(this) { result ->
            if (result.isSuccess) {
                val bean = RoomCmdBean(roomId, uid)
                rtcManager.sendCustomCmd(3, JsonUtils.toJson(bean))
                callback?.callback()
            } else {
                showToast(result.msg)
            }
        }
    }

    override fun onRefresh() {
        // Leaving the mic on the server is followed by a switch of RTC to the audience role.
        viewModel.leaveMic(roomId).observe(this) { result ->
            if (result.isSuccess) {
                rtcManager.switchToAudience()
                showToast("已成功下麦")
            } else {
                showToast(result.msg)
            }
        }
    }

    override fun onProgress(seatIndex: Int) {
        // -1 resolves to a free seat as in onStatusChanged. On success the room is resynced,
        // custom command 1 is sent with the seat number as text, and the online dialog is closed.
        val realSeatIndex = if (seatIndex == -1) {
            roomCreateRsp?.findEmptySeatIndex() ?: 1
        } else {
            seatIndex
        }
        viewModel.jumpMic(roomId, realSeatIndex).observe(this) { result ->
            if (result.isSuccess) {
                syncRoom()
                rtcManager.sendCustomCmd(1, seatIndex.toString())
                showToast("跳麦成功")
                onlineDialog?.dismissDialog()
            } else {
                showToast(result.msg)
            }
        }
    }

    override fun onMicUserJoin(voiceMicInfo: MicUserInfo) {
        // Handled the same way as a posted FamilyUserOptEvent.
        onFamilyUserOptEvent(FamilyUserOptEvent(voiceMicInfo))
    }

    override fun onAttach() {
        // Sends event 76 with share type 1 only once both the family id and the IM group id are
        // known.
        if (familyId != 0L && !imGroupId.isNullOrEmpty()) {
            val info = FamilySimpleInfo(
                roomId,
                imGroupId!!,
                roomCreateRsp?.roomInfo?.roomName ?: "",
                "",
                shareType = 1
            )
            ImRequestHelper.sendEvent(76, info)
        }
    }

    override fun onDetach() {
        // Owners get the finish dialog, which clears its own reference when dismissed; non-owners
        // go through onStarChanged(1).
        if (isOwner()) {
            finishDialog = LantaRenFinishDialog()
            finishDialog?.setDismissCallback(object : BaseDialogFragment.DialogCallback {
                override fun onDismissed() {
                    finishDialog = null
                }
            })
            finishDialog?.show(supportFragmentManager, "roomFinishDialog")
        } else {
            onStarChanged(1)
        }
    }

    override fun onSizeChanged(typ: Int, id: Int) {
        // Each call creates a new dialog for the given type and id and replaces the previous
        // reference.
        onlineDialog = LantaRenOnlineDialog(this, roomId, typ, id)
        onlineDialog?.setDismissCallback(object : BaseDialogFragment.DialogCallback {
            override fun onDismissed() {
                onlineDialog = null
            }
        })
        onlineDialog?.show(supportFragmentManager, "roomOnlineFragment")
    }

    override fun updateVolumeList(list: List<TRTCCloudDef.TRTCVolumeInfo>?) {
        // Per-user volumes go to the mic panel, which draws them on the seats.
        mVMBinding.lantaRenMicPanel.updateVolumes(list)
    }

    override fun onSpeaking(userId: String, volume: Int) {}

    override fun onMicStateChanged(enabled: Boolean) {}

    override fun onMuteMic(muted: Boolean) {
        // Only the bottom bar's mic icon reflects this; the RTC state is left untouched here.
        mVMBinding.bottomView.setMicState(muted)
    }

    /**
     * optType 1 asks the user to accept a mic invite; a dialog result of 1 requests mic permission
     * and then calls sendRoomInvite with the event's seat. optType 2 calls clearDialog, and other
     * values do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallEvent(bean: AVCallBean) {
        when (bean.optType) {
            1 -> giftController.showInviteOnMicDialog { result ->
                if (result == 1) {
                    rtcManager.requestRecordPermission {
                        rtcManager.sendRoomInvite(bean.seatIndex)
                    }
                }
            }
            2 -> clearDialog()
        }
    }

    // results of the IM requests, dispatched by request type
    override fun onBack(data: Any?, msg: String?, code: Int, type: Int) {
        // Types 1 and 81 answer requests this screen sends itself; the other types refresh the
        // online dialog, dismiss the user dialog or forward a command.
        when (type) {
            1 -> {
                // Gift data is dropped if the activity is no longer valid, and data that is not a
                // GiftWithTab is ignored.
                if (AppUtils.isActivityInvalid(this)) {
                    return
                }
                if (data is GiftWithTab) {
                    mVMBinding.mGiftPanel.setGiftWithTab(data)
                    mVMBinding.mGiftPanel.setupGiftPanel(pendingGiftMsg, pendingGiftId)
                    mVMBinding.mGiftPanel.showPanel()
                    // Only seated users other than the current user are offered as recipients; see
                    // getMicGiftUsers.
                    mVMBinding.mGiftPanel.setFamilySelectUsers(getMicGiftUsers())
                    pendingGiftId = 0L
                    pendingGiftMsg = null
                }
            }
            67 -> giftController.roomManager.dismissUserDialog()
            // These three types refresh the online dialog's first tab after a 500 ms delay.
            75, 78, 80 -> addDisposable(delayRun(500L) {
                onlineDialog?.refreshFirstFragment()
            })
            77 -> {
                // Data that is not a RoomUserOptReq is ignored. optType 0 only sets the target
                // user on the first tab; any other type refreshes it after 500 ms.
                val req = data as? RoomUserOptReq ?: return
                if (req.optType == 0) {
                    onlineDialog?.setFirstFragmentRoomId(req.targetUserId)
                    return
                }
                addDisposable(delayRun(500L) {
                    onlineDialog?.refreshFirstFragment()
                })
            }
            79 -> {
                try {
                    // A Long payload sets the first tab's user and broadcasts custom command 4
                    // with isAdminOpt set. Any other payload is ignored.
                    val userId = data as? Long
                    if (userId != null) {
                        onlineDialog?.setFirstFragmentRoomId(userId)
                        val bean = RoomCmdBean(roomId, userId)
                        bean.isAdminOpt = true
                        rtcManager.sendCustomCmd(4, JsonUtils.toJson(bean))
                    }
                } catch (_: Throwable) {
                }
            }
            81 -> {
                @Suppress("UNCHECKED_CAST")
                val list = data as? List<BannerBean>
                mVMBinding.activityBanner.setBannerData(list, object : ChatBannerView.BannerHandle {
                    override fun onBannerClick(bean: BannerBean) {
                        if (bean != null) {
                            com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(this@FamilyLantaRenActivity)
                            // The keyboard is hidden before routing to the banner's jump type and
                            // url.
                            PageRouter.dispatchSimpleAction(bean.jumpType, bean.url)
                        }
                    }
                })
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFamilyUserInfoEvent(msg: FamilyUserInfoEvent) {
        // Prefers the response's current user and falls back to the user info on the current
        // user's own seat. If both are missing, createOptBean gives null.
        val currMic = roomCreateRsp?.currentUser ?: voiceSeats.firstOrNull {
            UserUtils.isSelf(it.userId)
        }?.userInfo
        val bean = createOptBean(currMic)
        // The options apply to the user named in the event, with permissions computed from the
        // current user.
        giftController.updateVoiceOption(msg.userId, bean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFamilyUserOptEvent(event: FamilyUserOptEvent) {
        event.info?.let {
            // The user info is loaded through the gift controller's room manager with the built
            // options and mode 2.
            val bean = createOptBean(it)
            giftController.roomManager.loadUserInfo(
                it.userId,
                bean,
                2
            )
        }
    }

    fun updateSeatInfo(mic: JaldeVikInfo?) {
        // Redraws one seat in the mic panel; setLiveStatus calls this after a mute change.
        mVMBinding.lantaRenMicPanel.refreshSeat(mic)
    }

    /**
     * A connected call leaves the room for good through destroyOrExitRoom(1), while a call that is only
     * ringing leaves RTC and marks callPending so that onResume can rejoin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallReceiveEvent(event: CallConnectingEvent) {
        if (event.isConnection) {
            destroyOrExitRoom(1)
        } else {
            callPending = true
            rtcManager.release()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFamilyJoin(join: FamilyJoin) {
        // Joins that are not live are ignored.
        if (join.isLive) familyJoinHandler.enqueue(join.body)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendMessageCallback(event: SendMessageCallback) {
        // Refreshes the list entry of a message whose send has finished.
        mVMBinding.roomMessageView.refreshMessageById(event.message)
    }

    // every fifth tick: sync the room and keep the publish state and heartbeat going
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TimeEvent) {
        // With count 10 the remainder is 0 and the check runs; with 11 it is skipped. The
        // heartbeat is sent only while the current user is in the RTC room.
        if (TimerManager.getCount("key_time_voice_room") % 5 == 0) {
            syncRoom()
            checkPublishState()
            if (rtcManager.isSelfInRoom()) {
                RequestManagerNew.heartbeat(roomId)
            }
        }
    }

    /**
     * Messages arriving over the event bus take the same path as listener callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveV2TIMMessage(msg: V2TIMMessage?) {
        onNewMessage(msg)
    }

    /**
     * Chat page events are forwarded to ImRequestHelper; its results come back through onBack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun receiveChatPageEvent(event: ChatPageEventRsp) {
        ImRequestHelper.onEventReceived(event)
    }

    override fun onNewMessage(msg: V2TIMMessage?) {
        // Null messages and messages from any other group are dropped.
        msg ?: return
        if (!isCurrentGroup(msg)) {
            return
        }
        showIncomingMessage(msg)
    }

    override fun onMessageRevoked(msgID: String?, operateUser: UserInfo?, reason: String?) {}

    fun sendTextMessage(content: String, shortcutId: Long = 0L) {
        // The text message is shown locally first, then sent with type 1 and the shortcut id; 0
        // means no shortcut.
        val msg: V2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(content)
        val msgBean = showIncomingMessage(msg)
        // The type is set after showIncomingMessage, so parsing is skipped there only if the message is
        // added again later.
        msg.localCustomInt = 1
        msgBean.msgCustomInfoBean.shortcutId = shortcutId
        sendMessage(msgBean, content, 1)
    }

    /**
     * Read live from the mic panel each time, so it reflects the last setList rather than the
     * cached response.
     */
    val voiceSeats: List<JaldeVikInfo>
        get() = mVMBinding.lantaRenMicPanel.voiceUsers

    fun isAdminOrHost(): Boolean {
        // The owner counts as a manager even without the admin or host role.
        val isAdmin: Boolean = roomCreateRsp?.currentUser?.isAdmin() == true
        val isHost: Boolean = roomCreateRsp?.currentUser?.isHost() == true
        return isOwner() || isAdmin || isHost
    }

    fun isOwner(): Boolean {
        return roomCreateRsp?.currentUser?.isOwner() == true
    }

    private fun initRoom() {
        // Only an owner with a cached response enters RTC directly, using the response's user
        // signature and rtcRoomId. Everyone else, and an owner without a response, goes through
        // requestEnterRoom.
        val roomInfo = roomCreateRsp?.roomInfo
        if (roomInfo != null) {
            if (isOwner()) {
                UserCache.mVoiceSig = roomCreateRsp?.currentUser?.userSig.orDefault()
                rtcManager.setRoomId(roomInfo.rtcRoomId)
                rtcManager.enterRoomByRole()
                initData()
            } else {
                requestEnterRoom()
            }
        } else {
            requestEnterRoom()
        }
    }

    private fun requestEnterRoom() {
        // Room ids of 0 or below show an error instead of calling the server.
        if (roomId <= 0L) {
            showError("房间ID不存在")
            return
        }
        mVMBinding.mPlaceholderView.showLoading(false)
        viewModel.enterRoom(roomId).observe(this) { result ->
            if (result.isSuccess) {
                mVMBinding.mPlaceholderView.hide()
                roomCreateRsp = result.data
                // The voice signature is taken from the fresh response before RTC is entered.
                UserCache.mVoiceSig = (
                    (result.data as RoomCreateRsp).currentUser?.userSig.orDefault()
                )
                roomCreateRsp?.roomInfo?.let { roomInfo ->
                    rtcManager.setRoomId(roomInfo.rtcRoomId)
                    roomCreateRsp?.let { rsp ->
                        if (rsp.isOnMicOnline()) {
                            rtcManager.enterRoomByRole()
                        } else {
                            rtcManager.enterRoomByRole(21)
                        }
                    }
                }
                initData()
                LogUtil.logDebug(BaseVBMActivity.getTag(), "用户进入房间")
            } else {
                showError(result.msg)
                showToast(result.msg)
                // For "finish" and "nonentity" codes the finish event is posted, and release and
                // finish run after 500 ms. Other errors leave the error placeholder on screen.
                if (result.code == ErrorCode.CODE_FAMILY_VOICE_ROOM_FINISH || result.code == ErrorCode.CODE_FAMILY_VOICE_ROOM_NONENTITY) {
                    postLiveFinish()
                    addDisposable(delayRun(500L) {
                        release()
                        finish()
                    })
                }
            }
        }
    }

    private fun isCurrentGroup(msg: V2TIMMessage?): Boolean {
        // False while imGroupId is empty, so no message is shown before refreshRoomInfo has set
        // it.
        return !TextUtils.isEmpty(imGroupId) && imGroupId == msg?.groupID
    }

    private fun initObserver() {
        // Each more-functions result updates the bottom bar's badges and refreshes the open
        // red-packet dialog; a null result passes null to both.
        viewModel.getResult().observe(this) { result -> result as RoomMoreFunctionRsp?
            showMoreMenuBadge(result?.allList, false)
            giftController.refreshRedPacketDialog(result)
        }
    }

    private fun joinImGroup() {
        // Welcome tips are added only after the group join succeeds; a failure shows a toast with
        // the SDK's description.
        V2TIMManager.getInstance().joinGroup(imGroupId, "", object : V2TIMCallback {
            override fun onSuccess() {
                LogUtil.logDebug(BaseVBMActivity.getTag(), "加入聊天室成功")
                showWelcomeTips()
            }

            override fun onError(code: Int, desc: String?) {
                this@FamilyLantaRenActivity.showToast("加入聊天室失败$desc")
            }
        })
    }

    override fun onFamilyGiftWallClick(userInfo: FamilyGiftUser) {
        // Request 73 carries the clicked gift-wall user, and its result is returned through
        // onBack.
        ImRequestHelper.sendRequestWithData(
            73,
            userInfo,
            this
        )
    }

    override fun onGiftSendSuccess(data: Gold?, gift: Gift?, sendNum: Int) {
        // A null Gold returns from the whole method, so releaseRoomManager is skipped. A
        // successful send adds the new message to the local list.
        GiftSendHelper.sendGift(data ?: return, gift, sendNum, "0", imGroupId, null, object : SendMessageResultCallback {
            override fun onSuccess(message: V2TIMMessage?) {
                if (message != null) {
                    showIncomingMessage(message)
                }
            }
        })
        giftController.releaseRoomManager()
    }

    override fun onLikeClick(userId: Long, isLike: Boolean) {
        // Event 67 carries the like flag and user id; onBack type 67 then dismisses the user
        // dialog.
        ImRequestHelper.sendEvent(67, isLike, userId.toString(), 0, this)
    }

    override fun onGiftClick(position: Int) {
        micController.onGiftClick(position)
    }

    override fun onRedPacketClick() {
        giftController.showSendRedPacketDialog()
    }

    override fun onUserOptClick(flag: Long, info: FamilyUserInfo?) {
        val list = giftController.roomManager.buildUserOptions(info)
        giftController.roomManager.showOptionsDialog(flag, info, list)
    }

    fun loadRedPackets() {
        // Refreshes the packet list only when the response lists at least one packet uuid.
        val list = roomCreateRsp?.redPacketUuids
        if (!list.isNullOrEmpty()) {
            giftController.refreshPacketList(list)
        }
    }

    fun updateMicMuteState() {
        // Muted if the seat is mic-muted or muted. When the user has no seat in the cached
        // response, the mic is left as is.
        val currentItem = roomCreateRsp?.micSeats?.firstOrNull { UserUtils.isSelf(it.userId) } ?: return
        val flag = currentItem.isMicMuted() || currentItem.isMuted
        setMicMuted(flag)
    }

    private fun setMicMuted(isMuted: Boolean) {
        // Updates both the bottom bar icon and the RTC mic.
        mVMBinding.bottomView.setMicState(isMuted)
        rtcManager.setMicMuted(isMuted, false)
    }

    fun showIncomingMessage(msg: V2TIMMessage, isPlaceTips: Boolean = false): MsgBean {
        // The bean is always returned, even when it is filtered out below, so sendTextMessage can
        // still send a message it did not display.
        val msgBean = MsgBean.createMsg(msg, isVoice = true)
        val customInfo = msgBean.msgCustomInfoBean
        msgBean.isJoInoTips = isPlaceTips
        // A message is hidden when the current user is excluded. When a tag list exists, the user
        // must also be in it: tags [5, 9] show the message to user 9 but not to user 3, and a null
        // tag list shows it to everyone.
        if (customInfo.excludedUserIds?.contains(UserCache.currentUserId()) == true) {
            return msgBean
        }
        if (customInfo.tagUserIdList?.contains(UserCache.currentUserId()) == false) {
            return msgBean
        }
        // Only untyped messages (0) are classified by the parser; preset types such as local tips
        // keep their value.
        if (msg.localCustomInt == 0) {
            msg.localCustomInt = MessageTypeParser.resolveMessageType(msg)
        }
        mVMBinding.roomMessageView.addMessage(msgBean)
        val localCustomInt: Int = msg.localCustomInt
        if (localCustomInt > 0) {
            // Type 7 and type 62 reset the gift panel's init flag and go to the message
            // controller. Type 64 with a uuid is handled as a red packet, and other positive types
            // are only listed.
            if (localCustomInt == 7) {
                mVMBinding.mGiftPanel.isInit = false
                messageController.showGift(msg)
            } else if (localCustomInt == 62) {
                mVMBinding.mGiftPanel.isInit = false
                messageController.addGiftMessage(msg)
            } else if (localCustomInt == 64) {
                msgBean.getRedResponse?.uuId?.let {
                    handleRedPacketMessage(it, msgBean)
                }
            }
        }
        return msgBean
    }

    private fun checkPublishState() {
        // Reconciles RTC with the cached response: a user not on mic is switched to audience while
        // in the room, otherwise an anchor switch is requested when not in the room. A null
        // response takes the second branch.
        if (roomCreateRsp?.isOnMicOnline() == false) {
            if (rtcManager.isSelfInRoom()) {
                rtcManager.switchToAudience()
            }
        } else {
            if (!rtcManager.isSelfInRoom()) {
                rtcManager.requestSwitchToAnchor()
            }
        }
    }

    private fun loadOnlineUsers() {
        // The result of viewModel.closeRoom feeds the header's online users; the shared online
        // count is set only when data is present.
        viewModel.closeRoom(roomId).observe(this) { result ->
            mVMBinding.roomHeadView.bindOnlineUsers(result.data)
            result.data?.let { LantaRenOnlineDialog.setOnlineCount(it.onlineCount) }
        }
    }

    private fun handleRedPacketMessage(uuid: String, msgBean: MsgBean) {
        // The sender id is parsed from the IM message, and only packets from other users are
        // stored.
        val senderUser = AppUtils.parseLongSafe(msgBean.imMessage.sender)
        if (!UserUtils.isSelf(senderUser)) {
            saveMessage(uuid, msgBean)
        }
    }

    private fun refreshRoomInfo() {
        // A null response skips the whole refresh.
        val createRsp = roomCreateRsp ?: return
        createRsp.roomInfo?.let { roomInfo ->
            imGroupId = roomInfo.imGroupId
            familyId = roomInfo.familyId
            AppStatus.familyId = roomInfo.familyId
            mVMBinding.roomHeadView.bindRoomInfo(roomInfo)
            // The gift and mic controllers get the family id, group id (empty if null) and room
            // id; the gift controller also gets the red-packet config.
            giftController.bindRoom(
                roomInfo.familyId, imGroupId.orDefault(), roomInfo.roomId, createRsp.redPacketConfig
            )
            micController.setSession(
                roomInfo.familyId,
                imGroupId.orDefault(),
                roomInfo.roomId
            )
            mVMBinding.familyNameTv.setTextContent("家族:${roomInfo.familyName}")
            // The click action captures this roomInfo, and each refresh installs it again.
            mVMBinding.familyNameTv.singleClick(800L) {
                PageRouter.openFamilyHome(roomInfo.familyId)
            }
            popupMenu.setNoticeText(roomInfo.announcement)
            popupMenu.setEditButtonVisible(isOwner())
            showHotInfo(roomInfo.hotInfo)
            // Recipients are refreshed only while the gift panel is showing.
            if (mVMBinding.mGiftPanel.isShow) {
                mVMBinding.mGiftPanel.updateSendUsers(getMicGiftUsers())
            }
        }
        mVMBinding.roomHeadView.bindOnlineUsers(createRsp.onlineUsers)
        mVMBinding.bottomView.setActionVisible(isAdminOrHost())
        mVMBinding.roomHeadView.updateFollowing(createRsp.currentUser?.isFollowing == true)
        // Seat and online counts are stored in the online dialog's shared state before its tab
        // titles are updated.
        LantaRenOnlineDialog.setJaldeVikCount(createRsp.getSeatCount())
        LantaRenOnlineDialog.setOnlineCount(createRsp.onlineUsers?.onlineCount ?: 0)
        onlineDialog?.updateTabTitles()
        createRsp.micSeats?.let {
            // An empty seat list keeps the previous seats in the panel.
            if (it.isNotEmpty()) {
                mVMBinding.lantaRenMicPanel.setList(it.toMutableList())
            }
        }
        // The mute state is taken again from the new seat data.
        updateMicMuteState()
    }

    private fun getMicGiftUsers(): List<FamilyGiftUser>? {
        val micList = roomCreateRsp?.micSeats ?: return null
        // Keeps only seats whose user info exists and marks the user as other; returns null when
        // there is no response or seat list.
        val list = micList.filter { it.userInfo != null && it.userInfo!!.isOther() }
        return list.map {
            return@map FamilyGiftUser(it.userId, it.userInfo?.userName ?: "", it.userInfo?.avatarUrl ?: "").apply {
                // Carries the seat index, mic type name and owner flag of each seat into the gift
                // recipient.
                this.micNum = it.seatIndex
                this.jaldeVikName = it.getMicTypeName()
                this.isOwner = it.userInfo?.isOwner() == true
            }
        }
    }

    private fun showWelcomeTips() {
        // Adds the welcome tip (with its links) first and then the announcement, each as a local
        // tip; any Throwable is swallowed.
        try {
            val rsp = roomCreateRsp
            val welcomeTips = rsp?.roomInfo?.welcomeTips
            if (welcomeTips != null) {
                val bodyBean = CustomTipsBean.BodyBean()
                bodyBean.receiverTips = welcomeTips.tips
                bodyBean.setReceiverTipsHrefList(welcomeTips.tipsHrefList)
                bodyBean.setWelcomeTips(true)
                addLocalTips(bodyBean)
            }
            val notice = rsp?.roomInfo?.announcement
            if (notice.hasText()) {
                val bodyBean = CustomTipsBean.BodyBean()
                bodyBean.receiverTips = "<font color=\"#FFEC80\">房间公告：</font><br>$notice"
                addLocalTips(bodyBean)
            }
        } catch (_: Throwable) {
        }
    }

    private fun addLocalTips(bodyBean: CustomTipsBean.BodyBean) {
        try {
            val customTipsBean = CustomTipsBean()
            customTipsBean.body = bodyBean
            // The tip is serialised to JSON and wrapped as a custom IM message that is never sent;
            // the underlying message is marked as not sent by this user.
            val jsonStr = JsonUtils.toJson(customTipsBean)
            val v2TimMsg = V2TIMManager.getMessageManager().createCustomMessage(jsonStr.toByteArray())
            val imMessage = MessageUtils.getMessage(v2TimMsg)
            imMessage?.setIsMessageSender(false)
            // Local tips are given type 1001 before showIncomingMessage, so the parser never reclassifies
            // them; being above 0 and not 7, 62 or 64, they are only listed.
            v2TimMsg.localCustomInt = 1001
            showIncomingMessage(v2TimMsg, true)
        } catch (_: Throwable) {

        }
    }

    fun destroyOrExitRoom(from: Int) {
        // Without a response, the screen is torn down without any server call. from 0 destroys the
        // room and any other value exits it; onCallReceiveEvent passes 1.
        if (roomCreateRsp == null) {
            release()
            finish()
            return
        }
        if (from == 0) {
            addDisposable(RequestManagerNew.destroyRoom(roomId, object : RequestBack() {
                override fun onFail(info: String, code: Int, flag: Int) {
                    super.onFail(info, code, flag)
                    // Even a failed destroy opens the finish page, with null data.
                    gotoFinishPage(null)
                }

                override fun onSuccess(obj: Any?, msg: String, code: Int, flag: Int) {
                    super.onSuccess(obj, msg, code, flag)
                    this@FamilyLantaRenActivity.showToast(msg)
                    val rsp = obj as? RoomFinishRep
                    gotoFinishPage(rsp)
                }
            }))
        } else {
            // An exit tears the screen down whether the request fails or succeeds.
            addDisposable(RequestManagerNew.exitRoom(roomId, object : RequestBack() {
                override fun onFail(info: String, code: Int, flag: Int) {
                    super.onFail(info, code, flag)
                    this@FamilyLantaRenActivity.showToast(info)
                    release()
                    finish()
                }

                override fun onSuccess(obj: Any?, msg: String, code: Int, flag: Int) {
                    super.onSuccess(obj, msg, code, flag)
                    this@FamilyLantaRenActivity.showToast(msg)
                    release()
                    finish()
                }
            }))
        }
    }

    private fun gotoFinishPage(rep: RoomFinishRep?) {
        val bundle = Bundle()
        // The finish page receives the response under "key_bundle_data", or null when the destroy
        // failed.
        bundle.putParcelable("key_bundle_data", rep)
        startActivity(
            Intent(
                this,
                LantaRenFinishActivity::class.java
            ).putExtras(bundle)
        )
        finish()
        postLiveFinish()
        release()
    }

    private fun postLiveFinish() {
        // Posts the room id so other screens can react, and finishes this activity.
        val event = LiveFinishEvent(roomId)
        EventBus.getDefault().post(event)
        finish()
    }

    private fun loadBanner() {
        // Request 81 is answered in onBack type 81 with the banner list.
        ImRequestHelper.sendRequest(81, this)
    }

    private fun initGiftPanel() {
        messageController.stopAnimation()
        mVMBinding.mGiftPanel.setFamilyGiftMode(roomId)
        // Panel sends go through the same group-message path as onGiftSendSuccess, but without
        // releasing the room manager.
        mVMBinding.mGiftPanel.setOnGiftSendListener(object : GiftPanel.GiftSendListener {
            override fun onGiftSendSuccess(
                data: Gold,
                gift: Gift,
                sendNum: Int
            ) {
                GiftSendHelper.sendGift(
                    data,
                    gift,
                    sendNum,
                    "0",
                    imGroupId,
                    null,
                    object : SendMessageResultCallback {
                        override fun onSuccess(message: V2TIMMessage?) {
                            if (message != null) {
                                showIncomingMessage(message)
                            }
                        }
                    }
                )
            }
        })
    }

    private fun initKeyboard() {
        // A saved keyboard height sizes the panel before the keyboard is first shown.
        softKeyboardHeight = SpUtils.getInt("soft_key_board_height", 0)
        updatePanelHeight()
        finishDialogHolder = KeyboardHeightProvider(this)
            .bind(this)
            .onHide {
                mVMBinding.bottomOptLayout.visible()
                mVMBinding.bottomInputLayout.gone()
                mVMBinding.containerLayout.transitionToStart()
            }.onHeightChanged {
                // Only positive heights are saved, so a reported 0 keeps the last known height.
                if (it > 0) {
                    softKeyboardHeight = it
                    SpUtils.putInt("soft_key_board_height", softKeyboardHeight)
                    updatePanelHeight()
                }
            }
    }

    private fun updatePanelHeight() {
        if (softKeyboardHeight != 0) {
            // The stored height is applied to KeyboardView so the input panel matches the
            // keyboard.
            val layoutParams = mVMBinding.KeyboardView.layoutParams
            layoutParams?.height = softKeyboardHeight
            mVMBinding.KeyboardView.layoutParams = layoutParams
        }
    }

    private fun initShortcuts() {
        mVMBinding.quickListView.layoutManager = LayoutManagerUtils.createHorizontalLinearLayoutManager(this)
        mVMBinding.quickListView.adapter = shortcutAdapter
        mVMBinding.quickListView.addItemDecoration(
            SpaceItemDecoration(
                8.dp2px(),
                12.dp2px(),
                0
            )
        )
        // Clicks are accepted only when the fast-click check passes with 1000. An accepted click
        // sends the shortcut's text as a type 1 message tagged with its id.
        shortcutAdapter.setOnItemClickListener { _, _, position ->
            if (AppUtils.isNotFastClick(1000)) {
                val shortcut = shortcutAdapter.getItem(position)
                sendTextMessage(shortcut.messageText, shortcut.id)
            }
        }
        // A failed shortcut load leaves the list empty.
        viewModel.getShortcuts().observe(this) { result ->
            if (result.isSuccess) {
                shortcutAdapter.setList(result.data)
            }
        }
    }

    private fun showHotInfo(hotData: HotInfo?) {
        // A null hot info leaves the banner unchanged; otherwise a single-item banner shows the
        // hot value.
        hotData?.let {
            val str = "热度:${it.hotValue}"
            val adapter = RankBannerAdapter(listOf(str))
            mVMBinding.mRankBanner.setAdapter(adapter)
        }
    }

    private fun createOptBean(currUser: MicUserInfo?): VoiceOptBean? {
        // Returns null for a null user; otherwise builds options from that user's roles, mute and
        // ban flags plus the current user's owner and manager status.
        val isOwner = isOwner()
        val isManager = isAdminOrHost()
        return currUser?.let {
            VoiceOptBean.createOpt(
                it.roles, isOwner, isManager, it.isMuted,
                it.isBanned
            )
        }
    }
}
