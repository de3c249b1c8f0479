/*
 * Keeps a process-wide map from URL to loaded bitmap. It also shows bitmaps with rounded corners
 * given in dp. getDrawable answers from the map at once, or starts a Glide load that fills the map
 * and calls back, so the caller can ask again.
 */
package app.chat.helper

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.util.AppContextHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Icons loaded by URL, kept for the life of the process, and shown with rounded corners.
 */
object BitmapCache {
    private val bitmaps = HashMap<String, Bitmap>()

    /**
     * Returns the live map, not a copy, so changes made by a caller change the cache.
     */
    fun getCache(): HashMap<String, Bitmap> = bitmaps

    fun cache(): HashMap<String, Bitmap> = bitmaps

    /** Shows [bitmap] in [view] with corners of [radiusDp] dp. */
    fun applyBitmap(bitmap: Bitmap, view: ImageView?, radiusDp: Float) {
        view ?: return
        val drawable = RoundedBitmapDrawableFactory.create(view.resources, bitmap)
        // The dp radius is turned into pixels: 8 dp on a screen of density 3 gives 24 px.
        drawable.cornerRadius = radiusDp * view.resources.displayMetrics.density
        view.setImageDrawable(drawable)
    }

    fun showBitmap(bitmap: Bitmap, view: ImageView?, radiusDp: Float) = applyBitmap(bitmap, view, radiusDp)

    fun applyRound(bitmap: Bitmap, view: ImageView?, radiusDp: Float) = applyBitmap(bitmap, view, radiusDp)

    /**
     * The cached picture of [source], or null while it loads; [onLoaded] runs once it is cached.
     */
    fun getDrawable(source: String?, size: Int, onLoaded: () -> Unit): Drawable? {
        // A null or empty source gives null and starts no load, so onLoaded never runs for it.
        if (source.isNullOrEmpty()) return null
        val context = AppContextHolder.context
        bitmaps[source]?.let { return BitmapDrawable(context.resources, it) }
        // The bitmap is loaded at size by size pixels and cached under the exact source string.
        Glide.with(context).asBitmap().load(source).into(object : CustomTarget<Bitmap>(size, size) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                bitmaps[source] = resource
                onLoaded()
            }

            // The bitmap stays in the map after Glide clears its target; nothing is removed here.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
        return null
    }
}
