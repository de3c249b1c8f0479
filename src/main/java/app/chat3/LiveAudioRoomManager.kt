/*
 * Holds one shared voice-room session: the current room snapshot, mic-seat actions and the audio
 * engine wrapper (audioHelper) that they drive. Server calls go through RequestManagerNew with
 * RequestBack callbacks, each registered through addDisposable, except the exit call. Room replies
 * are stored through setRoom, which also notifies the room listener. The muted and micEnabled
 * LiveData values mirror local mic state. Callers bind a room (enterRoom or bindRoomInfo), call
 * prepareEnterRoom to join the audio room with a role, and end with exitRoom, destroyRoom or
 * detach, which clear the room.
 */
package app.chat3

import app.call.TRTCHelper
import app.ui.None
import app.ui.Some
import app.util.AppLog
import app.util.CommonUtils
import app.util.JsonUtil
import app.util.ToastUtils2
import com.google.gson.Gson
import com.tencent.trtc.TRTCCloudListener
import com.jaltavel.baselibrary.bean.JaldeVikInfo
import com.jaltavel.baselibrary.bean.RoomCmdBean
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.bean.RoomIdReq
import com.jaltavel.baselibrary.bean.RoomInfo
import com.jaltavel.baselibrary.bean.RoomMicReq
import com.jaltavel.baselibrary.utils.http.ErrorCode
import com.jaltavel.baselibrary.utils.http.CallbackIntString
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import androidx.lifecycle.MutableLiveData

/**
 * 直播业务仓库 - 管理房间数据状态
 */
class LiveAudioRoomManager private constructor() : BaseActivityPresenter() {

    /**
     * Receives every room snapshot passed through setRoom; direct assignments to room
     * (bindRoomInfo, resetRoomState, detach) do not reach it.
     */
    private var roomChangeListener:RoomEventListener?=null
    fun setRoomChangeListener(listener: RoomEventListener?){
        roomChangeListener=listener
    }


    /**
     * Single path that both replaces room and notifies, used by syncRoom and leaveJaldeVik.
     */
    private fun setRoom(rsp: RoomCreateRsp){
        this.room=rsp
        roomChangeListener?.onRoomUpdate(rsp)
    }

    // TRTC回调监听
    var trtcListener: TRTCCloudListener? = null
        private set

    /**
     * The same value, null included, is handed to audioHelper, so detach's setTrtcListener(null)
     * clears both places.
     */
    fun setTrtcListener(trtcCloudListener: TRTCCloudListener?) {
        this.trtcListener = trtcCloudListener
        audioHelper.setCallListener(trtcListener)
    }

    /**
     * Created once per manager; since the manager is a process-wide singleton, every screen shares
     * this one audio wrapper.
     */
    val audioHelper= TRTCHelper()


    // 当前房间
    var room: RoomCreateRsp? = null
        private set

    // 麦位状态
    val muted = MutableLiveData(true)  // 是否静音
    /**
     * Despite the comment, toggleMic uses this value to mute or unmute all remote audio, not the
     * local mic.
     */
    val micEnabled= MutableLiveData(false) // 是否静音全部远端音频


    // 申请录音权限后上麦或跳麦
    fun queueMicRequest(micIndex: Int, jump: Boolean = false) {
        audioHelper.requestRecordPermission {
            room?.roomInfo?.let {
                val req = RoomMicReq(it.roomId, micIndex)
                val callback = object : RequestBack() {
                    override fun onFail(msg: String?, requestCode: Int, code: Int) {
                        super.onFail(msg, requestCode, code)
                        ToastUtils2.showMessage(msg)
                    }

                    override fun onSuccess(data: Any?, msg: String?, requestCode: Int, code: Int) {
                        super.onSuccess(data, msg, requestCode, code)
                        // A success whose data is not a JaldeVikInfo is dropped silently, with no
                        // toast and no sync.
                        data as? JaldeVikInfo ?: return
                        val tip = if (jump) {
                            "跳麦成功"
                        } else {
                            // A plain take-seat success switches the engine to anchor and opens
                            // the mic through stopAudio; a jump keeps the current audio state.
                            stopAudio()
                            "上麦成功，已开启麦克风"
                        }
                        ToastUtils2.showMessage(tip)
                        // Sync and broadcast happen only if room is still set when the reply
                        // arrives; the jump broadcast sends micIndex as its decimal text, e.g.
                        // seat 3 becomes the bytes of "3", under command id 1.
                        room?.let {
                            syncRoom()
                            if (jump) {
                                sendCmd(1, micIndex, true, true)
                            }
                        }
                    }
                }
                // The same request body and callback serve both endpoints; only the jump flag
                // picks which one.
                if (jump) {
                    addDisposable(RequestManagerNew.micRoomJump(req, callback))
                } else {
                    addDisposable(RequestManagerNew.micRoomTak(req, callback))
                }
            }
        }
    }


