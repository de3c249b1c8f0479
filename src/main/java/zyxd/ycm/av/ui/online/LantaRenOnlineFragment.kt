/*
 * Shows one list inside a voice room screen. When the isOwner argument is true it loads seats
 * through getRoomSeats and keeps only seats with a positive userId; otherwise it loads users
 * through closeRoom. Both results fill the same LantaRenSeatAdapter, and refreshEmptyState then
 * either shows or hides the placeholder and ends pull-to-refresh. Row clicks either post EventBus
 * events or call the ChatActionListener, or FamilyLantaRenActivity for kicks, and their success
 * callbacks redraw one row or reload everything. syncSelfMicState recomputes the bottom button on
 * every load and on resume, and the button's click handler branches on the text it sets.
 */
package zyxd.ycm.av.ui.online

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.HttpResult2
import com.jaltavel.baselibrary.bean.JaldeVikInfo
import com.jaltavel.baselibrary.bean.MicUserInfo
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.bean.VoiceOnlineUser
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent
import com.jaltavel.baselibrary.event.FamilyUserOptEvent

import app.voice.databinding.LantaRenFragmentBinding

import app.util.CommonUtils
import app.filter.UserRemarkCache
import app.ui.setTextSafely
import app.ui.showToast
import app.ui.singleClick
import app.ui.toggleVisible

import chat.action.ChatActionListener

import seat.LantaRenSeatAdapter

import org.greenrobot.eventbus.EventBus

import zyxd.ycm.av.R
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity
import zyxd.ycm.av.ui.room.FamilyLantaRenViewModel
import zyxd.ycm.basic.core.BaseVBMFragment

/**
 * 语音房在线用户列表
 * isOwner 为 true 时显示麦位列表（带邀请/禁麦/抱下麦操作），
 * 否则显示房间在线用户列表
 * The values go in the arguments, which the system keeps when it recreates the fragment; the
 * listener cannot, so a recreated fragment takes the host activity again.
 */
class LantaRenOnlineFragment() : BaseVBMFragment<LantaRenFragmentBinding, FamilyLantaRenViewModel>() {

    /**
     * Passing a null listener is allowed; the listener getter then falls back to the host
     * activity.
     */
    constructor(isOwner: Boolean, roomId: Long, seatIndex: Int, listener: ChatActionListener?) : this() {
        arguments = Bundle().apply {
            putBoolean("isOwner", isOwner)
            putLong("roomId", roomId)
            putInt("seatIndex", seatIndex)
        }
        this.listener = listener
    }

    /**
     * These are read from arguments on every access, so with no arguments isOwner is false, roomId
     * is 0 and seatIndex is 0.
     */
    private val isOwner get() = arguments?.getBoolean("isOwner") == true
    private val roomId get() = arguments?.getLong("roomId") ?: 0L
    private val seatIndex get() = arguments?.getInt("seatIndex") ?: 0
    /**
     * The stored listener takes precedence over the activity; if neither is present, every
     * listener?. call below does nothing.
     */
    private var listener: ChatActionListener? = null
        get() = field ?: activity as? ChatActionListener

    /**
     * Built lazily on first use in initViews and reused for every later load, so setList replaces
     * rows in the same adapter.
     */
    private val adapter by lazy { LantaRenSeatAdapter() }

    override fun getViewModelClass(): Class<FamilyLantaRenViewModel> = FamilyLantaRenViewModel::class.java

    override fun createBinding(): LantaRenFragmentBinding {
        return LantaRenFragmentBinding.inflate(layoutInflater)
    }

