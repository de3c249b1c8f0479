package app.util

import android.content.Context
import com.bumptech.glide.Glide
import java.io.File

/** Downloads images into Glide's disk cache. */
object GlideFileFetcher {
    /** Blocks until [url] is in the cache and returns the cached file; call it off the main thread. */
    @JvmStatic
    fun getCacheFileTo4x(context: Context, url: String): File =
        Glide.with(context).downloadOnly().load(url).submit().get()
}