    /**
     * 0L stands in when no room is bound; exitRoom sends whatever this returns.
     */
    private fun getRoomId(): Long {
        return room?.roomInfo?.roomId ?: 0L
    }


    /**
     * Assigns room directly, so the room listener is not notified. The audio helper is initialised
     * only when activity and roomInfo are both non-null; otherwise only the snapshot changes.
     */
    fun bindRoomInfo(roomInfoRsp: RoomCreateRsp) {
        this.room=roomInfoRsp
        activity?.let {
            roomInfoRsp.roomInfo?.let { roomInfo ->
                audioHelper.init(roomInfo.roomId)
                audioHelper.bindActivity(it)
                audioHelper.setRoomId(roomInfo.rtcRoomId)
            }
        }
    }

    fun isInRoom(): Boolean {
        return audioHelper.isEntered
    }

    fun toggleMic() {
        // A null value counts as false, so the first toggle sets micEnabled to true and mutes all
        // remote audio.
        val enabled = micEnabled.value ?: false
        micEnabled.value = !enabled
        audioHelper.setAllRemoteAudioMuted(!enabled)
    }

    /**
     * 上麦后手动禁麦
     */
    fun setMicMuted(isMuted: Boolean) {
        // The server call comes first; muted and the engine mic change only on success, so a
        // failure leaves the local state as it was.
        room?.roomInfo?.let {
            val rr = RoomIdReq(it.roomId)
            val callback = object : RequestBack() {
                override fun onFail(msg: String?, requestCode: Int, code: Int) {
                    super.onFail(msg, requestCode, code)
                    ToastUtils2.showMessage(msg, ToastUtils2.errorIconRes)
                }

                override fun onSuccess(data: Any?, msg: String?, requestCode: Int, code: Int) {
                    super.onSuccess(data, msg, requestCode, code)
                    muted.value=isMuted
                    audioHelper.setMicMuted(isMuted)
                }
            }
            if (isMuted == true) {
                addDisposable(RequestManagerNew.micMute(rr, callback))
            } else {
                addDisposable(RequestManagerNew.micUnMute(rr, callback))
            }
        }
    }


    fun addListener(callback: (Any?) -> Unit){
        audioHelper.addCallback(callback)
    }

    /**
     * With no room bound nothing is sent and no message is shown.
     */
    fun leaveJaldeVik(successMsg :String="已成功下麦") {
        this.room?.roomInfo?.let {
            addDisposable(
                RequestManagerNew.micRoomMicOff(RoomIdReq(it.roomId),
                    object : RequestBack() {

                        override fun onFail(msg: String?, requestCode: Int, code: Int) {
                            super.onFail(msg, requestCode, code)

                            ToastUtils2.showMessage("下麦失败", ToastUtils2.errorIconRes)

                        }

                        override fun onSuccess(
                            data: Any?,
                            msg: String?,
                            requestCode: Int,
                            code: Int,
                        ) {
                            super.onSuccess(data, msg, requestCode, code)
                            val jaldeVikInfo = data as? JaldeVikInfo
                            // A success that does not carry a JaldeVikInfo leaves the engine and
                            // room untouched.
                            jaldeVikInfo?:return

                            // Drops to audience and stops the mic before the snapshot is updated,
                            // so listeners see the new seats after the audio state has changed.
                            resetMicState()

                            // Builds a copy with this user taken off the seats and publishes it
                            // through setRoom; the original snapshot object is not modified.
                            this@LiveAudioRoomManager.room?.let {
                                val updatedRoom= it.copy(
                                    micSeats = it.removeUserFromMicSeats(jaldeVikInfo)
                                )
                                setRoom(updatedRoom)
                            }

                            ToastUtils2.showMessage(successMsg)
                        }

                    }))

        }
    }


