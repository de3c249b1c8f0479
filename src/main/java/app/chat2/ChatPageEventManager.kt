/*
 * Pairs chat page requests with one-shot replies. sendEvent stores an optional callback under the
 * flag and posts a ChatPageEventRes on the default EventBus. onEventReceived passes a
 * ChatPageEventRsp to the callback with the same flag, then drops that callback.
 */
package app.chat2

import org.greenrobot.eventbus.EventBus
import com.jaltavel.baselibrary.callback.IMRequestBack2
import com.jaltavel.baselibrary.event.ChatPageEventRes
import com.jaltavel.baselibrary.event.ChatPageEventRsp
import java.util.concurrent.ConcurrentHashMap

object ChatPageEventManager {
    private val callbacks = ConcurrentHashMap<Int, IMRequestBack2?>()

    /**
     * True only while a callback registered under flag 55 is still waiting; no other flag is
     * checked.
     */
    fun hasPendingRequest(): Boolean = callbacks.containsKey(55)

    fun sendRequestWithData(type: Int, data: Any?, callback: IMRequestBack2?) {
        sendEvent(type, data, "", 0, callback)
    }

    fun sendRequest(type: Int, callback: IMRequestBack2?) {
        sendEvent(type, "", "", 0, callback)
    }

    fun sendEvent(
        flag: Int,
        data: Any? = "",
        msg: String? = "",
        code: Int = 0,
        callback: IMRequestBack2? = null
    ) {
        // A null callback keeps any earlier entry for this flag, while a non-null one replaces it,
        // so of two pending requests with one flag only the newer is answered.
        callback?.let { callbacks[flag] = it }

        val event = ChatPageEventRes().apply {
            this.flag = flag
            this.msg = msg
            this.data = data
            this.code = code
        }
        EventBus.getDefault().post(event)
    }

    fun onEventReceived(event: ChatPageEventRsp) {
        val id = event.flag

        if (callbacks.containsKey(id)) {
            callbacks[id]?.onBack(event.data, event.msg, event.code, event.flag)
            // Removing after the call makes each registration answer once; a later response with
            // this flag finds nothing and is ignored.
            callbacks.remove(id)
        }
    }

    fun clear() {
        callbacks.clear()
    }

    fun sendEventWithData(flag: Int, msg: String?, data: Any?) {
        sendEvent(flag, data, msg, 0, null)
    }

    fun sendEventWithMsg(flag: Int, data: Any?, msg: String?, callback: IMRequestBack2?) {
        sendEvent(flag, data, msg, 0, callback)
    }

    fun sendMsgWithCallback(type: Int, msg: String?, callback: IMRequestBack2?) {
        sendEvent(type, "", msg, 0, callback)
    }

    fun sendMsg(type: Int, msg: String?) {
        sendEvent(type, "", msg, 0, null)
    }
}
