/*
 * Declares the hooks a chat panel calls on its host. onMoreClick, onGiftClick and onRedPacketClick
 * have no body. Every other hook defaults to doing nothing, returning null or leaving its callback
 * uncalled, so a host overrides only the events it handles.
 */
package chat.action

import com.jaltavel.baselibrary.bean.MicUserInfo
import com.jaltavel.baselibrary.callback.Callback
import com.jaltavel.baselibrary.callback.CallbackBoolean
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.SendMessageEvent

/**
 * Callbacks of the chat panel. Only the click handlers must be implemented,
 * the rest have empty defaults.
 */
interface ChatActionListener {
    fun onRefresh() {}

    fun onMoreClick()

    /**
     * Gift click listener.
     */
    fun onGiftClick(geiftNumber: Int)

    /**
     * RedPacket click listener.
     */
    fun onRedPacketClick()
    fun onClose() {}
    fun onProgress(progress: Int) {}
    fun onStatusChanged(status: Int) {}
    fun onStarChanged(star: Int) {}
    /**
     * The default body never invokes callback, so a caller waiting on it gets no reply unless the
     * host overrides this.
     */
    fun setLiveStatus(live: Boolean, callback: Callback) {}
    fun onSizeChanged(w: Int, h: Int) {}
    fun onMicUserJoin(info: MicUserInfo){}
    fun onMicClose() {}
    /**
     * As with setLiveStatus, the default never answers callback.
     */
    fun checkPermission(callback: CallbackBoolean) {}
    fun sendGift(giftId: Long,giftNum: Int,type: Int, callback: Callback) {}
    fun setUserMute(id: Long, mute: Boolean, callback: Callback) {}
    fun showMessageList(list : List<Any>) {}
    /**
     * Returns null unless overridden, so callers must treat the message as absent.
     */
    fun findMessage(mid: String?): MsgBean? {return null }
    fun showLocalMessage(msg: MsgBean?, text: String?) {}
    fun saveMessage(uuid: String, imMsg: MsgBean) {}
    fun onSendMessageEvent(event: SendMessageEvent) {}
    fun onAttach() {}
    fun onDetach() {}
}
