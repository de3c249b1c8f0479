package app.download

import app.util.AppLog
import h4.a_2
import h4.h_2

/**
 * Listener that only logs download events while the shared flag is on.
 */
class DownloadListener : h_2() {

    /**
     * The flag and tag are in the companion, so every instance shares them.
     */
    companion object {
        private var enabled = true
        private var tag = "FileDownloadListener"
    }

    override fun b(task: a_2?) {
        // Each callback returns early when logging is off.
        if (!enabled) return
        AppLog.logErrorTagged(
            tag,
            "completed ${task?.Y()} ${task?.path} ${task?.url}"
        )
    }

    override fun d(task: a_2?, e: Throwable?) {
        if (!enabled) return
        AppLog.logErrorTagged(
            tag,
            "error ${task?.Y()}, e = $e"
        )
    }

    /**
     * Paused events log without the tag, as do progress events.
     */
    override fun f(task: a_2?, soFarBytes: Int, totalBytes: Int) {
        if (!enabled) return
        AppLog.logError(
            "paused oFarBytes = $soFarBytes, totalBytes = $totalBytes, " +
                    task?.Y()
        )
    }

    override fun g(task: a_2?, soFarBytes: Int, totalBytes: Int) {
        if (!enabled) return
        AppLog.logErrorTagged(
            tag,
            "pending soFarBytes = $soFarBytes, totalBytes = $totalBytes, " +
                    "${task?.Y()}"
        )
    }

    override fun h(task: a_2?, soFarBytes: Int, totalBytes: Int) {
        if (!enabled) return
        AppLog.logError(
            "progress soFarBytes = $soFarBytes, totalBytes = $totalBytes, " +
                    "${task?.Y()}"
        )
    }

    override fun k(task: a_2?) {
        if (!enabled) return
        AppLog.logErrorTagged(
            tag,
            "warn ${task?.Y()}"
        )
    }
}
