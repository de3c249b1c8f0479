/*
 * Reports room membership, speaking volume and the local mic state to a page; a page may ignore
 * volume lists, since updateVolumeList does nothing by default.
 */
package app.call

import com.tencent.trtc.TRTCCloudDef

/**
 * A page showing the voice room: told who is in the room, who speaks and the local audio state.
 */
interface RoomInfoListener {
    fun onUserListChange(users: List<String>)

    fun onSpeaking(userId: String, volume: Int)

    fun onMicStateChanged(enabled: Boolean)

    fun onMuteMic(muted: Boolean)

    fun updateVolumeList(volumes: List<TRTCCloudDef.TRTCVolumeInfo>?) {}
}
