/*
 * Fetches URLs with FileDownloader into the app's files directory, skipping any URL whose target
 * file already exists with content. The init block sets up the library and its default save root
 * before any download runs. getFile builds a URL's local path from the library's generated file
 * name under that directory, and isCached relies on it. The URLs that still need fetching start
 * together in one queue that reports to a single listener.
 */
package app.download

import android.text.TextUtils
import app.util.AppDirectory
import app.util.AppLog
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import app.ui.None
import app.ui.getAppContext
import com.liulishuo.filedownloader.util.FileDownloadUtils
import java.io.File

object DownloadCache {

    /**
     * Declared before the init block so that dir is already set when it becomes the save root,
     * since initializers run in order.
     */
    private val dir = AppDirectory.getInstance().getDirPath(AppDirectory.DirectoryType.files)

    init {
        FileDownloader.setup(getAppContext())
        FileDownloadUtils.setDefaultSaveRootPath(dir)
    }

    /**
     * Used when the caller passes no listener of its own.
     */
    private val listener = DownloadListener()

    fun download(urls: List<String>, downloadListener: DownloadListener = listener) {
        if (urls.isEmpty()) {
            return
        }
        None.let {
            try {
                val queueSet = FileDownloadQueueSet(downloadListener)
                var index = 0
                val list: MutableList<BaseDownloadTask> = ArrayList()
                // The set drops blank and duplicate URLs, but it does not keep input order.
                val distinctUrls = HashSet<String>()
                for (url in urls) {
                    if (!TextUtils.isEmpty(url)) {
                        distinctUrls.add(url)
                    }
                }
                for (url in distinctUrls) {
                    // The counter advances before the cache check, so tags count cached URLs too;
                    // with three distinct URLs and the second cached, the tasks are tagged 1 and
                    // 3.
                    index++
                    if (isCached(url)) continue
                    val task = FileDownloader.getImpl().create(url).setTag(index)
                    list.add(task)
                }
                val length = list.size
                if (length >= 1) {
                    // Progress callbacks are turned off, failed tasks are retried once, and all
                    // tasks run in parallel.
                    queueSet.disableCallbackProgressTimes()
                    queueSet.setAutoRetryTimes(1)
                    queueSet.downloadTogether(list)
                    queueSet.start()
                } else {
                    // Reached when every URL is blank or already cached, so nothing is queued.
                    AppLog.logError("下载完成")
                }
            } catch (tr: Exception) {
                tr.printStackTrace()
            }
        }
    }

    fun getFile(url: String): File {
        val fileName = FileDownloadUtils.generateFileName(url)
        val filePath = dir + File.separator + fileName
        return File(filePath)
    }

    fun getDir(): String {
        return dir
    }

    fun isCached(url: String): Boolean {
        val file = getFile(url)
        // A zero-length file counts as not cached, so it is downloaded again.
        return file.exists() && file.length() > 0
    }
}
