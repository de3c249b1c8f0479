/*
 * Shows the room's mic seats in a four-column grid through JaldeVikAdapter and passes seat clicks
 * to the owning FamilyLantaRenActivity. bindRoom must run first, because it sets the layout
 * manager, the adapter, the seat data and the click handlers. After that, refreshSeat and
 * updateVolumes redraw rows in place, setList replaces the seats, and voiceUsers reads the
 * adapter's data each time it is accessed.
 */
package zyxd.ycm.av.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.tencent.trtc.TRTCCloudDef
import com.jaltavel.baselibrary.bean.JaldeVikInfo
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent
import app.voice.databinding.MicPanelBinding
import app.manager.LayoutManagers
import app.familyroom.JaldeVikAdapter
import app.util.CommonUtils
import zyxd.fish.chat.R
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity

class LantaRenMicPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = MicPanelBinding.inflate(LayoutInflater.from(context), this, true)
    private val micAdapter = JaldeVikAdapter()

    /**
     * Each call resets the layout, the data and the listeners; null micSeats gives an empty grid.
     */
    fun bindRoom(createRsp: RoomCreateRsp?, activity: FamilyLantaRenActivity) {
        binding.userListView.layoutManager = LayoutManagers.createGridLayoutManager(context, 4)
        binding.userListView.adapter = micAdapter
        // With no item animator, the frequent volume updates redraw rows without change
        // animations.
        binding.userListView.itemAnimator = null
        val list = mutableListOf<JaldeVikInfo>()
        list.addAll(createRsp?.micSeats ?: emptyList())
        micAdapter.setList(list)
        // The first seat takes the whole row.
        micAdapter.setGridSpanSizeLookup { _, _, position -> if (position == 0) 4 else 1 }
        intArrayOf(R.id.userMicLayout).let { ids ->
            micAdapter.addChildClickViewIds(*ids)
            micAdapter.setOnItemChildClickListener { _, view, position ->
                if (!CommonUtils.isPressAllowed(1000)) {
                    return@setOnItemChildClickListener
                }
                when (view.id) {
                    R.id.userMicLayout -> {
                        val item = micAdapter.getItem(position)
                        val userId = item.userId
                        // A userId of 0 marks an empty seat; an occupied seat opens that user's
                        // info, together with its seat index.
                        if (userId != 0L) {
                            activity.onFamilyUserInfoEvent(
                                FamilyUserInfoEvent(
                                    userId, item.seatIndex
                                )
                            )
                        } else {
                            // Branch order matters: an admin or host who is also in the room
                            // always takes the first branch.
                            when {
                                activity.isAdminOrHost() -> activity.onSizeChanged(item.seatIndex, 0)
                                activity.rtcManager.isSelfInRoom() -> activity.onProgress(item.seatIndex)
                                else -> activity.onStatusChanged(item.seatIndex)
                            }
                        }
                    }
                }
            }
            micAdapter.addChildLongClickViewIds(*ids)
            // Returns true, which consumes the long click even when the seat has no user.
            micAdapter.setOnItemChildLongClickListener { _, _, position ->
                micAdapter.data.getOrNull(position)
                    ?.userInfo?.let { user -> activity.onMicUserJoin(user) }
                true
            }
        }
    }

    fun refreshSeat(item: JaldeVikInfo?) {
        // runCatching swallows any failure; an item that is not found gives index -1 to
        // notifyItemChanged.
        runCatching {
            val index = voiceUsers.indexOf(item)
            micAdapter.notifyItemChanged(index)
        }
    }

    fun updateVolumes(volumes: List<TRTCCloudDef.TRTCVolumeInfo>?) {
        // User ids are compared as strings, so seat userId 1234 matches a volume entry "1234";
        // seats with no entry, or a null volumes list, get volume 0.
        voiceUsers.forEach { seat ->
            volumes?.firstOrNull { it.userId == seat.userId.toString() }?.let { volumeInfo ->
                seat.volume = volumeInfo.volume
            } ?: run {
                seat.volume = 0
            }
        }
        // Redraws every seat, because any seat's volume may have changed.
        micAdapter.notifyItemRangeChanged(0, voiceUsers.size)
    }

    val voiceUsers: MutableList<JaldeVikInfo>
        get() = micAdapter.data

    fun setList(list: MutableList<JaldeVikInfo>?) {
        micAdapter.setList(list)
    }

}
