/*
 * Works like the blurred background layout but sets the loaded bitmap without blurring it. It
 * inflates its own layout and passes a snapshot of its top strip to the listener once the image is
 * in place.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.chat2.FamilyChatPageListener
import app.ui.AbstractImageLoadCallback
import app.ui.preloadBitmap
import zyxd.fish.chat.R

class ChatBackgroundLayoutWhite @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        LayoutInflater.from(context).inflate(R.layout.tccl_layout_chat_background2, this, true)
    }

    /**
     * Draws the view into a bitmap of the measured width and the given height. Any failure, such
     * as a zero size before layout, returns null.
     */
    private fun captureBitmap(height: Int): Bitmap? {
        return try {
            val bitmap = Bitmap.createBitmap(this.measuredWidth, height, Bitmap.Config.RGB_565)
            Canvas(bitmap).apply {
                draw(this)
            }
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Caches each child found by id. A missing id is not cached and returns null.
     */
    fun findCachedView(res: Int): View? {
        if (viewCache[res] == null){
            viewCache[res] = findViewById(res) ?: return null
        }
        return viewCache[res]
    }

    /**
     * Only a null path is rejected, and any other value is passed to preloadBitmap as given. The
     * bitmap is set in the load callback directly, and the snapshot for the listener is posted
     * after it.
     */
    fun loadBlurBackground(path: Any?, listener: FamilyChatPageListener?, height: Int) {
        if (path == null) {
            return
        }
        context.preloadBitmap(path, object : AbstractImageLoadCallback() {
            override fun onSuccess(raw: Bitmap?) {
                if (raw == null) {
                    return
                }
                (findCachedView(R.id.mBackgroundIv) as ImageView?)
                    ?.setImageBitmap(raw)

                findCachedView(R.id.mBackgroundIv)?.post {
                    listener?.onBlurBitmapLoadSuccess(captureBitmap(height))
                }
            }
        })
    }
}
