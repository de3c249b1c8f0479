/*
 * Handles TRTC callbacks for the family room screen. A successful room entry refreshes the mic
 * state, and custom command messages trigger a room sync, mute changes, a move to audience or
 * removal from the room. Each command except sync parses its payload with RoomCmdParser and acts
 * on the activity.
 */
package app.familyroom

import app.filter.UserRemarkCache
import app.util.ToastUtils2
import com.tencent.trtc.TRTCCloudListener
import room.RoomCmdParser
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity

class FamilyLantaRenListener(private val activity: FamilyLantaRenActivity) : TRTCCloudListener() {
    override fun onEnterRoom(result: Long) {
        // TRTC reports a negative result as an entry error, so the mic state is refreshed only on
        // success.
        if (result >= 0) {
            activity.updateMicMuteState()
        }
    }

    override fun onRecvCustomCmdMsg(userId: String, cmdID: Int, seq: Int, message: ByteArray) {
        try {
            when (cmdID) {
                1 -> activity.syncRoom()
                // 禁麦 / 解除禁麦
                2 -> {
                    val bean = RoomCmdParser.parse(message) ?: return
                    val info = activity.voiceSeats.find { it.userId == bean.userId }

                    // Admin mutes and self mutes go into separate flags, userInfo.isMicMuted and
                    // isMuted, so lifting one does not lift the other.
                    if (bean.isAdminOpt) {
                        if (UserRemarkCache.isCurrentUser(bean.userId)) {
                            if (bean.isMicMuted) {
                                ToastUtils2.showMessage("你已被管理员禁麦")
                            } else {
                                ToastUtils2.showMessage("你已被管理员解除禁麦")
                            }
                        }
                        info?.userInfo?.isMicMuted = bean.isMicMuted
                    } else {
                        info?.isMuted = bean.isMicMuted
                    }

                    // The mic stays muted while either flag is set. If an admin unmutes a user who
                    // still has a self mute, finalMuted is true. A user not found on a seat gives
                    // false, so the command value alone decides.
                    val finalMuted = (info?.isMuted ?: false) || (info?.userInfo?.isMicMuted ?: false)
                    if (UserRemarkCache.isCurrentUser(bean.userId)) {
                        activity.rtcManager.setMicMuted(bean.isMicMuted || finalMuted, false)
                        activity.mVMBinding.bottomView.setMicState(bean.isMicMuted || finalMuted)
                    }
                    activity.updateSeatInfo(info)
                }
                // 踢出房间
                4 -> {
                    val bean = RoomCmdParser.parse(message) ?: return
                    if (UserRemarkCache.isCurrentUser(bean.userId)) {
                        ToastUtils2.showMessage("你已被踢出房间")
                        activity.release()
                        activity.finish()
                    }
                }
                // 抱下麦
                3 -> {
                    val bean = RoomCmdParser.parse(message) ?: return
                    if (UserRemarkCache.isCurrentUser(bean.userId)) {
                        activity.rtcManager.switchToAudience()
                        ToastUtils2.showMessage("你已被管理员抱下麦")
                    }
                }
                else -> {}
            }
        } catch (t: Throwable) {
            // 处理命令时的异常直接忽略
        }
    }

}