    override fun initViews(view: View) {
        // The branch depends on the text set by syncSelfMicState. Only 自己上麦 contains 上麦; it calls
        // onStatusChanged with seatIndex when that is positive and with -1 otherwise (seatIndex 0
        // gives -1). 自己跳麦 calls onProgress(seatIndex).
        mViewBinding.micOptView.singleClick(800L) {
            if (mViewBinding.micOptView.text.toString().contains("上麦")) {
                if (seatIndex > 0) {
                    listener?.onStatusChanged(seatIndex)
                } else {
                    listener?.onStatusChanged(-1)
                }
            } else {
                listener?.onProgress(seatIndex)
            }
        }
        // Loading is shown before the first request; the placeholder's own action retries with
        // loadData.
        mViewBinding.recyclerView.getPlaceholderView()?.showLoading()
        mViewBinding.recyclerView.getPlaceholderView()
            ?.setOnPlaceholderListener { loadData() }
        // Load-more is off, so a pull-to-refresh reloads the whole list.
        mViewBinding.recyclerView.setIsEnableLoadMore(false)
        mViewBinding.recyclerView.setOnRefreshListener { loadData() }
        mViewBinding.recyclerView.setup()
        mViewBinding.recyclerView.setAdapter(adapter)

        // 点击事件
        adapter.run {
            // Only these three child views route to onItemChildClick. All three handlers ignore
            // the lambda's adapter argument and read this.adapter.
            addChildClickViewIds(R.id.inviteTv, R.id.cancelTv, R.id.onlineMoreIv)
            setOnItemChildClickListener { adapter, view, position ->
                onItemChildClick(adapter, view, position)
            }
            setOnItemClickListener { adapter, view, position ->
                onItemClick(adapter, view, position)
            }
            setOnItemLongClickListener { adapter, view, position ->
                onItemLongClick(adapter, view, position)
            }
        }

        loadData()
    }

    override fun onResume() {
        super.onResume()
        syncSelfMicState()
    }

    /**
     * Each call observes the view model result with this fragment as owner, and both branches end
     * in refreshEmptyState. syncSelfMicState runs immediately, without waiting for the result.
     */
    fun loadData() {
        if (isOwner) {
            // 加载麦位列表
            viewModel.getRoomSeats(roomId).observe(this) { result ->
                handleJaldeVikResult(result)
            }
        } else {
            // 加载房间在线用户
            viewModel.closeRoom(roomId).observe(this) { result ->
                handleOnlineUserResult(result)
            }
        }

        // 同步自己的麦位状态
        syncSelfMicState()
    }

    /**
     * Removes only the first MicUserInfo with a matching userId. Other item types and unknown ids
     * leave the list as it is.
     */
    fun removeUserById(userId: Long) {
        val item = adapter.data.find { it is MicUserInfo && it.userId == userId }
        if (item != null) {
            adapter.remove(item)
        }
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Returns at once whenever CommonUtils.isPressAllowed(1000) is false.
        if (!CommonUtils.isPressAllowed(1000)) return
        val data = this.adapter.getItem(position)
        // For a non-TextView the safe call gives null, and toString turns that into "null", so no
        // text branch below matches.
        val btnTxt = (view as? TextView)?.text.toString()
        // inviteTv has two roles depending on its current text: 邀请 invites, while 禁麦 or 取消 toggles
        // mute.
        when (view.id) {
            R.id.inviteTv -> {
                if (btnTxt.contains("邀请")) {
                    inviteToMic(position)
                } else if (btnTxt.contains("禁麦") || btnTxt.contains("取消")) {
                    onMuteToggleClick(position)
                }
            }
            R.id.cancelTv -> kickFromMic(position)
            R.id.onlineMoreIv -> {
                if (data is MicUserInfo) {
                    listener?.onMicUserJoin(data)
                }
            }
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = this.adapter.getItem(position)
        if (data is MicUserInfo) {
            // Sends this fragment's seatIndex, not the row position.
            EventBus.getDefault().post(FamilyUserInfoEvent(data.userId, seatIndex))
        }
    }

    private fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val data = this.adapter.getItem(position)
        if (data is MicUserInfo) {
            EventBus.getDefault().post(FamilyUserOptEvent(data))
        }
        // The long click is reported as consumed for every row, including rows that are not
        // MicUserInfo.
        return true
    }

    /**
     * 邀请用户上麦
     */
    private fun inviteToMic(position: Int) {
        val user = adapter.getItem(position)
        if (user is MicUserInfo) {
            // The callback redraws whatever row sits at position when it runs, so the list must
            // not have shifted in the meantime.
            listener?.sendGift(user.userId, 1, seatIndex) {
                refreshItem(position)
            }
        }
    }

    /**
     * 刷新列表中的某一条
     */
    private fun refreshItem(position: Int) {
        adapter.notifyItemChanged(position)
    }

    /**
     * 开/关麦
     */
    private fun onMuteToggleClick(position: Int) {
        val seat = adapter.getItem(position)
        if (seat is JaldeVikInfo) {
            // The requested state is the opposite of the seat's current isMicMuted; for example,
            // false gives mute = true.
            muteSeat(position, seat.userId, !seat.isMicMuted)
        }
    }

