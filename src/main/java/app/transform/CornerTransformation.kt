/*
 * A Glide bitmap transformation: it center-crops the source to a target size, then paints the crop
 * through a clamped shader into a pooled ARGB_8888 bitmap as an inset rounded rectangle. The cache
 * key, equals and hashCode all come from the same three constructor values, so instances with
 * equal settings are treated as the same transformation.
 */
package app.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Center-crops to the target size (to [width] wide when given, keeping the target's ratio) and
 * rounds the corners by [radius] px, inset by [margin] px.
 */
class CornerTransformation(private val width: Int, private val margin: Int, private val radius: Float) :
    BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val w = if (width > 0) width else outWidth
        // Scales the height by the same ratio as the width, e.g. outWidth 200, outHeight 100 and
        // width 300 give h 150; integer division truncates.
        val h = if (width > 0 && outWidth > 0) outHeight * width / outWidth else outHeight
        val cropped = TransformationUtils.centerCrop(pool, toTransform, w, h)
        val result = pool.get(cropped.width, cropped.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // The inset area, e.g. a 300x150 crop with margin 10 spans 10,10 to 290,140.
        val rect = RectF(margin.toFloat(), margin.toFloat(), (cropped.width - margin).toFloat(), (cropped.height - margin).toFloat())
        Canvas(result).drawRoundRect(rect, radius, radius, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key text changes whenever a setting changes, so a cached result made with other
        // settings is not reused.
        messageDigest.update("app.transform.CornerTransformation$width$margin$radius".toByteArray())
    }

    override fun equals(other: Any?) =
        other is CornerTransformation && other.width == width && other.margin == margin && other.radius == radius

    override fun hashCode() = "app.transform.CornerTransformation$width$margin$radius".hashCode()
}
