/*
 * Handles voice-room seat invitations in two directions. Outgoing: postUserInvite asks the server
 * first and, only on success, sends an IM signalling invitation and runs the caller's callback.
 * Incoming: one shared signalling listener turns matching invitations into AVCallBean events on
 * the default EventBus. The listener is registered by initAfterLogin or onLoggedIn and removed by
 * clearCache. Server failures only show the server's message as a toast, and no callback runs.
 */
package app.call

import app.util.JsonUtil
import app.util.ToastUtils2
import com.jaltavel.baselibrary.bean.RoomMicInviteReq
import com.jaltavel.baselibrary.bean.RoomMicReq
import com.jaltavel.baselibrary.callback.Callback
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSignalingListener
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.data.bean.AVCallBean

/**
 * Voice-room seat invitations: asks the server, tells the invitee over IM signalling, and posts
 * the seat invitations this user receives as AVCallBean events.
 */
object CallRepository {
    private val listener = object : V2TIMSignalingListener() {
        override fun onReceiveNewInvitation(
            inviteID: String?, inviter: String?, groupID: String?, inviteeList: MutableList<String>?, data: String?
        ) {
            // This is a substring check on the raw payload, made before any parsing; other
            // invitations are ignored.
            if (data == null || !data.contains("av_voice_call")) return
            // A payload that fails to parse gives null, so nothing is posted and no exception
            // escapes the listener.
            val bean = runCatching { JsonUtil.fromJson(data, AVCallBean::class.java) }.getOrNull()
            bean?.let { EventBus.getDefault().post(it) }
        }
    }

    fun postUserInvite(inviteUid: Long, inviteInfo: String, lastUid: Long, seatNumber: Int, callBack: Callback) {
        RequestManagerNew.micRoomInvite(RoomMicInviteReq(lastUid, seatNumber, inviteUid), object : RequestBack() {
            override fun onSuccess(data: Any?, msg: String?, requestCode: Int, code: Int) {
                // The third argument limits the invitation to an online invitee, and 30 is the
                // timeout in seconds. With no result callback, callBack runs right after the call
                // is made, not after delivery.
                V2TIMManager.getSignalingManager().invite(inviteUid.toString(), inviteInfo, true, null, 30, null)
                callBack.callback()
            }

            override fun onFail(msg: String?, requestCode: Int, code: Int) {
                ToastUtils2.showMessage(msg)
            }
        })
    }

    fun postRoomInvite(uid: Long, seatNumber: Int, inviteInfo: String, onSuccess: () -> Unit) {
        // onSuccess runs only when the server accepts the request; on failure the toast is the
        // only result.
        RequestManagerNew.micRoomAcceptInvite(RoomMicReq(uid, seatNumber), object : RequestBack() {
            override fun onSuccess(data: Any?, msg: String?, requestCode: Int, code: Int) {
                onSuccess()
            }

            override fun onFail(msg: String?, requestCode: Int, code: Int) {
                ToastUtils2.showMessage(msg)
            }
        })
    }

    @JvmStatic
    fun initAfterLogin() {
        // Removing first keeps the listener registered once, even when login runs more than once.
        V2TIMManager.getSignalingManager().removeSignalingListener(listener)
        V2TIMManager.getSignalingManager().addSignalingListener(listener)
    }

    @JvmStatic
    fun onLoggedIn() = initAfterLogin()

    @JvmStatic
    fun clearCache() {
        V2TIMManager.getSignalingManager().removeSignalingListener(listener)
    }
}
