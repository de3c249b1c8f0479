/*
 * Wraps StretchDrawableBuilder in one call that passes it a PNG file, horizontal and vertical
 * stretch lists, an origin size and a padding rect, and returns the built Drawable.
 */
package ui.drawable

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import java.io.File

object StretchDrawables {
    fun build(
        context: Context,
        pngFile: File,
        enabled: Boolean,
        horizontalStretchBean: List<Any?> = ArrayList(),
        verticalStretchBean: List<Any?> = ArrayList(),
        width: Int = 128,
        height: Int = 112,
        rect: Rect = Rect(31, 37, 90, 75)
    ): Drawable {
        // Each setter returns the builder, so the chain ends in build(). Callers that omit the
        // size, rect or stretch lists get the defaults; each call gets its own new empty lists,
        // and the source type is 1 on every call.
        return StretchDrawableBuilder(context)
            .setPngFile(pngFile)
            .setHorizontalStretchBean(horizontalStretchBean)
            .setVerticalStretchBean(verticalStretchBean)
            .setOriginSize(width, height)
            .setPadding(rect)
            .setSourceType(1)
            .setEnabled(enabled)
            .build()
    }
}
