/*
 * Passes a sent message back to the FamilyLantaRenActivity given at construction; of
 * ExtendedSendCallback, only onSuccess is handled here.
 */
package zyxd.ycm.av.ui.room

import app.chat2.ExtendedSendCallback
import com.tencent.imsdk.v2.V2TIMMessage

class RoomSendMessageCallback(private val activity: FamilyLantaRenActivity) :
    ExtendedSendCallback {
    /**
     * A null message is ignored, so only a delivered message is echoed into the room's message
     * view.
     */
    override fun onSuccess(message: V2TIMMessage?) {
        message?.let { activity.showIncomingMessage(it) }
    }
}
