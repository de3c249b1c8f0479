/*
 * Shows a family voice room as a floating panel. It inflates its layout, lists the mic seats in a
 * grid and wires the panel's buttons to the LiveAudioRoomManager held in liveAudioHelper. Callers
 * set liveAudioHelper and then call bindRoomInfo, which registers this view for room updates and
 * loads the first seat list. After that, onRoomUpdate, onSpeaking and the mute callbacks refresh
 * the seats and icons. Role values from the manager (20 on a seat, 21 off it) pick the seat
 * button's icon and what tapping it does.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.call.RoomInfoListener
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyIMPageInfo
import com.jaltavel.baselibrary.bean.JaldeVikInfo
import com.jaltavel.baselibrary.bean.MicStatus
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent
import com.jaltavel.baselibrary.event.FamilyUserOptEvent
import com.jaltavel.baselibrary.utils.http.RequestBack
import dialog.CommonDialogFactory
import app.chat.ui.FloatLiveHandle
import chat.message.holder.JaldeVikAdapter
import app.chat3.LiveAudioRoomManager
import app.chat3.RoomEventListener
import app.manager.LayoutManagers
import app.jaldevik.JaldeVikHandler
import app.jaldevik.JaldeVikState
import org.greenrobot.eventbus.EventBus
import app.ui.singleClick
import app.util.AppConfig3
import app.util.AppLog
import app.util.CommonUtils
import app.util.ToastUtils2
import zyxd.fish.chat.R
import zyxd.fish.chat.widget.av.JaldeVikView

class FloatLiveChatLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), RoomInfoListener,
    RoomEventListener {

    /**
     * Each assignment of a non-null manager registers roleCallback on it. onDetachedFromWindow
     * removes the callback only from the manager held at that time.
     */
    var liveAudioHelper: LiveAudioRoomManager? = null
        set(value) {
            field = value
            value?.addListener(roleCallback)
        }

    /**
     * INVISIBLE rather than GONE keeps the end button's space in the layout for users who are not
     * the patriarch.
     */
    var familyPageInfo: FamilyIMPageInfo? = null
        set(value) {
            field = value
            findViewById<FrameLayout>(R.id.finishFl)?.visibility =
                if (value?.isPatriarch() ?: false) View.VISIBLE else View.INVISIBLE
        }

    var iFloatLiveHandle: FloatLiveHandle? = null

    private val mAdapter by lazy { JaldeVikAdapter() }

    // The room manager reports roles as untyped values; one stored callback keeps the
    // add/remove pair matching.
    private val roleCallback: (Any?) -> Unit = { role -> (role as? Int)?.let { onRoleChange(it) } }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.tccl_layout_chat_float_live, this, true)
        findViewById<FrameLayout>(R.id.finishFl)?.singleClick {
            (context as? BaseSimpleActivity)?.let {
                // The patriarch check is repeated at click time, so a stale visibility cannot let
                // anyone else end the room.
                if (familyPageInfo?.isPatriarch() == true) {
                    it.addDialog(
                        CommonDialogFactory.getInstance().createConfirmDialog(
                            it, "确认结束直播", "", "取消", "结束直播"
                        ) { result ->
                            if (result == 1) {
                                // Only the confirm button (result 1) ends the room; cancel or any
                                // other result does nothing.
                                endLive()
                            }
                        }
                    )
                }
            }
        }
        findViewById<ImageView>(R.id.muteIv)?.singleClick {
            liveAudioHelper?.toggleMic()
        }
        findViewById<ImageView>(R.id.micIv)?.singleClick {
            // The new value is the opposite of the current LiveData value. A current value of true
            // unmutes, while false or null mutes.
            liveAudioHelper?.setMicMuted(liveAudioHelper?.muted?.value != true)
        }
        findViewById<FrameLayout>(R.id.foldFl)?.singleClick {
            iFloatLiveHandle?.onFold()
        }
        findViewById<ImageView>(R.id.upDownMic)?.singleClick {
            handleMicToggle()
        }
        setupAdapter()
    }

    /**
     * The free seat is looked up before the null check, but only the role-21 branch uses it. Roles
     * other than 20 and 21 do nothing.
     */
    private fun handleMicToggle() {
        val availableMic = findFreeSeat()
        val helper = liveAudioHelper ?: return
        when (helper.getRole()) {
            20 -> {
                (context as? BaseSimpleActivity)?.let {
                    it.addDialog(
                        CommonDialogFactory.getInstance().createConfirmDialog(
                            it, "温馨提示", "你将下麦并关闭麦克风", "取消", "确定"
                        ) { result ->
                            if (result == 1) {
                                // Leaving the seat happens only after confirmation. The role
                                // callback then switches the icons back.
                                helper.leaveJaldeVik()
                            }
                        }
                    )
                }
            }

            21 -> {
                if (availableMic != null) {
                    // Requests the first available seat's micIndex, as reported by the adapter.
                    liveAudioHelper?.queueMicRequest(availableMic.micIndex)
                } else {
                    ToastUtils2.showMessage("没有空闲麦位了，等一会吧")
                }
            }
        }
    }

    // 身份: 20 为在麦上, 21 为不在麦上
    private fun onRoleChange(role: Int) {
        AppLog.logDebugTagged(TAG, "onRoleChange: 当前身份 $role")
        val isMic = role == 20
        // The personal mic button is shown only while on a seat. INVISIBLE keeps the surrounding
        // layout stable.
        findViewById<ImageView>(R.id.micIv).visibility = if (isMic) View.VISIBLE else View.INVISIBLE
        findViewById<ImageView>(R.id.upDownMic).setImageResource(
            if (isMic) R.mipmap.tccl_app_ic_live_mic_down else R.mipmap.tccl_app_ic_live_mic_up
        )
    }

    private fun setupAdapter() {
        mAdapter.jaldeVikClickListener = (object : JaldeVikHandler {
            override fun onSeatSelected(jaldeVikView: JaldeVikView) {
                // Taps arriving while CommonUtils.isCallAllowed(800) is false are dropped, so
                // rapid repeat taps send no repeated requests.
                if (!CommonUtils.isCallAllowed(800)) {
                    return
                }
                val jaldeVikInfo = jaldeVikView.jaldeVikInfo
                when (jaldeVikInfo.seatStatus) {
                    MicStatus.AVAILABLE.status -> {
                        // An AVAILABLE seat can still carry a user. Tapping yourself only shows a
                        // toast, while tapping another user posts an event with that user's id.
                        jaldeVikInfo.userInfo?.also { userInfo ->
                            if (userInfo.userId == AppConfig3.mUserId) {
                                ToastUtils2.showMessage("已在麦位")
                            } else {
                                EventBus.getDefault().post(FamilyUserInfoEvent(userInfo.userId))
                            }
                        } ?: run {
                            // 自己是否已在麦位上
                            val isUpAndMute = mAdapter.findSeatInfoByUserId(AppConfig3.mUserId) != null
                            // The second argument tells the manager whether this user already
                            // holds some seat, so the request can be handled as a move rather than
                            // a first join.
                            liveAudioHelper?.queueMicRequest(jaldeVikView.micIndex, isUpAndMute)
                        }
                    }

                    MicStatus.OCCUPIED.status -> {
                        // An OCCUPIED seat without user info ignores the tap.
                        jaldeVikInfo.userInfo?.also { userInfo ->
                            if (userInfo.userId == AppConfig3.mUserId) {
                                ToastUtils2.showMessage("已在麦位")
                            } else {
                                EventBus.getDefault().post(FamilyUserInfoEvent(userInfo.userId))
                            }
                        }
                    }
                }
            }

            // Posts the seat's user for the options event, if present. It returns true for every
            // seat.
            override fun matchesSeat(jaldeVikView: JaldeVikView): Boolean {
                jaldeVikView.jaldeVikInfo.userInfo?.also { userInfo ->
                    EventBus.getDefault().post(FamilyUserOptEvent(userInfo))
                }
                return true
            }
        })
        findViewById<RecyclerView>(R.id.userListView).layoutManager = LayoutManagers.createGridLayoutManager(context, 4)
        // Position 0 spans all 4 columns and every other seat takes 1. For example, 9 seats lay
        // out as a row of 1 followed by two rows of 4.
        mAdapter.setGridSpanSizeLookup { _, _, position ->
            when (position) {
                0 -> 4
                else -> 1
            }
        }
        findViewById<RecyclerView>(R.id.userListView).adapter = mAdapter
    }

    override fun onSpeaking(userId: String, volume: Int) {
        // The seat holding the speaker shows the speaking state only above volume 5. Volume 3
        // turns it off and 6 turns it on. Unknown users find no seat and are ignored.
        findFreeSeat(CommonUtils.parseLongSafe(userId))?.setMicEnabled(volume > 5)
    }

    override fun onUserListChange(user: List<String>) {
        Log.d("onUserChange", "isInRoom: ${user.contains(AppConfig3.mUserId.toString())}")
        // Any change in the room's user list triggers a full room sync instead of a local edit.
        liveAudioHelper?.syncRoom()
    }

    fun endLive() {
        // Only success is handled here. It shows a toast and tells the handler to close the panel,
        // with nothing done on failure.
        liveAudioHelper?.destroyRoom(object : RequestBack() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, errorCode: Int) {
                ToastUtils2.showMessage("家族语音房已关闭")
                iFloatLiveHandle?.onLiveClosed()
            }
        })
    }

    fun bindRoomInfo(roomInfoRsp: RoomCreateRsp, roomType: Int) {
        // The listener is registered before entering, so updates produced while entering reach
        // onRoomUpdate.
        liveAudioHelper?.setRoomChangeListener(this)
        liveAudioHelper?.prepareEnterRoom(roomType)
        submitSeats(roomInfoRsp.micSeats ?: emptyList())
    }

    private fun submitSeats(list: List<JaldeVikInfo>) {
        // An empty list leaves the adapter's current seats in place rather than clearing the grid.
        if (list.isEmpty()) return
        mAdapter.setList(list)
    }

    private fun findFreeSeat(): JaldeVikState? {
        return mAdapter.findAvailableSeatView()
    }

    private fun findFreeSeat(userId: Long): JaldeVikState? {
        return mAdapter.findSeatViewByUserId(userId)
    }

    fun updateMicMute(userId: Long, muted: Boolean) {
        mAdapter.findSeatIndexByUserId(userId)?.let { (seat, index) ->
            if (seat.userId != userId) {
                return
            }
            // Both the user's flag and the seat's flag are set so the cell renders consistently.
            // notifyItemChanged redraws only that cell.
            seat.userInfo?.isMicMuted = muted
            seat.isMuted = muted
            mAdapter.notifyItemChanged(index)
        }
    }

    override fun onRoomUpdate(roomInfoRsp: RoomCreateRsp) {
        // Without a manager, the old role counts as 21, so no reset happens.
        val oldRole = liveAudioHelper?.getRole() ?: 21
        val currentRole = if (roomInfoRsp.isOnMicOnline()) 20 else 21
        // The mic state is reset only when leaving a seat. Old 20 to new 21 resets, while 21 to 20
        // or an unchanged role does not.
        if (oldRole != currentRole && currentRole == 21) {
            liveAudioHelper?.resetMicState()
        }
        submitSeats(roomInfoRsp.micSeats ?: emptyList())
    }

    // Fed from the room manager's micEnabled LiveData, whose true value means every remote
    // stream is muted.
    override fun onMicStateChanged(enabled: Boolean) {
        val muted = enabled
        // The button is drawn as selected when the reported value is false.
        findViewById<ImageView>(R.id.muteIv).isSelected = !muted
    }

    override fun onMuteMic(muted: Boolean) {
        Log.d(TAG, "onMuteMic: $muted")
        // The mic button is selected while unmuted. The user's own seat cell is then updated to
        // match.
        findViewById<ImageView>(R.id.micIv).isSelected = !muted
        updateMicMute(AppConfig3.mUserId, muted)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the same lambda instance that the setter added, so the manager stops calling
        // onRoleChange on a detached view.
        liveAudioHelper?.removeListener(roleCallback)
    }

    companion object {
        private const val TAG = "FloatLiveChatLayout"
    }
}
