/*
 * A single-method listener whose only argument is the room's RoomCreateRsp.
 */
package app.chat3

import com.jaltavel.baselibrary.bean.RoomCreateRsp

/**
 * Told each time the live room manager takes a new room state.
 */
interface RoomEventListener {
    fun onRoomUpdate(roomInfoRsp: RoomCreateRsp)
}
