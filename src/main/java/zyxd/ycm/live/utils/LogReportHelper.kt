/*
 * Finds one dated log file under the app's files dir at zyxd/log and uploads it on a background
 * thread through UploadUtils. The public entry uploads today's log only when
 * CacheData.reportLogData is set, or otherwise the log from a given number of days back. The
 * private lookup formats the target date as yyyyMMdd and uploads the first file whose name
 * contains it. On success the resulting URL is only logged.
 */
package zyxd.ycm.live.utils

import android.app.Activity

import app.ui.None
import app.ui.Some
import app.ui.postBackground
import app.util.AppLog
import app.util.CommonUtils

import zyxd.ycm.live.data.CacheData

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class LogReportHelper(val activity: Activity) {

    /**
     * The same yyyyMMdd pattern is used to match file names and to build the upload folder.
     */
    private val dateFormat = SimpleDateFormat(
        "yyyyMMdd",
        Locale.SIMPLIFIED_CHINESE
    )

    /**
     * 上传日志文件。
     * @param day 上传的日期（和文件同名）， 0：当天；1：前一天；2：前两天...
     */
    fun loadLogFileUpload(day: Int, isTodayLog: Boolean = true) {
        if (isTodayLog) {
            if (CacheData.reportLogData) {
                // The flag is cleared before uploading, so one set flag gives at most one attempt,
                // even if that upload fails.
                CacheData.reportLogData = false
                // A call with a single Int resolves to the private overload, because Kotlin
                // prefers the candidate that needs no default arguments, so this does not recurse.
                val log: Unit = loadLogFileUpload(0)
                Some(
                    log
                )
            } else {
                None
            }
        } else {
            loadLogFileUpload(day)
        }
    }

    private fun loadLogFileUpload(day: Int) {
        val path =
            activity.filesDir.absolutePath + "/zyxd/log"
        val dir =
            File(path)
        // Without the log directory nothing happens.
        if (!dir.isDirectory || !dir.exists()) {
            return
        }
        val cal = Calendar.getInstance()
        // Calendar handles month and year rollover, so day 1 on the first of a month gives the
        // last day of the previous month.
        cal.add(Calendar.DATE, -day)
        val time = CommonUtils.formatTime(cal.timeInMillis, dateFormat)
        val listFiles = dir.listFiles()
        if (listFiles.isNullOrEmpty()) {
            return
        }
        // Only the first matching file is uploaded; listFiles gives no guaranteed order.
        for (file in listFiles) {
            val nameQuite = file.name
            if (nameQuite.contains(time)) {
                uploadLogFile(file)
                break
            } else {
                None
            }
        }
    }

    private fun uploadLogFile(logFile: File?) {
        if (logFile == null) {
            return
        }
        postBackground {
            try {
                val dateTime = CommonUtils.getCurrentTimeString(dateFormat)
                // The folder uses the upload day's date, not the log's date, so an older log lands
                // under today's folder.
                val KEY_PREFIX = "client/log/$dateTime/" + CacheData.mUserId + "/"
                val listener = object : UploadListener {
                    override fun uploadSuccess(fileName: String, index: Int) {
                        AppLog.logDebugTagged(
                            TAG,
                            "上传成功fileName：$fileName"
                        )
                        val url =
                            DataUtil.getSourceDomain(activity) + KEY_PREFIX + CacheData.mUserId + "_" + fileName
                        AppLog.logErrorTagged(
                            TAG,
                            ("上传成功url：$url")
                        )
                    }

                    override fun uploadFail(errMsg: String) {}

                    override fun uploadProgress(current: Long, total: Long) {}
                }
                AppLog.logErrorTagged(
                    TAG,
                    ("开始上传日志文件：" + logFile.name)
                )
                UploadUtils.upload(KEY_PREFIX, logFile.name, logFile.absolutePath,
                    3, listener, activity,
                    CacheData.mUserId
                )
            } catch (e: Exception) {
                // Any failure while starting the upload is printed and dropped.
                e.printStackTrace()
            }
        }
    }

    companion object {
      const val TAG = "LogReportHelper"
    }
}
