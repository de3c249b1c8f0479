/*
 * Adapts FileDownloadListener by passing completed and error callbacks to the overridable
 * onSuccess and onFailed hooks and logging each callback while the enabled flag is set. The hooks
 * run before the enabled check, so subclasses still receive them when logging is off. A null task
 * skips the hook but is still logged.
 */
package app.download

import app.util.AppLog
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener

open class DownloadListener : FileDownloadListener() {

    /**
     * These companion fields are shared by every instance; they are private and never reassigned
     * here, so logging stays on.
     */
    companion object {
        private var enabled = true
        private var tag = "FileDownloadListener"
    }

    /**
     * Empty defaults, so subclasses override only the outcome they care about.
     */
    open fun onSuccess(task: BaseDownloadTask) {}

    open fun onFailed(task: BaseDownloadTask, exception: Throwable?) {}

    override fun completed(task: BaseDownloadTask?) {
        task?.let { onSuccess(it) }
        if (!enabled) return
        AppLog.logErrorTagged(
            tag,
            "completed ${task?.tag} ${task?.path} ${task?.url}"
        )
    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        task?.let { onFailed(it, e) }
        if (!enabled) return
        AppLog.logErrorTagged(
            tag,
            "error ${task?.tag}, e = $e"
        )
    }

    /**
     * Unlike most callbacks here, paused and progress call logError without the tag.
     */
    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        if (!enabled) return
        AppLog.logError(
            "paused oFarBytes = $soFarBytes, totalBytes = $totalBytes, " +
                    task?.tag
        )
    }

    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        if (!enabled) return
        AppLog.logErrorTagged(
            tag,
            "pending soFarBytes = $soFarBytes, totalBytes = $totalBytes, " +
                    "${task?.tag}"
        )
    }

    /**
     * DownloadCache disables progress callbacks on its queue, so this mainly runs for other
     * callers.
     */
    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        if (!enabled) return
        AppLog.logError(
            "progress soFarBytes = $soFarBytes, totalBytes = $totalBytes, " +
                    "${task?.tag}"
        )
    }

    override fun warn(task: BaseDownloadTask?) {
        if (!enabled) return
        AppLog.logErrorTagged(
            tag,
            "warn ${task?.tag}"
        )
    }
}
