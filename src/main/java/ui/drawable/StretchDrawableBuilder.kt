/*
 * The builder collects a PNG file, the image's origin size and a padding rect. build() decodes the
 * file, converts the rect into bitmap pixels and wraps both in SliceDrawable. SliceDrawable cuts
 * the bitmap into a 3×3 grid at the rect's edges and draws each cell into the matching cell of its
 * bounds: corners at a fixed scale, the rest stretched. getPadding reports the scaled corner sizes
 * as content insets, and the setters return the builder for chaining.
 */
package ui.drawable

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import java.io.File

/**
 * Builds a chat bubble from a PNG the way a nine-patch works: the corners keep their size, the
 * edges and the middle stretch, and the padding rect (in the image's origin size) is the content
 * area.
 */
class StretchDrawableBuilder(private val context: Context) {
    private var pngFile: File? = null
    private var originWidth = 0
    private var originHeight = 0
    private var padding = Rect()
    private var autoMirrored = false

    fun setPngFile(file: File) = apply { pngFile = file }

    /** Stretch regions given by the bubble's config; the padding rect stands for them here. */
    fun setHorizontalStretchBean(list: List<Any?>) = this

    fun setVerticalStretchBean(list: List<Any?>) = this

    fun setOriginSize(width: Int, height: Int) = apply {
        originWidth = width
        originHeight = height
    }

    /**
     * Copied, so later changes to the caller's rect don't reach the builder. Its four values are
     * the middle cell's edges in origin coordinates, not insets from the sides.
     */
    fun setPadding(rect: Rect) = apply { padding = Rect(rect) }

    /** 1 is a PNG file, the only source there is. */
    fun setSourceType(type: Int) = this

    fun setEnabled(enabled: Boolean) = apply { autoMirrored = enabled }

    fun build(): Drawable {
        // No file set, a missing file or a failed decode all give a transparent ColorDrawable
        // instead.
        val bitmap = pngFile?.takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.absolutePath) }
            ?: return ColorDrawable(0)
        val density = context.resources.displayMetrics.density
        // sx and sy map origin coordinates to decoded pixels; an unset origin size counts as a
        // ratio of 1. Example: origin 100×60, bitmap 200×120 and padding (20,10,80,50) give slice
        // (40,20,160,100).
        val sx = bitmap.width.toFloat() / (if (originWidth > 0) originWidth else bitmap.width)
        val sy = bitmap.height.toFloat() / (if (originHeight > 0) originHeight else bitmap.height)
        val slice = Rect(
            (padding.left * sx).toInt(), (padding.top * sy).toInt(),
            (padding.right * sx).toInt(), (padding.bottom * sy).toInt()
        )
        // density / 3 draws one bitmap pixel as a third of a dp: 1:1 at density 3 and 2/3 at
        // density 2.
        return SliceDrawable(bitmap, slice, density / 3f).also { it.isAutoMirrored = autoMirrored }
    }

    private class SliceDrawable(
        private val bitmap: Bitmap,
        private val slice: Rect,
        private val scale: Float
    ) : Drawable() {
        /**
         * Bitmap filtering smooths the stretched cells; src and dst are reused for all nine cells
         * on every draw.
         */
        private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        private val src = Rect()
        private val dst = Rect()

        override fun draw(canvas: Canvas) {
            val b = bounds
            // xs and ys are the bitmap's cut lines. dx and dy are the bounds' lines: the corners
            // are scaled by the fixed scale and the middle takes whatever remains.
            val xs = intArrayOf(0, slice.left, slice.right, bitmap.width)
            val ys = intArrayOf(0, slice.top, slice.bottom, bitmap.height)
            val dx = intArrayOf(b.left, b.left + (slice.left * scale).toInt(),
                b.right - ((bitmap.width - slice.right) * scale).toInt(), b.right)
            val dy = intArrayOf(b.top, b.top + (slice.top * scale).toInt(),
                b.bottom - ((bitmap.height - slice.bottom) * scale).toInt(), b.bottom)
            for (i in 0..2) for (j in 0..2) {
                src.set(xs[i], ys[j], xs[i + 1], ys[j + 1])
                dst.set(dx[i], dy[j], dx[i + 1], dy[j + 1])
                // A cell with no width or height is skipped. Bounds narrower than both corners
                // together make the middle destination inverted, which isEmpty also counts as
                // empty.
                if (!src.isEmpty && !dst.isEmpty) canvas.drawBitmap(bitmap, src, dst, paint)
            }
        }

        override fun getPadding(padding: Rect): Boolean {
            // Insets are the scaled corner sizes. Example: slice (40,20,160,100) of a 200×120
            // bitmap at density 3 gives (40,20,40,20).
            padding.set((slice.left * scale).toInt(), (slice.top * scale).toInt(),
                ((bitmap.width - slice.right) * scale).toInt(), ((bitmap.height - slice.bottom) * scale).toInt())
            return true
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
