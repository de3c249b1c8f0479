/*
 * A Glide bitmap transformation that redraws an image through a ColorFilter. transform paints the
 * source onto a pool bitmap of the same size and config. The cache key, equals and hashCode all
 * come from the filter, so Glide can reuse results for equal filters.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * @description:  颜色过滤
 */
class ColorFilterTransformation(private val colorFilter: ColorFilter) : BitmapTransformation() {
    companion object TransformDefaults {
        private val charset = Charsets.UTF_8
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key embeds the filter's toString, so cached output is shared only between filters
        // that print alike.
        messageDigest.update("ColorFilterTransformation($colorFilter)".toByteArray(charset))
    }

    /**
     * outWidth and outHeight are not used; the result always keeps the source bitmap's width,
     * height and config.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // 创建一个画笔
        val paint = Paint()
        // 设置画笔颜色过滤
        paint.colorFilter = colorFilter
        // 从池中获取一个与原始Bitmap同样尺寸和配置的Bitmap
        val newBitmap =
            pool[toTransform.width, toTransform.height, toTransform.config]
        val canvas = Canvas(newBitmap)
        // 使用新的画笔绘制原始Bitmap
        canvas.drawBitmap(toTransform, 0f, 0f, paint)
        // 返回新的经过过滤的Bitmap
        return newBitmap
    }

    /**
     * Equality rests entirely on ColorFilter.equals, which must agree with the hashCode below for
     * Glide's caching to match.
     */
    override fun equals(other: Any?): Boolean = other is ColorFilterTransformation && colorFilter.equals(
        other.colorFilter
    )

    override fun hashCode(): Int {
        return -1076216877 + colorFilter.hashCode()
    }

}
