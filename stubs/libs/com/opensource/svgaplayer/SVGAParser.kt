// Stand-in for SVGAPlayer (com.opensource.svgaplayer): instead of decoding, hands an SVGAVideoEntity back to
// the callback on the main thread.
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.InputStream
import java.net.URL

@Suppress("UNUSED_PARAMETER")
class SVGAParser(context: Context?) {
    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    /**
     * The context is ignored, whereas the library's init stores it for later decoding.
     */
    fun init(context: Context) {}

    fun decodeFromAssets(name: String, callback: ParseCompletion?, playCallback: Any? = null) = complete(callback)

    fun decodeFromURL(url: URL, callback: ParseCompletion?, playCallback: Any? = null) = complete(callback)

    fun decodeFromInputStream(inputStream: InputStream, cacheKey: String, callback: ParseCompletion?,
                              closeInputStream: Boolean = false) {
        if (closeInputStream) inputStream.close()
        complete(callback)
    }

    private fun complete(callback: ParseCompletion?) {
        Handler(Looper.getMainLooper()).post { callback?.onComplete(SVGAVideoEntity()) }
    }

    companion object {
        private val parser = SVGAParser(null)
        fun shareParser() = parser
    }
}