    /**
     * Changes only the engine; muted and micEnabled keep their values.
     */
    fun resetMicState() {
        audioHelper.switchToAudience()
        audioHelper.stopMic()
    }

    fun isHost(): Boolean {
        // False whenever the audio room has not been entered, whatever role the helper reports.
        return this.isInRoom() && getRole() == 20
    }


    fun parseRoomCmd(data: ByteArray?): RoomCmdBean? {
        // A null input or any error while decoding or parsing yields null. String(ByteArray)
        // decodes UTF-8, matching toByteArray in sendCmd.
        data ?: return null

        return try {
            JsonUtil.fromJson(String(data), RoomCmdBean::class.java)
        } catch (e: Throwable) {
            null
        }

    }


    fun syncRoom() {
        // Calls refused by CommonUtils.isTapAllowed(500) send nothing. The Some/None value built
        // here is discarded, since the function returns Unit.
        if (CommonUtils.isTapAllowed(500)) {
            Some(room?.roomInfo?.let { roomInfo ->
                addDisposable(
                    RequestManagerNew
                        .roomSync(
                            RoomIdReq(roomInfo.roomId),
                            object : RequestBack() {

                                override fun onFail(msg: String?, requestCode: Int, code: Int) {
                                    super.onFail(msg, requestCode, code)
                                    AppLog.logFlow("LPL==房间不存在 准备退房 LiveAudioHelper#refreshJaldeVikList")
                                    // Only these two codes hand off to onExitRoom; other failures
                                    // are logged and ignored.
                                    if (requestCode == ErrorCode.CODE_FAMILY_VOICE_ROOM_NONENTITY || requestCode == ErrorCode.CODE_FAMILY_VOICE_ROOM_FINISH) {
                                        trtcListener?.onExitRoom(requestCode)
                                    }
                                }

                                override fun onSuccess(
                                    data: Any?,
                                    msg: String?,
                                    requestCode: Int,
                                    code: Int,
                                ) {
                                    super.onSuccess(data, msg, requestCode, code)
                                    // A reply of any other type is ignored and the old snapshot
                                    // stays.
                                    val roomCreateRsp = data as? RoomCreateRsp ?: return
                                    setRoom(roomCreateRsp)
                                }

                            })
                )
                Unit
            })
        } else {
            None
        }
    }


    /**
     * 同步房间麦位信息
     */
    fun syncRoomInfo( roomInfo: RoomInfo?, back: RequestBack?) {
        roomInfo?.let { info->
            addDisposable(
                RequestManagerNew.roomSync(
                    RoomIdReq(info.roomId),
                    object : RequestBack() {
                        override fun onFail(msg: String?, requestCode: Int, code: Int) {
                            super.onFail(msg, requestCode, code)

                            AppLog.logFlow("LPL==房间不存在 准备退房 LiveAudioHelper#refreshJaldeVikList")

                            back?.onFail(msg, requestCode, code)
                        }

                        override fun onSuccess(
                            data: Any?,
                            msg: String?,
                            requestCode: Int,
                            code: Int,
                        ) {
                            super.onSuccess(data, msg, requestCode, code)

                            back?.onSuccess(data, msg, requestCode, code)

                        }

                    }))
        }
    }

    fun removeListener(callback: (Any?) -> Unit){
        audioHelper.removeCallback(callback)
    }


    /**
     * With no room bound, back is never called. On success the room state is reset, but the audio
     * helper is not released.
     */
    fun destroyRoom(back: RequestBack) {
        room?.roomInfo?.let {
            addDisposable(
                RequestManagerNew.destroyRoom(it.roomId, object : RequestBack() {
                    override fun onFail(msg: String?, requestCode: Int, code: Int) {
                        super.onFail(msg, requestCode, code)

                        ToastUtils2.showMessage(msg)

                        back.onFail(msg, requestCode, code)
                    }

                    override fun onSuccess(
                        data: Any?,
                        msg: String?,
                        requestCode: Int,
                        code: Int,
                    ) {
                        super.onSuccess(data, msg, requestCode, code)

                        resetRoomState()

                        back.onSuccess(data, msg, requestCode, code)
                    }
                })
            )
        }
    }

