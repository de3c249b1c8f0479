/*
 * Downloads a splash advertisement image in the background and stores it for later display.
 * onHandleIntent needs both a nonblank "advUrl" and a nonblank "advExceptionTime" extra. It
 * fetches the image file through GlideFileFetcher, copies it with saveSplashImage, and only then
 * writes the expiry time and URL to CacheData. Any exception is logged and swallowed, so the
 * cached values change only when fetch and copy both finish without throwing.
 */
package zyxd.ycm.live.service

import android.app.IntentService
import android.content.Intent
import app.util.ActivityStack
import app.util.AppDirectory
import app.util.AppLog
import app.util.GlideFileFetcher
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import java.io.File

class AdvertiseService : IntentService("advertiseservice") {
    private val logTag = "闪屏广告图下载："

    /**
     * Copies the fetched file into the app's images directory, creating the folder if it does not
     * exist yet.
     */
    fun saveSplashImage(file: File) {
        val path = AppDirectory.getInstance().getDirFile(AppDirectory.DirectoryType.images)
        // "app_splash" is created as a directory, and the image is written inside it as
        // advertise.jpg, where SplashManager looks for it.
        val splashFile = File(path, "app_splash")
        AppLog.logDebugTagged(logTag, "保存图片到指定地址---$file---$path---$splashFile")
        if (!splashFile.exists()) {
            splashFile.mkdirs()
        }
        // For example, an images path of P gives P/app_splash/advertise.jpg as the destination.
        val destFile = File("$splashFile${File.separator}advertise.jpg")
        AppUtil.copyFileToTargetFile(file, destFile)
    }

    override fun onHandleIntent(intent: Intent?) {
        val advExceptionTime = intent?.getStringExtra("advExceptionTime")
        val advUrl = intent?.getStringExtra("advUrl")
        AppLog.logDebugTagged(logTag, "下载闪屏图片：$advExceptionTime---$advUrl")
        try {
            // A null or blank URL or expiry time makes the intent do nothing.
            if (advUrl != null && !advUrl.isBlank()) {
                if (advExceptionTime != null && !advExceptionTime.isBlank()) {
                    // The fetch returns a file, so it runs on the IntentService worker thread
                    // rather than the main thread.
                    val file: File = GlideFileFetcher.getCacheFileTo4x(
                        ActivityStack.getApplication(),
                        advUrl
                    )
                    AppLog.logDebugTagged(logTag, "存储闪屏图片：$advExceptionTime")
                    saveSplashImage(file)

                    //存储广告状态
                    CacheData.advertiseExpirationTime = advExceptionTime
                    //存储广告链接
                    CacheData.advertisePictureUrl = advUrl

                    AppLog.logDebugTagged(logTag, "Glide-下载闪屏图片：$file")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppLog.logDebugTagged(logTag, "Glide-下载闪屏图异常：$e")
        }
    }
}