    /**
     * 设置麦位静音/取消
     */
    private fun muteSeat(position: Int, userId: Long, mute: Boolean) {
        // The item is captured before the call, so the callback updates that object. The flag is
        // written on userInfo; if userInfo is null, only the redraw happens.
        val data = adapter.getItem(position)
        listener?.setUserMute(userId, mute) {
            if (data is JaldeVikInfo) {
                data.userInfo?.let {
                    it.isMicMuted = mute
                }
                adapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * 抱下麦位
     */
    private fun kickFromMic(position: Int) {
        val seat = adapter.getItem(position)
        if (seat is JaldeVikInfo) {
            // Kicking goes through the host activity; if the host is not a FamilyLantaRenActivity,
            // nothing happens. On success the whole list reloads.
            val activity = getActivity() as? FamilyLantaRenActivity
            activity?.kickOffMic(seat.userId) {
                showToast("已将其抱下麦位")
                loadData()
            }
        }
    }

    /**
     * 处理麦位列表结果
     */
    private fun handleJaldeVikResult(result: HttpResult2<RoomCreateRsp>) {
        // Empty seats are dropped; for example, userIds [0, 12, 0] leave one row. A null data or
        // micSeats empties the adapter.
        adapter.setList(result.data?.micSeats?.filter { it.userId > 0 })
        refreshEmptyState()
    }

    /**
     * 处理在线用户列表结果
     */
    private fun handleOnlineUserResult(result: HttpResult<VoiceOnlineUser>) {
        // The whole list is replaced with userList, with no filtering.
        adapter.setList(result.data.userList)
        refreshEmptyState()
    }

    /**
     * 同步自己的麦位状态到上麦按钮
     */
    private fun syncSelfMicState() {
        // runCatching swallows any exception, so a failure leaves the button's text and visibility
        // unchanged.
        runCatching {
            val activity = ActivityUtils.getTopActivity() as? FamilyLantaRenActivity
            // Returns only when the top activity is a FamilyLantaRenActivity that reports false;
            // if the top activity is some other screen, activity is null and the button is still
            // set, with the self-on-mic check falling back to false.
            if (activity?.isAdminOrHost() == false) return
            val isSelfOnMic = activity?.rtcManager?.isSelfInRoom() ?: false
            if (isSelfOnMic) {
                // The button is hidden when the user on this seatIndex is the current user, or
                // when isOwner is true. For a non-owner whose seat holds someone else, it shows
                // 自己跳麦.
                val seatInfo = activity?.voiceSeats
                    ?.firstOrNull { it.seatIndex == seatIndex }
                mViewBinding.micOptView.setTextSafely("自己跳麦")
                mViewBinding.micOptView.toggleVisible(
                    !UserRemarkCache.isCurrentUser(seatInfo?.userId ?: 0L) &&
                        !isOwner
                )
            } else {
                // When not on mic, the button is visible only for non-owners.
                mViewBinding.micOptView.setTextSafely("自己上麦")
                mViewBinding.micOptView.toggleVisible(!isOwner)
            }
        }
    }

    /**
     * 刷新空列表状态
     */
    private fun refreshEmptyState() {
        // Owners get a custom empty view whose action switches the activity's onlineDialog to tab
        // 0.
        if (adapter.data.isEmpty()) {
            val placeholder = mViewBinding.recyclerView.getPlaceholderView()
            if (isOwner) {
                placeholder?.showEmpty(
                    R.mipmap.tccl_av_app_ic_family_mic_empty,
                    "房间没有未上麦的人了",
                    "去邀请其他人",
                    View.OnClickListener {
                        (getActivity() as? FamilyLantaRenActivity)?.onlineDialog?.selectTab(0)
                    }
                )
            } else {
                placeholder?.showEmpty()
            }
        } else {
            mViewBinding.recyclerView.getPlaceholderView()?.hideAllViews()
        }
        // Runs on both paths, so every result ends the pull-to-refresh.
        mViewBinding.recyclerView.finishRefresh(false)
    }

    /**
     * Failures also end the refresh and show the error placeholder, whose listener set in
     * initViews calls loadData.
     */
    override fun showError(message: String?) {
        super.showError(message)
        mViewBinding.recyclerView.finishRefresh(false)
        mViewBinding.recyclerView.getPlaceholderView()?.showError(message)
    }
}
