/*
 * Wraps the shared TRTC audio room instance for a voice room: it enters and leaves the room,
 * switches between roles, sends custom command messages and posts user and room invites through
 * CallRepository. init must run before any room call; enterRoom runs it when cloud is null. The
 * SDK then reports back through the overridden listener methods on this object. Those callbacks
 * keep entered and the userIds list up to date. They pass the list and speaking volumes to the
 * bound activity when it is a RoomInfoListener, and forward enter, exit, message and audio events
 * to the optional listener set by setCallListener. release tears all of this down so that the next
 * entry starts again from init.
 */
package app.call

import android.Manifest
import android.os.Bundle
import app.callback.PermissionCallback
import app.delegate.RoleCallbacks
import app.chat.PermissionRequester
import app.ui.None
import app.ui.Some
import app.ui.orDefault
import app.util.JsonUtil
import app.util.ToastUtils2
import app.util.AppConfig3 as UserSession
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.callback.Callback
import java.lang.ref.WeakReference
import zyxd.fish.chat.data.bean.AVCallBean

class TRTCHelper : TRTCCloudListener(), RoomCallback {

    /**
     * 自身是否在房间里
     */
    companion object {
        @JvmField
        var inRoom: Boolean = false
    }

    /**
     * 腾讯的sdk实例类
     */
    private var cloud: TRTCCloud? = null
    private var selfId: Long = 0
    private var entered: Boolean = false
    /**
     * A weak reference, so this helper does not keep a finished activity alive.
     */
    private var activityRef: WeakReference<BaseSimpleActivity>? = null
    private var listener: TRTCCloudListener? = null
    private var userId: String = ""
    private var strRoomId: String = ""
    private var roomId: String = ""
    /**
     * Ids in the room as strings; an ArrayList allows the same id more than once, and each remove
     * drops only the first match.
     */
    private val userIds = ArrayList<String>()

    /**
     * The same RoleCallbacks object backs mCurRole and holds the callbacks added through
     * addCallback.
     */
    private val callbacks = RoleCallbacks(20)
    private val roleStore = callbacks

    private val roomActivity: RoomInfoListener? get() = activity as? RoomInfoListener

    override val activity: BaseSimpleActivity?
        get() = activityRef?.get()

    private var mCurRole: Int by roleStore
    val currentRole: Int
        get() = mCurRole

    /**
     * 发送消息
     */
    override fun sendCustomCmd(cmdID: Int, data: String): Boolean {
        return sendCustomBytes(
            cmdID = cmdID,
            data = data.toByteArray(Charsets.UTF_8),
            reliable = true,
            ordered = true
        )
    }

    /**
     * 发送消息
     */
    fun sendCustomBytes(cmdID: Int, data: ByteArray, reliable: Boolean, ordered: Boolean): Boolean {
        LogUtils.d("TRTCHelper", "sendCustomCmdMsg role: $mCurRole")
        // Returns false when cloud is null, that is, before init or after release.
        val ret = cloud?.sendCustomCmdMsg(cmdID, data, reliable, ordered) ?: false
        LogUtils.d("TRTCHelper", "sendCustomCmdMsg result: $ret")
        return ret
    }

    /**
     * 邀请人
     */
    private val lastCallTimes = HashMap<Long, Long>()

    override fun inviteUser(targetUId: Long, invitationMode: Int, seatNumber: Int, callBack: Callback) {
        // A target never invited reads as 0, so the elapsed time is huge and the check passes.
        val lastCall = lastCallTimes[targetUId] ?: 0
        val timeNow = System.currentTimeMillis()
        // Only mode 1 is throttled, and only per target: an invite at t=0 followed by one at
        // t=9,000 ms is rejected, while one at t=10,001 ms goes through.
        if ((timeNow - lastCall) <= 10 * 1000 && invitationMode == 1) {
            ToastUtils2.showMessage("操作太频繁了，等一下")
            return
        }
        // Recorded for every mode, so an invite in another mode still starts the 10-second window
        // for a later mode-1 invite.
        lastCallTimes[targetUId] = timeNow

        val avCallBean = AVCallBean(selfId, invitationMode).apply {
            this.seatIndex = seatNumber
            inviteUser = targetUId
            this.seatIndex = seatNumber
        }

        val inviteStr = JsonUtil.toJsonWithNulls(avCallBean)
        CallRepository.postUserInvite(
            inviteUid = targetUId,
            inviteInfo = inviteStr,
            lastUid = selfId,
            seatNumber = seatNumber,
            callBack = callBack
        )
    }

    /**
     * 关闭或开启麦克风
     */
    fun setMicMuted(isMicOff: Boolean, showToast: Boolean = true) {
        // Mutes the upload and also stops or restarts local capture, so the microphone is released
        // while muted.
        cloud?.muteLocalAudio(isMicOff)
        if (isMicOff) {
            stopMic()
            if (showToast) Some(ToastUtils2.showMessage("已关闭麦克风")) else None
        } else {
            startMic()
            if (showToast) Some(ToastUtils2.showMessage("已开启麦克风")) else None
        }
    }

