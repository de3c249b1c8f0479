/*
 * Lists what a voice room asks of its audio engine: set-up with a user id and an activity,
 * entering with a role, custom commands, seat invitations and release.
 */
package app.call

import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.callback.Callback
import com.tencent.trtc.TRTCCloudDef

/**
 * What a voice room needs from its audio engine.
 */
interface RoomCallback {
    val activity: BaseSimpleActivity?

    fun init(uid: Long)

    fun bindActivity(activity: BaseSimpleActivity)

    /** A seat taker enters as anchor unless told otherwise. */
    fun enterRoomByRole(role: Int = TRTCCloudDef.TRTCRoleAnchor)

    fun sendCustomCmd(cmdID: Int, data: String): Boolean

    fun inviteUser(targetUId: Long, invitationMode: Int, seatNumber: Int, callBack: Callback)

    fun sendRoomInvite(seatNumber: Int)

    fun release()
}
