package app.download

import android.text.TextUtils
import app.util.AppDirectory
import app.util.AppLog
import h4.a_2
import h4.l_2
import h4.q_2
import app.ui.None
import app.ui.getAppContext
import s4.f_2
import java.io.File

/**
 * Cache of downloaded files in the app files directory, each file named from its URL.
 */
object DownloadCache {

    private val dir = AppDirectory.getInstance().getPath2(AppDirectory.DirectoryType.files)

    /**
     * The init block runs once, on first use of the object, before any download is queued.
     */
    init {
        q_2.h(getAppContext())
        f_2.T(dir)
    }

    private val listener = DownloadListener()

    fun download(urls: List<String>, l: DownloadListener = listener) {
        if (urls.isEmpty()) {
            return
        }
        None.let {
            try {
                val queueSet = l_2(l)
                var index = 0
                val list: MutableList<a_2> = ArrayList()
                // Drops empty URLs and duplicates, so each URL gets at most one task.
                val s = HashSet<String>()
                for (url in urls) {
                    if (!TextUtils.isEmpty(url)) {
                        s.add(url)
                    }
                }
                for (url in s) {
                    // The index counts every distinct URL, cached ones too, so task numbers can
                    // skip values.
                    index++
                    if (isCached(url)) continue
                    val task = q_2.d().c(url).v(index)
                    list.add(task)
                }
                val length = list.size
                // When every URL is already cached, nothing is queued and only a log line is
                // written.
                if (length >= 1) {
                    queueSet.a()
                    queueSet.c(1)
                    queueSet.b(list)
                    queueSet.e()
                } else {
                    AppLog.logError("下载完成")
                }
            } catch (tr: Exception) {
                tr.printStackTrace()
            }
        }
    }

    fun getFile(url: String): File {
        val fileName = f_2.O(url)
        val filePath = dir + File.separator + fileName
        return File(filePath)
    }

    fun getDir(): String {
        return dir
    }

    fun isCached(url: String): Boolean {
        val file = getFile(url)
        // An empty file counts as not cached, so it is downloaded again.
        return file.exists() && file.length() > 0
    }
}