    fun setCallListener(listener: TRTCCloudListener?) {
        this.listener = listener
    }

    fun setRoomId(roomId: String?) {
        this.roomId = roomId.orDefault()
    }

    /**
     * 开始采集并发送音频数据
     */
    fun startMic() {
        cloud?.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH)
    }

    /**
     * 停止采集并发送音频数据
     */
    fun stopMic() {
        cloud?.stopLocalAudio()
    }

    override fun bindActivity(activity: BaseSimpleActivity) {
        // Only the first activity is kept; a later one is ignored until release clears the
        // reference.
        if (this@TRTCHelper.activityRef == null) {
            this@TRTCHelper.activityRef = WeakReference(activity)
        }
    }

    /**
     * 进入房间
     */
    override fun enterRoomByRole(role: Int) {
        // Only this role waits for the RECORD_AUDIO grant before entering; enterRoom runs inside
        // the permission callback.
        if (role == 20) {
            requestRecordPermission { enterRoom(role) }
        } else {
            enterRoom(role)
        }
    }

    /**
     * 进入房间
     */
    private fun enterRoom(role: Int) {
        // Lazily creates the SDK instance after release or when init was never called, reusing the
        // stored selfId.
        cloud ?: init(selfId)
        // entered only becomes true in onEnterRoom, so this guard stops re-entry after the SDK has
        // confirmed the room.
        if (entered) {
            LogUtils.d(
                "TRTCHelper",
                ">>>>>>>enterRoom ${UserSession.mUserId} 已加入"
            )
            return
        } else {
            None
        }

        val trtcParams = TRTCCloudDef.TRTCParams(
            0, // TRTC SDKAppID
            userId,
            UserSession.mVoiceSig,
            roomId,
            strRoomId,
            "",
        ).apply {
            this.role = role
            streamId = userId
        }
        // Stored before entering so that onEnterRoom can tell whether to add the user to userIds
        // as an anchor.
        mCurRole = role
        // Volume reports every 300 ms drive onUserVoiceVolume.
        cloud?.enableAudioVolumeEvaluation(300)
        cloud?.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER)
        cloud?.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH)
        cloud?.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_LIVE)
        // Hidden again in onEnterRoom or onError.
        activity?.showLoadingDialog()
    }

    /**
     * 获取权限
     */
    fun requestRecordPermission(onRequestCallback: PermissionCallback) {
        PermissionRequester.request(
            activity,
            onRequestCallback,
            Manifest.permission.RECORD_AUDIO
        )
    }

    /**
     * 检查用户是否在语音房中
     */
    fun isUserInRoom(uid: Long): Boolean {
        return userIds.contains(uid.toString())
    }

    /**
     * 从观众切换为主播，未进房时以主播身份进房
     */
    fun requestSwitchToAnchor() {
        requestRecordPermission {
            // When already in the room, only the role changes, with no re-entry; otherwise it
            // falls through to enterRoomByRole with the anchor role.
            val result = if (entered) {
                cloud?.switchRole(TRTCCloudDef.TRTCRoleAnchor)
                mCurRole = TRTCCloudDef.TRTCRoleAnchor
                addSelfToRoom()
                Some(Unit)
            } else {
                None
            }
            when (result) {
                is Some<*> -> result.value
                None -> enterRoomByRole(TRTCCloudDef.TRTCRoleAnchor)
            }
        }
    }

    /**
     * 释放资源
     */
    override fun release() {
        // Local state is reset before the SDK exits, and cloud is nulled so the next enterRoom
        // calls init again.
        entered = false
        userIds.remove(userId)
        inRoom = false
        cloud?.stopLocalAudio()
        cloud?.exitRoom()
        // Detaches this helper, so the shared SDK instance no longer calls back into it.
        cloud?.setListener(null)
        cloud = null
        activityRef?.clear()
        activityRef = null
    }

    /**
     * 是否已进入房间
     */
    val isEntered: Boolean get() = entered

    /**
     * 关闭扬声器和开启扬声器
     */
    fun setAllRemoteAudioMuted(muted: Boolean) {
        cloud?.muteAllRemoteAudio(muted)
        val msg = if (muted) "已关闭声音" else "已开启声音"
        ToastUtils2.showMessage(msg)
    }

    fun addCallback(callback: (Int) -> Unit) {
        callbacks.add(callback)
    }

    /**
     * 切换到观看
     */
    fun switchToAudience() {
        cloud?.switchRole(TRTCCloudDef.TRTCRoleAudience)
        mCurRole = TRTCCloudDef.TRTCRoleAudience
        // As an audience member the user is taken out of the visible list but stays in the room.
        userIds.remove(userId)
        refreshRoomUi()
    }

    /**
     * 检查自身是否在语音房中
     */
    fun isSelfInRoom(): Boolean {
        // Compares against the session id; userId holds that same id as text from the time init
        // ran.
        return isUserInRoom(UserSession.mUserId)
    }

    fun removeCallback(callback: (Int) -> Unit) {
        callbacks.remove(callback)
    }

    /**
     * 把当前用户添加入房间
     */
    private fun addSelfToRoom() {
        userIds.add(userId)
        refreshRoomUi()
    }

    /**
     * 发送房间邀请，回调后进入房间
     */
    override fun sendRoomInvite(seatNumber: Int) {
        // Always mode 3, built from selfId, with no target user.
        val inviteInfo = AVCallBean(selfId, 3)
        val inviteStr = JsonUtil.toJsonWithNulls(inviteInfo)
        CallRepository.postRoomInvite(
            uid = selfId,
            seatNumber = seatNumber,
            inviteInfo = inviteStr
        ) {
            // Enters only after the repository reports the room invite.
            enterRoomByRole()
        }
    }

    /**
     * 刷新房间用户列表
     */
    private fun refreshRoomUi() {
        roomActivity?.onUserListChange(userIds)
        // Recomputed after each list change so the shared flag follows the list.
        inRoom = isSelfInRoom()
    }

    /**
     * 进入房间结果
     */
    override fun onEnterRoom(result: Long) {
        LogUtils.d("TRTCHelper", ">>>>>>>onEnterRoom$result")
        // A negative result is an error code; zero or positive means success. So -1 leaves entered
        // false, and 1200 sets it true.
        entered = result >= 0
        activity?.hideLoadingDialog()
        // Audience members are not added to userIds.
        if (entered && mCurRole == TRTCCloudDef.TRTCRoleAnchor) {
            addSelfToRoom()
        }
        listener?.onEnterRoom(result)
    }

    /**
     * 发生故障
     */
    override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
        LogUtils.d(
            "TRTCHelper",
            ">>onError>>errCode:$errCode>>errMsg:$errMsg>>extraInfo:$extraInfo"
        )
        // Only hides the loading dialog; entered and userIds are left unchanged.
        activity?.hideLoadingDialog()
    }

    /**
     * 离开房间
     */
    override fun onExitRoom(reason: Int) {
        LogUtils.d("TRTCHelper", ">>>>>>>onExitRoom$reason")
        // Allows a later enterRoom to proceed past its entered guard.
        entered = false
        listener?.onExitRoom(reason)
    }

    /**
     * 接收消息
     */
    override fun onRecvCustomCmdMsg(userId: String?, cmdID: Int, seq: Int, message: ByteArray?) {
        LogUtils.d("TRTCHelper", ">>>>>>>onRecvCustomCmdMsg${userId} cmdID ${cmdID}")
        listener?.onRecvCustomCmdMsg(userId, cmdID, seq, message)
    }

    /**
     * 进入房间
     */
    override fun onRemoteUserEnterRoom(userId: String?) {
        LogUtils.d("TRTCHelper", ">>>>>>>onRemoteUserEnterRoom$userId")
        // A null id is skipped, but the UI is still refreshed.
        if (userId != null) {
            userIds.add(userId)
        }
        refreshRoomUi()
    }

    /**
     * 退出房间
     */
    override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {
        super.onRemoteUserLeaveRoom(userId, reason)
        LogUtils.d("TRTCHelper", ">>>>>>>onRemoteUserLeaveRoom$userId>>$reason")
        this@TRTCHelper.userIds.remove(userId)
        refreshRoomUi()
    }

    /**
     * 声音可用
     */
    override fun onUserAudioAvailable(userId: String?, available: Boolean) {
        LogUtils.d(
            "TRTCHelper",
            ">>>>>>>onUserAudioAvailable$userId available $available"
        )
        // 有音频可用
        listener?.onUserAudioAvailable(userId, available)
    }

    /**
     * 用户音量
     */
    override fun onUserVoiceVolume(
        userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?,
        totalVolume: Int
    ) {
        // Each entry is reported as speaking, whatever its volume; the whole list, even null, is
        // then passed on.
        userVolumes?.forEach { info ->
            // 有人说话
            roomActivity?.onSpeaking(info.userId, info.volume)
        }
        roomActivity?.updateVolumeList(userVolumes)
    }

    /**
     * 初始化 SDK 实例并设置监听
     */
    override fun init(uid: Long) {
        selfId = uid
        userId = UserSession.mUserId.toString()
        // Takes the SDK's process-wide shared instance with the application context and registers
        // this helper to receive its callbacks.
        cloud = TRTCCloud.sharedInstance(Utils.getApp())
        cloud?.setListener(this@TRTCHelper)
    }
}
