/*
 * Compress step for the picker. Each uri is copied into a fresh cache file and the copy is
 * compressed. The callback then gets the uri string with the compressed path, one call per uri, in
 * order.
 */
package app.util

import android.content.Context
import android.net.Uri
import app.compress.ImageCompressor
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import java.io.File

/** Compresses picked images with [ImageCompressor]; an image that fails is reported with a null path. */
class ImageCompressEngine : CompressFileEngine {
    override fun onStartCompress(context: Context, source: ArrayList<Uri>, call: OnKeyValueResultCallbackListener) {
        source.forEach { uri ->
            val compressed = runCatching {
                val copy = File(context.cacheDir, "pick_" + System.nanoTime())
                // The !! turns a null stream into an exception, which runCatching catches.
                context.contentResolver.openInputStream(uri)!!.use { input -> copy.outputStream().use { input.copyTo(it) } }
                ImageCompressor.compress(context, copy).absolutePath
            }.getOrNull()
            call.onCallback(uri.toString(), compressed)
        }
    }
}
