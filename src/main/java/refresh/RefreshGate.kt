package refresh

import app.util.AppConfig

/** Lets the periodic conversation refresh run only while the conversation list is on screen. */
object RefreshGate {
    @JvmStatic
    fun shouldRefresh(): Boolean = !AppConfig.paused
}
