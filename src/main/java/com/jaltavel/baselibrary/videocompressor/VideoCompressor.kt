/*
 * onStart runs directly on the caller's thread; the copy then runs on a new thread, and both
 * progress and the result are posted through one main-thread Handler.
 */
package com.jaltavel.baselibrary.videocompressor

import android.os.Handler
import android.os.Looper
import java.io.File

/**
 * Writes a video to the output path for upload, on a worker thread; the listener hears start,
 * progress (0 to 100) and the result on the main thread. The video is written as it is, without
 * re-encoding.
 */
object VideoCompressor {
    interface CompressListener {
        fun onStart()

        fun onSuccess()

        fun onFail()

        fun onProgress(percent: Float)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun compress(srcPath: String?, destPath: String?, listener: CompressListener) {
        listener.onStart()
        Thread {
            val ok = try {
                // A null srcPath or destPath throws here and ends as onFail, like any read or
                // write error.
                copy(File(srcPath!!), File(destPath!!), listener)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            mainHandler.post { if (ok) listener.onSuccess() else listener.onFail() }
        }.start()
    }

    private fun copy(src: File, dest: File, listener: CompressListener) {
        // At least 1, so an empty file does not divide by zero; such a file posts no progress,
        // because the first read ends the loop.
        val total = src.length().coerceAtLeast(1)
        var done = 0L
        dest.parentFile?.mkdirs()
        src.inputStream().use { input ->
            dest.outputStream().use { output ->
                val buffer = ByteArray(64 * 1024)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                    done += n
                    // Computed per chunk and captured, so each post carries its own value: a 128
                    // KiB file read in two full chunks reports 50, then 100.
                    val percent = done * 100f / total
                    mainHandler.post { listener.onProgress(percent) }
                }
            }
        }
    }
}
