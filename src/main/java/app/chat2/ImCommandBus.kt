/*
 * Both methods pass their arguments on unchanged to ChatPageEventManager; navigate uses empty
 * strings for data and msg when callers leave them out.
 */
package app.chat2

/**
 * Short forms of ChatPageEventManager for pages that only post a flag to the chat page.
 */
object ImCommandBus {
    fun navigate(flag: Int, data: Any? = "", msg: String? = "") {
        ChatPageEventManager.sendEvent(flag, data, msg)
    }

    fun postEvent(flag: Int, msg: String?) {
        ChatPageEventManager.sendMsg(flag, msg)
    }
}