    /**
     * Returns at once without calling back when the audio room is already entered.
     */
    fun enterRoom(roomId: Long, back: RequestBack) {
        if (this.isInRoom()) return
        addDisposable(
            RequestManagerNew.enterRoom(
                roomId,
                object : RequestBack() {
                    override fun onFail(msg: String?, requestCode: Int, code: Int) {
                        super.onFail(msg, requestCode, code)

                        back.onFail(msg, requestCode, code)
                    }

                    override fun onSuccess(
                        data: Any?,
                        msg: String?,
                        requestCode: Int,
                        code: Int,
                    ) {
                        super.onSuccess(data, msg, requestCode, code)

                        // A success carrying another type returns without calling back.
                        val roomCreateRsp = data as? RoomCreateRsp ?: return
                        roomCreateRsp.roomInfo?.let {
                            bindRoomInfo(roomCreateRsp)
                        }

                        back.onSuccess(data, msg, requestCode, code)
                    }
                })
        )

    }

    /**
     * Clears room without notifying the room listener.
     */
    fun resetRoomState() {
        muted.value = true
        micEnabled.value = false
        room = null
    }

    /**
     * Strings are sent as is, numbers and Booleans as their text (5 becomes "5"), and anything
     * else as Gson JSON. Any exception while encoding or sending gives false; otherwise the
     * helper's own result is returned.
     */
    fun sendCmd(commandId: Int, data: Any, reliable: Boolean, ordered: Boolean): Boolean {
        return try {
            val result = when (data) {
                is String -> data
                is Int, is Float, is Double, is Boolean, is Long -> data.toString()
                else -> Gson().toJson(data)
            }.toByteArray()
            audioHelper.sendCustomBytes(
                commandId,
                result,
                reliable,
                ordered
            )
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second check inside the lock stops two threads from both creating one.
         */
        @Volatile
        private var instance: LiveAudioRoomManager? = null

        fun getInstance(): LiveAudioRoomManager {
            return instance ?: synchronized(this) {
                instance ?: LiveAudioRoomManager().also { instance = it }
            }
        }
    }


    /**
     * exitRoom runs first because it reads the room id through getRoomId; room and listeners are
     * cleared only afterwards.
     */
    override fun detach() {
        exitRoom()
        roomChangeListener=null
        setTrtcListener(null)
        room = null
        super.detach()
    }

    /**
     * Only role 21 leaves the mic marked muted; any other role marks it unmuted.
     */
    fun prepareEnterRoom(rl : Int){
        AppLog.logFlow("LPL==准备进房 LiveAudioHelper#enterRoom, $rl")
        audioHelper.enterRoomByRole(rl)
        muted.value = rl==21
    }

    /**
     * Switches the engine to anchor, starts the mic, and unmutes both the LiveData and the engine.
     */
    fun stopAudio() {
        audioHelper.requestSwitchToAnchor()
        audioHelper.startMic()
        muted.value = false
        audioHelper.setMicMuted(false)
    }

    /**
     * The exit request is not passed to addDisposable, and the helper is released right after the
     * request is sent, without waiting for the reply. resetRoomState runs even when not entered,
     * in which case callback is never called.
     */
    fun exitRoom(callback: CallbackIntString? = null) {
        AppLog.logFlow("LPL==准备退房 LiveAudioHelper#exitRoom, ${audioHelper.isEntered}")
        if (audioHelper.isEntered) {
            RequestManagerNew.exitRoom(getRoomId(), object : RequestBack() {
                override fun onFail(msg: String?, requestCode: Int, code: Int) {
                    super.onFail(msg, requestCode, code)
                    callback?.onCallback(1, "退出失败")

                }

                override fun onSuccess(
                    data: Any?,
                    msg: String?,
                    requestCode: Int,
                    code: Int,
                ) {
                    super.onSuccess(data, msg, requestCode, code)
                    AppLog.logFlow("LPL==退房成功 LiveAudioHelper#exitRoom, ${audioHelper.isEntered}")

                    callback?.onCallback(0, "退出成功")
                }

            })
            audioHelper.release()
        }
        resetRoomState()
    }

    // 获取当前角色
    fun getRole(): Int {
        return audioHelper.currentRole
    }

}
