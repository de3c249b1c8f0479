package room

import app.chat3.LiveAudioRoomManager
import com.jaltavel.baselibrary.bean.RoomCmdBean

/** Reads a voice room command sent as a custom RTC message; null when it is not one. */
object RoomCmdParser {
    fun parse(data: ByteArray?): RoomCmdBean? = LiveAudioRoomManager.getInstance().parseRoomCmd(data)
}
